/*
 * Volley string request that sends to url1 with JSON, JWT and language headers and writes the HTTP
 * status code of each reply into a Ref.IntRef the caller also holds. Volley takes headers from
 * getHeaders before sending, then calls parseNetworkResponse on a reply or parseNetworkError on a
 * failure; each records the status before handing the body text or error onward.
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

class PostDataStringRequest2(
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
            // Recorded before decoding; a null response is caught and leaves the holder unchanged.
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
            // On failures without an HTTP reply, such as a timeout, networkResponse is null and
            // the holder is not updated.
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
        // getContentHeader must be non-null here or !! throws; both language headers share its
        // value.
        params["Content-Language"] = service.getContentHeader()!!
        params["accept-language"] = service.getContentHeader()!!

        return params
    }

}
