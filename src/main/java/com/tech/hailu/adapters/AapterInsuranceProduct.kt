/*
 * Binds an editable list of insurance charge rows, each backed by an AddProductTradeModel in
 * chargesArray, and writes every edit straight back into that model. onBindViewHolder hides the
 * currency field when selectedItem is "%", fills the fields from the model, then attaches text
 * watchers that update code, productDes and price as the user types. The amount watcher caps
 * percentages at 100. Deleting a row removes it from the shared chargesArray, so whoever owns that
 * list sees the removal, and the last remaining row cannot be deleted.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.utils.addWatcher
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.removeFrom
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showInfo

import java.util.ArrayList

/**
 * selectedItem is read on every bind and every amount edit; "%" switches rows to percentage mode,
 * and any other value shows the currency field and leaves amounts uncapped.
 */
class AapterInsuranceProduct(val context: Context,val chargesArray: ArrayList<AddProductTradeModel>,val currencyListener: Communicator.IClicks?=null, var selectedItem: String) : RecyclerView.Adapter<AapterInsuranceProduct.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var tiCurrency = view.findViewById<TextInputLayout>(R.id.tiCurrency)
        var et_amount = view.findViewById<EditText>(R.id.et_amount)
        var et_insurance_for = view.findViewById<EditText>(R.id.et_insurance_for)
        var et_currency = view.findViewById<EditText>(R.id.et_currency)
        var iv_del_charges = view.findViewById<ImageView>(R.id.iv_del_charges)
        /**
         * Filled by addWatcher in textChangeListeners and handed to removeFrom the next time this
         * holder is bound, possibly for another position.
         */
        val watchers = ArrayList<TextWatcher>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_insurance_product, parent, false))
    }

    override fun getItemCount(): Int {
        return chargesArray.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
if(selectedItem=="%"){
    holder.tiCurrency?.hide()
}else{
    holder.tiCurrency?.show()

}

      val model=chargesArray[position]
       // Runs before setData, and the new watchers are added only after it, so the setText calls
       // in setData happen while none of this position's watchers are attached yet.
       holder.watchers.removeFrom(holder.et_currency, holder.et_insurance_for, holder.et_amount)
       setData(model,holder)
       textChangeListeners(model,holder)
        clicks(holder,position)
        deleleItemVisibility(holder,chargesArray)
    }

    private fun setData(model: AddProductTradeModel, holder: ViewHolder) {
        holder.et_insurance_for?.setText(model.productDes)
        holder.et_currency?.setText(model.displayCurrency)
        // A price of 0.0 is shown as an empty field, which matches the amount watcher storing 0.0
        // for empty text.
        if(model.price==0.0)
            holder.et_amount?.setText("")
        else{
            holder.et_amount?.setText(model.price.toString())
        }
    }

    private fun deleleItemVisibility(holder: ViewHolder, chargesArray: ArrayList<AddProductTradeModel>) {
        // The delete icon is shown on every row whatever the list size; delItem is what refuses to
        // remove the last row.
        holder.iv_del_charges!!.show()
    }

    private fun textChangeListeners(model: AddProductTradeModel,holder: ViewHolder){
        holder.et_currency!!.addWatcher(holder.watchers, object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                model.code= holder.et_currency!!.text.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        holder.et_insurance_for!!.addWatcher(holder.watchers, object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                model.productDes= holder.et_insurance_for!!.text.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        holder.et_amount!!.addWatcher(holder.watchers, object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text, or a lone "." typed before any digit, maps to 0.0 instead of being
                // parsed.
                if(holder.et_amount!!.text.isNullOrEmpty()||holder.et_amount!!.text.equals(".")){
                    model.price=0.0
                }else{
                    if(selectedItem.equals("%")){
                        // Example in percentage mode: typing "150" shows percentage_100_msg,
                        // replaces the text with "100" and stores 100.0, while "45.5" is stored as
                        // 45.5. Outside "%" mode, "150" is stored as 150.0.
                        if(holder.et_amount!!.text.toString().toDouble() > 100){
                            context.showInfo(context.getString(R.string.percentage_100_msg))
                            holder.et_amount!!.setText("100")
                            model.price= holder.et_amount!!.text.toString().toDouble()
                        }else{
                            model.price= holder.et_amount!!.text.toString().toDouble()
                        }
                    }else{
                        model.price= holder.et_amount!!.text.toString().toDouble()
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

    }

    private fun clicks(holder: ViewHolder,position: Int){

        holder.iv_del_charges!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // position is captured at bind time; this relies on notifyItemRangeChanged in
                // delItem rebinding later rows so their listeners hold current indexes.
                delItem(position)
            }

        })

    }

    private fun delItem(position: Int) {
        // Keeps at least one row: with a single row in chargesArray the click does nothing.
        if(chargesArray.size>1){
            chargesArray.removeAt(position)
            notifyItemRemoved(position)
            // Rebinds the rows from the removed index onward, so each one captures its position,
            // now one lower.
            notifyItemRangeChanged(position,chargesArray.size)
        }
    }
}
