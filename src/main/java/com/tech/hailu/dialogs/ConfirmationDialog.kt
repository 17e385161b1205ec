/*
 * Shows a yes/no confirmation alert and hands the given action string to a Communicator.IConfirm
 * only when the user taps yes while the network is reachable. Connectivity is checked before the
 * alert is built, so when offline no alert appears and only an error message is shown.
 */
package com.tech.hailu.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.showErrorMessage

class ConfirmationDialog {

    fun show(context: Context, msg: String, action: String, actionListener: Communicator.IConfirm) {
        if (StaticFunctions.isNetworkAvailable(context)) {
            val builder = AlertDialog.Builder(context)
            builder.setIcon(ContextCompat.getDrawable(context, R.drawable.main_logo))
            builder.setTitle(context.getString(R.string.alert))
            builder.setMessage(msg).setCancelable(true)
                .setNegativeButton(context.getString(R.string.no)) { dialog, which -> dialog.dismiss() }
                .setPositiveButton(context.getString(R.string.yes)) { dialog, which ->

                    // connectivity is checked again, it may have dropped while the dialog was open
                    if (StaticFunctions.isNetworkAvailable(context)) {
                        // The action string passed to show is handed back unchanged, so one
                        // confirmAction implementation can branch on which confirmation was
                        // accepted.
                        actionListener.confirmAction(action)
                        dialog.dismiss()
                    } else {
                        showErrorMessage(context, context.getString(R.string.no_internert))
                    }

                }
            val dialog = builder.create()
            dialog.show()
        } else {
            showErrorMessage(context, context.getString(R.string.no_internert))
        }
    }
}
