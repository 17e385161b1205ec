/*
 * Shows a dialog that lists units fetched from the network and writes the tapped unit's name into
 * the supplied EditText. showDialog builds the dialog, binds its views, creates the token, the
 * VolleyService and an empty list, hides the search box, then sends the request. The response
 * comes back through notifySuccess, because this object is handed to VolleyService as its
 * callback. That method parses the "types" array into models and attaches a UomPickerAdapter. A
 * tap returns through onUomClicked with a position into the same list.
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

class UnitPickerDialog(val mContext: Context, val editText: EditText) : Communicator.IVolleResult, Communicator.IUomClick {

    var dialog: Dialog? = null
    var searchEditText: EditText? = null
    var uomRecycler: RecyclerView? = null
    var token:String?=null
    var volleyService:VolleyService?=null
    var uomArrayList:ArrayList<ExtendedCurrencyModel>?=null

    fun showDialog() {
        dialog = Dialog(mContext)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.currency_picker)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // This order matters: hideSearch needs the bound views, and the request needs the token
        // and service from createObjects, which it dereferences with !!.
        this.bindViews(dialog!!)
        this.createObjects()
        this.hideSearch()
        this.getUomVolleyRequest()
        dialog?.show()
    }

    private fun getUomVolleyRequest() {
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.freightTypeUrl,token!!)
    }

    private fun hideSearch() {
        searchEditText?.hide()
    }

    private fun bindViews(dialog: Dialog) {
        searchEditText = dialog.findViewById(R.id.currency_code_picker_search)
        uomRecycler = dialog.findViewById(R.id.recyDialog)
    }

    private fun createObjects() {
        token = mContext.getStringFromLoginPref(mContext, "token")
        volleyService = VolleyService(this, mContext)
        uomArrayList = ArrayList()
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // contains lets a URL with extra suffixes still match. Responses for any other URL are
        // ignored.
        if(url.contains(Urls.freightTypeUrl)){
            try {
                // For example, {"types":[{"unit_name":"kg"},{"unit_name":"ton"}]} adds two models
                // named kg and ton, in that order.
                val jsonArray = JSONObject(response).getJSONArray("types")
                for(index in 0 until jsonArray.length()){
                    val model = ExtendedCurrencyModel()
                    model.name = jsonArray.getJSONObject(index).getString("unit_name")
                    // The list is never cleared, so each successful response appends to the
                    // entries already there. If parsing fails partway, the rows added so far stay,
                    // but setAdapter is not reached.
                    uomArrayList!!.add(model)
                }
                setAdapter()
            }catch (ex:Exception){
                // malformed responses are ignored
            }
        }
    }

    private fun setAdapter() {
        // The adapter gets this object as its click listener, so clicks reach onUomClicked with
        // positions into uomArrayList.
        val adapter = UomPickerAdapter(uomArrayList,this)
        uomRecycler!!.layoutManager = LinearLayoutManager(mContext)
        uomRecycler!!.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onUomClicked(position: Int) {
        val unitName = uomArrayList?.get(position)?.name
        editText.setText(unitName)
        dialog?.dismiss()
    }


}
