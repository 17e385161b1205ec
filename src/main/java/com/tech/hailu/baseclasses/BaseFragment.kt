/*
 * Base fragment with shared helpers for its subclasses: hiding the keyboard, a progress dialog,
 * turning Volley error responses into toasts, logs or strings, a yes/no confirmation dialog, and
 * swapping fragments into a container. The context saved in onAttach is used by the
 * single-argument showErrorBody, so that method needs the fragment to be attached first. The error
 * helpers all decode the response bytes as UTF-8 and look for a "Message" field in a JSON body.
 * They differ only in whether they toast, log or return the text.
 */
package com.tech.hailu.baseclasses

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.android.volley.VolleyError
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import es.dmoral.toasty.Toasty

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import org.json.JSONObject

open class BaseFragment: Fragment() {

    private var mcontext: Context? = null
    var customAlerDialog: AlertDialog?= null
    private var loadingBar: ProgressDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }
    /**
     * Returns null, so a subclass that does not override this has no view of its own.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }

    fun hideKeyBoard(view: View, context: Context) {
        view.clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showDialog(title: String, message: String){
        // Each call makes a new ProgressDialog and drops the reference to the previous one, so
        // dismissDialog can only close the latest one.
        loadingBar = ProgressDialog(context)
        loadingBar?.setTitle(title)
        loadingBar?.setMessage(message)
        loadingBar?.show()

    }
    fun dismissDialog(){
        // Does nothing if showDialog was never called, because loadingBar is still null.
        if(loadingBar?.isShowing == true){
            loadingBar?.dismiss()
        }
    }

    /**
     * Returns the decoded body, or null when the error or its response data is missing. Example: a
     * body of {"Message":"Invalid token"} toasts "Invalid token". A body of "Server error" is not
     * JSON, so the parse throws and the raw text is toasted instead.
     */
    fun showErrorBody(error: VolleyError?): String?{
        var errorBody: String? = null
        var charset: Charset = Charset.defaultCharset()
        val statusCode: Int? = error?.networkResponse?.statusCode
        val stringStatusCode: String? = statusCode.toString()
        if (error?.networkResponse?.data != null) {
            try {
                errorBody = String(error.networkResponse.data, Charset.forName("UTF-8"))
                try {
                    val jsonStart = JSONObject(errorBody)
                    Toasty.error(mcontext!!, jsonStart.getString("Message"), Toast.LENGTH_SHORT, true).show()
                    Log.d("volleyError", jsonStart.getString("Message"))

                }
                catch (f: WindowManager.BadTokenException){

                }
                catch (e: Exception) {
                    try {
                        Toasty.error(mcontext!!, errorBody, Toast.LENGTH_SHORT, true).show()
                        Log.d("volleyError", errorBody)
                    }
                    catch (x: WindowManager.BadTokenException){

                    }
                }
            }
            catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return errorBody
    }

    /**
     * Only logs and never toasts, so it needs no context.
     */
    fun showVolleyPlusErrorBody(error: VolleyPlusError?){
        var errorBody: String? = null
        var charset: Charset = Charset.defaultCharset()
        val statusCode: Int? = error?.networkResponse?.statusCode
        val stringStatusCode: String? = statusCode.toString()
        if (error?.networkResponse?.data != null) {
            try {
                errorBody = String(error.networkResponse.data, Charset.forName("UTF-8"))
                try {
                    val jsonStart = JSONObject(errorBody)
                    Log.d("VolleyPlusError", jsonStart.getString("Message"))

                }
                catch (e: Exception) {
                    Log.d("VolleyPlusError", errorBody)
                }
            }
            catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
    }

/**
 * Same flow as the other showErrorBody overload, but it uses the given context, so it works before
 * onAttach. It logs under a different tag.
 */
fun showErrorBody(error: VolleyError?, context: Context): String?{
        var errorBody: String? = null
        var charset: Charset = Charset.defaultCharset()
        val statusCode: Int? = error?.networkResponse?.statusCode
        val stringStatusCode: String? = statusCode.toString()
        if (error?.networkResponse?.data != null) {
            try {
                errorBody = String(error.networkResponse.data, Charset.forName("UTF-8"))
                try {
                    val jsonStart = JSONObject(errorBody)
                    Toasty.error(context, jsonStart.getString("Message"), Toast.LENGTH_SHORT, true).show()
                    Log.d("imgError", jsonStart.getString("Message"))

                }
                catch (f: WindowManager.BadTokenException){

                }
                catch (e: Exception) {
                    try {
                        Toasty.error(context, errorBody, Toast.LENGTH_SHORT, true).show()
                        Log.d("imgError", errorBody)
                    }
                    catch (x: WindowManager.BadTokenException){

                    }
                }
            }
            catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return errorBody
    }

    /**
     * Makes no toast or log. It returns the "Message" field, or "" when there is no response data,
     * the body is not JSON, or the key is absent.
     */
    fun showErrorMsg(error: VolleyError?): String{
        var errorBody: String? = null
        var errorMsg: String = ""
        val statusCode: Int? = error?.networkResponse?.statusCode
        val stringStatusCode: String? = statusCode.toString()
        if (error?.networkResponse?.data != null) {
            try {
                errorBody = String(error.networkResponse.data, Charset.forName("UTF-8"))
                try {
                    val jsonStart = JSONObject(errorBody)
                    errorMsg = jsonStart.getString("Message")

                }
                catch (e: Exception) {

                }
            }
            catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return errorMsg
    }

    /**
     * positve and negative are not read: the buttons are always labelled "yes" and "No".
     */
    fun showCustomAlerDialog(context: Context?,
                             title:String?,
                             message: String?,
                             positve:String?,
                             negative: String?,
                             doWork: () -> Unit,
                             isTrue: (Boolean) -> Unit
                             ){
        // Throws if context is null.
        val builder = androidx.appcompat.app.AlertDialog.Builder(context!!)
        builder.setMessage(message)
        builder.setTitle(title)
        // The standard AlertDialog closes itself after a button click, so doWork runs and then
        // isTrue(true) is reported.
        builder.setPositiveButton("yes",DialogInterface.OnClickListener { dialog, which ->
            doWork()
            isTrue(true)
        } )
        builder.setNegativeButton("No", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            isTrue(false)
        } )
        val dialog: androidx.appcompat.app.AlertDialog = builder.create()
        dialog.show()
        // Cancelling with back or an outside tap calls neither doWork nor isTrue, because no
        // cancel listener is set.
        dialog.setCancelable(true)
    }


    /**
     * If fragmentManager is null (fragment not attached), nothing happens. An empty tag means the
     * fragment is replaced without a tag.
     */
    fun navigateToFragment(fragment: Fragment, frame:Int, addToBackStack: Boolean = true, tag:String = ""){
     var transaction = fragmentManager?.beginTransaction()
        transaction?.let {
            if (!tag.equals("")) {
                transaction.replace(frame, fragment, tag)
            } else {
                transaction.replace(frame, fragment)
            }
            if (addToBackStack)
                // The back-stack entry is unnamed, so it can only be popped by order, not by name.
                transaction.addToBackStack(null)
            transaction.commit()
        }
    }
    /**
     * bundle comes after the parameters that have defaults, so callers must pass it by name or
     * supply every argument.
     */
    fun navigateToFragment(fragment: Fragment, frame:Int, addToBackStack: Boolean = true, tag:String = "", bundle: Bundle){
        var transaction = fragmentManager?.beginTransaction()
        // Arguments are set before the transaction is committed, so the new fragment can read them
        // when it is created.
        fragment.arguments = bundle
        transaction?.let {
            if (!tag.equals("")) {
                transaction.replace(frame, fragment, tag)
            } else {
                transaction.replace(frame, fragment)
            }
            if (addToBackStack)
                transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}
