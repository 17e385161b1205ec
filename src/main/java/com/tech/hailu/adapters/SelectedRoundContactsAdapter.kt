/*
 * Binds selected contacts, held as NewChatsListModel entries, to round chips from
 * adapter_round_selected_chat, each with a picture and the firstName. The list comes from the
 * two-argument constructor. A tap on a row passes that row's position to removeListener, which the
 * owner sets. The adapter does not alter the list itself.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.utils.StaticFunctions

class SelectedRoundContactsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>(){


     /**
      * When this is left null, row taps are ignored through the safe call in onBindViewHolder.
      */
     var removeListener: Communicator.ICollectedIds? = null

     var context: Context? = null
     /**
      * getItemCount reads this with !!, so it has to be set before the adapter is attached, either
      * by the two-argument constructor or directly.
      */
     var chatListArr : ArrayList<NewChatsListModel>? = null
     constructor(context: Context,chatListArr:ArrayList<NewChatsListModel>?):this(){
        this.context = context
         this.chatListArr = chatListArr
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_round_selected_chat,parent,false)
        return SelectedRoundChatHolder(view)
    }

    override fun getItemCount(): Int {
       return chatListArr!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns this holder type, so the cast cannot miss.
        val holder = holder as SelectedRoundChatHolder
        val model = chatListArr?.get(position)!!
        // Room id 0 shows the earth icon, any other room the user's picture
        if(model.roomId == 0){
            holder.iv_round_img!!.background = ContextCompat.getDrawable(context!!,R.drawable.ic_round_earth)
        } else
        {
            StaticFunctions.glideImage(context,chatListArr?.get(position)!!.userImg,holder.iv_round_img!!,R.drawable.ic_person)
        }
        holder.tv_secName!!.text = chatListArr!![position].firstName
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {

                // Passes the index fixed when the row was bound.
                removeListener?.removeIds(position)
            }

        })
    }
    class  SelectedRoundChatHolder(view: View?) : RecyclerView.ViewHolder(view!!){

        var tv_secName: TextView? = view!!.findViewById<TextView>(R.id.tv_secName)
        var iv_round_img: CircularImageView? = view!!.findViewById<CircularImageView>(R.id.iv_round_img)
    }
}
