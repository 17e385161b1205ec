/*
 * Binds a list of chat messages to RecyclerView rows, choosing an incoming or outgoing text layout
 * or a contact-card layout for each item from its msgType. getItemViewType picks the layout,
 * onCreateViewHolder inflates it into a holder, and onBindViewHolder fills text rows through
 * setMsgData, then wires their taps through setClicks, then repaints their selection through
 * updateItem. Selection lives on each MessagesModel's isMsgSelected flag, while selectedMsgsCount,
 * which this class reads but never changes, decides whether a tap selects a row or opens its
 * image. Audio playback, image opening and long-press events go to listener interfaces that the
 * host assigns.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MessagesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.isStringNull
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var messageListArr: ArrayList<MessagesModel>? = null
    var roomType: String? = null
    var playerListener: Communicator.IMediaAndBar? = null
    var context: Context? = null
    var openImageListener: Communicator.IOpenImg? = null
    var longClickListener: Communicator.ILongClick? = null
    /**
     * Read only by the click handlers. At zero, a tap on an image opens it; above zero, taps on a
     * message or image toggle its selection instead. The host must keep it in step with the
     * selected flags.
     */
    var selectedMsgsCount = 0

    /**
     * Leaves every field null. messageListArr and context must be assigned before the list is laid
     * out, because getItemCount and binding dereference them with !!.
     */
    constructor()
    constructor(
        context: Context,
        messageListArr: ArrayList<MessagesModel>?,
        roomType: String?
    ) {
        this.context = context
        this.messageListArr = messageListArr
        this.roomType = roomType
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // View types 0 to 3 come from getItemViewType: 0 and 1 share TextMessageHolder with
        // incoming and outgoing layouts, and 2 and 3 share ContactMessageHolder. Any other value
        // falls to the progress layout.
        if (viewType == 0) {
            val v: View = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_message_inc,
                parent, false
            )
            viewHolder = TextMessageHolder(v)
        } else if (viewType == 1) {
            val v: View = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_message_out,
                parent, false
            )
            viewHolder = TextMessageHolder(v)
        } else if (viewType == 2) {
            val v: View = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_msg_contact_inc,
                parent, false
            )
            viewHolder = ContactMessageHolder(v)
        } else if (viewType == 3) {
            val v: View = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_msg_contact_out,
                parent, false
            )
            viewHolder = ContactMessageHolder(v)
        } else {
            val v: View = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_chat_progress,
                parent, false
            )
            viewHolder = ProgressBarViewHolder(v)
        }
        return viewHolder
    }

    /**
     * Throws if messageListArr is still null, so the list must be set before the adapter is
     * attached.
     */
    override fun getItemCount(): Int {
        return messageListArr!!.size
    }

    /**
     * Dispatch is by msgType, not by viewType. Any type that is not a text message is cast to
     * ContactMessageHolder, so an unknown msgType (mapped to view type 0, a TextMessageHolder)
     * is left unbound here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = messageListArr!![position]
        when (currentItem.msgType) {
            Constants.OUTGOING_MESSAGE, Constants.INCOMING_MESSAGE -> {
                val myHolder = holder as TextMessageHolder
                setMsgData(currentItem, myHolder)
                // Must run after setMsgData, because setClicks reads the audio container's and
                // image's visibility, which setMsgData has just set for this row.
                setClicks(currentItem, myHolder, position)
                // Repaints from the model's flag so that a recycled holder does not keep the
                // background of the row it showed before.
                updateItem(currentItem.isMsgSelected, myHolder)
            }

            else -> {
                val myHolder = holder as? ContactMessageHolder ?: return
                setContactData(currentItem, myHolder)
            }
        }
    }

    /**
     * Contact rows only get name, designation and photo, with the document icon as the Glide
     * placeholder. They get no click or selection handling.
     */
    private fun setContactData(currentItem: MessagesModel, myHolder: ContactMessageHolder) {
        myHolder.tvContactName!!.text = currentItem.contactName
        myHolder.tvContactDesignation!!.text = currentItem.contactDesignation
        StaticFunctions.glideImage(
            context!!,
            currentItem.contactImg,
            myHolder.ivContactImg!!,
            R.drawable.icon_file_doc
        )

    }

    /**
     * Rebinds every listener on each bind. The lambdas capture this row's model and position, so a
     * recycled holder never acts on a stale item.
     */
    private fun setClicks(currentItem: MessagesModel, myHolder: TextMessageHolder, position: Int) {
        // Requires a non-null attachedFile even for plain text rows, because it is dereferenced
        // before any branch.
        val attachedFile: String = currentItem.attachedFile!!
        myHolder.msgContainer!!.setOnLongClickListener {
            changeSelectionState(currentItem, myHolder)
            longClickListener!!.onLongClick()
            true
        }
        myHolder.msgContainer!!.setOnClickListener {
            // A short tap only toggles selection while selection mode is active, that is, while
            // selectedMsgsCount is above zero. Otherwise it does nothing.
            if (selectedMsgsCount > 0) {
                changeSelectionState(currentItem, myHolder)
                longClickListener!!.onLongClick()
            }
        }
        myHolder.rl_image!!.setOnLongClickListener {
            changeSelectionState(currentItem, myHolder)
            longClickListener!!.onLongClick()
            true
        }

        // The click is ignored unless the image block is visible. Audio and plain text rows hide
        // it in setMsgData.
        myHolder.rl_image!!.setOnClickListener {
            if (myHolder.rl_image!!.visibility == View.VISIBLE) {
                if (selectedMsgsCount == 0) {
                    openImageListener?.openImg(currentItem.attachedFile!!, position)
                } else {
                    changeSelectionState(currentItem, myHolder)
                    longClickListener!!.onLongClick()
                }
            }
        }

        // Audio controls are wired only when setMsgData showed the audio container, which it does
        // for an attachment name containing an audio extension.
        if (myHolder.li_audio_cont!!.visibility == View.VISIBLE) {
            myHolder.iv_play_audio!!.setOnClickListener {
                if (!attachedFile.isEmpty())
                    playerListener?.changePlayerState(
                        myHolder.seekbar!!,
                        attachedFile,
                        myHolder.iv_play_audio!!,
                        myHolder.iv_pause_audio!!
                    )
                else context?.let { ctx ->
                    showErrorMessage(
                        ctx,
                        "Cannot play audio, resource not available"
                    )
                }
            }

            // The length text is refreshed on every progress change. Seeking happens only for user
            // drags, so the player's own progress updates are not fed back into seekMediaTo.
            myHolder.seekbar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    playerListener!!.changeProgessTxt(myHolder.tvAudioLen!!)
                    if (fromUser) {
                        playerListener?.seekMediaTo(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

            myHolder.iv_pause_audio!!.setOnClickListener {
                playerListener?.pausePlayer(myHolder.iv_play_audio!!, myHolder.iv_pause_audio!!)
            }

        }
    }

    /**
     * Toggles the model's flag and repaints the row. Callers then call onLongClick so the host can
     * react to the new selection.
     */
    private fun changeSelectionState(currentItem: MessagesModel, myHolder: TextMessageHolder) {
        if (currentItem.isMsgSelected) {
            currentItem.isMsgSelected = false
        } else currentItem.isMsgSelected = true

        updateItem(currentItem.isMsgSelected, myHolder)
    }

    fun updateItem(isMsgSelected: Boolean, myHolder: TextMessageHolder) {
        if (isMsgSelected) {
            myHolder.msgContainer!!.setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.light_greey
                )
            )
        } else {
            // Colour int 0 is fully transparent, which clears the grey selection highlight.
            myHolder.msgContainer!!.setBackgroundColor(0)
        }
    }

    private fun setMsgData(currentItem: MessagesModel, holder: TextMessageHolder) {

        // set name msg time and image
        val attachedFile = currentItem.attachedFile
        holder.tv_secName!!.visibility = View.GONE
        // Rejects a null value, the literal text "null", and the empty string. Any of these is
        // treated as a plain text message.
        if (!attachedFile.equals(null) && !attachedFile.equals("null") && !attachedFile.equals("")) {
            // Matching uses substring contains, and audio extensions are checked first. For
            // example, "clip.m4a" shows the audio player and hides both the image and the text,
            // and any name containing ".mp3" counts as audio even if a later extension follows.
            if (attachedFile.contains(".mp3") || attachedFile.contains(".wav") ||
                attachedFile.contains(".3gp") || attachedFile.contains(".pcm") ||
                attachedFile.contains(".aiff") || attachedFile.contains(".m4a")
            ) {
                holder.rl_image!!.visibility = View.GONE
                holder.tv_message!!.visibility = View.GONE
                holder.li_audio_cont!!.visibility = View.VISIBLE

            } else {
                holder.li_audio_cont!!.visibility = View.GONE
                holder.rl_image!!.visibility = View.VISIBLE

                // For an image or file attachment, the caption is shown only when textMsg is not
                // null-like by isStringNull. textMsg must not be null here because of the !!.
                if (!isStringNull(currentItem.textMsg!!)) {
                    holder.tv_message!!.show()
                    holder.tv_message!!.text = currentItem.textMsg
                } else {
                    holder.tv_message!!.hide()
                }
                // Image extensions load the picture with the progress bar. Anything else, for
                // example "report.pdf", goes to glideImage with the document icon as the
                // placeholder.
                if (attachedFile.contains(".tif") || attachedFile.contains(".jpg") ||
                    attachedFile.contains(".gif") || attachedFile.contains(".png") ||
                    attachedFile.contains(".jpeg")
                ) {

                    StaticFunctions.glideImageWithProgress(
                        context!!,
                        attachedFile,
                        holder.iv_attachedImg!!,
                        holder.progress!!
                    )

                } else {

                    StaticFunctions.glideImage(
                        context!!,
                        attachedFile,
                        holder.iv_attachedImg!!,
                        R.drawable.icon_file_doc
                    )
                }
            }
        } else {
            // The sender name is set only in group chats for incoming text. It is hidden at the
            // start of every binding, so a recycled holder does not keep an earlier row's name.
            if (roomType == Constants.GROUP_CHAT_FLAG && currentItem.msgType!! == Constants.INCOMING_MESSAGE) {
                holder.tv_secName!!.text = currentItem.secUserName
                holder.tv_secName!!.visibility = View.VISIBLE
            }
            holder.rl_image!!.visibility = View.GONE
            holder.li_audio_cont!!.visibility = View.GONE
            holder.tv_message!!.visibility = View.VISIBLE
            holder.tv_message!!.text = currentItem.textMsg
        }

        // Null or "Just now" skips conversion. Otherwise convertTime formats the stored time, and
        // a zero-minute result in either direction, such as "0 minutes ago", is also shown as
        // "Just now".
        if (currentItem.msgTime.equals("Just now") || currentItem.msgTime.equals(null)) {
            holder.tvMsgTime!!.text = "Just now"
        } else {
            val time = StaticFunctions.convertTime(currentItem.msgTime!!)
            if (time == "0 minutes ago" || time == "In 0 minutes") {
                holder.tvMsgTime!!.text = "Just now"
            } else {
                holder.tvMsgTime!!.text = time
            }

        }

        // Compares against the literal "group", not GROUP_CHAT_FLAG. INVISIBLE hides the icon but
        // keeps its space.
        if (roomType == "group") {
            holder.ivMsgStatus!!.invisible()
        } else {
            // "send" shows the sent icon and "seen" the seen icon. Any other non-null value shows
            // delivered. When chatInspect is null, no icon is set during this bind.
            if (!currentItem.chatInspect.equals(null)) {
                if (currentItem.chatInspect == "send") {
                    holder.ivMsgStatus!!.setImageResource(R.drawable.ic_sent)
                } else if (currentItem.chatInspect == "seen") {
                    holder.ivMsgStatus!!.setImageResource(R.drawable.ic_seen)
                } else {
                    holder.ivMsgStatus!!.setImageResource(R.drawable.ic_delivered)
                }
            }
        }
        // Set on every bind in both directions so that the forwarded label always matches the
        // current item.
        if (currentItem.chatForwarded)
            holder.tv_frwd!!.show()
        else
            holder.tv_frwd!!.hide()

    }

    /**
     * Returns 0 when the list is null or the type is unknown, so for the shown inputs it yields
     * only 0 to 3.
     */
    override fun getItemViewType(position: Int): Int {
        val currentItem = messageListArr?.get(position)?.msgType
        return if (currentItem == Constants.INCOMING_MESSAGE) {
            0
        } else if (currentItem == Constants.OUTGOING_MESSAGE) {
            1
        } else if (currentItem == Constants.INCOMING_CONTACT) {
            2
        } else if (currentItem == Constants.OUTGOING_CONTACT) {
            3
        } else {
            0
        }
    }

    /**
     * Looks up every child view once, when the holder is created, and binding reuses these
     * references. Both text layouts are expected to supply the ids that the binding code
     * dereferences with !!.
     */
    class TextMessageHolder : RecyclerView.ViewHolder {
        var tvAudioLen: TextView? = itemView.findViewById(R.id.tvAudioLen)
        var tv_frwd: TextView? = itemView.findViewById(R.id.tv_frwd)
        var tv_message: TextView? = itemView.findViewById(R.id.tv_message)
        var tv_secName: TextView? = itemView.findViewById(R.id.tv_secName)
        var iv_attachedImg: ImageView? = itemView.findViewById(R.id.iv_attachedImg)
        var rl_image: RelativeLayout? = itemView.findViewById(R.id.rl_image)
        var iv_play_audio: ImageView? = itemView.findViewById(R.id.iv_play_audio)
        var iv_pause_audio: ImageView? = itemView.findViewById(R.id.iv_pause_audio)
        var seekbar: SeekBar? = itemView.findViewById(R.id.seekbar)
        var li_audio_cont: LinearLayout? = itemView.findViewById(R.id.li_audio_cont)
        var progress: ProgressBar? = itemView.findViewById(R.id.progress)
        var ivMsgStatus: ImageView? = itemView.findViewById(R.id.ivMsgStatus)
        var tvMsgTime: TextView? = itemView.findViewById(R.id.tvMsgTime)
        var msgContainer: ConstraintLayout? = itemView.findViewById(R.id.msgContainer)

        constructor(v: View) : super(v)

    }

    /**
     * Used for both the incoming and outgoing contact layouts. Only the name, designation and
     * image views are filled by this adapter.
     */
    class ContactMessageHolder : RecyclerView.ViewHolder {
        var tvFrwd: TextView? = itemView.findViewById(R.id.tv_frwd)
        var ivContactImg: ImageView? = itemView.findViewById(R.id.ivContactImg)
        var ivAddUser: ImageView? = itemView.findViewById(R.id.ivAddUser)
        var tvMsgTime: TextView? = itemView.findViewById(R.id.tvMsgTime)
        var tvContactName: TextView? = itemView.findViewById(R.id.tvContactName)
        var tvContactDesignation: TextView? = itemView.findViewById(R.id.tvContactDesignation)

        constructor(v: View) : super(v)

    }

    /**
     * The cast fails at creation if the inflated layout lacks a ProgressBar with
     * progress_bar_bottom.
     */
    class ProgressBarViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var progressBar: ProgressBar = itemView.findViewById<View>(R.id.progress_bar_bottom) as ProgressBar
    }


}
