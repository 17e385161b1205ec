/*
 * Helpers that read a Robolectric activity the way a person would. screenText flattens the visible
 * view tree into indented lines. wordBeside and tabsAbovePager check placement by parent,
 * orientation and sibling index. idleUntil pumps the main looper so queued work, such as backend
 * replies, runs before the tests read views.
 */
package com.tech.hailu.run

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.robolectric.Shadows.shadowOf

/** What a person sees on the screen: the text of each shown view, one line each, tabs with their badges. */
fun screenText(activity: Activity): String {
    val out = StringBuilder("== ${activity.javaClass.simpleName}\n")
    fun walk(v: View, depth: Int) {
        // Returning here also skips the whole subtree, so children of a hidden group never print
        // even when their own visibility is VISIBLE.
        if (v.visibility != View.VISIBLE) return
        val pad = "  ".repeat(depth)
        // EditText is matched before TextView because it is a subclass of it. Buttons are
        // TextViews too, so their labels print through the last branch. An empty field prints its
        // hint, so an unfilled form still shows its prompts.
        when (v) {
            is TabLayout -> for (i in 0 until v.tabCount) v.getTabAt(i)?.let { t ->
                out.append(pad).append("[tab] ").append(t.text)
                if (t.badge?.isVisible == true) out.append(" (badge)")
                out.append('\n')
            }
            is EditText -> out.append(pad).append("[field] ").append(if (v.text.isNullOrEmpty()) v.hint ?: "" else v.text).append('\n')
            is TextView -> if (!v.text.isNullOrBlank()) out.append(pad).append(v.text).append('\n')
        }
        // The tabs were already printed above, so the TabLayout's own child views are not walked
        // again.
        if (v is ViewGroup && v !is TabLayout) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
    }
    walk(activity.window.decorView, 0)
    return out.toString()
}

/** The word shown right beside the shown square [id] in its row: a TextView next to it saying the square's contentDescription, else null. */
fun wordBeside(activity: Activity, id: Int): String? {
    val square = activity.findViewById<View>(id)
    val row = (square.parent as? LinearLayout)?.takeIf { square.isShown && it.orientation == LinearLayout.HORIZONTAL } ?: return null
    val at = row.indexOfChild(square)
    // ViewGroup.getChildAt returns null outside the child range, so a square at either end of the
    // row has only one neighbour checked. The first shown neighbour whose text equals the
    // contentDescription wins.
    return listOf(at - 1, at + 1).mapNotNull { (row.getChildAt(it) as? TextView)?.takeIf { w -> w.isShown }?.text?.toString() }.firstOrNull { it == "${square.contentDescription}" }
}

/** Whether the shown tab strip [tabs], holding its tabs, stands directly above the pager [pager]: just before it in the same vertical list. */
fun tabsAbovePager(activity: Activity, tabs: Int, pager: Int): Boolean {
    val strip = activity.findViewById<TabLayout>(tabs); val pages = activity.findViewById<View>(pager)
    val list = pages.parent as? LinearLayout ?: return false
    return strip.isShown && strip.tabCount > 0 && strip.parent === list && list.orientation == LinearLayout.VERTICAL && list.indexOfChild(strip) == list.indexOfChild(pages) - 1
}

/** Runs the main looper until [done] holds or [seconds] pass; replies from the backend arrive on it. */
fun idleUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
    // Example: seconds = 5 sets the deadline 5_000_000_000 ns ahead. Each round idles the looper,
    // checks done, then sleeps 10 ms, and one last check runs after the deadline. Calling it with
    // { false } therefore makes a fixed wait that returns false.
    val deadline = System.nanoTime() + seconds * 1_000_000_000
    while (System.nanoTime() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return done()
}
