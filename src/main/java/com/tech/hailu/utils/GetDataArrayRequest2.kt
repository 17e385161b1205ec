/*
 * Sends a Volley request and turns the UTF-8 response body into a JSONArray for the listener. The
 * status code of each response, and of any error that has a response attached, is copied into the
 * Ref.IntRef passed in at construction, so the creator can read it from the same reference.
 * Request headers combine a JSON content type, an optional JWT authorization and the service's
 * language.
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

class GetDataArrayRequest2(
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
            // A null response throws at !! and is ignored, so the stored status does not change.
            netWorkResponse.element = response?.statusCode!!
        } catch (e: Exception) {
        }
        return try {
            // A null response throws here too, and that exception is not converted into a
            // ParseError.
            val jsonString = String(response!!.data, Charset.forName("UTF-8"))
            // Text that does not parse as an array, for example {"a":1}, throws JSONException,
            // which this try does not catch.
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
            // Timeouts or connection failures without a network response leave the stored status
            // untouched.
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

            // For example, token xyz gives JWT xyz.
            headers["Authorization"] = "JWT $token"

        }
        // contentHeader!! throws when the value is null; both language headers receive the same
        // value.
        headers["Content-Language"] = service.contentHeader!!
        headers["accept-language"] = service.contentHeader!!

        return headers

    }

}
