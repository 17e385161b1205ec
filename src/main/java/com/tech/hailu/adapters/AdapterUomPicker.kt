/*
 * Lists units of measure in a picker and filters them by search text. The full list stays in
 * uomList, while searchData holds the rows currently shown, and every count and bind reads
 * searchData. Tapping a row hides the keyboard of the given EditText and reports the chosen unit
 * to listener, which the caller must assign before any tap.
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
import com.tech.hailu.models.alldropdowns.Uom
import com.tech.hailu.utils.hideKeyBoard
import java.util.Locale

class AdapterUomPicker() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class MultiCurrencyHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        var tvCurrencyTitle: TextView? = view!!.findViewById(R.id.currency_title)

    }

    var listener: OnClickListener? = null
    /**
     * Starts as the same list object as uomList; the first searchCategory call replaces it with a
     * new ArrayList, so filtering never alters uomList.
     */
    var searchData: ArrayList<Uom>? = null
    var uomList: ArrayList<Uom>? = null
    var context: Context? = null
    var currencyPickerDialog: Dialog? = null
    var editText: EditText? = null

    constructor(
        context: Context,
        uomList: ArrayList<Uom>,
        currencyPickerDialog: Dialog,
        editText: EditText
    ) : this() {
        searchData = uomList
        this.uomList = uomList
        this.context = context
        this.currencyPickerDialog = currencyPickerDialog
        this.editText = editText
    }

    // Keeps the units whose display unit plus name contain the search text, ignoring case; returns whether any remain.
    fun searchCategory(search: String): Boolean {

        if (search.isEmpty()) {
            searchData = ArrayList()
            searchData?.addAll(uomList!!)
        } else {
            searchData = ArrayList()
            for (uom in uomList!!) {
                // Display unit and name are joined with no separator, so a match may span both:
                // with "kg" and "Kilogram" the text is "kgkilogram", and a search for "GK"
                // matches; a null in either field throws.
                val text = uom.display_unit!! + uom.unit_name!!
                if (text.lowercase(Locale.getDefault())
                        .contains(search.lowercase(Locale.getDefault()))
                ) {
                    searchData?.add(uom)
                }
            }
        }
        notifyDataSetChanged()
        // False means the filter left no rows; the list has already been refreshed before this
        // returns.
        return searchData?.size!! > 0
    }


    interface OnClickListener {
        fun UomSelected(model: Uom)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_currency_picker, parent, false)
        return AdapterUomPicker.MultiCurrencyHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever creates MultiCurrencyHolder.
        val hldr = holder as AdapterUomPicker.MultiCurrencyHolder
        val model = searchData!![position]
        hldr.tvCurrencyTitle!!.text = model.display_unit


        holder.itemView.setOnClickListener {
            editText!!.hideKeyBoard(context!!)
            listener!!.UomSelected(model)


        }


    }

    override fun getItemCount(): Int {
        // Counts the filtered rows, not uomList, so a search with no match shows an empty list.
        return searchData?.size!!
    }
}
