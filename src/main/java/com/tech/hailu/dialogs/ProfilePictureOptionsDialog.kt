/*
 * Shows a titled bottom sheet that offers taking a photo, picking from the gallery and, when
 * addFiles is true, picking files. openDialog sets the layout, binds the views, applies the title
 * and the files row's visibility, then attaches the click handlers before showing the sheet. Each
 * choice calls the matching method on the IProfilePicture listener and then dismisses the sheet.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator

class ProfilePictureOptionsDialog(
    val context: Context,
    val pictureChangeListen: Communicator.IProfilePicture,
    val title: String,
    val addFiles: Boolean
) {

    /**
     * These view fields stay null until bindViews runs inside openDialog.
     */
    var li_takephoto: LinearLayout? = null
    var li_chooseFromGallery: LinearLayout? = null
    var liAddFiles: LinearLayout? = null
    var tvTitle: TextView? = null


    fun openDialog() {
        val bottomSheetDialog: BottomSheetDialog by lazy { BottomSheetDialog(context) }
        bottomSheetDialog.setContentView(R.layout.layout_profile_picture_option)


        // Must come before setTitle, setVisibility and clicks, because all three read the fields
        // filled here.
        bindViews(bottomSheetDialog)
        setTitle()
        setVisibility()

        clicks(bottomSheetDialog)

        bottomSheetDialog.show()
    }

    /**
     * With addFiles false, the files row is GONE, so only the camera and gallery rows are offered.
     */
    private fun setVisibility() {
        if (addFiles) {
            liAddFiles?.visibility = View.VISIBLE
        } else {
            liAddFiles?.visibility = View.GONE
        }
    }

    private fun setTitle() {
        // The !! throws if the layout has no tvTitle view.
        tvTitle!!.text = title
    }

    private fun clicks(bottomSheetDialog: BottomSheetDialog) {
        // The camera and gallery rows use !!, so a missing view throws; the files row uses a safe
        // call and may be absent.
        li_chooseFromGallery!!.setOnClickListener {
            pictureChangeListen.selectFromGallery()
            bottomSheetDialog.dismiss()
        }

        li_takephoto!!.setOnClickListener {
            pictureChangeListen.openCamera()
            bottomSheetDialog.dismiss()
        }

        // The listener is attached even when the row is GONE, but a GONE view cannot be tapped.
        liAddFiles?.setOnClickListener {
            pictureChangeListen.selectFiles()
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * findViewById on the sheet only finds views after setContentView, which openDialog calls
     * first.
     */
    private fun bindViews(bottomSheetDialog: BottomSheetDialog) {
        liAddFiles = bottomSheetDialog.findViewById(R.id.liAddFiles)
        li_takephoto = bottomSheetDialog.findViewById(R.id.li_takephoto)
        li_chooseFromGallery = bottomSheetDialog.findViewById(R.id.li_chooseFromGallery)
        tvTitle = bottomSheetDialog.findViewById(R.id.tvTitle)
    }
}
