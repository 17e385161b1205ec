/*
 * Click listener whose onClick does nothing; attaching it makes a view clickable without action.
 */
package com.tech.hailu.fragments.bubblesfragments

import android.view.View

internal object PopOverClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
