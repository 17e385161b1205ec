/*
 * Builds the add-folder dialog for two jobs, creating a folder and renaming one, and forwards the
 * entered name to the hosting DisplayActivity. Each open call makes a new Dialog and stores it in
 * the shared dialog field. The click wiring reads that field, so it must run after the field is
 * assigned and before show.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.tech.hailu.R
import com.tech.hailu.activities.hdrive.DisplayActivity
import com.tech.hailu.utils.StaticFunctions

class CreateFolderHDriveDialog(var context: Context) {
    lateinit var dialog : Dialog

    fun openDialog() {
         dialog = Dialog(context)
        dialog.setContentView(R.layout.layout_add_folder)
        // Only the create variant stretches the window to full width; the rename variant keeps the
        // dialog's default size.
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        clicks()
        dialog.show()
    }

    fun reNameFolderDialog(nameDir:String) {
        dialog = Dialog(context)
        dialog.setContentView(R.layout.layout_add_folder)


        // Prefills the name field with the existing folder name, for example "Docs", which is sent
        // as it is if add is tapped without edits.
        dialog.findViewById<AppCompatEditText>(R.id.etFolderName)?.setText(nameDir)

        ReNameClicks()
        dialog.show()
    }

    private fun ReNameClicks() {

        dialog.findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener {
            // An empty name sets an error on the field and keeps the dialog open. Otherwise the
            // rename request goes to the context, which must be a DisplayActivity or the cast
            // throws ClassCastException, and then the dialog closes.
            if (StaticFunctions.isEditTextNull(dialog.findViewById<AppCompatEditText>(R.id.etFolderName))){
                dialog.findViewById<AppCompatEditText>(R.id.etFolderName)?.setError("Please Add Name")
            }else{
                (context as DisplayActivity).ReNameFolderReq(dialog.findViewById<AppCompatEditText>(R.id.etFolderName)?.text.toString())
                dialog.dismiss()
            }
        }
        dialog.findViewById<ImageView>(R.id.btn_cancel)?.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun clicks() {

        dialog.findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener {
            // Same check and cast as the rename path, but the name goes to CreateFolderReq.
            if (StaticFunctions.isEditTextNull(dialog.findViewById<AppCompatEditText>(R.id.etFolderName))){
                dialog.findViewById<AppCompatEditText>(R.id.etFolderName)?.setError("Please Add Name")
            }else{
                (context as DisplayActivity).CreateFolderReq(dialog.findViewById<AppCompatEditText>(R.id.etFolderName)?.text.toString())
                dialog.dismiss()
            }
        }
        dialog.findViewById<ImageView>(R.id.btn_cancel)?.setOnClickListener {
            dialog.dismiss()
        }
    }
}
