/*
 * Volley string request to url1 that stores the HTTP status of each reply or failure in a shared
 * Ref.IntRef and sends JSON, JWT and language headers. Volley calls getHeaders first, then
 * parseNetworkResponse or parseNetworkError; both write the status before returning. The reply
 * body is passed on as raw text, not parsed.
 */
package com.tech.hailu.utils

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.HashMap

import kotlin.jvm.internal.Ref

class PostDataStringRequest(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
    private val requestType: RequestType,
    method: Int, url1: String,
    listener: Response.Listener<String?>,
    errorListener: Response.ErrorListener
) : StringRequest(
    method,
    url1, listener, errorListener
) {

    override fun parseNetworkResponse(response: NetworkResponse?): Response<String?> {
        try {
            // A null response makes !! throw into the catch, so the holder keeps its earlier
            // value.
            netWorkResponse.element = response!!.statusCode
        } catch (ex: Exception) {
            // no status code available
        }
        return try {
            val utf8String = String(
                response!!.data,
                Charset.forName("UTF-8")
            )
            // Bytes are always decoded as UTF-8, ignoring any charset in the headers; cache data
            // still comes from those headers.
            Response.success(
                utf8String,
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace() // should never happen
            Response.error(ParseError(e))
        }
    }

    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {
        try {
            netWorkResponse.element = volleyError!!.networkResponse.statusCode
        } catch (ex: Exception) {
            // no status code available
        }
        return super.parseNetworkError(volleyError)
    }

    override fun getHeaders(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["Content-Type"] = "application/json; charset=utf-8"
        // Token abc yields Authorization JWT abc; an empty token sends none.
        if (token != "") params["Authorization"] = "JWT $token"
        params["Content-Language"] = service.getContentHeader()!!
        params["accept-language"] = service.getContentHeader()!!

        return params
    }

}
