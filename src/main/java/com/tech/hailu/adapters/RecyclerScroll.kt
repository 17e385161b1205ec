/*
 * Base scroll listener that calls hide after enough positive vertical scrolling and show after
 * enough negative scrolling, leaving what those do to subclasses.
 */
package com.tech.hailu.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerScroll : RecyclerView.OnScrollListener() {
    var scrollDist = 0
    var isVisible = true
    var MINIMUM = 25.0
    // Accumulates scroll distance in the current direction and toggles hide/show once it passes MINIMUM
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (isVisible && scrollDist > MINIMUM) {
            hide()
            scrollDist = 0
            isVisible = false
        } else if (!isVisible && scrollDist < -MINIMUM) {
            show()
            scrollDist = 0
            isVisible = true
        }
        // Only motion toward the other state counts: while visible, with dy 10 per event the total
        // reaches 30 on the third event and hide fires on the fourth, since the check runs before
        // adding.
        if (isVisible && dy > 0 || !isVisible && dy < 0) {
            scrollDist += dy
        }
    }

    abstract fun show()
    abstract fun hide()
}
