/*
 * Shows a bottom sheet with three attachment sources and passes the user's choice to the caller's
 * IUploadAttachment listener. openDialog inflates the layout and then bindViews connects each row
 * to one listener method. Every row closes the sheet after its call.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator

class AddAttachmentsDialog(val context: Context,
                           val attachmentListener: Communicator.IUploadAttachment){

    /**
     * A new BottomSheetDialog is built on each call, so repeated calls create separate sheets.
     */
    fun openDialog(){
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.layout_add_attachments_dialog)
        bindViews(dialog)
        dialog.show()
    }

    private fun bindViews(dialog: BottomSheetDialog) {
        val liFiles = dialog.findViewById<LinearLayout>(R.id.li_files)
        val liGalleryClick = dialog.findViewById<LinearLayout>(R.id.li_chooseFromGallery)
        val liVideo = dialog.findViewById<LinearLayout>(R.id.li_Video)

        // The ?. call leaves a row without a handler if the layout has no such id. The listener is
        // called before dismiss.
        liFiles?.setOnClickListener {
            attachmentListener.openFiles()
            dialog.dismiss()
        }

        liGalleryClick?.setOnClickListener {
            attachmentListener.openPhotoGallery()
            dialog.dismiss()
        }

        liVideo?.setOnClickListener {
            attachmentListener.openVideos()
            dialog.dismiss()
        }
    }
}
