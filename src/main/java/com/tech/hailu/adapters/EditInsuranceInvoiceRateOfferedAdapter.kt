/*
 * Shows each insurance invoice offer as a RecyclerView row with two editable numbers, value of
 * goods and rate offered, plus read-only currency and rate-in labels. onBindViewHolder first
 * detaches the watchers left on a reused row. It then fills the fields from the model and attaches
 * new watchers that write typed integers straight into that model. Edits therefore land in the
 * model objects held in invoiceOfferArray, with no separate save step.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.InsurcanceInvoiceRateOfferedModel

import java.util.ArrayList

class EditInsuranceInvoiceRateOfferedAdapter(
    val mContext: Context,
    val invoiceOfferArray: ArrayList<InsurcanceInvoiceRateOfferedModel>
) : RecyclerView.Adapter<EditInsuranceInvoiceRateOfferedAdapter.mViewHolder>() {
    class mViewHolder (view : View): RecyclerView.ViewHolder(view) {
        val etValueOffGoods = view.findViewById<EditText>(R.id.etValueOffGoods)
        val etRateOffered = view.findViewById<EditText>(R.id.etRateOffered)
        val tvCurrency = view.findViewById<TextView>(R.id.tvCurrency)
        val tvRateIn = view.findViewById<TextView>(R.id.tvRateIn)
        /**
         * Kept so the next bind of this reused holder can remove the watcher it attached.
         * Otherwise old watchers would keep writing into the model of an earlier position.
         */
        var valueWatcher: TextWatcher? = null
        var rateWatcher: TextWatcher? = null
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): mViewHolder {
        return mViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_edit_insurance_invoice_rate_offered,parent,false))
    }

    override fun getItemCount(): Int {
        return invoiceOfferArray.size
    }

    override fun onBindViewHolder(holder: mViewHolder, position: Int) {
      var model = invoiceOfferArray[position]
        // Removal must come before bindData, because setText there would otherwise fire the
        // previous row's watchers and copy this model's values into the earlier model.
        holder.valueWatcher?.let { holder.etValueOffGoods.removeTextChangedListener(it) }
        holder.rateWatcher?.let { holder.etRateOffered.removeTextChangedListener(it) }
        bindData(model, holder)
        textChangeListeners(model, holder)
    }

    // Writes edited values back into the model as the user types.
    private fun textChangeListeners(
        model: InsurcanceInvoiceRateOfferedModel,
        holder: mViewHolder
    ) {
        val valueWatcher = object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text leaves the model at its last value: typing 12 and then deleting both
                // digits sets 1, 12, 1, so the model stays 1.
                if (holder.etValueOffGoods.text.toString().length>0){
                    model.valueOFGoods = holder.etValueOffGoods.text.toString().toInt()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        holder.etValueOffGoods.addTextChangedListener(valueWatcher)
        holder.valueWatcher = valueWatcher

        val rateWatcher = object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.etRateOffered.text.toString().length>0){
                    model.rateOffered = holder.etRateOffered.text.toString().toInt()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        holder.etRateOffered.addTextChangedListener(rateWatcher)
        holder.rateWatcher = rateWatcher

    }

    /**
     * Called while no watcher is attached to this holder, so filling the fields never writes back
     * into any model.
     */
    private fun bindData(model: InsurcanceInvoiceRateOfferedModel, holder: mViewHolder) {
            holder.etRateOffered.setText(model.rateOffered.toString())
            holder.tvRateIn.text = model.rateIn.toString()
            holder.etValueOffGoods.setText(model.valueOFGoods.toString())
            holder.tvCurrency.text = model.currency.toString()
    }
}
