/*
 * Shows a bottom sheet from a chat header with a user-profile row and a network-profile row.
 * Tapping the user row creates an ActivityNavigator aimed at ProfileViewActivity, passing the
 * user's name, image and secUserId, and then closes the sheet.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.utils.ActivityNavigator

class ChatHeadersDialog(val context: Context, val userImg: String, val userName: String,
                        val secUserId: Int, val companyId: Int){

    fun openDialog(){
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.layout_profile_option)
        val liUserView = dialog.findViewById<LinearLayout>(R.id.li_userProfile)
        val liNetworkView = dialog.findViewById<LinearLayout>(R.id.li_networkProfile)

        liUserView?.setOnClickListener {
            // userName comes before userImg in this call, which is the reverse of this class's
            // constructor order.
            ActivityNavigator(context, ProfileViewActivity::class.java, userName, userImg, secUserId)
            dialog.dismiss()
        }

        liNetworkView?.setOnClickListener {

        }
        dialog.show()
    }
}
