/*
 * Shows a bottom sheet of actions for one chat message: copy its text, delete it for me or for
 * everyone, or forward it. Delete and forward taps hand the message id and list position to the
 * IMsgActions listener, then close the sheet. openDialog creates the sheet and fills the view
 * fields, and it must call bindViews before setDeleteForAllVisibility and clicks because both
 * dereference those fields with !!.
 */
package com.tech.hailu.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MessagesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.showSuccessMessage

/**
 * The position is not used here; it is handed back unchanged with each delete or forward call.
 */
class MessageInfoDialog(
    val context: Context,
    val model: MessagesModel,
    val position: Int,
    val msgDelListener: Communicator.IMsgActions
) {
    /**
     * These fields stay null until openDialog runs and are replaced on every call.
     */
    var dialog: BottomSheetDialog? = null
    var li_copy: LinearLayout? = null
    var li_remove_me: LinearLayout? = null
    var li_remove_both: LinearLayout? = null
    var li_forward: LinearLayout? = null
    var li_read_status: LinearLayout? = null

    fun openDialog() {
        dialog = BottomSheetDialog(context)
        dialog!!.setContentView(R.layout.layout_bottom_msg_options)
        bindViews(dialog!!)
        setDeleteForAllVisibility(model.msgType)
        clicks(dialog!!)
        dialog!!.show()

    }

    /**
     * Forward passes only the position, while both delete actions also pass model.messageId.
     */
    private fun clicks(dialog: BottomSheetDialog) {
        li_copy!!.setOnClickListener {
            copyToClipBoard()
            dialog.dismiss()
        }
        li_remove_me!!.setOnClickListener {
            msgDelListener.deleteMsgForMe(model.messageId, position)
            dialog.dismiss()
        }
        li_remove_both!!.setOnClickListener {
            msgDelListener.deleteMsgForAll(model.messageId, position)
            dialog.dismiss()
        }
        li_forward!!.setOnClickListener{
            msgDelListener.forwardMsg( position)
            dialog.dismiss()
        }

    }

    private fun bindViews(dialog: BottomSheetDialog) {
        li_copy = dialog.findViewById(R.id.li_copy)
        li_remove_me = dialog.findViewById(R.id.li_remove_me)
        li_remove_both = dialog.findViewById(R.id.li_remove_both)
        li_forward = dialog.findViewById(R.id.li_forward)
        li_read_status = dialog.findViewById(R.id.li_read_status)
    }

    // Only outgoing messages and contacts may be removed for everyone
    private fun setDeleteForAllVisibility(msgType: String?) {
        // The empty branch leaves the row as the layout defines it; a null or any other msgType
        // falls to else and hides it.
        if (msgType == Constants.OUTGOING_MESSAGE || msgType == Constants.OUTGOING_CONTACT) {
        } else {
            li_remove_both!!.hide()
        }
    }

    /**
     * Puts model.textMsg on the clipboard as plain text under the label "label", then shows the
     * msg_copied string as a success message.
     */
    private fun copyToClipBoard() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("label", model.textMsg)
        clipboard!!.setPrimaryClip(clip)
        context.showSuccessMessage(context.getString(R.string.msg_copied))
    }
}
