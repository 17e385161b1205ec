/*
 * A Volley string request that writes the HTTP status code into a shared IntRef on success and on
 * error. It hands the UTF-8 decoded body to the listener as text, with no JSON parsing. It sends
 * the same JSON content type, optional JWT and language headers as the JSON variant.
 */
package com.tech.hailu.utils

import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref

class PutDataVolleyStringRequest(private val service: VolleyService, private val netWorkResponse: Ref.IntRef, private val token: String, private val url: String, private val requestType: RequestType, method: Int, requestUrl: String, listener: com.android.volley.Response.Listener<String>, errorListener: com.android.volley.Response.ErrorListener) : StringRequest(method, requestUrl, listener, errorListener) {

    override fun parseNetworkResponse(response: com.android.volley.NetworkResponse?): Response<String> {

        try {
            // A null response makes the !! throw; the empty catch keeps the IntRef's previous
            // value.
            netWorkResponse.element = response!!.statusCode
        }
        catch ( e : Exception){}
        try {
            // The body is returned as raw UTF-8 text, so callers parse it themselves.
            val jsonString = String(response!!.data,
                Charset.forName("UTF-8"))
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return  Response.error(ParseError(e))
        }
    }
    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {

        try {
            // Errors with no networkResponse throw here, so the stored code stays as it was.
            netWorkResponse.element = volleyError!!.networkResponse.statusCode
        }
        catch ( e : Exception){}
        return super.parseNetworkError(volleyError)
    }

    override fun getHeaders(): MutableMap<String, String> {

        val params = HashMap<String, String>()
        params.put("Content-Type", "application/json; charset=utf-8")

            // The Authorization header is added only for a non-empty token, in the form "JWT
            // <token>".
            if (token != "") {
                params.put("Authorization", "JWT " + token)
            }
        // Throws if the service's contentHeader is still null when Volley builds the headers.
        params.put("Content-Language", service.contentHeader!!)
        params.put("accept-language", service.contentHeader!!)


        return params
    }

}
