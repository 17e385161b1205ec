/*
 * Lists chats as rows the user taps to select or deselect, each with a name and an avatar, and
 * reports every tap to a selection listener. Each BaseListModel's isSelected holds the state and,
 * through getItemViewType, picks the row's layout. After changeStatus flips it,
 * notifyDataSetChanged rebinds all rows into the matching layout. The flag field sets the mode:
 * "quotation" gives row 0 a fixed earth icon, and "contract" limits selection to one row.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.showErrorMessage

class SelectedChatsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    var chatListArr: ArrayList<BaseListModel>? = null
    var contractParticipantSelected: Boolean = false
    var flag: String? = null
    var selectionListener: Communicator.ISelectionCount? = null

    /**
     * This constructor leaves flag null, and onBindViewHolder then treats the rows as not being
     * in quotation mode unless flag is assigned afterwards.
     */
    constructor(context: Context,  chatListArr: ArrayList<BaseListModel>) : this() {
        this.context = context
        this.chatListArr = chatListArr
    }

    constructor(context: Context,  chatListArr: ArrayList<BaseListModel>, flag: String?) : this() {
        this.context = context
        this.chatListArr = chatListArr
        this.flag = flag
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = if (viewType == 0) LayoutInflater.from(parent.context).inflate(R.layout.item_unselected_participants, parent, false) else LayoutInflater.from(parent.context).inflate(R.layout.adapter_selected_chat, parent, false)

        return SelectedChatHolder(v)
    }

    override fun getItemCount(): Int {
        return chatListArr!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val baseListModel = chatListArr!![position]
        val chatHolder = holder as SelectedChatHolder
        chatHolder.tv_username!!.text = baseListModel.secUserName

        if (flag.equals("quotation")) {
            if (position == 0) {
                // In quotation mode row 0 never loads its userImg; an empty URL is passed with the
                // earth drawable in place of ic_person.
                StaticFunctions.glideImage(context, "", chatHolder.iv_prof!!, R.drawable.ic_round_earth)
            } else {
                StaticFunctions.glideImage(context, baseListModel.userImg, chatHolder.iv_prof!!, R.drawable.ic_person)
            }
        } else {
            StaticFunctions.glideImage(context, baseListModel.userImg, chatHolder.iv_prof!!, R.drawable.ic_person)
        }
        // A full notifyDataSetChanged, not a single-item update, is what makes every row re-run
        // getItemViewType and switch layout.
        chatHolder.itemView.setOnClickListener {
            changeStatus(position)
            notifyDataSetChanged()

        }

    }

    /**
     * Example in contract mode: tapping A selects it and sets contractParticipantSelected, tapping
     * B only shows the error, and tapping A again clears both so B can be picked. In other modes
     * the lock is never set, so any number of rows can be selected.
     */
    private fun changeStatus(position: Int) {

        val baseListModel = chatListArr!![position]
        if (baseListModel.isSelected!!) {
            baseListModel.isSelected = false
            if (flag.equals("contract")) {
                contractParticipantSelected = false
            }
        } else {
            if (contractParticipantSelected) {
                showErrorMessage(context!!, "Cannot add more than one participant in Contract")
            } else {
                if (flag.equals("contract")) {
                    contractParticipantSelected = true
                }
                baseListModel.isSelected = true
            }
        }
        // Fires on every tap, refused or not, with only the position, so the listener must read
        // isSelected to learn the outcome.
        if (selectionListener != null) {
            selectionListener!!.selectionCount(position)
        }

    }

    /**
     * Selected rows give 0, inflated from item_unselected_participants, and unselected rows give 1
     * for adapter_selected_chat; a null isSelected throws here.
     */
    override fun getItemViewType(position: Int): Int {
        val baseListModel = chatListArr!![position]
        if (baseListModel.isSelected!!) {
            return 0
        } else {
            return 1
        }
    }

    class SelectedChatHolder(view: View) : RecyclerView.ViewHolder(view) {

        var iv_prof: CircularImageView? = null
        var tv_username: TextView? = null

        init {
            // This one holder serves both layouts, so each must contain iv_prof and tv_username,
            // and iv_prof is later unwrapped with !!.
            iv_prof = view.findViewById<View>(R.id.iv_prof) as CircularImageView?
            tv_username = view.findViewById(R.id.tv_username)
        }
    }
}
