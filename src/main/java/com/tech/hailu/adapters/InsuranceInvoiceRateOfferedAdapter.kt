/*
 * Lists insurance invoice offers, one row per model at the same index. Each row shows the offered
 * rate joined with its unit and the goods value joined with its currency. The adapter only reads
 * invoiceOfferArray, so edits to the list appear after the owner notifies the adapter.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.InsurcanceInvoiceRateOfferedModel

class InsuranceInvoiceRateOfferedAdapter(val invoiceOfferArray: ArrayList<InsurcanceInvoiceRateOfferedModel>, val mContext: Context): RecyclerView.Adapter<InsuranceInvoiceRateOfferedAdapter.mViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): mViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_insurance_invoice_rate_offered, parent, false)
        return mViewHolder(view)
    }

    override fun getItemCount(): Int {
        return invoiceOfferArray.size
    }

    override fun onBindViewHolder(holder: mViewHolder, position: Int) {
        bindData(invoiceOfferArray[position], holder)
    }

    private fun bindData(model: InsurcanceInvoiceRateOfferedModel, holder: mViewHolder){
        // Values are joined with a space, e.g. rateOffered 2.5 and rateIn % give "2.5 %". A null
        // field prints as the text null through the string template.
        holder.tvRate.text = "${model.rateOffered} ${model.rateIn}"
        holder.tvValueOfGoods.text = "${model.valueOFGoods} ${model.currency}"
    }

    class mViewHolder(view: View): RecyclerView.ViewHolder(view){
        val tvValueOfGoods = view.findViewById<TextView>(R.id.tvValueOfGoods)
        val tvRate = view.findViewById<TextView>(R.id.tvRate)
    }
}
