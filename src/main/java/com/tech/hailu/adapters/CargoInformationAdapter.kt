/*
 * Lists cargo packing entries in a RecyclerView. onBindViewHolder hands the model at each position
 * to setData, which writes product name, quantity, package type, marks and both weights into the
 * holder's six text views. The array is fixed at construction and read directly on every count and
 * bind.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.PakingModel

class CargoInformationAdapter(
    val mContext: Context?,
    val cargoInfoArray: ArrayList<PakingModel>?
) : RecyclerView.Adapter<CargoInformationAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_cargo_info, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null array throws here instead of showing an empty list.
     */
    override fun getItemCount(): Int {
        return cargoInfoArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setData(holder, cargoInfoArray!![position])
    }

    private fun setData(holder: ViewHolder, model: PakingModel) {
        holder.tvProductName.text = model.productName
        // The quantity is converted with toString so that setText receives text rather than a
        // number, which TextView would treat as a resource id.
        holder.tvQuantity.text = model.quantity.toString()
        holder.tvPkgType.text = model.pkgType
        holder.marks.text = model.marks
        // Each weight is its value and unit joined by one space. The net weight line also takes
        // its unit from grossWeightUom.
        holder.tvGrossWeight.text = "${model.grossWeight} ${model.grossWeightUom}"
        holder.tvNetWeight.text = "${model.netWeight} ${model.grossWeightUom}"
    }


    /**
     * Every lookup is asserted non-null, so the inflated layout must contain all six ids, or
     * creating the holder throws.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvProductName = view.findViewById<TextView>(R.id.tvProductName)!!
        val tvPkgType = view.findViewById<TextView>(R.id.tvPkgType)!!
        val tvQuantity = view.findViewById<TextView>(R.id.tvQuantity)!!
        val tvNetWeight = view.findViewById<TextView>(R.id.tvNetWeight)!!
        val tvGrossWeight = view.findViewById<TextView>(R.id.tvGrossWeight)!!
        val marks = view.findViewById<TextView>(R.id.marks)!!

    }
}
