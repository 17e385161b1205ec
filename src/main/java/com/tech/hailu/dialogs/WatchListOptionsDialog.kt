/*
 * Offers a bottom sheet of actions for one watch-list post at a given list position. openDialog
 * inflates the sheet and must bind the views before itemsVisibility and clicks, because both
 * dereference the view fields with !!. Delete and the three hide options pass the position to
 * deleteListener, which must be set before any of them is tapped. The share options start
 * activities instead, and every action dismisses the sheet after it runs.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.activities.watchlist.ContactList_watchlist
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.WatchListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.show

class WatchListOptionsDialog(
    val context: Context,
    val item: WatchListModel,
    val position: Int
) {

    /**
     * Filled by bindViews on each openDialog call and null until then.
     */
    var li_deleteBroadCast: LinearLayout? = null
    var li_hideBroadcastNetwork: LinearLayout? = null
    var li_hideBroadcastPerson: LinearLayout? = null
    var li_hideBroadcast: LinearLayout? = null
    var li_share: LinearLayout? = null
    var liShareOnInternet: LinearLayout? = null
    var tvHidePerson: TextView? = null
    var tvHideNewtork: TextView? = null

    /**
     * Set by the caller, and receives the list position for delete and hide actions.
     */
    var deleteListener: Communicator.IWatchListOptions? = null

    fun openDialog() {

        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.layout_watch_list_option)

        bindViews(dialog)
        itemsVisibility()
        clicks(dialog)
        dialog.show()
    }

    private fun clicks(dialog: BottomSheetDialog) {
        li_deleteBroadCast!!.setOnClickListener {
            deleteListener!!.deletePost(position)
            dialog.dismiss()
        }
        li_share!!.setOnClickListener {
            val intent = Intent(context, ContactList_watchlist::class.java)
            context.startActivity(intent)
            dialog.dismiss()
        }
        liShareOnInternet!!.setOnClickListener {
            // Sends plain text made of the share prefix constant followed by the post id. The
            // chooser, which has no title, lets the user pick the receiving app.
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    Constants.shareBroadcast + item.postId
                )
                type = "text/plain"
            }

            val shareIntent = Intent.createChooser(sendIntent, null)
            context.startActivity(shareIntent)
            dialog.dismiss()
        }
        // The three hide rows differ only in the scope string they pass along: "single",
        // "employee" or "network".
        li_hideBroadcast!!.setOnClickListener {
            deleteListener!!.hideBroadCast(position, "single")
            dialog.dismiss()
        }
        li_hideBroadcastPerson!!.setOnClickListener {
            deleteListener!!.hideBroadCast(position, "employee")
            dialog.dismiss()
        }
        li_hideBroadcastNetwork!!.setOnClickListener {
            deleteListener!!.hideBroadCast(position, "network")
            dialog.dismiss()
        }
    }

    private fun itemsVisibility() {
        // myPost must be non-null. An own post calls show on the delete row; any other post calls
        // show on the person and network hide rows, labelled with the creator's first name and
        // company name.
        if (item.myPost!!) {
            li_deleteBroadCast!!.show()
        } else {
            li_hideBroadcastPerson!!.show()
            li_hideBroadcastNetwork!!.show()

            tvHidePerson!!.text = item.fNameCreator
            tvHideNewtork!!.text = item.companyNameCreator
        }
    }

    private fun bindViews(dialog: BottomSheetDialog) {
        li_deleteBroadCast = dialog.findViewById(R.id.li_deleteBroadCast)
        li_hideBroadcastNetwork = dialog.findViewById(R.id.li_hideBroadcastNetwork)
        li_hideBroadcastPerson = dialog.findViewById(R.id.li_hideBroadcastPerson)
        li_hideBroadcast = dialog.findViewById(R.id.li_hideBroadcast)
        liShareOnInternet = dialog.findViewById(R.id.liShareOnInternet)
        li_share = dialog.findViewById(R.id.li_share)
        tvHidePerson = dialog.findViewById(R.id.tvHidePerson)
        tvHideNewtork = dialog.findViewById(R.id.tvHideNewtork)
    }

}
