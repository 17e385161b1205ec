/*
 * Volley JSON object request that sends jsonRequest to url1 with JSON, JWT and language headers
 * and records the HTTP status of the reply in a shared Ref.IntRef. Before sending, Volley reads
 * getHeaders; afterwards it calls parseNetworkResponse for a reply or parseNetworkError for a
 * failure, and both store the status code first, so the holder reflects the latest reply that had
 * one.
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

class PostDataJsonObjectRequest(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
    private val sendObj: JSONObject,
    private val requestType: RequestType,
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
            // A null response triggers the !!, which the catch absorbs, leaving the earlier value
            // in place.
            netWorkResponse.element = response!!.statusCode
        } catch (ex: java.lang.Exception) {
            // no status code available
        }
        return try {
            val utf8String = String(
                response!!.data,
                Charset.forName("UTF-8")
            )
            // Body bytes are read as UTF-8 and parsed into a JSONObject, with cache entry data
            // built from the reply headers.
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
            netWorkResponse.element = volleyError!!.networkResponse.statusCode

        } catch (ex: java.lang.Exception) {
            // no status code available
        }
        return super.parseNetworkError(volleyError)
    }
    override fun getHeaders(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["Content-Type"] = "application/json; charset=utf-8"
        // Token abc gives Authorization JWT abc; with an empty token the header is left out.
        if (token != "") params["Authorization"] = "JWT $token"
        params["Content-Language"] = service.getContentHeader()!!
        params["accept-language"] = service.getContentHeader()!!

        return params
    }

}
