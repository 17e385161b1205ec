/*
 * Shows a bottom sheet of group options where the mute and unmute rows swap visibility when
 * tapped, and the search row shows a short toast. Each call to openDialog builds a fresh sheet, so
 * the toggle state lasts only while that sheet is open, and nothing is saved or passed elsewhere.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R

class GroupOptionDialog(val context: Context) {

    fun openDialog(){
        var dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.layout_group_option)
        // Dialog.findViewById returns null when the layout lacks the id, which is why every later
        // access uses a safe call.
        val li_Mute: LinearLayout? = dialog.findViewById(R.id.li_Mute)
        val li_unmute: LinearLayout? = dialog.findViewById(R.id.li_unmute)
        val li_deleteChat:LinearLayout?=dialog.findViewById(R.id.li_deleteChat)
        val li_searched:LinearLayout?=dialog.findViewById(R.id.li_searched)

        // Tapping mute hides that row and reveals unmute; the next listener does the reverse, so
        // one of the pair is visible after each tap.
        li_Mute?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                li_Mute?.visibility = View.GONE
                li_unmute?.visibility = View.VISIBLE
            }

        })
        li_unmute?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                li_unmute?.visibility = View.GONE
                li_Mute?.visibility = View.VISIBLE
            }

        })
        li_searched?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Toast.makeText(context,"Search",Toast.LENGTH_SHORT).show()
            }

        })

        dialog.show()
    }
}
