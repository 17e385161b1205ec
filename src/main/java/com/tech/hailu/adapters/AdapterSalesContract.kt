/*
 * Lists the line items of a sales contract, one ContractsSalesModel per row of the
 * adapter_sales_contract layout. onBindViewHolder takes the model at the position and hands it to
 * setData, which copies eight fields into the holder's eight text views. The holder resolves those
 * views once and declares them non-null. Every id must therefore exist in the layout, or creating
 * the holder fails.
 */
package com.tech.hailu.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.ContractsSalesModel
import java.util.ArrayList

/**
 * salesArrayList is nullable, but getItemCount and onBindViewHolder dereference it with !!. A null
 * list throws as soon as RecyclerView asks for its size, while an empty list shows nothing.
 */
class AdapterSalesContract(
    val mContext: Context,
    val salesArrayList: ArrayList<ContractsSalesModel>?,
) : RecyclerView.Adapter<AdapterSalesContract.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_sales_contract, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return salesArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = salesArrayList!![position]
        setData(model, holder)
    }

    //***************************** Set Data to the text View *******************************
    @SuppressLint("SetTextI18n")
    private fun setData(model: ContractsSalesModel, holder: ViewHolder) {
        holder.tv_marks.text = model.marks
        holder.tv_productName.text = model.productName
        holder.tv_hsCode.text = model.hsCode
        holder.tv_uom.text = model.measurementUnit
        // unitPrice and quantity appear exactly as toString prints them, with no number
        // formatting, so 12.5 shows as 12.5. The currency stays in its own view.
        holder.tv_unitPrice.text = model.unitPrice.toString()
        holder.tv_description.text = model.description
        holder.tv_quantity.text = model.quantity.toString()
        holder.tv_currency.text = model.currency
    }

    //***************************** It is used to bind the Ids from the XML file to the view holder *************************************
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Because these fields are non-null, a missing id throws here rather than being skipped
         * later during binding.
         */
        val tv_marks: TextView = view.findViewById(R.id.tv_marks)
        val tv_productName: TextView = view.findViewById(R.id.tv_productName)
        val tv_hsCode: TextView = view.findViewById(R.id.tv_hsCode)
        val tv_description: TextView = view.findViewById(R.id.tv_description)
        val tv_quantity: TextView = view.findViewById(R.id.tv_quantity)
        val tv_uom: TextView = view.findViewById(R.id.tv_uom)
        val tv_unitPrice: TextView = view.findViewById(R.id.tv_unitPrice)
        val tv_currency: TextView = view.findViewById(R.id.tv_currency)
    }
}
