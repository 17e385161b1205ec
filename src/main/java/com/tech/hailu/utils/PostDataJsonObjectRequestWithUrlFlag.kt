/*
 * Volley JSON object request that targets url1, attaches JSON, JWT and language headers, and
 * writes each reply's HTTP status code into a Ref.IntRef supplied by the caller. getHeaders runs
 * before the request goes out; then parseNetworkResponse handles a reply and parseNetworkError a
 * failure, and each records the status before returning, so the caller's holder tracks the last
 * code seen.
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
import java.util.HashMap

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class PostDataJsonObjectRequestWithUrlFlag(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
    private val sendObj: JSONObject,
    private val requestType: RequestType,
    private val urlflag: String,
    method: Int, url1: String, jsonRequest: JSONObject?,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(
    method,
    url1, jsonRequest,
    listener, errorListener
) {
    override fun parseNetworkResponse(response: NetworkResponse?): Response<JSONObject> {
        try {
            // The status is stored before the body is touched, so it is set even when the body
            // later fails to parse.
            netWorkResponse.element = response!!.statusCode
        } catch (ex: java.lang.Exception) {
            // no status code available
        }
        return try {
            val utf8String = String(
                response!!.data,
                Charset.forName("UTF-8")
            )
            Response.success(
                JSONObject(utf8String),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace() // should never happen
            Response.error(ParseError(e))
        }
    }

    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {
        try {
            // A failure without an HTTP reply has a null networkResponse; the resulting exception
            // is caught and the holder keeps its old value.
            netWorkResponse.element = volleyError!!.networkResponse.statusCode

        } catch (ex: java.lang.Exception) {
            // no status code available
        }
        return super.parseNetworkError(volleyError)
    }
    override fun getHeaders(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["Content-Type"] = "application/json; charset=utf-8"
        if (token != "") params["Authorization"] = "JWT $token"
        // Both language headers take getContentHeader's value, which must be non-null or !!
        // throws.
        params["Content-Language"] = service.getContentHeader()!!
        params["accept-language"] = service.getContentHeader()!!

        return params
    }

}
