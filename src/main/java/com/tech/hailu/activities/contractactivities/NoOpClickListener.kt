package com.tech.hailu.activities.contractactivities

import android.view.View

/**
 * Shared click listener that ignores every click it receives.
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Do nothing
    }
}
