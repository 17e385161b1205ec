/*
 * A RecyclerView adapter that draws chat or contact rows from a list of BaseListModel and sets
 * their click handling, with both switched on the integer `type`. onBindViewHolder runs setData
 * first, then clicks, for each row. getItemViewType picks the selected or unselected layout from
 * model.isSelected, so selectItem can toggle the flag and call notifyItemChanged to rebind that
 * row with the other layout. The list, context and whichever listeners a mode uses must be set
 * before binding or tapping, because most are dereferenced with !!.
 */
package com.tech.hailu.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.emptyString
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.show
import com.tech.hailu.utils.StaticFunctions

import pl.droidsonroids.gif.GifImageView

class MyChatListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be non-null before the adapter is attached, since getItemCount and getItemViewType
     * dereference it with !!; the same list is passed whole to the chat listeners.
     */
    var myChatsArr: ArrayList<BaseListModel>? = null
    /**
     * Modes seen here are 1 (chat list with selection), 3 (contact row with name and tick) and 4
     * (row with an assign button); any other value binds no data in setData and only gets a card
     * click handler.
     */
    var type: Int? = null

    var deleteChatListener: Communicator.IChatTabs? = null
    var createChatListener: Communicator.IChatTabs? = null
    var blockChatListener: Communicator.IChatTabs? = null
    var openImgListener: Communicator.IOpenImg? = null

    /**
     * Only read in this class: when above zero, a tap on a type 1 row toggles selection instead of
     * opening the chat.
     */
    var selectedItemsCount = 0
    var context: Context? = null

    /**
     * Secondary constructor that delegates to the empty primary one and then fills the list,
     * context and mode.
     */
    constructor(
        context: Context,
        myChatsArr: ArrayList<BaseListModel>,
        type: Int?,
    ) : this() {
        this.myChatsArr = myChatsArr
        this.context = context
        this.type = type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view: View
        // View type 0 comes from getItemViewType for rows whose isSelected is true; every other
        // row gets the unselected layout.
        if (viewType == 0) { //selected for chat delete
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_chat_list_selected, parent, false)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_chat_list_unselected, parent, false)
        }
        return ChatListHolder(view)
    }

    override fun getItemCount(): Int {
        return myChatsArr!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = myChatsArr!![position]
        // The cast holds because onCreateViewHolder only ever returns ChatListHolder.
        val my_holder: ChatListHolder = holder as ChatListHolder
        setData(model, my_holder, position)
        clicks(model, my_holder, position)
    }

    /**
     * Listeners are set again on every bind, replacing those from the row's earlier use, and each
     * lambda keeps the position and model from this bind.
     */
    private fun clicks(model: BaseListModel, my_holder: ChatListHolder, position: Int) {
        my_holder.iv_prof!!.setOnClickListener {
            // Needs openImgListener set and model.userImg non-null, or the tap throws.
            openImgListener!!.openImg(emptyString(model.userImg!!), position)
        }

        if (type == 1) {
            my_holder.topCrdItem!!.setOnClickListener {
                // While a selection is active, a tap behaves like a long press; with no selection
                // it opens the chat, passing the position together with the whole list.
                if (selectedItemsCount > 0) {
                    selectItem(model, position)
                    deleteChatListener!!.longClick()
                } else {
                    if (deleteChatListener != null)
                        deleteChatListener!!.openChatTabs(
                            context!!,
                            position,
                            type!!,
                            myChatsArr
                        )
                }
            }
            // A long press always toggles this row and returns true, so no click follows it.
            my_holder.topCrdItem!!.setOnLongClickListener {
                selectItem(model, position)
                deleteChatListener!!.longClick()
                true
            }
        } else if (type == 4) {
            // In mode 4 only the assign button gets a listener; the card itself gets none.
            my_holder.btnAssign?.setOnClickListener {
                if (createChatListener != null)
                    createChatListener!!.openChatTabs(
                        context!!,
                        position,
                        type!!,
                        myChatsArr
                    )
            }
        } else {
            // Covers mode 3 and any mode not matched above.
            my_holder.topCrdItem!!.setOnClickListener {
                if (createChatListener != null)
                    createChatListener!!.openChatTabs(context!!, position, type!!, myChatsArr)
            }
        }
    }

    private fun selectItem(model: BaseListModel, position: Int) {
        // Requires isSelected to be non-null. Example: false becomes true, notifyItemChanged asks
        // for the view type again, it now returns 0, and the row is rebound with
        // adapter_chat_list_selected.
        if (model.isSelected!!) {
            model.isSelected = false
        } else {
            model.isSelected = true
        }
        notifyItemChanged(position)
    }

    @SuppressLint("SetTextI18n")
    private fun setData(model: BaseListModel, my_holder: ChatListHolder, position: Int) {

        if (type == 1) {

            my_holder.ivBubbles!!.invisible()

            my_holder.tv_username!!.text = model.secUserName
            my_holder.tv_last_time!!.text = model.lastMsgTime
            // Only non-group chats show the online dot; the fallback image is ic_person for a
            // person and ic_group for a group.
            if (model.chatType != Constants.GROUP_CHAT_FLAG) {
                if (model.onlineStatus!!) {
                    my_holder.iv_online!!.show()
                } else {
                    my_holder.iv_online!!.invisible()
                }
                StaticFunctions.glideImage(
                    context!!,
                    model.userImg,
                    my_holder.iv_prof!!,
                    R.drawable.ic_person
                )
            } else {
                my_holder.iv_online!!.invisible()
                StaticFunctions.glideImage(
                    context!!,
                    model.userImg,
                    my_holder.iv_prof!!,
                    R.drawable.ic_group
                )
            }

            // While someone is typing, the last message is swapped for the typing animation; the
            // typer's name is shown only in group chats.
            if (model.isTyping) { //typing for a group / peerToPeer
                my_holder.tv_last_msg!!.hide()
                my_holder.givTyping?.show()
                if (model.chatType == Constants.GROUP_CHAT_FLAG) {
                    my_holder.tv_typer_name?.show()
                    my_holder.tv_typer_name?.text = model.typerName
                } else {
                    my_holder.tv_typer_name?.hide()
                }
            } else {
                // setLastMsg must run before bindAttachmentToLastMsg, because the attachment
                // labels only replace the text when userMsg is "" or "null".
                setLastMsg(model, my_holder)
                bindAttachmentToLastMsg(my_holder, model)
            }

            if (model.isBlocked) {
                my_holder.ivBlock!!.show()
            } else {
                my_holder.ivBlock!!.hide()
            }
            if (model.isMuted) {
                my_holder.ivMute!!.show()
            } else {
                my_holder.ivMute!!.hide()
            }
            // Needs unseenCounter non-null; a counter of 0 or less hides the badge.
            if (model.unseenCounter!! > 0) {
                my_holder.unSeenCount!!.show()
                my_holder.unSeenCount!!.text = "${model.unseenCounter}"
            } else {
                my_holder.unSeenCount!!.hide()
            }
        } else if (type == 3) {
            // Mode 3 shows the full name in tv_fname and reuses tv_last_msg to show the company
            // name.
            my_holder.tv_last_time!!.hide()
            my_holder.tv_fname!!.show()
            my_holder.tv_fname!!.text = "${model.firstName} ${model.lastName}"
            my_holder.tv_username!!.text = model.secUserName
            my_holder.tv_last_msg!!.text = model.companyName

            // The bubble is always shown here, but the tick is only set when `userExist` is true.
            // Otherwise the view gets back the image its layout gave it.
            my_holder.ivBubbles?.visibility = View.VISIBLE
            if (model.userExist) {
                my_holder.ivBubbles?.setImageResource(R.drawable.ic_green_tick_round)
            } else {
                my_holder.ivBubbles?.setImageDrawable(my_holder.ivBubblesDefault)
            }

            StaticFunctions.glideImage(
                context!!,
                model.userImg,
                my_holder.iv_prof!!,
                R.drawable.ic_person
            )
        } else if (type == 4) {
            // Mode 4 hides the bubble but keeps its space, shows the assign button and puts the
            // company name in tv_last_msg.
            my_holder.ivBubbles!!.invisible()
            my_holder.btnAssign?.visibility = View.VISIBLE

            my_holder.tv_username!!.text = model.secUserName
            my_holder.tv_last_msg!!.text = model.companyName
            my_holder.tv_last_time!!.hide()

            StaticFunctions.glideImage(
                context!!,
                model.userImg,
                my_holder.iv_prof!!,
                R.drawable.ic_person
            )

        }
    }

    private fun setLastMsg(model: BaseListModel, my_holder: ChatListHolder) {
        // Requires userMsg non-null; the literal text "null" is treated like an empty message. In
        // either case the text is left as it was here, and the attachment label may fill it next.
        if (model.userMsg!! != "" && model.userMsg != "null") {
            my_holder.tv_last_msg!!.text = model.userMsg
            my_holder.tv_last_msg!!.setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.black
                )
            )
        }
        // Always undoes the typing state, because a recycled holder may have been showing it for
        // another row.
        my_holder.tv_last_msg!!.show()
        my_holder.givTyping?.hide()
        my_holder.tv_typer_name?.hide()
    }

    private fun bindAttachmentToLastMsg(my_holder: ChatListHolder, model: BaseListModel) {
        // Only one icon is shown, in priority image, then audio, then file; each fills in a label
        // only when there is no message text.
        if (model.isImgAttched) {
            my_holder.iv_attachedFile!!.show()
            my_holder.iv_attachedFile!!.setImageResource(R.drawable.ic_img_message)
            if (model.userMsg == "" || model.userMsg == "null") {
                my_holder.tv_last_msg!!.text = "Image"
            }
        } else if (model.isAudioAttached) {
            my_holder.iv_attachedFile!!.show()
            my_holder.iv_attachedFile!!.setImageResource(R.drawable.ic_mic_message)
            if (model.userMsg == "" || model.userMsg == "null") {
                my_holder.tv_last_msg!!.text = "Audio"
            }
        } else if (model.isFileAttched) {
            my_holder.iv_attachedFile!!.show()
            my_holder.iv_attachedFile!!.setImageResource(R.drawable.ic_document_attach)
            if (model.userMsg == "" || model.userMsg == "null") {
                my_holder.tv_last_msg!!.text = "Attachment"
            }

        } else {
            // Hidden so a recycled row does not keep an icon from an earlier binding.
            my_holder.iv_attachedFile!!.hide()
        }
    }


    override fun getItemViewType(position: Int): Int {
        val model = myChatsArr!![position]
        // Requires isSelected to be non-null; this choice decides which layout onCreateViewHolder
        // inflates.
        return if (model.isSelected!!) 0 else 1
    }

    override fun getItemId(position: Int): Long {
        // The id follows the row's position and not its content.
        return position.toLong()
    }

    /**
     * Looks each view up once per holder. Every field is nullable: the adapter reaches some with
     * ?., so a layout without that id is simply skipped, and others with !!, which need the id to
     * be present in the inflated layout.
     */
    class ChatListHolder(view: View) : RecyclerView.ViewHolder(view) {
        var btnAssign: Button? = view.findViewById(R.id.btnAssign)
        var ivMute: ImageView? = view.findViewById(R.id.ivMuteTabs)
        var ivBlock: ImageView? = view.findViewById(R.id.ivBlockTabs)
        var givTyping: GifImageView? = view.findViewById(R.id.givTyping)
        var topCrdItem: CardView? = view.findViewById(R.id.topCrdItem)
        var iv_prof: CircularImageView? = view.findViewById(R.id.iv_prof)
        var tv_fname: TextView? = view.findViewById(R.id.tv_fname)
        var tv_username: TextView? = view.findViewById(R.id.tv_username)
        var tv_last_msg: TextView? = view.findViewById(R.id.tv_last_msg)
        var tv_typer_name: TextView? = view.findViewById(R.id.tv_typer_name)
        var iv_attachedFile: ImageView? = view.findViewById(R.id.iv_attachedFile)

        var tv_last_time: TextView? = view.findViewById(R.id.tv_last_time)
        var ivBubbles: ImageView? = view.findViewById(R.id.ivBubbles)
        /**
         * Taken when the holder is created, before any setImageResource, so mode 3 can put back
         * the layout's own bubble image for rows whose userExist is false.
         */
        val ivBubblesDefault: Drawable? = ivBubbles?.drawable
        var unSeenCount: TextView? = view.findViewById(R.id.unSeenCount)
        var iv_online: ImageView? = view.findViewById(R.id.iv_online)

    }
}
