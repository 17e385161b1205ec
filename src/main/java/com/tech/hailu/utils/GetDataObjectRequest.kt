/*
 * Issues a Volley request whose UTF-8 response body is parsed into a JSONObject for the listener.
 * Before parsing a response, or while handling an error that has one, it stores the HTTP status
 * code in the shared Ref.IntRef, which lets whoever created the request read the code afterwards.
 * getHeaders sends a JSON content type, a JWT authorization when a token exists and the service's
 * language.
 */
package com.tech.hailu.utils

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class GetDataObjectRequest(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
    private val requestType: RequestType,
    method: Int,
    requestUrl: String?,
    jsonRequest: JSONObject?,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener?
) :
    JsonObjectRequest(method, requestUrl, jsonRequest, listener, errorListener) {

    override fun parseNetworkResponse(response: NetworkResponse?): Response<JSONObject> {
        try {
            // When response is null, !! throws, the catch discards it and the holder keeps its
            // prior code.
            netWorkResponse.element = response?.statusCode!!
        } catch (e: Exception) {
        }
        return try {
            // A null response throws here outside the handled UnsupportedEncodingException case.
            val jsonString = String(response!!.data, Charset.forName("UTF-8"))
            // A body that is not an object, such as [] or empty text, throws JSONException, which
            // this try does not catch.
            Response.success(
                JSONObject(jsonString),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (uee: UnsupportedEncodingException) {
            uee.printStackTrace()
            Response.error(ParseError(uee))
        }
    }

    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {
        try {

            // Only errors with an attached network response record a status; the rest keep the old
            // value.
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

            // For example, token xyz becomes JWT xyz.
            headers["Authorization"] = "JWT $token"

        }
        // Throws if contentHeader is null; both language headers share the same value.
        headers["Content-Language"] = service.contentHeader!!
        headers["accept-language"] = service.contentHeader!!

        return headers

    }

}
