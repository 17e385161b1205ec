/*
 * Edits a list of AddProductTradeModel rows, each with a currency, an amount and a description,
 * and writes every change straight back into the shared models. It reports the running total
 * through totalChangeListener. onBindViewHolder fills a row's fields and attaches text watchers. A
 * watcher updates its model, recomputes that model's sectionTotal in changeSectionTotal and then
 * the sum over all rows in changeTotal, in that order because the sum reads every sectionTotal.
 * The list and context come from the secondary constructor, while both listeners are public fields
 * that the caller sets.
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
import com.tech.hailu.utils.hideKeyBoard
import java.util.ArrayList

class CustomChargesAdapter() : RecyclerView.Adapter<CustomChargesAdapter.ViewHolder>() {
    var addProductTradeArr: ArrayList<AddProductTradeModel>? = null
    var context: Context? = null
    var currencyListener: Communicator.IClicks? = null
    var totalChangeListener: Communicator.IAdditionalTotal? = null


    constructor(
        addProductTradeArr: ArrayList<AddProductTradeModel>?,
        context: Context
    ) : this() {
        this.addProductTradeArr = addProductTradeArr
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_international_certification, parent, false)
        view.clearFocus()
        return ViewHolder(view)
    }

    /**
     * Requires a non-null list, which only the secondary constructor supplies.
     */
    override fun getItemCount(): Int {
        return addProductTradeArr!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = addProductTradeArr!![position]
        // The tag is cleared while the fields are filled, so no watcher writes these values back;
        // afterwards only this model's watchers act on edits.
        holder.itemView.tag = null
        holder.et_value?.setText(model.price.toString())
        holder.et_charges_for?.setText(model.productName)
        holder.et_currency?.setText(model.displayCurrency)
        holder.itemView.tag = model
        textChangeListeners(model, holder)
        // The click listener reads the holder's current position, so it stays correct after a
        // removal even when the row is not rebound.
        holder.iv_del_charges!!.setOnClickListener {
            // hideKeyBoard is given a non-null context, which only the secondary constructor
            // provides.
            hideKeyBoard(holder.itemView, context!!)
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) delItem(currentPosition)
        }
    }

    private fun textChangeListeners(model: AddProductTradeModel, holder: ViewHolder) {
        // Currency is not kept per row: the new text is copied into the code of every model, so
        // all rows share one currency, and changeTotal appends that currency to the total.
        holder.et_currency!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (holder.itemView.tag !== model) return
                model.code = holder.et_currency!!.text.toString()
                for (i in 0 until addProductTradeArr!!.size) {
                    addProductTradeArr!![i].code = model.code
                }

                changeSectionTotal(model, holder)
                changeTotal()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        holder.et_value!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (holder.itemView.tag !== model) return
                // Empty or non-numeric text, such as "" or "1.2.3", counts as 0.0, so the totals
                // stay defined while the user is still typing.
                model.price = holder.et_value!!.text.toString().toDoubleOrNull() ?: 0.0

                changeSectionTotal(model, holder)
                changeTotal()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        holder.et_charges_for!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return
                // The description takes no part in the totals, so no recomputation follows this
                // update.
                model.productName = holder.et_charges_for!!.text.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
    }


    /**
     * Sets the row's sectionTotal to its price, and a price of 0.0 gives 0.0. For example, a price
     * of 12.5 gives a sectionTotal of 12.5.
     */
    private fun changeSectionTotal(model: AddProductTradeModel, holder: ViewHolder) {
        var sectionTotal = 0.0
        if (model.price != 0.0) {
            sectionTotal = sectionTotal + model.price!!
        } else {
            sectionTotal = sectionTotal + 0
        }
        model.sectionTotal = sectionTotal


    }

    /**
     * Sums sectionTotal over every row and sends the sum with the first row's code. For rows of
     * 10.0 and 2.5 with code USD, the listener receives "12.5 USD". Index 0 exists whenever a
     * watcher fires, because only bound rows have watchers and delItem keeps at least one row.
     */
    private fun changeTotal() {
        var totalValue = 0.0
        for (i in 0 until addProductTradeArr!!.size) {
            totalValue = totalValue + addProductTradeArr!![i].sectionTotal
        }

        totalChangeListener?.additionalChargesTotal(totalValue.toString() + " " +addProductTradeArr!![0].code!!)

        Log.d("totalValue", totalValue.toString())
    }

    /**
     * Holds the row's three input fields and its delete icon, found once when the row is inflated.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var et_currency: EditText? = null
        var et_value: EditText? = null
        var et_charges_for: EditText? = null
        var iv_del_charges: ImageView? = null

        init {
            et_currency = view.findViewById(R.id.et_currency)
            et_value = view.findViewById(R.id.et_value)
            et_charges_for = view.findViewById(R.id.et_charges_for)
            iv_del_charges = view.findViewById(R.id.iv_del_charges)
        }
    }

    /**
     * A delete on the only remaining row is ignored, which keeps the list non-empty for the
     * first-row lookup in changeTotal.
     */
    private fun delItem(position: Int) {
        if (addProductTradeArr!!.size > 1) {
            addProductTradeArr!!.removeAt(position)
            // Only the removal is signalled; later rows are not rebound, so their click handlers
            // read the holder's current position.
            notifyItemRemoved(position)
        }
    }
}
