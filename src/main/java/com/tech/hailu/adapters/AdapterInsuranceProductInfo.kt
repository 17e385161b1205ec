/*
 * Lists InvoiceProductInsuranceDocModel entries as product rows with name, quantity, gross weight
 * and net weight, plus an edit icon whose tap is passed with the row position to a
 * Communicator.IUomClick listener. The list and the listener come in through the secondary
 * constructor; the no-argument constructor leaves them null. Each bind runs setData to write the
 * texts and then clicks to attach the tap handler.
 */
package com.tech.hailu.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.contractinsurance.insuranceDoc.InvoiceProductInsuranceDocModel

class AdapterInsuranceProductInfo() :
    RecyclerView.Adapter<AdapterInsuranceProductInfo.ProductViewHolder>() {
    private var context: Context? = null
    private var insuranceArrayList: ArrayList<InvoiceProductInsuranceDocModel>? = null
    private var itemClick: Communicator.IUomClick? = null

    constructor(
        mContext: Context,
        insuranceArrayList: ArrayList<InvoiceProductInsuranceDocModel>?,
        itemClick: Communicator.IUomClick
    ) : this() {
        context = mContext
        this.insuranceArrayList = insuranceArrayList
        this.itemClick = itemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_product_info, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Unlike the safe call in onBindViewHolder, the count uses !!, so a null list throws here
        // first.
        return insuranceArrayList!!.size
    }

    /**
     * The lint warning SetTextI18n is silenced because the row texts are built by concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val bidItemInfo = insuranceArrayList?.get(position)
        setData(bidItemInfo, holder)
        clicks(position, holder)

    }

    class ProductViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var tvPRoductName: TextView? = item.findViewById(R.id.tv_productnames)
        var tvQuantity: TextView? = item.findViewById(R.id.tv_quantity)
        var tvGrossWeight: TextView? = item.findViewById(R.id.tv_gross_weight)
        var tvNetWeight: TextView? = item.findViewById(R.id.tv_net_weight)
        var editProductInfo: ImageView? = item.findViewById(R.id.edit_product)

    }

    private fun clicks(position: Int, holder: ProductViewHolder) {
        // A new listener replaces the old one on every bind, so a recycled row reports its current
        // position. A layout without edit_product gets no listener.
        holder.editProductInfo?.setOnClickListener(View.OnClickListener {
            itemClick?.onUomClicked(position)
        })
    }

    private fun setData(model: InvoiceProductInsuranceDocModel?, holder: ProductViewHolder) {
        holder.tvPRoductName?.text = model?.productName
        // If model is null, toString on the null values gives "null null"; otherwise quantity 3
        // and packageType "Box" give "3 Box".
        holder.tvQuantity?.text = model?.quantity.toString() + " " + model?.packageType
        holder.tvGrossWeight?.text = model?.grossWeight.toString() + " " + model?.grossWeightUom
        holder.tvNetWeight?.text = model?.netWeight.toString() + " " + model?.grossWeightUom
    }
}
