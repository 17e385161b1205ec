/*
 * Shows a bottom sheet with two share rows and forwards the tapped one to the listener. openDialog
 * sets the layout, binds the rows and attaches handlers before showing it; each handler notifies
 * the listener, then closes the sheet.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator

class ShareDialog(val context: Context, var share: Communicator.shareListener?) {


    var liHiwac: LinearLayout? = null
    var liOtherApp: LinearLayout? = null
    var dialog: BottomSheetDialog? = null

    fun openDialog(){
        dialog = BottomSheetDialog(context)
        dialog!!.setContentView(R.layout.layout_share_dialog)
        bindViews()
        clicks()
        dialog!!.show()
    }

    private fun clicks() {
        liHiwac?.setOnClickListener {
            share!!.hiwacShare()
            dialog!!.dismiss()
        }

        liOtherApp?.setOnClickListener {
            share!!.otherAppShare()
            dialog!!.dismiss()
        }
    }

    private fun bindViews() {
        // Must run after setContentView so findViewById finds the rows in the sheet's layout.
        dialog!!.run {
            liHiwac = findViewById(R.id.liHiwac)
            liOtherApp = findViewById(R.id.liOtherApp)
        }
    }

}
