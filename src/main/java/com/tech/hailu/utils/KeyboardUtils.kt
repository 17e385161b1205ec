/*
 * Each call adds one global-layout listener with its own visibility flag, starting false, and
 * fires the callback only when that state flips. forceCloseKeyboard hides the keyboard for a
 * view's window and ignores a null view.
 */
package com.tech.hailu.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Tells when the soft keyboard opens or closes, judged by how much of the window it covers. */
object KeyboardUtils {
    fun interface SoftKeyboardToggleListener {
        fun onToggleSoftKeyboard(isVisible: Boolean)
    }

    fun addKeyboardToggleListener(activity: Activity, listener: SoftKeyboardToggleListener) {
        val root = activity.findViewById<View>(android.R.id.content)
        var visible = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            // The keyboard counts as open when it covers over a quarter of the root: a root of
            // 2000 and a visible frame of 1200 give 800 > 500, so it is open.
            val now = root.rootView.height - frame.height() > root.rootView.height / 4
            if (now != visible) {
                visible = now
                listener.onToggleSoftKeyboard(now)
            }
        }
    }

    fun forceCloseKeyboard(view: View?) {
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
