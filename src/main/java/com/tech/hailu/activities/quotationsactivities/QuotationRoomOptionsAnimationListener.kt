/*
 * Makes the options panel visible when its slide-in animation starts, and resets the animation
 * once it ends.
 */
package com.tech.hailu.activities.quotationsactivities

import android.view.View
import android.view.animation.Animation
import com.tech.hailu.R
import com.tech.hailu.utils.show

internal class QuotationRoomOptionsAnimationListener(quotationRoomOptionsClickListener: QuotationRoomOptionsClickListener) : Animation.AnimationListener {

    val clickListener = quotationRoomOptionsClickListener
    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {

        // Reset rewinds the animation, so the same object can run again from its start.
        animation.reset()
    }

    override fun onAnimationStart(animation: Animation) {
        clickListener!!.activity.findViewById<View>(R.id.options_layout)!!.show()
    }

}
