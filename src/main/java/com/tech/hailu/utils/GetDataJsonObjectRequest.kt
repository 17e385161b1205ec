/*
 * Volley JSON object request that copies the HTTP status code of each reply, success or error,
 * into a caller-owned Ref.IntRef and sends JSON, JWT and language headers. Volley calls getHeaders
 * before sending, then parseNetworkResponse or parseNetworkError; each writes the status before
 * passing the result on. The target address is url1.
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

class GetDataJsonObjectRequest(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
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
            // If response is null the !! throws, the catch absorbs it, and the holder keeps its
            // previous value.
            netWorkResponse.element = response!!.statusCode
        } catch (ex: java.lang.Exception) {
            // no status code available
        }
        return try {
            val utf8String = String(
                response!!.data,
                Charset.forName("UTF-8")
            )
            // Decodes the body as UTF-8 whatever the response charset, then parses it as JSON and
            // attaches cache data from the headers.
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
            // With no HTTP reply, as on a timeout, networkResponse is null and the holder stays
            // unchanged.
            netWorkResponse.element = volleyError!!.networkResponse.statusCode
        } catch (ex: java.lang.Exception) {
            // no status code available
        }
        return super.parseNetworkError(volleyError)
    }

    override fun getHeaders(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["Content-Type"] = "application/json; charset=utf-8"
        // Token abc yields JWT abc; an empty token omits the header.
        if (token != "") params["Authorization"] = "JWT $token"
        params["Content-Language"] = service.getContentHeader()!!
        params["accept-language"] = service.getContentHeader()!!

        return params
    }
}
