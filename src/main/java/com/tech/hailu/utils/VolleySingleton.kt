package com.tech.hailu.utils

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class VolleySingleton private constructor(ctx: Context) {

    companion object {
        //as we are using Companion //just like static for java
        @Volatile
        private var INSTANCE: VolleySingleton? = null
        fun getInstance(context: Context) =
            INSTANCE?: synchronized(this) {
                INSTANCE  ?: VolleySingleton(context)
                    .also { INSTANCE = it }
            }
        }

    /**
     * Created on first use, so no queue exists until a request is added.
     */
    val requestQueue: RequestQueue by lazy {
        // applicationContext is key, it keeps getting context
        // of all activities (even if it's changed while the application is running).
        // this is important as if you pass in an activity context, the RequestQueue
        // will persist that activity context (even after it's changed) which may
        // prevent that activity context from being GC'd.
        Volley.newRequestQueue(ctx.applicationContext)
    }

    fun <T>addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }
}
