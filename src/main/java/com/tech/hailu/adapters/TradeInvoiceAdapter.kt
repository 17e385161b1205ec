/*
 * Shows the lines of a trade invoice in a RecyclerView, one row per ContractsSalesModel, each row
 * inflated from adapter_trade_invoice. ViewHolder looks up the eight TextViews once when a row is
 * created. onBindViewHolder then passes the model at the given position to setData, which copies
 * each field into its view. Quantity and unit price are turned into strings before they are
 * displayed, while the other fields are set as they are.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.ContractsSalesModel

class TradeInvoiceAdapter(val mContext: Context?, val salesArrayList: ArrayList<ContractsSalesModel>?) :
    RecyclerView.Adapter<TradeInvoiceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeInvoiceAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_trade_invoice, parent, false)
        return TradeInvoiceAdapter.ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        // salesArrayList must be non-null when the RecyclerView asks for the count, or the !!
        // throws a NullPointerException; an empty list gives no rows.
        return salesArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        return setData(salesArrayList!!.get(position), holder)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMarks: TextView = view.findViewById(R.id.tvMarks)
        val tvProductName: TextView = view.findViewById(R.id.tvProductName)
        val tvHsCode: TextView = view.findViewById(R.id.tvHsCode)
        val tvDescription: TextView = view.findViewById(R.id.tvDescription)
        val tvQuantity: TextView = view.findViewById(R.id.tvQuantity)
        val tvUom: TextView = view.findViewById(R.id.tvUom)
        val tvUnitPrice: TextView = view.findViewById(R.id.tvUnitPrice)
        val tvCurrency: TextView = view.findViewById(R.id.tvCurrency)
    }

    /**
     * A recycled holder has its quantity or unit price cleared when the new model's value is null,
     * so no earlier value is left showing.
     */
    private fun setData(model: ContractsSalesModel, holder: ViewHolder) {
        holder.tvMarks.setText(model.marks)
        holder.tvProductName.setText(model.productName)
        holder.tvHsCode.setText(model.hsCode)
        holder.tvDescription.setText(model.description)
        if (model.quantity != null) {
            // The value is turned into text before setText, so the row shows the number's digits.
            holder.tvQuantity.setText(model.quantity.toString())
        } else {
            holder.tvQuantity.setText("")
        }
        if (model.unitPrice != null) {
            holder.tvUnitPrice.setText(model.unitPrice.toString())
        } else {
            holder.tvUnitPrice.setText("")
        }
        holder.tvUom.setText(model.measurementUnit)
        holder.tvCurrency.setText(model.currency)
    }

}
