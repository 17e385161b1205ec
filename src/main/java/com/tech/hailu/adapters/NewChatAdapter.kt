/*
 * Renders a chat conversation in a RecyclerView, choosing among eleven row layouts by message
 * direction and chatType, and binding each MessagesModel's text, times, sender, forward mark and
 * delivery status. getItemViewType maps each message to a layout constant, and onCreateViewHolder
 * inflates that layout into one of six holder classes. onBindViewHolder then dispatches on
 * chatType to a set...Data helper plus click wiring, so both methods must group chatType values
 * the same way for the holder casts to succeed. The message list is shared state: bindMsgsData
 * installs it and redraws everything, while updateMessagesList diffs against it and rewrites it in
 * place. Selection lives in each model's isMsgSelected flag, toggled by long press (or by tap
 * while selectedMsgsCount is positive) and shown as a background colour; taps on media, files,
 * contacts and audio controls are forwarded to chatClicksListener and playerListener.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.diffutils.MessagesListDiffUtil
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MessagesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

class NewChatAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives audio play, pause, seek and progress-label requests from audio rows. The adapter
     * holds no player itself; it only passes the row's views and file string to this listener.
     */
    var playerListener: Communicator.IMediaAndBar? = null
    /**
     * Compared against "group" to hide delivery icons and against Constants.SINGLE_CHAT_FLAG to
     * hide sender name and picture. Because it is set once, one adapter instance renders one kind
     * of room throughout.
     */
    var roomType: String? = null
    /**
     * Holds the same list object the caller passed to bindMsgsData, not a copy. updateMessagesList
     * clears and refills it in place, so the caller's list changes with it. While it is null,
     * getItemCount reports zero rows.
     */
    var messageListArr: ArrayList<MessagesModel>? = null
    /**
     * Used with !! for colours, drawables and image loading during binding, so the adapter must be
     * built through the two-argument constructor, or have this set, before any row binds.
     */
    var context: Context? = null
    /**
     * Set to true by bindMsgsData; nothing in this class reads it.
     */
    var isListPassed = false
    var chatClicksListener: Communicator.IChatClicks? = null
    var longClickListener: Communicator.ILongClick? = null;
    /**
     * Read by the row tap listener: while it is above zero, a plain tap toggles selection just
     * like a long press. Nothing in this class changes it, so the owner has to keep it in step
     * with the selected messages.
     */
    var selectedMsgsCount = 0;

    /**
     * Secondary constructor that supplies the context and room type; the no-argument primary
     * constructor leaves both null.
     */
    constructor(context: Context, roomType: String?) : this() {
        this.context = context;
        this.roomType = roomType;
    }

    /**
     * Inflates the layout for a view type produced by getItemViewType and wraps it in the holder
     * class for that message kind. Incoming and outgoing layouts of one kind share a holder class,
     * so both layouts must carry the same view ids. A view type outside the eleven handled
     * constants leaves holder null, and the final !! then throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        var view: View
        if (viewType == Constants.OUT_TEXT_MSG) {
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_msg_out_text, parent, false)
            holder = TextMessageViewHolder(view)
        }else if (viewType == Constants.INC_TEXT_MSG) {
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_msg_inc_text, parent, false)
            holder = TextMessageViewHolder(view)
        } else if (viewType == Constants.INC_IMG_MSG) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_msg_inc_images, parent, false)
            holder = ImageMessageViewHolder(view)
        } else if (viewType == Constants.OUT_IMG_MSG) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_msg_out_images, parent, false)
            holder = ImageMessageViewHolder(view)
        } else if (viewType == Constants.LOG_MSG) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_msg_log, parent, false)
            holder = LogMessageViewHolder(view)
        } else if (viewType == Constants.INC_CONTACT_MSG) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_msg_contact_inc, parent, false)
            holder = ContactMessageViewHolder(view)
        } else if (viewType == Constants.OUT_CONTACT_MSG) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_msg_contact_out, parent, false)
            holder = ContactMessageViewHolder(view)
        } else if (viewType == Constants.INC_AUDIO_MSG) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_msg_inc_audio, parent, false)
            holder = AudioMessageViewHolder(view)
        } else if (viewType == Constants.OUT_AUDIO_MSG) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_msg_out_audio, parent, false)
            holder = AudioMessageViewHolder(view)
        } else if (viewType == Constants.INC_FILE_MSG) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_msg_inc_files, parent, false)
            holder = FileMessageViewHolder(view)
        } else if (viewType == Constants.OUT_FILE_MSG) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_msg_out_files, parent, false)
            holder = FileMessageViewHolder(view)
        }
        return holder!!
    }

    override fun getItemCount(): Int {
        return messageListArr?.size ?: 0
    }

    /**
     * Replaces the list reference and redraws every row with notifyDataSetChanged. Once a list is
     * bound, updateMessagesList gives item-level updates instead.
     */
    fun bindMsgsData(messageListArr: ArrayList<MessagesModel>) {
        this.isListPassed = true
        this.messageListArr = messageListArr
        notifyDataSetChanged()
    }

    /**
     * Runs on every bind and rebind, so click listeners are reassigned each time and capture the
     * model at this position; a recycled holder never keeps a previous message's handlers.
     * Requires messageListArr to be bound, since it is read with !!.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = messageListArr!![position]

        // While messages are being selected, a plain tap toggles selection as well
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (selectedMsgsCount > 0) {
                    changeSelectionState(model, holder)
                    longClickListener!!.onLongClick()
                }
            }
        })
        // A long press always toggles selection and then notifies longClickListener, which must be
        // set because it is called with !!. Returning true consumes the event, so the plain click
        // listener does not also fire.
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                changeSelectionState(model, holder)
                longClickListener!!.onLongClick()
                return true
            }
        })

        // These chatType groups must match getItemViewType exactly, or the holder casts below
        // throw ClassCastException. For example, an incoming "location" message gets INC_IMG_MSG,
        // hence an ImageMessageViewHolder, and is bound here by setMediaData. Any chatType not
        // listed, null included, is handled as a file in both places.
        when(messageListArr?.get(position)?.chatType){
            "text" -> {
                setTextMessagesData(model,holder as TextMessageViewHolder)
            }
            "image","video","location" -> {
                setMediaData(model,holder as ImageMessageViewHolder)
                setMediaClicks(model,holder)
            }
            "contacts" -> {
                setContactsData(model,holder as ContactMessageViewHolder)
                setContactClicks(model,holder)
            }
            "audio" -> {
                setAudioClicks(model,holder as AudioMessageViewHolder)
                setAudioData(model,holder)
            }
            "log","call" -> setLogsData(model,holder as LogMessageViewHolder)
            else -> {
                setFilesData(model,holder as FileMessageViewHolder)
                setFileClicks(model,holder)
            }
        }
        // Applied last so that a recycled row shows the background for this message's selection
        // state rather than the previous message's.
        updateItem(model,holder)
    }

    /**
     * Flips isMsgSelected on the model itself, so the state survives recycling. Only this row is
     * repainted, directly through updateItem; the adapter is not notified.
     */
    private fun changeSelectionState(currentItem: MessagesModel, myHolder: RecyclerView.ViewHolder) {
        if (currentItem.isMsgSelected)
            currentItem?.isMsgSelected = false
        else
            currentItem?.isMsgSelected = true
        updateItem(currentItem, myHolder)
    }

    // Selected rows get a grey background; all other rows, log and call rows too, are cleared
    private fun updateItem(currentItem: MessagesModel, myHolder: RecyclerView.ViewHolder?) {
        if (currentItem.isMsgSelected)
            myHolder?.itemView?.setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.light_greey
                )
            )
        else
            myHolder?.itemView?.setBackgroundColor(0)
    }

    /**
     * Call rows show the literal chatType "call" and hide the date header, notification layout and
     * overlap image. Other log rows show chatLog, show the date header and overlap image only when
     * logTime is non-empty, and show a month-style date that StaticFunctions.dateConvertWithMonth
     * computes from msgTimeRaw.
     */
    private fun setLogsData(
        model: MessagesModel,
        logMessageViewHolder: LogMessageViewHolder
    ) {
        if (model.chatType == "call"){
            logMessageViewHolder.tvDate.hide()
            logMessageViewHolder.viewNotifications.hide()
            logMessageViewHolder.overlapImage.hide()

            val chatType = model.chatType
            logMessageViewHolder.tvLog.text=chatType
        }else{
            if(model.logTime=="")
                logMessageViewHolder.tvDate.hide()
            else {
                logMessageViewHolder.tvDate.show()
                logMessageViewHolder.overlapImage.show()
                logMessageViewHolder.tvDate.text = model.logTime
            }
            logMessageViewHolder.tvLog.text = model.chatLog
            logMessageViewHolder.tvdatewithmonth.text =
                StaticFunctions.dateConvertWithMonth(model.msgTimeRaw)
        }
    }

    /**
     * Both liViewProf and liContactContainer report the same contactClicked event. The position is
     * read from adapterPosition at click time, not at bind time, so it follows moves made after
     * binding, and it is RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
     */
    private fun setContactClicks(
        model: MessagesModel,
        holder: ContactMessageViewHolder
    ) {
        holder.liViewProf.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (chatClicksListener != null) chatClicksListener!!.contactClicked(holder.adapterPosition)
            }
        })

        holder.liContactContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (chatClicksListener != null) chatClicksListener!!.contactClicked(holder.adapterPosition)
            }
        })
    }

    /**
     * Called from onBindViewHolder for file rows to set the download icon's listener.
     */
    private fun setFileClicks(model: MessagesModel, holder: FileMessageViewHolder) {
        // Passes the attachedFile string of the model captured at bind time; the tap is ignored
        // while chatClicksListener is null.
        holder.ivFileDownload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (chatClicksListener != null)
                    chatClicksListener!!.fileClicked(
                        model.attachedFile
                    )
            }
        })
    }

    /**
     * The whole image container routes taps by chatType: "location" sends latLng, "image" sends
     * attachedFile, and every other type reaching this holder, which from onBindViewHolder can
     * only be "video", is sent as a video.
     */
    private fun setMediaClicks(model: MessagesModel, holder: ImageMessageViewHolder) {
        holder.imgContRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                when (model.chatType) {
                    "location" -> chatClicksListener?.locationClicked(model.latLng)
                    "image" -> chatClicksListener?.imgClicked(model.attachedFile)
                    else -> chatClicksListener?.videoClicked(model.attachedFile)
                }
            }
        })
    }

    /**
     * Binds the audio row's date header, time, sender and forward label. For the delivery icon,
     * group rooms make it invisible. Otherwise chatInspect "send" shows ic_sent, "seen" shows
     * ic_seen, any other non-null value shows ic_delivered, and null leaves the icon as it was.
     * The same rule repeats in the file, contact, media and text binders.
     */
    private fun setAudioData(
        model: MessagesModel,
        audioMessageViewHolder: AudioMessageViewHolder
    ) {
        if (model.logTime == "")
            audioMessageViewHolder.tvDate.hide()
        else {
            audioMessageViewHolder.tvDate.show()
            audioMessageViewHolder.tvDate.text = model.logTime
        }
        audioMessageViewHolder.tvMsgTimeAudio.text = model.msgTime

        if(roomType=="group"){
            audioMessageViewHolder.ivMsgStatusAudio.invisible()
        }
        else if(model.chatInspect!=null){
            if (model.chatInspect == "send")
                audioMessageViewHolder.ivMsgStatusAudio.setImageResource(R.drawable.ic_sent)
            else if (model.chatInspect == "seen")
                audioMessageViewHolder.ivMsgStatusAudio.setImageResource(R.drawable.ic_seen)
            else
                audioMessageViewHolder.ivMsgStatusAudio.setImageResource(R.drawable.ic_delivered)
        }

        // In single chats the sender picture and name are hidden. In any other room the sender's
        // company image is loaded, with ic_person as the placeholder, and the name is filled from
        // secUserName.
        if (roomType == Constants.SINGLE_CHAT_FLAG) {
            audioMessageViewHolder.ivSenderPicAudio.hide()
            audioMessageViewHolder.tvSenderNameAudio.hide()
        } else {
            StaticFunctions.glideImage(
                context!!, model.secUserCompanyImg, audioMessageViewHolder.ivSenderPicAudio,
                R.drawable.ic_person
            )
            audioMessageViewHolder.tvSenderNameAudio.text = model.secUserName
        }
        if (model.chatForwarded) audioMessageViewHolder.tvFrwdAudio.show() else
            audioMessageViewHolder.tvFrwdAudio.hide()
    }

    /**
     * Play needs a non-empty attachedFile; with an empty one, an error message is shown instead of
     * calling the player.
     */
    private fun setAudioClicks(model: MessagesModel, audioMessageViewHolder: AudioMessageViewHolder) {
        audioMessageViewHolder.ivPlayAudio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (model.attachedFile.isNotEmpty()) {
                    playerListener?.changePlayerState(
                        audioMessageViewHolder.seekbar, model.attachedFile,
                        audioMessageViewHolder.ivPlayAudio, audioMessageViewHolder.ivPauseAudio
                    )
                } else {
                    context?.showErrorMessage("Cannot play audio, resource not available")
                }
            }
        })

        // Every progress change refreshes the length label through playerListener, which must be
        // set because it is called with !!. Only drags by the user seek the player, so progress
        // set by code during playback does not feed back into a seek.
        audioMessageViewHolder.seekbar
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    playerListener!!.changeProgessTxt(audioMessageViewHolder.tvAudioLen)
                    if (fromUser) playerListener?.seekMediaTo(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

        audioMessageViewHolder.ivPauseAudio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                playerListener?.pausePlayer(
                    audioMessageViewHolder.ivPlayAudio,
                    audioMessageViewHolder.ivPauseAudio
                )
            }
        })
    }

    /**
     * Binds file rows: name, time, date header, delivery icon and sender, then picks the file icon
     * from fileExtension.
     */
    private fun setFilesData(
        currentItem: MessagesModel,
        fileMessageViewHolder: FileMessageViewHolder
    ) {
        if (currentItem.logTime == "")
            fileMessageViewHolder.tvDate.hide()
        else {
            fileMessageViewHolder.tvDate.show()
            fileMessageViewHolder.tvDate.text = currentItem.logTime
        }
        fileMessageViewHolder.tvMsgTimeFile.text = currentItem.msgTime
        fileMessageViewHolder.tvFileName.text = currentItem.fileName

        if(roomType=="group"){
            fileMessageViewHolder.ivMsgStatusFile.invisible()
        }
        else if(currentItem.chatInspect!=null){
            if (currentItem.chatInspect == "send")
                fileMessageViewHolder.ivMsgStatusFile.setImageResource(R.drawable.ic_sent)
            else if (currentItem.chatInspect == "seen")
                fileMessageViewHolder.ivMsgStatusFile.setImageResource(R.drawable.ic_seen)
            else
                fileMessageViewHolder.ivMsgStatusFile.setImageResource(R.drawable.ic_delivered)
        }

        // Matching is exact and case-sensitive. Word, PowerPoint and Excel extensions get their
        // own icon with the type label hidden, while "pdf" and anything else show the extension as
        // text. For example, "docx" gives icon_file_doc and no label, and "zip" or "PDF" gives
        // icon_file_unknown labelled "zip" or "PDF".
        when(currentItem.fileExtension){
            "doc","dot","docx","dotx" -> {
                fileMessageViewHolder.tvFileType.hide()
                fileMessageViewHolder.ivFile.setImageDrawable(
                  ContextCompat.getDrawable(context!!,R.drawable.icon_file_doc)
                )
            }
            "ppt","pptx" -> {
                fileMessageViewHolder.tvFileType.hide()
                fileMessageViewHolder.ivFile.setImageDrawable(
                  ContextCompat.getDrawable(context!!,R.drawable.icon_file_ppt)
                )
            }
            "xls","xlsx" -> {
                fileMessageViewHolder.tvFileType.hide()
                fileMessageViewHolder.ivFile.setImageDrawable(
                  ContextCompat.getDrawable(context!!,R.drawable.icon_file_xls)
                )
            }
            "pdf" -> {
                fileMessageViewHolder.tvFileType.show()
                fileMessageViewHolder.tvFileType.text = currentItem.fileExtension
                fileMessageViewHolder.ivFile.setImageDrawable(
                  ContextCompat.getDrawable(context!!,R.drawable.icon_file_pdf)
                )
            }
            else -> {
                fileMessageViewHolder.tvFileType.show()
                fileMessageViewHolder.tvFileType.text = currentItem.fileExtension
                fileMessageViewHolder.ivFile.setImageDrawable(
                  ContextCompat.getDrawable(context!!,R.drawable.icon_file_unknown)
                )
            }
        }

        if (roomType == Constants.SINGLE_CHAT_FLAG) {
            fileMessageViewHolder.ivSenderPicFile.hide()
            fileMessageViewHolder.tvSenderNameFile.hide()
        } else {
            StaticFunctions.glideImage(
                context!!, currentItem.secUserCompanyImg,
                fileMessageViewHolder.ivSenderPicFile, R.drawable.ic_person
            )
            fileMessageViewHolder.tvSenderNameFile.text = currentItem.secUserName
        }
        if (currentItem.chatForwarded) fileMessageViewHolder.tvFrwdFile.show() else
            fileMessageViewHolder.tvFrwdFile.hide()
    }

    /**
     * In contact rows, the progress bar is swapped for the contact card once isMsgDelivered is
     * true. When it is false neither view is changed here, so both keep their state from the
     * layout or from a previous bind.
     */
    private fun setContactsData(
        currentItem: MessagesModel,
        contactMessageViewHolder: ContactMessageViewHolder
    ) {
        if (currentItem.logTime == "")
            contactMessageViewHolder.tvDate.hide()
        else {
            contactMessageViewHolder.tvDate.show()
            contactMessageViewHolder.tvDate.text = currentItem.logTime
        }

        if (currentItem.isMsgDelivered) {
            contactMessageViewHolder.progressContact.hide()
            contactMessageViewHolder.liContactContainer.show()
        }
        contactMessageViewHolder.tvContactName.text = currentItem.contactName
        contactMessageViewHolder.tvContactDesignation.text =
            currentItem.contactDesignation
        StaticFunctions.glideImage(
            context!!, currentItem.contactImg, contactMessageViewHolder.ivContactImg,
            R.drawable.ic_person
        )
        contactMessageViewHolder.tvMsgTimeContacts.text = currentItem.msgTime
        if (currentItem.chatForwarded) contactMessageViewHolder.tvFrwdContacts.show() else
            contactMessageViewHolder.tvFrwdContacts.hide()
        if (roomType == Constants.SINGLE_CHAT_FLAG) {
            contactMessageViewHolder.ivSenderPicContacts.hide()
            contactMessageViewHolder.tvSenderNameContacts.hide()
        } else {
            StaticFunctions.glideImage(
                context!!, currentItem.secUserCompanyImg,
                contactMessageViewHolder.ivSenderPicContacts, R.drawable.ic_person
            )
            contactMessageViewHolder.tvSenderNameContacts.text = currentItem.secUserName
        }
        if(roomType=="group"){
            contactMessageViewHolder.ivMsgStatusContacts.invisible()
        }
        else if(currentItem.chatInspect!=null){
            if (currentItem.chatInspect == "send")
                contactMessageViewHolder.ivMsgStatusContacts.setImageResource(R.drawable.ic_sent)
            else if (currentItem.chatInspect == "seen")
                contactMessageViewHolder.ivMsgStatusContacts.setImageResource(R.drawable.ic_seen)
            else
                contactMessageViewHolder.ivMsgStatusContacts.setImageResource(R.drawable.ic_delivered)
        }
    }

    /**
     * Media rows cover image, video and location messages. Location always loads its map image
     * from locationUrl. Image and video load attachedFile only when isImgAlreadyShowing is false,
     * so a row with that flag set keeps whatever the view already displays. Videos load through
     * StaticFunctions.loadImageWithSize and show the play overlay.
     */
    private fun setMediaData(
        currentItem: MessagesModel,
        holder: ImageMessageViewHolder
    ) {
        if (currentItem.logTime == "")
            holder.tvDate.hide()
        else {
            holder.tvDate.show()
            holder.tvDate.text = currentItem.logTime
        }

        holder.tvMsgTimeImg.text = currentItem.msgTime
        if (roomType == Constants.SINGLE_CHAT_FLAG) {
            holder.ivSenderPicImg.hide()
            holder.tvSenderNameImg.hide()
        } else {
            StaticFunctions.glideImage(
                context!!, currentItem.secUserCompanyImg, holder.ivSenderPicImg,
                R.drawable.ic_person
            )
            holder.tvSenderNameImg.text = currentItem.secUserName
        }
        // The caption is shown only when textMsg is non-empty, and is hidden otherwise so a
        // recycled row drops an old caption.
        if (currentItem.textMsg != "") {
            holder.tvMessageImg.show()
            holder.tvMessageImg.text = currentItem.textMsg
        } else holder.tvMessageImg.hide()
        if (currentItem.chatForwarded) holder.tvFrwdImg.show() else holder.tvFrwdImg.hide()
        if (currentItem.chatType == "location"){
            Log.d("locationUrl",currentItem.locationUrl)
            StaticFunctions.glideImage(context!!,currentItem.locationUrl,holder.ivAttachedImg)
        }
        else if(!currentItem.isImgAlreadyShowing)
            if(currentItem.chatType == "video") StaticFunctions.loadImageWithSize(context!!, currentItem.attachedFile, holder.ivAttachedImg)
            else StaticFunctions.glideImage(context!!, currentItem.attachedFile, holder.ivAttachedImg)
        if (currentItem.isMsgDelivered) holder.progressImg.hide()
        if (currentItem.chatType == "video") holder.ivPlay.show() else holder.ivPlay.hide()
        if(roomType=="group"){
            holder.ivMsgStatusImg.invisible()
        }
        else if(currentItem.chatInspect!=null){
            if (currentItem.chatInspect == "send")
                holder.ivMsgStatusImg.setImageResource(R.drawable.ic_sent)
            else if (currentItem.chatInspect == "seen")
                holder.ivMsgStatusImg.setImageResource(R.drawable.ic_seen)
            else
                holder.ivMsgStatusImg.setImageResource(R.drawable.ic_delivered)
        }
    }

    /**
     * Text rows bind the message, time, optional date header, sender and forward label, plus the
     * delivery-icon rule described at setAudioData.
     */
    private fun setTextMessagesData(
        currentItem: MessagesModel,
        holder: TextMessageViewHolder
    ) {
        if(currentItem.logTime=="")
            holder.tvDate.hide()
        else{
            holder.tvDate.show()
            holder.tvDate.text = currentItem.logTime
        }
        holder.tvMessageTxt.text = currentItem.textMsg
        holder.tvMsgTimeTxt.text = currentItem.msgTime
        if(roomType== Constants.SINGLE_CHAT_FLAG) {
            holder.ivSenderPicTxt.hide()
            holder.tvSenderNameTxt.hide()
        }
        else{
            StaticFunctions.glideImage(context!!,currentItem.secUserCompanyImg,holder.ivSenderPicTxt,
                R.drawable.ic_person)
            holder.tvSenderNameTxt.text = currentItem.secUserName
        }
        if(currentItem.chatForwarded) holder.tvFrwdTxt.show() else holder.tvFrwdTxt.hide()
        if(roomType=="group"){
            holder.ivMsgStatusTxt.invisible()
        }
        else if(currentItem.chatInspect!=null){
            if (currentItem.chatInspect == "send")
                holder.ivMsgStatusTxt.setImageResource(R.drawable.ic_sent)
            else if (currentItem.chatInspect == "seen")
                holder.ivMsgStatusTxt.setImageResource(R.drawable.ic_seen)
            else
                holder.ivMsgStatusTxt.setImageResource(R.drawable.ic_delivered)
        }
    }

    /**
     * Chooses the layout constant from direction and chatType. Messages whose msgType equals
     * Constants.OUTGOING_MESSAGE use the OUT_* types; any other msgType, null included, counts as
     * incoming. Log and call rows share LOG_MSG in both directions. For example, an outgoing
     * "audio" message gives OUT_AUDIO_MSG, and an incoming message with an unlisted chatType gives
     * INC_FILE_MSG.
     */
    override fun getItemViewType(position: Int): Int {
        if (messageListArr?.get(position)?.msgType == Constants.OUTGOING_MESSAGE) {
            return when(messageListArr?.get(position)?.chatType){
                "text" -> Constants.OUT_TEXT_MSG
                "image","video","location" -> Constants.OUT_IMG_MSG
                "contacts" -> Constants.OUT_CONTACT_MSG
                "audio" -> Constants.OUT_AUDIO_MSG
                "log","call" -> Constants.LOG_MSG
                else -> Constants.OUT_FILE_MSG
            }
        } else {
            return when(messageListArr?.get(position)?.chatType){
                "text" -> Constants.INC_TEXT_MSG
                "image","video","location" -> Constants.INC_IMG_MSG
                "contacts" -> Constants.INC_CONTACT_MSG
                "audio" -> Constants.INC_AUDIO_MSG
                "log","call" -> Constants.LOG_MSG
                else -> Constants.INC_FILE_MSG
            }
        }
    }

    /**
     * Looks up each view once, when the holder is created. Both text layouts use this holder, so
     * both must define all of these ids.
     */
    class TextMessageViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val tvSenderNameTxt: TextView = view.findViewById(R.id.tvSenderName)
        val tvFrwdTxt: TextView = view.findViewById(R.id.tv_frwd)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val tvMessageTxt: TextView = view.findViewById(R.id.tv_message)
        val tvMsgTimeTxt: TextView = view.findViewById(R.id.tvMsgTime)
        val ivMsgStatusTxt: ImageView = view.findViewById(R.id.ivMsgStatus)
        val ivSenderPicTxt: CircularImageView = view.findViewById(R.id.ivSenderPic)
    }

    /**
     * Holder for image, video and location rows; imgContRl is the tap target that setMediaClicks
     * wires up.
     */
    class ImageMessageViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val tvFrwdImg: TextView = view.findViewById(R.id.tv_frwd)
        val tvSenderNameImg: TextView = view.findViewById(R.id.tvSenderName)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val ivSenderPicImg: CircularImageView = view.findViewById(R.id.ivSenderPic)
        val progressImg: ProgressBar = view.findViewById(R.id.progress)
        val ivAttachedImg: ImageView = view.findViewById(R.id.iv_attachedImg)
        val tvMessageImg: TextView = view.findViewById(R.id.tv_message)
        val tvMsgTimeImg: TextView = view.findViewById(R.id.tvMsgTime)
        val ivMsgStatusImg: ImageView = view.findViewById(R.id.ivMsgStatus)
        val ivPlay: ImageView = view.findViewById(R.id.ivPlay)
        val imgContRl : RelativeLayout = view.findViewById(R.id.rl_image)
    }

    /**
     * Holder shared by log and call rows in both directions.
     */
    class LogMessageViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val tvLog: TextView = view.findViewById(R.id.tvLog)
        val tvdatewithmonth: TextView = view.findViewById(R.id.tvdatewithmonth)
        val viewNotifications: RelativeLayout = view.findViewById(R.id.layoutNotifications)
        var overlapImage: ImageView = view.findViewById(R.id.overlapImage)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
    }

    /**
     * Holder for contact rows; setContactsData swaps progressContact for liContactContainer once
     * the message is delivered.
     */
    class ContactMessageViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val tvFrwdContacts: TextView = view.findViewById(R.id.tv_frwd)
        val tvSenderNameContacts: TextView = view.findViewById(R.id.tvSenderName)
        val ivSenderPicContacts: CircularImageView = view.findViewById(R.id.ivSenderPic)
        val tvMsgTimeContacts: TextView = view.findViewById(R.id.tvMsgTime)

        val ivContactImg: ImageView = view.findViewById(R.id.ivContactImg)
        val tvContactName: TextView = view.findViewById(R.id.tvContactName)
        val tvContactDesignation: TextView = view.findViewById(R.id.tvContactDesignation)
        val liContactContainer: LinearLayout = view.findViewById(R.id.liContactContainer)
        val ivMsgStatusContacts: ImageView = view.findViewById(R.id.ivMsgStatus)
        val liViewProf: LinearLayout = view.findViewById(R.id.liViewProf)
        val progressContact: ProgressBar = view.findViewById(R.id.progressContact)
    }

    /**
     * Holder for audio rows; the play and pause images and the seek bar are handed to
     * playerListener on each tap.
     */
    class AudioMessageViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val ivPlayAudio: ImageView = view.findViewById(R.id.iv_play_audio)
        val ivPauseAudio: ImageView = view.findViewById(R.id.iv_pause_audio)
        val seekbar: SeekBar = view.findViewById(R.id.seekbar)
        val tvAudioLen: TextView =view.findViewById(R.id.tvAudioLen)

        val ivSenderPicAudio: CircularImageView = view.findViewById(R.id.ivSenderPic)
        val tvSenderNameAudio: TextView = view.findViewById(R.id.tvSenderName)
        val tvFrwdAudio: TextView = view.findViewById(R.id.tv_frwd)
        val tvMsgTimeAudio: TextView = view.findViewById(R.id.tvMsgTime)
        val ivMsgStatusAudio: ImageView = view.findViewById(R.id.ivMsgStatus)
    }

    /**
     * Holder for file rows; ivFileDownload is the tap target that setFileClicks wires up.
     */
    class FileMessageViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val tvSenderNameFile: TextView = view.findViewById(R.id.tvSenderName)
        val tvFrwdFile: TextView = view.findViewById(R.id.tv_frwd)
        val ivFile: ImageView = view.findViewById(R.id.ivFile)
        val tvFileType: TextView = view.findViewById(R.id.tvFileType)
        val tvFileName: TextView = view.findViewById(R.id.tvFileName)
        val tvMsgTimeFile: TextView = view.findViewById(R.id.tvMsgTime)
        val ivMsgStatusFile: ImageView = view.findViewById(R.id.ivMsgStatus)

        val ivSenderPicFile: CircularImageView = view.findViewById(R.id.ivSenderPic)
        val ivFileDownload: ImageView = view.findViewById(R.id.ivFileDownload)
    }

    /**
     * The diff is computed before the list is cleared, so the callback is given the list while it
     * still holds the old contents; calculateDiff runs synchronously on the calling thread. The
     * list is then refilled in place, and the changes are dispatched as item-level notifications.
     * A list must already be bound through bindMsgsData, and newChatsList must not be that same
     * object, because clear() would empty it before addAll.
     */
    fun updateMessagesList(newChatsList:List<MessagesModel>){
        val result = DiffUtil.calculateDiff(MessagesListDiffUtil(messageListArr, newChatsList))
        messageListArr!!.clear()
        messageListArr!!.addAll(newChatsList)
        result.dispatchUpdatesTo(this)
    }

}
