/*
 * Lists strings in a picker dialog and writes the tapped one into a target EditText. Each row
 * shows one entry of currencyArray. A tap hides the keyboard, sets the EditText's text to that
 * entry and dismisses currencyPickerDialog.
 */
package com.tech.hailu.adapters

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.utils.hideKeyBoard

import java.util.ArrayList

/**
 * All state comes from the four-argument constructor. With the no-argument constructor the fields
 * stay null, and getItemCount, binding and clicks throw at their !! dereferences.
 */
class ExternalConnectionPickerDialog() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var context: Context? = null
    var currencyPickerDialog: Dialog? = null
    var editText: EditText? = null
    var currencyArray: ArrayList<String>? = null

    class MultiCurrencyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName = view.findViewById<TextView>(R.id.currency_title)
    }

    constructor(
        context: Context,
        currencyArray: ArrayList<String>,
        currencyPickerDialog: Dialog,
        editText: EditText
    ) : this() {
        this.currencyArray = currencyArray
        this.context = context
        this.currencyPickerDialog = currencyPickerDialog
        this.editText = editText
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return MultiCurrencyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_currency_picker, parent, false)
        )
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currencyHolder = holder as MultiCurrencyHolder

        currencyHolder.tvName.text = currencyArray!![position]
        // The listener captures the position given at bind time and uses it to index currencyArray
        // when the row is tapped.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                editText!!.hideKeyBoard(context!!)
                // The text is set before dismiss, so the chosen entry is already in the EditText
                // when the dialog closes.
                setUomTxt(position)
                currencyPickerDialog!!.dismiss()
            }
        })

    }


    private fun setUomTxt(position: Int) {
        editText!!.setText(currencyArray!![position])
    }

    override fun getItemCount(): Int {
        return currencyArray!!.size
    }

}
