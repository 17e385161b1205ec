/*
 * Application subclass that remembers the last activity passed to activityContext(Activity);
 * reading activityContext before any such call throws.
 */
package com.tech.hailu.utils

import android.app.Activity
import android.app.Application

class AppClass : Application() {
    private var activity: Activity? = null

    override fun onCreate() {
        super.onCreate()
    }

    fun activityContext(activity: Activity) {
        this.activity = activity
    }

    val activityContext: Activity
        get() = activity!!
}
