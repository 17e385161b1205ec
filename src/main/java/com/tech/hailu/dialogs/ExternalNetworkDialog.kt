/*
 * Shows a dialog with a searchable list of external connection names loaded from the server, for
 * filling in an edit text. showDialog builds the dialog and binds its views, then attaches a
 * search watcher. Only when dialogType is "externalConnections" does it create the token and
 * request service and start the fetch. notifySuccess parses the reply into externalConnections and
 * passes the list to populateData. Each keystroke then rebuilds searchExternalConnections from
 * that full list and shows the result, so bindViews must run before the watcher or any response
 * touches the views.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.adapters.ExternalConnectionPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import org.json.JSONObject

/**
 * Request results come back through IVolleResult; editText and the dialog are both handed to the
 * list adapter.
 */
class ExternalNetworkDialog(var mContext: Context, var dialogType: String,
                            var editText: AppCompatEditText) : Communicator.IVolleResult {

    var dialog: Dialog? = null
    var recyDialog: RecyclerView? = null
    var searchEditText: EditText? = null
    var tvNoDAta: TextView? = null

    /**
     * The full list from the server, which every search filters; searchExternalConnections is
     * replaced with a fresh subset on each text change.
     */
    var externalConnections: ArrayList<String>? = ArrayList<String>()
    var searchExternalConnections: ArrayList<String>? = null
    var volleyService: VolleyService? = null
    var token: String? = null

    fun showDialog() {
        dialog = Dialog(mContext)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.currency_picker)
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)


        bindViews(dialog!!)

        // Each change filters again from the full list, so typing "ab" matches both "Abc Ltd" and
        // "Crab".
        searchEditText!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                filterTxt()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })


        // With any other dialogType, token and volleyService stay null and no request is sent, so
        // the list is never filled from the server.
        if (dialogType == "externalConnections") {
            createObjects()
            externalConnections()

        }

        dialog!!.show()

    }

    private fun externalConnections() {
        // The reply arrives at this object's notifySuccess, because createObjects passed this to
        // VolleyService.
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.externalConnectionsNamesUrl, token!!)

    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        try {
            // The URL check tells which request this reply belongs to.
            if (url.contains(Urls.externalConnectionsNamesUrl)) {
                // Expects an object whose "detail" array holds plain strings; for example,
                // {"detail":["A","B"]} appends "A" and "B" in order.
                val jsonArray = JSONObject(response).getJSONArray("detail")
                for (i in 0 until jsonArray.length()) {
                    externalConnections!!.add(jsonArray.getString(i))
                }

                // An empty array shows the no-data text instead of the list.
                if (externalConnections!!.isNotEmpty()) {
                    populateData(externalConnections!!)
                } else {
                    tvNoDAta?.show()
                    recyDialog?.hide()
                }

            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * Each call builds a new adapter and layout manager, which replace whatever list was shown
     * before.
     */
    private fun populateData(connections: ArrayList<String>) {
        tvNoDAta?.hide()
        recyDialog?.show()
        val adapter = ExternalConnectionPickerDialog(mContext, connections, dialog!!, editText)
        val layoutManager = LinearLayoutManager(mContext)
        recyDialog?.layoutManager = layoutManager
        recyDialog?.adapter = adapter
    }

    private fun createObjects() {
        token = getStringFromLoginPref(mContext, mContext, "token")
        volleyService = VolleyService(this, mContext)
    }

    private fun bindViews(dialog: Dialog) {
        searchEditText = dialog.findViewById(R.id.currency_code_picker_search)
        recyDialog = dialog.findViewById(R.id.recyDialog)
        tvNoDAta = dialog.findViewById(R.id.tvNoDAta)
    }

    /**
     * An empty search matches every entry, because contains("") is true, so clearing the box
     * brings back the full list; no matches shows the no-data text.
     */
    private fun filterTxt() {
        val search = searchEditText!!.text.toString()
        searchExternalConnections = ArrayList()
        performSearch(search)
        if (searchExternalConnections!!.size > 0) {
            populateData(searchExternalConnections!!)
        } else {
            tvNoDAta?.show()
            recyDialog?.hide()
        }
    }

    private fun performSearch(newText: String) {
        for (i in externalConnections!!.indices) {
            // Both sides are lowercased, so the match ignores case, and the original order is
            // kept.
            if (externalConnections!![i].toLowerCase().contains(newText.toLowerCase())) {
                searchExternalConnections!!.add(externalConnections!![i])
            }
        }
    }
}
