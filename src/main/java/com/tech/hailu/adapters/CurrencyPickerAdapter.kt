/*
 * Lists currencies in a picker and filters them by search text. currencyArray holds the full list
 * and searchData the rows shown; searchCategory rebuilds searchData and refreshes the view.
 * Tapping a row hides the keyboard for editText and hands the currency to listener, which the
 * caller must set. The no-argument constructor leaves every field null, so the four-argument
 * constructor or equivalent field setup is needed before use.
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
import com.tech.hailu.models.alldropdowns.Currency
import com.tech.hailu.utils.hideKeyBoard

class CurrencyPickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var currencyArray: ArrayList<Currency>? = null
    var searchData: ArrayList<Currency>? = null
    var context: Context? = null
    var currencyPickerDialog: Dialog? = null
    var editText: EditText? = null
    var listener: OnClickListener? = null

    constructor() : super()



    constructor(
        context: Context,
        currencyArray: ArrayList<Currency>,
        currencyPickerDialog: Dialog,
        editText: EditText
    ) : this() {
        this.currencyArray = currencyArray
        // Starts as the same list object as currencyArray; searchCategory always replaces it with
        // a fresh list, so filtering never alters currencyArray.
        searchData = currencyArray
        this.context = context
        this.currencyPickerDialog = currencyPickerDialog
        this.editText = editText

    }

    /**
     * Returns whether any currency matches, so the caller can tell an empty result apart.
     */
    fun searchCategory(search: String): Boolean {
        if (search.isEmpty()) {
            searchData = ArrayList()
            searchData!!.addAll(currencyArray!!)
        } else {
            searchData = ArrayList()
            for (detail in currencyArray!!) {
                // Matches case-insensitively against name and code joined: "US Dollar" plus "USD"
                // gives "us dollarusd", so "usd" matches and so does "arus", which spans both
                // parts.
                val content = detail.display_currency!! + detail.code!!
                if (content.toLowerCase().contains(search.toLowerCase())) {
                    searchData!!.add(detail)
                }
            }
        }
        notifyDataSetChanged()
        // An empty search over a non-empty list returns true.
        return searchData!!.size > 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_currency_picker, parent, false)
        return MultiCurrencyHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder = holder as MultiCurrencyHolder?
        val currency = searchData!![position]
        myViewHolder!!.tvCurrencyTitle!!.text = currency.display_currency!!

        myViewHolder.itemView.setOnClickListener {
            hideKeyBoard(editText!!, context!!)
            // listener is dereferenced with !!, so it must be set before any row is tapped.
            listener!!.selectedCurrency(currency)



        }
    }

    override fun getItemCount(): Int {
        return searchData!!.size
    }

    class MultiCurrencyHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

        var tvCurrencyTitle: TextView?

        init {
            tvCurrencyTitle = view!!.findViewById(R.id.currency_title)

        }
    }

    interface OnClickListener {
        fun selectedCurrency(model: Currency)
    }
}
