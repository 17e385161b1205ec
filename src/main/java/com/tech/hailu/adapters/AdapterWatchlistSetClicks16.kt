/*
 * A single shared click listener that consumes taps with no effect.
 */
package com.tech.hailu.adapters

import android.view.View

internal object AdapterWatchlistSetClicks16 : View.OnClickListener {
    override fun onClick(v: View?) {
        // Intentionally does nothing
    }
}
