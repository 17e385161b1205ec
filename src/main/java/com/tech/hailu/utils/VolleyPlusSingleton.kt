package com.tech.hailu.utils

import android.content.Context
import com.tech.hailu.utils.volleyplus.Request
import com.tech.hailu.utils.volleyplus.RequestQueue
import com.tech.hailu.utils.volleyplus.Volley

class VolleyPlusSingleton
/**
 * Creates the holder; the request queue is built lazily on first use.
 *
 * @param appContext context used to create the request queue
 */
private constructor(appContext: Context) {
    // Built on first access, so creating the holder does no network setup.
    val requestQueue: RequestQueue by lazy {
        // applicationContext is key, it keeps you from leaking the
        // Activity or BroadcastReceiver if someone passes one in.
        Volley.newRequestQueue(appContext.applicationContext)
    }

    /**
     * Adds a request to the queue.
     *
     * @param req any subclass of request
     */
    fun <T> addToRequestQueue(req: Request<T>) {
            // Same effect as adding to requestQueue directly, which callers also do.
            requestQueue.add(req)
    }

    companion object {
        @Volatile private var INSTANCE: VolleyPlusSingleton? = null

        /**
         * Returns the shared instance, creating it under a lock on first call.
         *
         * @param context any context activity or fragment
         */
        fun getInstance(context: Context) =
                INSTANCE ?: synchronized(this) {
                    // Second null check inside the lock stops two threads that both saw null from
                    // creating two instances; INSTANCE is volatile so the unlocked first read sees
                    // a fully published object.
                    INSTANCE ?: VolleyPlusSingleton(context).also { INSTANCE = it }
                }
    }
}
