/*
 * Handles a tap on the quotation room's options control. An expired quotation only gets an error
 * message. Otherwise the main room layout is hidden, the options panel slides in, and the
 * activity's options dialog opens. The attached animation listener makes the panel visible when
 * the slide begins.
 */
package com.tech.hailu.activities.quotationsactivities

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.tech.hailu.R
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.showErrorMessage

internal class QuotationRoomOptionsClickListener(quotationRoomActivity: QuotationRoomActivity) : View.OnClickListener {

    val activity = quotationRoomActivity

    override fun onClick(view: View?) {

        try {
            // The flag is read from the activity on every tap, so the check follows the
            // quotation's current state.
            if (activity.isExpired) {
                showErrorMessage(activity, activity.getString(R.string.cannot_perform_changes_on_expired_quotation))
            } else {
                activity.isOptionsSelected = true
                activity.findViewById<LinearLayout>(R.id.main_room_layout)!!.hide()
                val animation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_to_left)
                val optionsLayout = activity.findViewById<View>(R.id.options_layout)!!
                optionsLayout.startAnimation(animation)
                // The listener gets this click listener so it can reach the activity's options
                // layout.
                animation.setAnimationListener(QuotationRoomOptionsAnimationListener(this))

                activity.openQuotationOptionsDialog()
            }
        } catch (e: Exception) {
            // Any exception in the steps above, such as a missing view reached through !!, ends in
            // this generic message instead of a crash.
            showErrorMessage(activity, "Please try again..")
        }
    }

}
