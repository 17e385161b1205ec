/*
 * Runs a Volley string request and passes the response body to the listener as UTF-8 text. Both
 * parseNetworkResponse and parseNetworkError copy the HTTP status code into the shared Ref.IntRef,
 * so anyone holding that same reference sees the latest status. getHeaders adds a JSON content
 * type, an optional JWT authorization and the service's language.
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

class DeleteDataVolleyRequest(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
    private val requestType: RequestType,
    method: Int,
    requestUrl: String?,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener?
) : StringRequest(method, requestUrl, listener, errorListener) {
    override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        try {
            // A null response makes !! throw; the empty catch leaves the holder's earlier value in
            // place.
            netWorkResponse.element = response?.statusCode!!
        } catch (e: Exception) {
        }
        return try {

            // Only UnsupportedEncodingException is turned into a ParseError by this try.
            val jsonString = String(response!!.data, Charset.forName("UTF-8"))
            Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response))

        } catch (uee: UnsupportedEncodingException) {
            uee.printStackTrace()
            Response.error(ParseError(uee))
        }
    }

    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {
        try {

            // A failure with no network response, such as no connection, leaves the holder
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

            // For example, token abc gives the header value JWT abc.
            headers["Authorization"] = "JWT $token"

        }
        // Throws if contentHeader is null; this request sends no accept-language header.
        headers["Content-Language"] = service.contentHeader!!


        return headers

    }

}
