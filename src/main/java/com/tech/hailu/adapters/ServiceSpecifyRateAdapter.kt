/*
 * Edits a list of AddProductTradeModel rows, each with sub-heading, price and currency fields plus
 * a delete icon, and keeps a running total. Each bind first writes the model's values into the
 * fields and then attaches new TextWatchers through addWatcher, keeping them in holder.watchers.
 * Typing a price or currency updates that row's model, refreshes its sectionTotal via
 * changeSectionTotal, and then changeTotal sums every row and reports the result to
 * totalChangeListener. The sub-heading field only updates its own model.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.utils.addWatcher
import com.tech.hailu.utils.removeFrom

class ServiceSpecifyRateAdapter() : RecyclerView.Adapter<ServiceSpecifyRateAdapter.ViewHolder>() {



    /**
     * Must be set before the user types a price or currency, because changeTotal dereferences it
     * with !!.
     */
    var totalChangeListener: Communicator.ITotal? = null
    var addProductTradeArr: ArrayList<AddProductTradeModel>? = null
    var context: Context? = null
    constructor(addProductTradeArr: ArrayList<AddProductTradeModel>?, context: Context):this(){
        this.addProductTradeArr = addProductTradeArr
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_service_specify_rate, parent,false)
        return ViewHolder(
            view!!
        )
    }

    override fun getItemCount(): Int {
        return addProductTradeArr!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = addProductTradeArr!![position]
        // The watchers in holder.watchers were added on an earlier bind of this holder and may
        // point at another row's model. They are handed to removeFrom before the setText calls
        // below.
        holder.watchers.removeFrom(holder.etPrice, holder.et_sub_cat, holder.et_currency)
        holder.etPrice?.setText(model.price!!.toString())
        holder.et_sub_cat?.setText(model.sub_heading!!.toString())
        // The field shows displayCurrency, but its watcher stores typed text into code, which
        // changeTotal uses as the suffix.
        holder.et_currency?.setText(model.displayCurrency!!.toString())
        // Attached after the fields are filled, so only typed text reaches this row's model.
        textChangeListeners(model, holder)
        holder.iv_del_services!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Removes by the position captured at bind time, then notifies the removal and a
                // range change so later rows rebind with their shifted positions.
                addProductTradeArr!!.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position,itemCount)

            }

        })

    }

    /**
     * Sets model.sectionTotal to the row's price, or to 0.0 when the price is 0.0. For a price of
     * 12.5 the section total becomes 12.5.
     */
    private fun changeSectionTotal(
        model: AddProductTradeModel,
        holder: ViewHolder
    ) {
        var sectionTotal : Double
        if(model.price != 0.0){
            sectionTotal = 0.0 + model.price!!
        } else{
            sectionTotal = 0.0 + 0
        }
        model.sectionTotal = sectionTotal
    }
    /**
     * Sums sectionTotal over all rows and reports it with row 0's code, so the list must not be
     * empty. For example, rows at 10.0 and 2.5 with code USD give "12.5 USD".
     */
    private fun changeTotal(){
        var totalValue =0.0
        for(i in addProductTradeArr!!.indices){
            totalValue = totalValue + addProductTradeArr!![i].sectionTotal
        }

        totalChangeListener!!.changeTotal(totalValue.toString() +" "+addProductTradeArr!![0].code!!)
        Log.d("totalValue",totalValue.toString())
    }

    private fun  textChangeListeners(model: AddProductTradeModel, holder: ViewHolder){
        holder.et_currency!!.addWatcher(holder.watchers, object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int) {
                // Recomputes the total even though the price is unchanged, since the reported
                // string ends with row 0's code.
                model.code = holder.et_currency!!.text.toString()
                changeSectionTotal(model,holder)
                changeTotal()

            }

        })
        holder.et_sub_cat!!.addWatcher(holder.watchers, object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int) {
                // Only the model changes here, because the totals do not depend on the
                // sub-heading.
                model.sub_heading = holder.et_sub_cat!!.text.toString()


            }

        })
        holder.etPrice!!.addWatcher(holder.watchers, object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {


            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int) {
                if(holder.etPrice!!.text != null){
                    // An empty field or a lone "." leaves the price and totals untouched. Typing
                    // "4.5" therefore gives 4.0 at "4", 4.0 again at "4.", and then 4.5.
                    if(holder.etPrice!!.text!!.length != 0 && holder.etPrice!!.text.toString() != ".") {
                        model.price = holder.etPrice!!.text.toString().toDouble()
                        changeSectionTotal(model, holder)
                        changeTotal()
                    }
                }

            }

        })
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var et_sub_cat: EditText? = view.findViewById(R.id.et_sub_cat)
        var etPrice: EditText? = view.findViewById(R.id.et_price)
        var et_currency: EditText? = view.findViewById(R.id.et_currency)

        var iv_del_services: ImageView? = view.findViewById<ImageView>(R.id.iv_del_services)
        /**
         * Holds the watchers that textChangeListeners attached on this holder, so a later bind can
         * pass them to removeFrom.
         */
        val watchers = ArrayList<TextWatcher>()

    }
}
