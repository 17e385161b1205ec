/*
 * Lists packing entries as adapter_packing_list rows, taking the context and the PakingModel list
 * through the constructor. Each bind passes the entry at that position to setData. setData writes
 * the product name and, for every other column, either the value or a "--" placeholder.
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

class AdapterPackingList(
    val mContext: Context?,
    val pakingModelArrayList: ArrayList<PakingModel>?
) :
    RecyclerView.Adapter<AdapterPackingList.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_packing_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list makes this throw, so the list must be set before the RecyclerView asks for a
        // count.
        return pakingModelArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = pakingModelArrayList!![position]
        setData(holder, model)
    }

    /**
     * Missing values are detected differently per field. Quantity counts as missing when it is 0,
     * while the text fields count as missing when they hold the string "null", not a Kotlin null.
     * For example, a pkgType of "null" shows "--", but an empty pkgType shows a blank cell.
     */
    private fun setData(holder: ViewHolder, model: PakingModel) {
        holder.tvProductName.text = model.productName
        if (model.quantity != 0) {
            holder.tvQuantity.text = model.quantity.toString()
        } else {
            holder.tvQuantity.text = "--"
        }
        if (model.pkgType != "null") {
            holder.tvPkgType.text = model.pkgType
        } else {
            holder.tvPkgType.text = "--"
        }
        if (model.measurementUnit != "null") {
            holder.tvMeasureBy.text = model.measurementUnit
        } else {
            holder.tvMeasureBy.text = "--"
        }
        // Both weights take their unit from grossWeightUom. A netWeight of "12" with
        // grossWeightUom "kg" shows "12 kg".
        if (model.netWeight != "null") {
            holder.tvNetWeight.text = model.netWeight + " " + model.grossWeightUom
        } else {
            holder.tvNetWeight.text = "--"
        }
        if (model.grossWeight != "null") {
            holder.tvGrossWeight.text = model.grossWeight + " " + model.grossWeightUom
        } else {
            holder.tvGrossWeight.text = "--"
        }
    }

    /**
     * Every view is looked up once, when the holder is created, and the holder is then reused
     * across binds.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvProductName: TextView = view.findViewById(R.id.tvProductName)
        val tvPkgType: TextView = view.findViewById(R.id.tvPkgType)
        val tvMeasureBy: TextView = view.findViewById(R.id.tvMeasureBy)
        val tvQuantity: TextView = view.findViewById(R.id.tvQuantity)
        val tvNetWeight: TextView = view.findViewById(R.id.tvNetWeight)
        val tvGrossWeight: TextView = view.findViewById(R.id.tvGrossWeight)
    }
}
