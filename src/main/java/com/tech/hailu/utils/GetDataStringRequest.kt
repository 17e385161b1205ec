/*
 * Performs a Volley string request and passes the UTF-8 decoded body unchanged to the listener. On
 * success, and on any error that includes a network response, the HTTP status code is written into
 * the Ref.IntRef given at construction, so the creator can read it through the same reference.
 * Headers add a JSON content type, an optional JWT and the service's language under two names.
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

class GetDataStringRequest(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
    private val requestType: RequestType,
    private val requestTag: String,
    method: Int,
    requestUrl: String?,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener?
) : StringRequest(method, requestUrl, listener, errorListener) {
    override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        try {
            // A null response throws at !!, and the empty catch keeps the earlier status.
            netWorkResponse.element = response?.statusCode!!
        } catch (e: Exception) {
        }
        return try {

            // Only UnsupportedEncodingException becomes a ParseError; a null response throws past
            // this try.
            val jsonString = String(response!!.data, Charset.forName("UTF-8"))
            Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response))

        } catch (uee: UnsupportedEncodingException) {
            uee.printStackTrace()
            Response.error(ParseError(uee))
        }
    }

    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {
        try {

            // Errors without a network response, such as no connection, leave the holder
            // unchanged.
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

            // For example, token abc gives JWT abc.
            headers["Authorization"] = "JWT $token"

        }
        // contentHeader!! throws when the service has no value; the same value fills both headers.
        headers["Content-Language"] = service.contentHeader!!
        headers["accept-language"] = service.contentHeader!!


        return headers

    }

}
