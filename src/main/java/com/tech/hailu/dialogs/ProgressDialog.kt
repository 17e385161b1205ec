/*
 * Builds and shows a full-screen, title-less, cancelable dialog with a transparent background from
 * the progress_dialog layout, and lets callers check its visibility or dismiss it. Each showdialog
 * call replaces the stored dialog, so only the latest one is queried or dismissed.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import com.tech.hailu.R

class ProgressDialog {

    var dialog: Dialog? = null

    fun showdialog(context: Context) {
        dialog = Dialog(context)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.progress_dialog)
        dialog!!.setCancelable(true)

        val lp = WindowManager.LayoutParams()
        val window = dialog!!.window
        lp.copyFrom(window!!.attributes)
        //This makes the dialog take up the full width and height
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()
    }


     fun ishowingg():Boolean {
        // Returns false until showdialog has been called, since dialog starts null.
        return dialog != null && dialog!!.isShowing
    }

     fun dismisss() {
        dialog?.dismiss()

    }


}
