/*
 * Shows a bottom sheet with four media sources: files, gallery, video and audio. Each row forwards
 * to the matching IUploadAttachment method and then closes the sheet. It follows the same flow as
 * AddAttachmentsDialog but uses its own layout and adds an audio row.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator

class AddHDriveMedia(val context: Context,
                     val attachmentListener: Communicator.IUploadAttachment){

    fun openDialog(){
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.layout_add_hdrive_dialog)
        bindViews(dialog)
        dialog.show()
    }

    private fun bindViews(dialog: BottomSheetDialog) {
        val liFiles = dialog.findViewById<LinearLayout>(R.id.li_files)
        val liGalleryClick = dialog.findViewById<LinearLayout>(R.id.li_chooseFromGallery)
        val liVideo = dialog.findViewById<LinearLayout>(R.id.li_Video)
        // This row is looked up by liAudio. findViewById returns null if the layout has no such
        // id, and the ?. below then leaves the row without a handler.
        val liAudio = dialog.findViewById<LinearLayout>(R.id.liAudio)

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

        // The listener runs first and dismissal follows, as in the other three rows.
        liAudio?.setOnClickListener {
            attachmentListener.openAudio()
            dialog.dismiss()
        }
    }
}
