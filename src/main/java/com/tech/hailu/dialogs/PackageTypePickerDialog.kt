/*
 * Shows a modal list of package-type labels and writes the one the user taps into the EditText
 * passed in. showDialog builds the Dialog from the shared currency_picker layout, binds its views,
 * reads the login token and creates a fresh empty list, hides the search field, fills the list and
 * attaches an adapter, then shows the dialog. The adapter reports a tap back through onUomClicked
 * with a row position, which indexes the same list the adapter was built on.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.PackagePickerAdapter
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import org.json.JSONArray
import org.json.JSONObject

/**
 * Takes the EditText that receives the chosen label; the dialog never reads its current contents.
 */
class PackageTypePickerDialog(
    val mContext: Context,
    val editText: EditText
) : Communicator.IUomClick, Communicator.IVolleResult {

    var searchEditText: EditText? = null
    var uomRecycler: RecyclerView? = null
    var uomArrayList: ArrayList<String>? = null
    var token: String? = null
    var dialog: Dialog? = null
    var volleyService: VolleyService? = null


    /**
     * Each call builds a new Dialog and a new list, so calling it again does not append duplicate
     * entries to an old list.
     */
    fun showDialog() {
        dialog = Dialog(mContext)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.currency_picker)
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)

        // Views must be bound first because hideSearch and setAdapter read searchEditText and
        // uomRecycler.
        bindViews(dialog!!)
        // Must run before addPackageTypes: the list is only created here, and the safe-call adds
        // would otherwise silently add nothing to a null list.
        createObjects()
        hideSearch()
        addPackageTypes()
        dialog!!.show()
    }

    /**
     * The full string, name and trailing code together, is what gets written into the EditText;
     * the last two entries carry no code.
     */
    private fun addPackageTypes() {
        uomArrayList?.add("Packet PA")
        uomArrayList?.add("package PK")
        uomArrayList?.add("parcel PC")
        uomArrayList?.add("plate PG")
        uomArrayList?.add("plates, bundled PY")
        uomArrayList?.add("collapsible tube TD")
        uomArrayList?.add("frame FR")
        uomArrayList?.add("ring RG")
        uomArrayList?.add("pipe PI")
        uomArrayList?.add("tube TU")
        uomArrayList?.add("pipe, bundled PZ")
        uomArrayList?.add("piping, bundled PZ")
        uomArrayList?.add("tube, bundled TZ")
        uomArrayList?.add("roll RO")
        uomArrayList?.add("netting RT")
        uomArrayList?.add("sack SA")
        uomArrayList?.add("casket, coffin CJ")
        uomArrayList?.add("box NS")
        uomArrayList?.add("shrink wrapped SW")
        uomArrayList?.add("sea chest SE")
        uomArrayList?.add("sailcloth CZ")
        uomArrayList?.add("spindle SD")
        uomArrayList?.add("bobbin BB")
        uomArrayList?.add("bar BR")
        uomArrayList?.add("rod, RD")
        uomArrayList?.add("bars, bundled BZ")
        uomArrayList?.add("rods, bundled RZ")
        uomArrayList?.add("log LG")
        uomArrayList?.add("logs, bundled LZ")
        uomArrayList?.add("crate FD")
        uomArrayList?.add("chest SC")
        uomArrayList?.add("match box MX")
        uomArrayList?.add("sheet ST")
        uomArrayList?.add("sheet, bundled SZ")
        uomArrayList?.add("tank, rectangular TK")
        uomArrayList?.add("tank, cylindrical TY")
        uomArrayList?.add("tea chest TC")
        uomArrayList?.add("pot PT")
        uomArrayList?.add("trough PU")
        uomArrayList?.add("drum, barrel DR")
        uomArrayList?.add("coffer CF")
        uomArrayList?.add("tun TO")
        uomArrayList?.add("envelope EN")
        uomArrayList?.add("vacuum packed VP")
        uomArrayList?.add("crate SK")
        uomArrayList?.add("wcker basket CE")
        uomArrayList?.add("sleeve BT")
        uomArrayList?.add("atomiser AT")
        uomArrayList?.add("cylinder")
        uomArrayList?.add("pallet")

        // Called only after every label is added, so the adapter starts with the complete list.
        setAdapter()
    }

    private fun setAdapter() {
        val uomAdapter =
            PackagePickerAdapter(uomArrayList, this)

        // The !! throws if the layout has no view with id recyDialog.
        uomRecycler!!.layoutManager = LinearLayoutManager(mContext)
        uomRecycler!!.adapter = uomAdapter
        uomAdapter.notifyDataSetChanged()
    }

    private fun hideSearch() {
        // The reused layout has a search field that this list has no filtering for; the safe call
        // skips this if the layout lacks that view.
        searchEditText?.let { it.hide() }
    }

    private fun bindViews(dialog: Dialog) {
        // Both ids belong to the currency_picker layout set in showDialog; findViewById returns
        // null if a view is missing.
        searchEditText = dialog.findViewById<EditText>(R.id.currency_code_picker_search)
        uomRecycler = dialog.findViewById<RecyclerView>(R.id.recyDialog)
    }

    private fun createObjects() {
        // Reads the value stored under the key "token" in the login preferences.
        token = mContext.getStringFromLoginPref(mContext, "token")

        volleyService = VolleyService(this, mContext)
        uomArrayList = ArrayList<String>()
    }

    /**
     * The position indexes uomArrayList directly, so position 0 writes "Packet PA"; get throws if
     * the position is outside the list.
     */
    override fun onUomClicked(position: Int) {
        editText.setText(uomArrayList?.get(position))

        // Dismissing here closes the picker as soon as one value has been chosen.
        dialog?.dismiss()
    }
}
