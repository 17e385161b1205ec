/*
 * Edits a list of AddProductTradeModel charge rows, each with an inspection type, a currency and a
 * rate field, and writes typed text back into that row's model. Each bind first detaches the
 * holder's earlier TextWatchers, then fills the fields from the model, then attaches new watchers
 * bound to that model, so the list itself always holds the edited values. The delete icon clears a
 * row's fields and removes the row while more than one row is left. The title passed in becomes
 * the hint of every row.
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
import com.tech.hailu.utils.removeFrom
import com.tech.hailu.utils.show

import java.util.ArrayList

class AdapterInspectionProduct(val chargesArray: ArrayList<AddProductTradeModel>, val context: Context, val currencyListener: Communicator.IClicks? = null, var title:String, var forUpdate:Boolean):RecyclerView.Adapter<AdapterInspectionProduct.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_inspection_product, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return chargesArray.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = chargesArray[position]
        clicks(holder,position)
        // This must come before setData; otherwise the setText calls there would fire the watchers
        // of the row this holder showed before and overwrite that model with this row's values.
        holder.watchers.removeFrom(holder.et_currency, holder.et_inspection_type, holder.et_rate)
        setData(model, holder)
        textChangeListeners(model, holder)
        holder.title?.hint = title
        deleleItemVisibility(holder,chargesArray)

    }

    private fun setData(model: AddProductTradeModel, holder: ViewHolder){
        holder.et_inspection_type?.setText(model.productDes)
        holder.et_currency?.setText(model.displayCurrency)

        // A zero price is shown as an empty field rather than "0.0", so a new row starts blank.
        // Leaving the field empty keeps the price at 0.0.
        if (model.price == 0.0){
            holder.et_rate?.setText("")
        }else{
            holder.et_rate?.setText(model.price.toString())
        }


    }
    private fun deleleItemVisibility(holder: ViewHolder, arrayList: ArrayList<AddProductTradeModel>){
            // The icon is made visible on every bind, whatever the size of the list.
            holder.iv_del_charges!!.show()

    }
    /**
     * Attached on every bind after the earlier bind's watchers are removed, so typed text reaches
     * the model of the row shown.
     */
    private fun textChangeListeners(model: AddProductTradeModel, holder: ViewHolder){
        holder.et_currency!!.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The field is filled from displayCurrency in setData, but edits are stored in
                // code, so the two model fields can differ after typing.
                model.code = holder.et_currency!!.text.toString()

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        holder.et_inspection_type!!.addWatcher(holder.watchers, object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                model.productDes = holder.et_inspection_type!!.text.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        holder.et_rate!!.addWatcher(holder.watchers, object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // An empty field or a lone "." counts as 0.0, since "." cannot be parsed. Other
                // text is parsed, e.g. "12.5" gives 12.5 and ".5" gives 0.5.
                if (holder.et_rate!!.text.isNullOrEmpty() || holder.et_rate!!.text.toString() == ".") {
                    model.price = 0.0
                } else {
                    model.price =  holder.et_rate!!.text.toString().toDouble()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }
    private fun clicks(holder: ViewHolder, position: Int){
        holder.iv_del_charges!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                holder.iv_del_charges!!.requestFocus()
                // The fields are cleared before removal so a recycled holder does not show the
                // deleted row's text; when only one row is left, the fields and, through the
                // watchers, its model are cleared but the row stays.
                holder.et_currency?.setText("")
                holder.et_inspection_type?.setText("")
                holder.et_rate?.setText("")
                delItem(position)

            }

        })
    }

    private fun delItem(position: Int){
        // A row is removed only while at least two exist. Example: with three rows and position 0,
        // row 0 is removed, then rows 0 to 1 are rebound so their click listeners capture their
        // new positions.
        if (chargesArray.size > 1){
            chargesArray.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, chargesArray.size)
        }
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        var title: TextInputLayout? = view.findViewById(R.id.title)
        var et_rate: EditText? = view.findViewById(R.id.et_rate)
        var et_inspection_type: EditText? = view.findViewById(R.id.et_inspection_type)
        var et_currency: EditText? = view.findViewById(R.id.et_currency)
        var iv_del_charges: ImageView? = view.findViewById(R.id.iv_del_charges)
        /**
         * Holds the watchers attached to this holder's three fields so the next bind can detach
         * them. There is one list per holder, because each holder is reused for different rows.
         */
        val watchers = ArrayList<TextWatcher>()



    }
}
