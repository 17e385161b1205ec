/*
 * Shows chat history search results as incoming text bubbles, one row per MessagesModel. Each row
 * shows the text, time, forward label and sender, plus a status icon. Which sender picture and
 * status icon appear depends on the roomType passed in the constructor. All views come from
 * adapter_msg_inc_text.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.models.MessagesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.show

class AdapterBubbleshistorySearch(var context: Context, var messageListArr: ArrayList<MessagesModel>, var roomType: String?) : RecyclerView.Adapter<AdapterBubbleshistorySearch.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSenderNameTxt: TextView = view.findViewById(R.id.tvSenderName);
        val tvFrwdTxt: TextView = view.findViewById(R.id.tv_frwd)
        val tvMessageTxt: TextView = view.findViewById(R.id.tv_message)
        val tvMsgTimeTxt: TextView = view.findViewById(R.id.tvMsgTime)
        val ivMsgStatusTxt:ImageView = view.findViewById(R.id.ivMsgStatus);
        val ivSenderPicTxt: CircularImageView = view.findViewById(R.id.ivSenderPic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_msg_inc_text, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return messageListArr.size;
    }

    /**
     * Every view is set on each bind, because recycled rows still carry the previous message's
     * state.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = messageListArr[position];
        holder.tvMessageTxt.text = model.textMsg
        holder.tvMsgTimeTxt.text = model.msgTime
        // Single chats show the sender's own picture and make the name and picture visible. Other
        // rooms use the company image and leave the visibility of both views unchanged.
        if (roomType == Constants.SINGLE_CHAT_FLAG){
            show(holder.ivSenderPicTxt)
            show(holder.tvSenderNameTxt)
            holder.tvSenderNameTxt.text = model.secUserName;
            StaticFunctions.glideImage(context,  model.secUserPic ,holder.ivSenderPicTxt, R.drawable.ic_person)
        }else{
            StaticFunctions.glideImage(context,  model.secUserCompanyImg ,holder.ivSenderPicTxt, R.drawable.ic_person)
            holder.tvSenderNameTxt.text = model.secUserName;
        }
        // The label is set both ways so that a recycled forwarded row does not keep it for a
        // normal message.
        if (model.chatForwarded) {
            show(holder.tvFrwdTxt)
        } else {
            hide(holder.tvFrwdTxt)
        }
        // This is a plain string compare, so a null roomType is not "group". Invisible rather than
        // gone keeps the icon's space in the layout.
        if (roomType.equals("group")) {
            invisible(holder.ivMsgStatusTxt)
        } else if (model.chatInspect != null) {
            if (model.chatInspect.equals("send")) {
                holder.ivMsgStatusTxt.setImageResource(R.drawable.ic_sent)

            } else if (model.chatInspect.equals("seen")) {
                holder.ivMsgStatusTxt.setImageResource(R.drawable.ic_seen)

            } else {
                holder.ivMsgStatusTxt.setImageResource(R.drawable.ic_delivered)
            }
        }
    }
}
