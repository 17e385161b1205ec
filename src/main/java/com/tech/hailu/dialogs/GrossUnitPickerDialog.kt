/*
 * Shows a unit picker dialog whose entries are loaded from the server for the freight type chosen
 * by type; tapping an entry writes its name into editText and closes the dialog. showDialog binds
 * views, creates the token, request service and empty list, hides the search box, and sends the
 * request. notifySuccess turns the "sub-types" reply into ExtendedCurrencyModel items and attaches
 * a UomPickerAdapter with this as its click listener. onUomClicked maps the clicked position back
 * into the same uomArrayList.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.adapters.UomPickerAdapter
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ExtendedCurrencyModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide

import org.json.JSONObject

/**
 * One object takes both the server reply and the adapter's item clicks.
 */
class GrossUnitPickerDialog(val mContext: Context, val editText: EditText, val type: String) : Communicator.IVolleResult, Communicator.IUomClick {

    var dialog: Dialog? = null
    var searchEditText: EditText? = null
    var uomRecycler: RecyclerView? = null

    var volleyService: VolleyService? = null
    /**
     * The adapter shows this list and onUomClicked indexes it by position, so both must use the
     * same list.
     */
    var uomArrayList: ArrayList<ExtendedCurrencyModel>? = null
    var token: String? = null


    // Shows the unit picker dialog and loads the units for the given type
    fun showDialog() {
        dialog = Dialog(mContext)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.currency_picker)
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)

        bindViews(dialog!!)
        // Must run before volleyRequest, which needs volleyService and token.
        createObjects()
        hideSearch()
        volleyRequest()
        dialog!!.show()

    }

    private fun volleyRequest() {
        // "Weight" maps to freight type 1 and "Volume" to 2; any other type sends no request and
        // leaves the list empty.
        if (type == "Weight") {
            subFreightVolleyRequest(1)
        } else if (type == "Volume") {
            subFreightVolleyRequest(2)
        }
    }

    private fun subFreightVolleyRequest(freightTypePK: Int) {
        // For type "Weight" this requests subFreightTypeUrl followed by "1/".
        volleyService!!.getDataVolley(RequestType.StringRequest, (Urls.subFreightTypeUrl + freightTypePK) + "/", token!!)

    }

    private fun hideSearch() {
        searchEditText?.hide()
    }

    private fun bindViews(dialog: Dialog) {
        searchEditText = dialog.findViewById(R.id.currency_code_picker_search)
        uomRecycler = dialog.findViewById(R.id.recyDialog)
    }

    private fun createObjects() {
        token = getStringFromLoginPref(mContext, mContext, "token")
        volleyService = VolleyService(this, mContext)
        uomArrayList = ArrayList()
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.subFreightTypeUrl)) {
            try {
                // Expects a "sub-types" array of objects; only each one's "unit_name" is kept,
                // stored as the model's name.
                val jsonArray = JSONObject(response).getJSONArray("sub-types")
                for (i in 0 until jsonArray.length()) {
                    val listItem = jsonArray.getJSONObject(i)
                    val model = ExtendedCurrencyModel()
                    model.name= listItem.getString("unit_name")
                    uomArrayList!!.add(model)
                }
                setAdapter()
            } catch (e: Exception) {

            }

        }

    }

    private fun setAdapter() {
        val adapter = UomPickerAdapter(uomArrayList, this)
        uomRecycler!!.layoutManager = LinearLayoutManager(mContext)
        uomRecycler!!.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onUomClicked(position: Int) {
        // Writes the chosen name first, then closes the picker.
        editText.setText(uomArrayList?.get(position)?.name)
        dialog?.dismiss()
    }
}
