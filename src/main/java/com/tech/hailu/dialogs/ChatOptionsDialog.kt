/*
 * Shows a bottom sheet of chat actions for one room, where each row opens a Yes/No confirmation
 * before acting. The mute and unmute rows swap which one of the pair is visible. The block and
 * unblock rows swap theirs too, and on Yes they build a room_id/employee_id JSON payload that is
 * written to the log. Delete, on Yes, posts the room id with the saved login token through
 * VolleyService. In every confirmation, both Yes and No close the alert and the sheet, and
 * openDialog must run before any of this because the listeners read the dialog field.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import org.json.JSONObject

/**
 * roomId and employeeId are used in the block and unblock payloads, and roomId in the delete request.
 */
class ChatOptionsDialog(val context:Context,val roomId:Int,val employeeId:Int) {
    /**
     * Null until openDialog runs, and each call replaces it with a new sheet. The listener lambdas
     * read this field when a row is clicked, so they dismiss whichever sheet it holds at that
     * moment.
     */
    var dialog: BottomSheetDialog? = null

    fun openDialog() {
        dialog = BottomSheetDialog(context)
        // Content must be set before the lookups below. findViewById searches the sheet's own view
        // and returns null for ids not in this layout, which is why each row is used with a safe
        // call.
        dialog!!.setContentView(R.layout.layout_chat_options)

        val liBlock = dialog!!.findViewById<LinearLayout>(R.id.li_block)
        val liUnblock = dialog!!.findViewById<LinearLayout>(R.id.li_unBlock)
        val liMute = dialog!!.findViewById<LinearLayout>(R.id.li_Mute)
        val liUnMute = dialog!!.findViewById<LinearLayout>(R.id.li_unmute)
        val liDeleteChat = dialog!!.findViewById<LinearLayout>(R.id.li_deleteChat)
        val liSearched = dialog!!.findViewById<LinearLayout>(R.id.li_searched)
        // Mute only changes visibility here. The swap happens on Yes, so answering No leaves the
        // mute row showing and just closes both dialogs.
        liMute?.setOnClickListener {

            val builder = AlertDialog.Builder(context)
            builder.setTitle("Alert")
            builder.setMessage("Are you really want to Mute").setCancelable(true)
                .setNegativeButton("No") { dialogInterface, i ->
                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }
                .setPositiveButton("Yes") { dialogInterface, i ->
                    liMute?.visibility= View.GONE
                    liUnMute?.visibility= View.VISIBLE
                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }

            val alert = builder.create()
            alert.show()
        }
        liUnMute?.setOnClickListener {


            val builder = AlertDialog.Builder(context)
            builder.setTitle("Alert")
            builder.setMessage("Are you really want to unmute").setCancelable(true)
                .setNegativeButton("No") { dialogInterface, i ->
                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }
                .setPositiveButton("Yes") { dialogInterface, i ->
                    liUnMute?.visibility= View.GONE
                    liMute?.visibility= View.VISIBLE
                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }

            val alert = builder.create()
            alert.show()

        }
        liSearched?.setOnClickListener {
            Toast.makeText(context,"Search",Toast.LENGTH_SHORT).show()
        }
        // Unlike mute, the block/unblock swap runs as soon as the row is tapped, before the
        // answer. Choosing No still leaves the unblock row visible in the sheet.
        liBlock?.setOnClickListener {
            liBlock?.visibility= View.GONE
            liUnblock?.visibility= View.VISIBLE

            val builder = AlertDialog.Builder(context)
            builder.setTitle("Alert")
            builder.setMessage("Are you really want to block").setCancelable(true)
                .setNegativeButton("No") { dialogInterface, i ->

                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }
                .setPositiveButton("Yes") { dialogInterface, i ->

                    val jsonObject = JSONObject()
                    // For example, roomId 7 and employeeId 12 give {"room_id":7,"employee_id":12},
                    // which is logged under the tag user_id.
                    jsonObject.put("room_id",roomId)
                    jsonObject.put("employee_id",employeeId)
                    Log.d("user_id",jsonObject.toString())
                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }

            val alert = builder.create()
            alert.show()

        }
        liUnblock?.setOnClickListener {
            // liUnblock is a local val, so inside its own listener the compiler smart-casts it to
            // non-null and no safe call is needed.
            liUnblock.visibility= View.GONE
            liBlock?.visibility= View.VISIBLE
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Alert")
            builder.setMessage("Are you really want to unblock").setCancelable(true)
                .setNegativeButton("No") { dialogInterface, i ->
                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }
                .setPositiveButton("Yes") { dialogInterface, i ->

                    val jsonObject = JSONObject()
                    jsonObject.put("room_id",roomId)
                    jsonObject.put("employee_id",employeeId)
                    Log.d("user_id",jsonObject.toString())
                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }

            val alert = builder.create()
            alert.show()

        }
        // On Yes, the context becomes the request's result listener only if it implements
        // Communicator.IVolleResult, because the as? cast gives null otherwise. The token is read
        // from login preferences under the key token.
        liDeleteChat?.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Alert")
            builder.setMessage("Are you really want to delete").setCancelable(true)
                .setNegativeButton("No") { dialogInterface, i ->
                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }
                .setPositiveButton("Yes") { dialogInterface, i ->
                    // Deletes the room's chat, as the chats list does.
                    VolleyService(context as? Communicator.IVolleResult, context).postDataVolley(RequestType.JsonObjectRequest,
                        Urls.delChatRoomUrl, JSONObject().put("room_id", roomId), getStringFromLoginPref(context, context, "token"))
                    dialogInterface.dismiss()
                    dialog!!.dismiss()
                }

            val alert = builder.create()
            alert.show()

        }
        // The sheet is shown last, after every row listener has been attached.
        dialog!!.show()
    }
}
