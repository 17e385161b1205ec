// Stand-in for the VolleyPlus library copy: the types its callers use, built on com.android.volley.
package com.tech.hailu.utils.volleyplus

import android.content.Context
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

abstract class Request<T>(method: Int, url: String, errorListener: Response.ErrorListener) :
    com.android.volley.Request<T>(method, url, com.android.volley.Response.ErrorListener { errorListener.onErrorResponse(VolleyPlusError(it)) }) {
    object Method {
        const val POST = com.android.volley.Request.Method.POST
    }
}

class RequestQueue(private val queue: com.android.volley.RequestQueue) {
    fun <T> add(request: Request<T>) = queue.add(request)
}

object Volley {
    fun newRequestQueue(context: Context) = RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context))
}

object Response {
    interface Listener<T> {
        fun onResponse(response: T)
    }

    interface ErrorListener {
        fun onErrorResponse(error: VolleyPlusError)
    }
}
