package com.tech.hailu.run

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.robolectric.Shadows.shadowOf

/** What a person sees on the screen: the text of each shown view, one line each, tabs with their badges. */
fun screenText(activity: Activity): String {
    val out = StringBuilder("== ${activity.javaClass.simpleName}\n")
    fun walk(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val pad = "  ".repeat(depth)
        when (v) {
            is TabLayout -> for (i in 0 until v.tabCount) v.getTabAt(i)?.let { t ->
                out.append(pad).append("[tab] ").append(t.text)
                if (t.badge?.isVisible == true) out.append(" (badge)")
                out.append('\n')
            }
            is EditText -> out.append(pad).append("[field] ").append(if (v.text.isNullOrEmpty()) v.hint ?: "" else v.text).append('\n')
            is TextView -> if (!v.text.isNullOrBlank()) out.append(pad).append(v.text).append('\n')
        }
        if (v is ViewGroup && v !is TabLayout) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
    }
    walk(activity.window.decorView, 0)
    return out.toString()
}

/** Runs the main looper until [done] holds or [seconds] pass; replies from the backend arrive on it. */
fun idleUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
    val deadline = System.nanoTime() + seconds * 1_000_000_000
    while (System.nanoTime() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return done()
}
