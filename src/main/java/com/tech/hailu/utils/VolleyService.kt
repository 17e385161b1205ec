package com.tech.hailu.utils

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.tech.hailu.interfaces.Communicator
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the app's REST calls through the request classes of this package and hands each reply, with its
 * HTTP status, to the caller's IVolleResult under the url the caller passed.
 */
class VolleyService(private val callback: Communicator.IVolleResult?, private val context: Context) {
    val contentHeader: String? =
        if (context.getSharedPreferences("login", Context.MODE_PRIVATE).getString(Constants.language, "") == Constants.chinees) Constants.ChineesHeader
        else Constants.english

    /** A requestTag makes a string reply arrive through the notifySuccess overload that carries it. */
    fun getDataVolley(type: RequestType, url: String, token: String, requestTag: String? = null) {
        val code = Ref.IntRef()
        when (type) {
            RequestType.JsonObjectRequest -> queue(GetDataObjectRequest(this, code, token, url, type, Request.Method.GET, url, null, ok(type, url, code), err(type, url, code)))
            RequestType.ArrayRequest -> queue(GetDataArrayRequest(this, code, token, url, type, Request.Method.GET, url, null, ok(type, url, code), err(type, url, code)))
            else -> queue(GetDataStringRequest(this, code, token, url, type, requestTag ?: "", Request.Method.GET, url, ok(type, url, code, requestTag), err(type, url, code)))
        }
    }

    fun postDataVolley(type: RequestType, url: String, body: JSONObject?, token: String) {
        val code = Ref.IntRef()
        if (type == RequestType.JsonObjectRequest) queue(PostDataJsonObjectRequest(this, code, token, url, body ?: JSONObject(), type, Request.Method.POST, url, body, ok(type, url, code), err(type, url, code)))
        else queue(PostDataStringRequest(this, code, token, url, type, Request.Method.POST, url, ok(type, url, code), err(type, url, code)))
    }

    fun putDataVolley(type: RequestType, url: String, body: JSONObject?, token: String) {
        val code = Ref.IntRef()
        if (type == RequestType.JsonObjectRequest) queue(PutDataVolleyJsonObjRequest(this, code, token, url, body ?: JSONObject(), type, Request.Method.PUT, url, body, ok(type, url, code), err(type, url, code)))
        else queue(PutDataVolleyStringRequest(this, code, token, url, type, Request.Method.PUT, url, ok(type, url, code), err(type, url, code)))
    }

    fun deleteDataVolley(type: RequestType, url: String, token: String) {
        val code = Ref.IntRef()
        queue(DeleteDataVolleyRequest(this, code, token, url, type, Request.Method.DELETE, url, ok(type, url, code), err(type, url, code)))
    }

    fun deleteVolleyReq(url: String, token: String) {
        val code = Ref.IntRef()
        val type = RequestType.DeleteRequest
        queue(DeleteVolleyRequest(this, code, token, url, Request.Method.DELETE, url, ok(type, url, code), err(type, url, code)))
    }

    /** Fetches a document as raw bytes for notifyPdfSuccess. */
    fun getPdfVolley(url: String, token: String) {
        queue(object : Request<ByteArray>(Method.GET, url, err(null, url, Ref.IntRef())) {
            override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> =
                Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))

            override fun deliverResponse(response: ByteArray?) {
                callback?.notifyPdfSuccess(response, url)
            }

            override fun getHeaders() = if (token == "") HashMap() else hashMapOf("Authorization" to "JWT $token")
        })
    }

    private fun <T> ok(type: RequestType, url: String, code: Ref.IntRef, requestTag: String? = null) = Response.Listener<T> {
        when (it) {
            is JSONObject -> callback?.notifySuccess(type, it, url, code.element)
            is JSONArray -> callback?.notifySuccess(type, it, url, code.element)
            else -> if (requestTag == null) callback?.notifySuccess(type, it as String?, url, code.element)
            else callback?.notifySuccess(type, it as String?, url, code.element, requestTag)
        }
    }

    private fun err(type: RequestType?, url: String, code: Ref.IntRef) = Response.ErrorListener {
        callback?.notifyError(type, it, url, it.networkResponse?.statusCode ?: code.element)
    }

    private fun <T> queue(request: Request<T>) = VolleySingleton.getInstance(context).addToRequestQueue(request)
}

/** The request classes read the language header both as a property and in getter form. */
fun VolleyService.getContentHeader() = contentHeader
