/*
 * Shows a bottom sheet that reports through IProfilePicture whether the user chose the gallery row
 * or the draw row. openDialog must run bindViews before clicks, because clicks dereferences the
 * row fields with !! and would throw on null.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator

class AddSignatureNetworkDialog(val context: Context,
                                val pictureChangeListen:Communicator.IProfilePicture){

    /**
     * These fields stay null until bindViews fills them, and they then hold the views from the
     * latest openDialog call.
     */
    var liGalleryClick: LinearLayout? = null
    var liDrawClick: LinearLayout? = null
    var tvTitle: TextView? = null

    fun openDialog(){
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.layout_add_signature)
        bindViews(dialog)
        setTitle()
        clicks(dialog)
        dialog.show()
    }

    private fun clicks(dialog: BottomSheetDialog) {
        liGalleryClick!!.setOnClickListener {
            pictureChangeListen.selectFromGallery()
            dialog.dismiss()
        }
        // The draw row calls openCamera on the listener. Like the gallery row, it dismisses the
        // sheet afterward.
        liDrawClick!!.setOnClickListener {
            pictureChangeListen.openCamera()
            dialog.dismiss()
        }

    }

    private fun bindViews(dialog: BottomSheetDialog) {
         liDrawClick = dialog.findViewById(R.id.liDrawClick)
         liGalleryClick = dialog.findViewById(R.id.liGalleryClick)
    }

    private fun setTitle() {

    }
}
