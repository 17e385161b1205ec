/*
 * Shows each AdditionalChargesModel in the shared list as an editable charge name, an editable
 * value and a read-only currency, and writes edits straight back into those model objects.
 * onBindViewHolder first detaches the watchers a recycled holder still carries, then fills the
 * fields through setData, and only then attaches fresh watchers through textChangeListeners. This
 * order matters because setText fires any attached watcher. Edits change the caller's list
 * elements in place rather than copies.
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
import com.tech.hailu.models.AdditionalChargesModel

class AdapterEditLogisticsInvoiceAdditionalCharges(val mContext: Context, val additionalChargesArray: ArrayList<AdditionalChargesModel>) : RecyclerView.Adapter<AdapterEditLogisticsInvoiceAdditionalCharges.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_edit_logistics_invoice_additional_charges, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return additionalChargesArray.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = additionalChargesArray[position]
        // A recycled holder still has watchers bound to its previous model, so they must come off
        // before setData calls setText, or that text would be written into the wrong model.
        holder.valueWatcher?.let { holder.etValue.removeTextChangedListener(it) }
        holder.chargesForWatcher?.let { holder.etChargesFor.removeTextChangedListener(it) }
        setData(model, holder)
        // Attaching after setData keeps the initial setText calls from echoing back into the
        // model.
        textChangeListeners(model, holder)
    }

    private  fun textChangeListeners(model: AdditionalChargesModel, holder: ViewHolder){
        // Each bind adds a fresh watcher to each EditText. The holder's earlier watchers are
        // removed in onBindViewHolder before the fields are refilled.
        holder.valueWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                val value = holder.etValue.text.toString()
                // Blank or whitespace-only text is ignored, so clearing the field keeps the last
                // non-blank value. For example, with "12" in the field, deleting "2" stores "1",
                // and deleting "1" leaves the value at "1". Non-blank text is stored untrimmed.
                if (value.trim().isNotEmpty()) model.value = holder.etValue.text.toString()

            }

        }.also { holder.etValue.addTextChangedListener(it) }


        holder.chargesForWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                val chargesFor = holder.etChargesFor.text.toString()
                // Unlike the value field, clearing the text stores an empty chargesFor.
                model.chargesFor = chargesFor

            }

        }.also { holder.etChargesFor.addTextChangedListener(it) }
    }

    private fun setData(model: AdditionalChargesModel, holder: ViewHolder) {

        holder.etChargesFor.setText(model.chargesFor)
        holder.etValue.setText(model.value)
        // Currency is display-only, so no watcher is attached for it.
        holder.tvCurrency.setText(model.currency)

    }
    class ViewHolder(view : View): RecyclerView.ViewHolder(view) {

        val etChargesFor = view.findViewById<EditText>(R.id.etChargesFor)
        val etValue = view.findViewById<EditText>(R.id.etValue)
        val tvCurrency = view.findViewById<TextView>(R.id.tvCurrency)
        /**
         * These hold the watchers currently attached to the holder's EditTexts so the next bind
         * can remove exactly those.
         */
        var valueWatcher: TextWatcher? = null
        var chargesForWatcher: TextWatcher? = null
    }

}
