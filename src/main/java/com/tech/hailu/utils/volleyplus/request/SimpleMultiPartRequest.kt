// Stand-in for VolleyPlus's SimpleMultiPartRequest: posts getFilesToUpload() files and the added params as multipart/form-data.
package com.tech.hailu.utils.volleyplus.request

import com.android.volley.NetworkResponse
import com.android.volley.toolbox.HttpHeaderParser
import com.tech.hailu.utils.volleyplus.Request
import com.tech.hailu.utils.volleyplus.Response
import java.io.ByteArrayOutputStream
import java.io.File

open class SimpleMultiPartRequest(method: Int, url: String, private val listener: Response.Listener<String>, errorListener: Response.ErrorListener) :
    Request<String>(method, url, errorListener) {
    private val boundary = "----VolleyPlus" + System.currentTimeMillis()
    private val params = LinkedHashMap<String, String>()

    open fun getFilesToUpload(): Map<String, String> = HashMap()

    fun addMultipartParam(name: String, contentType: String, value: String) {
        params[name] = value
    }

    override fun getBodyContentType() = "multipart/form-data; boundary=$boundary"

    override fun getBody(): ByteArray {
        val out = ByteArrayOutputStream()
        fun part(disposition: String, type: String?, data: ByteArray) {
            out.write("--$boundary\r\nContent-Disposition: form-data; $disposition\r\n${type?.let { "Content-Type: $it\r\n" } ?: ""}\r\n".toByteArray())
            out.write(data)
            out.write("\r\n".toByteArray())
        }
        params.forEach { (name, value) -> part("name=\"$name\"", null, value.toByteArray()) }
        getFilesToUpload().forEach { (name, path) ->
            val file = File(path)
            part("name=\"$name\"; filename=\"${file.name}\"", "application/octet-stream", file.readBytes())
        }
        out.write("--$boundary--\r\n".toByteArray())
        return out.toByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): com.android.volley.Response<String> =
        com.android.volley.Response.success(String(response.data, Charsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: String) = listener.onResponse(response)
}
