/*
 * Runs a Volley request whose response body is decoded as UTF-8 and parsed into a JSONArray for
 * the listener. Every response, and every error that carries a status code, stores that code in
 * the shared Ref.IntRef first, so holders of that reference can read the latest code. getHeaders
 * supplies a JSON content type, an optional JWT and the service's language twice.
 */
package com.tech.hailu.utils

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonArrayRequest

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import kotlin.jvm.internal.Ref

import org.json.JSONArray

class GetDataArrayRequest(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
    private val requestType: RequestType,
    method: Int,
    requestUrl: String?,
    jsonRequest: JSONArray?,
    listener: Response.Listener<JSONArray>,
    errorListener: Response.ErrorListener?
) : JsonArrayRequest(method, requestUrl, jsonRequest, listener, errorListener) {
    override fun parseNetworkResponse(response: NetworkResponse?): Response<JSONArray> {
        try {
            // With a null response, !! throws, the catch swallows it and the previous status
            // stays.
            netWorkResponse.element = response?.statusCode!!
        } catch (e: Exception) {
        }
        return try {
            val jsonString = String(response!!.data, Charset.forName("UTF-8"))
            // A body that is not a JSON array, such as {} or empty text, makes JSONArray throw
            // JSONException, which this try does not catch.
            Response.success(
                JSONArray(jsonString),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (uee: UnsupportedEncodingException) {
            uee.printStackTrace()
            Response.error(ParseError(uee))
        }
    }

    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {
        try {
            // Runs for failed requests; only those that carry a network response update the
            // status.
            netWorkResponse.element = volleyError?.networkResponse!!.statusCode
        } catch (e: Exception) {
        }
        return super.parseNetworkError(volleyError)
    }

    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = java.util.HashMap()
        headers["Content-Type"] = "application/json; charset=utf-8"


        // token != "" -> there's a logged in user -> make an authenticated request
        if (!token.equals("")) {
            // For example, token xyz sends Authorization: JWT xyz.
            headers["Authorization"] = "JWT $token"
        }
        // Throws if the service's contentHeader is null.
        headers["Content-Language"] = service.contentHeader!!
        headers["accept-language"] = service.contentHeader!!


        return headers
    }

}
