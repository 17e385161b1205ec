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

/**
 * Volley string request that reports the HTTP status code back to the caller through the shared
 * netWorkResponse holder.
 */
class GetDataStringRequest(
    private val service: VolleyService,
    private val netWorkResponse: Ref.IntRef,
    private val token: String,
    private val url: String,
    private val requestType: RequestType,
    method: Int, url1: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) :
    StringRequest(method, url1, listener, errorListener) {

    override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        try {
            // If response is null, the exception is swallowed and the holder keeps whatever value
            // it had before.
            netWorkResponse.element = response!!.statusCode
        } catch (ex: java.lang.Exception) {
            // no status code available
        }
        return try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            val utf8String =
                String(response!!.data, Charset.forName("UTF-8"))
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
            // networkResponse is null when no reply arrived, for example on a timeout. The holder
            // is then left unchanged.
            netWorkResponse.element = volleyError!!.networkResponse.statusCode
        } catch (ex: java.lang.Exception) {
            // no status code available
        }
        return super.parseNetworkError(volleyError)
    }


    override fun getHeaders(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["Content-Type"] = "application/json; charset=utf-8"
        // An empty token sends no Authorization header at all.
        if (token != "") params["Authorization"] = "JWT $token"
        // Both language headers carry the same value. The !! throws if the service returns null.
        params["Content-Language"] = service.getContentHeader()!!
        params["accept-language"] = service.getContentHeader()!!

        return params
    }

}
