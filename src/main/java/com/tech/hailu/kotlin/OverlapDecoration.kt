/*
 * Converts 12dp to pixels with the screen density, so density 3.0 gives 36px, and applies it as a
 * negative left offset.
 */
package com.tech.hailu.kotlin

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Pulls every item after the first 12dp under its left neighbour, so avatars overlap. */
class OverlapDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0, and -1 for a view not tied to the adapter, keep a zero offset.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = -(12 * view.resources.displayMetrics.density).toInt()
    }
}
