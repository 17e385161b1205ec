/*
 * A Volley JSON request that writes the HTTP status code into a caller-supplied IntRef, on both
 * success and error paths, so the caller can read the code from that same IntRef. Successful
 * bodies are decoded as UTF-8 and parsed into a JSONObject. Every request sends a JSON content
 * type, an optional JWT Authorization header and two language headers taken from the
 * VolleyService.
 */
package com.tech.hailu.utils

import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class PutDataVolleyJsonObjRequest(private val service: VolleyService, private val netWorkResponse: Ref.IntRef, private val token: String, private val url: String, private val sendObj: JSONObject, private val requestType: RequestType, method: Int, requestUrl: String, body: JSONObject?, listener: com.android.volley.Response.Listener<JSONObject>, errorListener: com.android.volley.Response.ErrorListener) : JsonObjectRequest(method, requestUrl, body, listener, errorListener) {

    override fun parseNetworkResponse(response: com.android.volley.NetworkResponse?): Response<JSONObject> {

        try {
            // If response is null, the !! throws and the empty catch leaves the IntRef's earlier
            // value untouched.
            netWorkResponse.element = response!!.statusCode
        }
        catch ( e : Exception){}
        try {
            // The raw bytes are read as UTF-8 text, parsed as one JSON object and returned with
            // cache headers built from the response.
            val jsonString = String(response!!.data,
                Charset.forName("UTF-8"))
            val returnedResponse = JSONObject(jsonString)
            return Response.success(returnedResponse, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return  Response.error(ParseError(e))
        }
    }
    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {

        try {
            // Errors such as timeouts can carry no networkResponse, so this throws and the status
            // code is not updated.
            netWorkResponse.element = volleyError!!.networkResponse.statusCode
        }
        catch ( e : Exception){}
        return super.parseNetworkError(volleyError)
    }

    override fun getHeaders(): MutableMap<String, String> {

        val params = HashMap<String, String>()
        params.put("Content-Type", "application/json; charset=utf-8")

        // An empty token omits the header; otherwise the token gets the JWT prefix, for example
        // abc becomes "JWT abc".
        if (token != "") {
            params.put("Authorization", "JWT " + token)
        }
        // contentHeader must be set on the service before the request is sent, since the !! throws
        // on null; the same value fills both language headers.
        params.put("Content-Language", service.contentHeader!!)
        params.put("accept-language", service.contentHeader!!)


        return params
    }

}
