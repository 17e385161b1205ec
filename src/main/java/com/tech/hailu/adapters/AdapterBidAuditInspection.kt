/*
 * Shows each BidModel's currency and rate offer in an editable row and reports each edit to a
 * listener. onBindViewHolder detaches the holder's previous watcher, fills the views through
 * setData, then attaches a fresh watcher bound to the current model. Each keystroke stores the
 * text in rateOffer and passes it, through StaticFunctions.nullCheckString, to
 * totalChangeListener. No sum over rows is taken.
 */
package com.tech.hailu.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.StaticFunctions

class AdapterBidAuditInspection(
    var productArrayList: ArrayList<BidModel>?
) :
    RecyclerView.Adapter<AdapterBidAuditInspection.ViewHolder>() {

    /**
     * It is dereferenced with !! on every keystroke, so it must be assigned before the user edits
     * a row.
     */
    var totalChangeListener : Communicator.ITotal? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_inspection_bid, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = productArrayList!![position]

        // This must run before setData. Otherwise setText would fire the old watcher, whose
        // captured model is the one this row showed before, and overwrite that model's rateOffer.
        holder.chargesWatcher?.let { holder.et_charges.removeTextChangedListener(it) }

        setData(model, holder)

        textChangeListeners(model, holder)
    }

    /**
     * Attaches one watcher per bind; the holder's previous watcher is removed in onBindViewHolder.
     */
    private fun textChangeListeners(model: BidModel, holder: ViewHolder) {

           val watcher = object : TextWatcher{
               override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

               }

               override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                   model.rateOffer = holder.et_charges.text.toString()
                   // Only this row's text is sent, so with several rows the listener receives the
                   // last edited offer rather than a sum.
                   totalChangeListener!!.changeTotal(StaticFunctions.nullCheckString(model.rateOffer))
               }

               override fun afterTextChanged(p0: Editable?) {

               }

           }
           holder.chargesWatcher = watcher
           holder.et_charges.addTextChangedListener(watcher)

    }

    private fun setData(
        model: BidModel,
        holder: ViewHolder
    ) {

        // The previous watcher is detached before binding, so setting the text does not report to
        // the listener.
        holder.et_charges.setText(model.rateOffer)
        holder.tv_freight_currency.text = model.productCurrency

    }


    /**
     * Views are looked up once per inflated row and reused across binds. chargesWatcher records
     * the watcher currently on et_charges so the next bind can detach it.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        val et_charges: EditText

        val tv_freight_currency: TextView

        var chargesWatcher: TextWatcher? = null

        init {

            et_charges = view.findViewById(R.id.et_charges)

            tv_freight_currency = view.findViewById(R.id.tv_freight_currency)

        }
    }
}
