/*
 * Presents a searchable list dialog that picks either a unit of measure or a currency and writes
 * the chosen label into the given EditText. The list comes from the cached
 * MainActivity.mdAllDropDowns. The search box filters the active adapter on each text change. A
 * selection fills the field and reports the underlying code or unit name through the optional
 * UnitsReturn listener. showDialog binds the views before attaching the watcher and the adapter,
 * because both use the view fields with !!.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterUomPicker
import com.tech.hailu.adapters.CurrencyPickerAdapter
import com.tech.hailu.models.alldropdowns.Currency
import com.tech.hailu.models.alldropdowns.Uom
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class CurrecnyPickerDialog(
    var mContext: Context,
    var dialogType: String,
    var editText: EditText
) : CurrencyPickerAdapter.OnClickListener, AdapterUomPicker.OnClickListener {
    var dialog: Dialog? = null
    var searchEditText: EditText? = null
    var currencyListView: RecyclerView? = null
    var tvNoDAta: TextView? = null
    /**
     * Both adapters start as no-argument instances and are replaced in setUomAdapter or
     * setAdapter; only the one matching dialogType receives data.
     */
    var adapterUomPicker = AdapterUomPicker()
    var currencyPickerAdapter = CurrencyPickerAdapter()
    var currenciesList: ArrayList<Currency>? = ArrayList<Currency>()
    var uomList: ArrayList<Uom>? = ArrayList<Uom>()

    /**
     * When null, a selection still fills the EditText and closes the dialog but reports nothing.
     */
    var listener: UnitsReturn? = null


    fun showDialog() {
        dialog = Dialog(mContext)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.currency_picker)
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)

        bindViews(dialog!!)
        textChange()
        // Only the exact string "uom" selects units, and any other dialogType falls back to
        // currencies. mdAllDropDowns must already be loaded, or the !! throws.
        if (dialogType == "uom") {
            uomList = MainActivity.mdAllDropDowns!!.uom as ArrayList<Uom>
            setUomAdapter()

        } else {
            currenciesList = MainActivity.mdAllDropDowns!!.currencies as ArrayList<Currency>
            setAdapter(currenciesList!!)
        }

        dialog!!.show()

    }

    private fun bindViews(dialog: Dialog) {
        tvNoDAta = dialog.findViewById(R.id.tvNoDAta)
        searchEditText = dialog.findViewById(R.id.currency_code_picker_search)
        currencyListView = dialog.findViewById(R.id.recyDialog)
    }

    private fun setUomAdapter() {
        adapterUomPicker =
            AdapterUomPicker(
                mContext,
                uomList!!,
                dialog!!, editText
            )
        currencyListView!!.layoutManager = LinearLayoutManager(mContext)
        currencyListView!!.adapter = adapterUomPicker
        adapterUomPicker.notifyDataSetChanged()
        adapterUomPicker.listener = this

    }

    private fun setAdapter(currencyiesList: ArrayList<Currency>) {
        currencyPickerAdapter =
            CurrencyPickerAdapter(
                mContext,
                currencyiesList,
                dialog!!, editText
            )
        currencyListView!!.layoutManager = LinearLayoutManager(mContext)
        currencyListView!!.adapter = currencyPickerAdapter
        currencyPickerAdapter.notifyDataSetChanged()
        currencyPickerAdapter.listener = this

    }

    private fun textChange() {
        searchEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filtering runs on every change, so typing "us" one letter at a time calls
                // filterTxt twice, first with "u" and then with "us".
                filterTxt()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    private fun filterTxt() {
        val s = searchEditText!!.text.toString()

        // The boolean from searchCategory decides visibility: true shows the list and hides
        // tvNoDAta, while false swaps them so the empty-result message appears.
        if (dialogType == "uom") {
            if (adapterUomPicker.searchCategory(s)) {
                currencyListView?.let { show(it) }
                tvNoDAta?.let { hide(it) }
            } else {
                currencyListView?.let { hide(it) }
                tvNoDAta?.let { show(it) }
            }

        } else {
            if (currencyPickerAdapter.searchCategory(s)) {
                currencyListView?.let { show(it) }
                tvNoDAta?.let { hide(it) }
            } else {
                currencyListView?.let { hide(it) }
                tvNoDAta?.let { show(it) }
            }
        }


    }

    override fun selectedCurrency(model: Currency) {
        editText.setText(model.display_currency)
        // The field shows display_currency while the listener gets code, so the visible text and
        // the reported value can differ.
        val currencyid = model.code
        listener?.currency(currencyid)
        dialog!!.dismiss()
    }

    override fun UomSelected(model: Uom) {
        editText.setText(model.display_unit)
        // For units, display_unit is shown and unit_name is reported.
        val unitid = model.unit_name
        listener?.uom(unitid)
        dialog!!.dismiss()
    }

    /**
     * Callback for the host; currency is called only from selectedCurrency and uom only from
     * UomSelected.
     */
    interface UnitsReturn {
        fun currency(currencyUnitEng: String?)
        fun uom(uomUnitEng: String?)
    }

}
