/*
 * Lists charge rows (name, value and currency) in a RecyclerView over chargesArray and reports the
 * sum of their prices as text through Communicator.ITotal. The inner ViewHolder writes edits into
 * its bound model and calls the adapter's changeTotal, so the total follows every value edit, bind
 * and delete. A null chargesArray shows no rows.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel

import java.util.ArrayList

class ArbitrationChargesDetailAdapter(val chargesArray: ArrayList<AddProductTradeModel>?, val context: Context) :
    RecyclerView.Adapter<ArbitrationChargesDetailAdapter.ViewHolder>() {
    private var totalChangeListener: Communicator.ITotal? = null

    fun setTotalChangeListener(listener: Communicator.ITotal) {
        totalChangeListener = listener
        // Pushes the current total at once, so the listener does not have to wait for a bind or an
        // edit.
        changeTotal()
    }

    private fun changeTotal() {
        // Null prices count as 0.0, so 10.5, 4.5 and null give "15.0"; a null or empty list gives
        // "0.0".
        totalChangeListener?.changeTotal(chargesArray.orEmpty().sumOf { it.price ?: 0.0 }.toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_international_certification, parent, false))

    override fun getItemCount() = chargesArray?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because getItemCount returns 0 for a null list, so no position is bound
        // then.
        val model = chargesArray!![position]
        holder.model = model
        holder.et_charges_for.setText(model.productName)
        holder.et_value.setText(model.price?.toString())
        // Currency has no watcher below, so edits to it are not stored in the model.
        holder.et_currency.setText(model.displayCurrency)
        changeTotal()
        holder.iv_del_charges.setOnClickListener {
            val index = holder.adapterPosition
            if (index >= 0) {
                chargesArray.removeAt(index)
                notifyItemRemoved(index)
                changeTotal()
            }
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var model: AddProductTradeModel? = null
        val et_charges_for: EditText = view.findViewById(R.id.et_charges_for)
        val et_value: EditText = view.findViewById(R.id.et_value)
        val et_currency: EditText = view.findViewById(R.id.et_currency)
        val iv_del_charges: ImageView = view.findViewById(R.id.iv_del_charges)

        init {
            et_charges_for.doAfterTextChanged { model?.productName = it.toString() }
            et_value.doAfterTextChanged {
                // Text that is empty or not a number stores 0.0.
                model?.price = it.toString().toDoubleOrNull() ?: 0.0
                changeTotal()
            }
        }
    }
}
