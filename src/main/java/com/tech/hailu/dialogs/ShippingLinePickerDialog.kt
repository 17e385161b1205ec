/*
 * Shows a cancelable, untitled dialog built from the currency_picker layout that lists shipping
 * lines and narrows them as the user types. showDialog drives the whole flow: it creates the
 * Dialog, looks up the search box and RecyclerView, attaches the text watcher, rebuilds the fixed
 * list and only then shows the window. Each keystroke in the search box runs filterTxt, which
 * reads shippingArrayList and rebuilds searchedShippingArray from it. The list must therefore be
 * filled before the user can type, and showDialog keeps that order because show() comes last.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.utils.ExtendedCurrencyModel

/**
 * mContext is used to create the Dialog. The view and list fields stay null until showDialog runs,
 * and each later call replaces them with fresh instances.
 */
class ShippingLinePickerDialog(val mContext: Context, val editText: EditText) {
    /**
     * Full list, rebuilt from scratch by populateShippingLineArray on every showDialog, so entries
     * added to it elsewhere are gone after the next show.
     */
    var shippingArrayList: ArrayList<ExtendedCurrencyModel>? = null
    /**
     * Filter result: null until the first text change, then replaced by a new list on each
     * keystroke rather than updated in place.
     */
    var searchedShippingArray: ArrayList<ExtendedCurrencyModel>? = null
    var dialog: Dialog? = null
    var searchEditText: EditText? = null
    var rvShippingLine: RecyclerView? = null

    fun showDialog() {
        dialog = Dialog(mContext)
        // Must come before setContentView, because on Android requesting a window feature after
        // the content is set throws.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.currency_picker)
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)

        // Views are looked up on the dialog only after setContentView, since before it the dialog
        // has no content to search.
        bindViews(dialog!!)

        // filter the list while the user types in the search box
        textChange()

        // fill the shipping line list
        populateShippingLineArray()
        dialog!!.show()
    }

    private fun populateShippingLineArray() {
        // A new list is built on each call, so repeated showDialog calls do not pile up duplicate
        // entries. Each entry gets a full name, a short code and the same third argument, and
        // filterTxt searches only the first two.
        shippingArrayList = ArrayList<ExtendedCurrencyModel>()
        shippingArrayList!!.add(ExtendedCurrencyModel("American President Lines Ltd", "APL", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Atlantic Container Line", "ACL", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Alianca", "Alianca", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Australian National Line", "ANL", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Arkas Line", "Arkas Line", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Bahri", "Bahri", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Compagnie Maritime d Affrètement (CMA) and Compagnie Générale Maritime (CGM)", "CMA CGM", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("China Ocean Shipping (Group) Company", "COSCO SHIPPING Lines", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Crowley Maritime Corporation", "Crowley", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Dong Young Shipping", "Dong Young Shipping", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Dongjin Shipping", "Dongjin Shipping", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("ECU Worldwide", "ECU Worldwide", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Emirates Shipping Line", "Emirates Shipping Line", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Evergreen Marinw Corp.", "Evergreen", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Gearbulk and Grieg Star", "G2 Ocean", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Gold Star Line ltd.", "Gold Star Line", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Hamburg Süd", "Hamburg Süd", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Hapag-Lloyd", "Hapag-Lloyd", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Heung-A Shipping", "Heung-A Shipping", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Hyundai Merchant Marine", "Hyundai", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Interasia Lines", "Interasia", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Kambara Kisen Co. Ltd", "Kambara Kisen", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Korea Marine Transport", "Korea Marine Transport", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Linea Messina", "Linea Messina", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("MacAndrews", "MacAndrews", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Maritime Carrier Shipping GmbH & Co", "MACS", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Maersk Line", "Maersk Line", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Matson", "Matson", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Mediterranean Shipping Company", "MSC", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Namsung", "Namsung", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Nirint Shipping", "Nirint Shipping", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("OCEAN NETWORK EXPRESS", "ONE", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Orient Overseas Container Line", "OOCL", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Pan Continental Shipping", "Pan Continental Shipping", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Pan Ocean", "Pan Ocean", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Pacific International Lines", "PIL", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Safmarine", "Safmarine", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Shipping Corporation of India", "SCI", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Sealand", "Sealand", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("SETH Shipping Ltd", "SETH Shipping", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Sinokor Merchant Marine", "Sinokor Merchant Marine", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Samra Midas Group", "SM Line", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("The China Navigation Company", "TCNC", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("HMM India", "HMM", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Tropical Shipping", "Tropical Shipping", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Turkon Line", "Turkon Line", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("e-kmtc", "EKMTC", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Wan Hai Lines", "Wan Hai Lines", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("T.S. lines", "Ts Lines", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("Yang Ming", "Yang Ming", "€"))
        shippingArrayList!!.add(ExtendedCurrencyModel("ZIM", "ZIM", "€"))

        setAdapter()
    }

    private fun bindViews(dialog: Dialog) {
        // findViewById returns null when the layout has no view with that id, and textChange would
        // then throw on its !! assertion.
        searchEditText = dialog.findViewById(R.id.currency_code_picker_search)
        rvShippingLine = dialog.findViewById(R.id.recyDialog)
    }

    private fun setAdapter() {
    }

    private fun textChange() {
        // onTextChanged fires after every edit to the search box, including deletions and pasted
        // text, while the other two callbacks are left empty.
        searchEditText!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, i: Int, i1: Int, i2: Int) {
                filterTxt()
            }
            override fun beforeTextChanged(text: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    /**
     * Keeps an entry when the typed text, ignoring case, is a substring of its name or of its
     * code, and keeps the original list order. An empty search string is contained in every
     * string, so clearing the box matches all 51 entries. For example, typing "one" keeps the
     * OCEAN NETWORK EXPRESS entry through its code ONE, even though "ocean network express" does
     * not contain those letters.
     */
    private fun filterTxt() { // search action
        val searchText = searchEditText!!.text.toString()
        searchedShippingArray = ArrayList()
        for (j in shippingArrayList!!.indices) {
            // The !! assertions mean an entry with a null name or code throws here instead of
            // being skipped.
            val pName = shippingArrayList!![j].name!!.toLowerCase()
            val pCode = shippingArrayList!![j].code!!.toLowerCase()
            if (pName.contains(searchText.toLowerCase()) || pCode.contains(searchText.toLowerCase())) {
                searchedShippingArray!!.add(shippingArrayList!![j])
            }
        }
    }

}
