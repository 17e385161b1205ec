/*
 * Wraps a Volley string request that hands the listener the raw body decoded as UTF-8. The HTTP
 * status code is written into the caller-supplied Ref.IntRef on both the success and the error
 * path, so the holder shared with the creator reflects the last status received. The headers carry
 * one language value under two header names.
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

import kotlin.jvm.internal.Ref

class DeleteVolleyRequest(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
    method: Int,
    requestUrl: String?,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener?
) : StringRequest(method, requestUrl, listener, errorListener) {
    override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        try {
            // If response is null, the !! throws and the empty catch keeps the previous status.
            netWorkResponse.element = response?.statusCode!!
        } catch (e: Exception) {
        }
        return try {

            // A null response throws from !! here, and that exception is not the
            // UnsupportedEncodingException handled below.
            val jsonString = String(response!!.data, Charset.forName("UTF-8"))
            Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response))

        } catch (uee: UnsupportedEncodingException) {
            uee.printStackTrace()
            Response.error(ParseError(uee))
        }
    }

    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {
        try {

            // No network response means there is no status, so the holder keeps its old value.
            netWorkResponse.element = volleyError?.networkResponse!!.statusCode
        } catch (e: Exception) {
        }
        return super.parseNetworkError(volleyError)
    }


    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json; charset=utf-8"


        // token != "" -> there's a logged in user -> make an authenticated request
        if (!token.equals("")) {

            // For example, token abc becomes JWT abc.
            headers["Authorization"] = "JWT $token"

        }
        // Both language headers get the same contentHeader value, and a null value throws.
        headers["Content-Language"] = service.contentHeader!!
        headers["accept-language"] = service.contentHeader!!


        return headers

    }

}
