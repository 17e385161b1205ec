/*
 * Shows BaseListModel entries as network request rows from a single layout, with company name,
 * user name and a user image. Tapping the accept icon reports the row's secUserId and position to
 * RequestAcceptListener through chatClicked.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.StaticFunctions

import java.util.ArrayList

class NetworkRequestsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>{

    var myChatsArr: ArrayList<BaseListModel>? = null
    var context: Context? = null
    /**
     * Optional, and when it is null an accept tap does nothing, because the click uses a safe
     * call.
     */
    var RequestAcceptListener:Communicator.IAdapterClick?=null

    /**
     * With this constructor myChatsArr and context stay null, so getItemCount fails unless they
     * are set before the adapter is used.
     */
    constructor(){}

    constructor(context: Context, myChatsArr: ArrayList<BaseListModel>) {
        this.context = context
        this.myChatsArr = myChatsArr
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_network_requests, parent, false);
        return RequestsHolder(v);
    }

    override fun getItemCount(): Int {
        return myChatsArr!!.size;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder1: RequestsHolder = holder as RequestsHolder

        // The name text views are written only when the layout provided them. The image and accept
        // views are assumed present.
        if (holder1.tv_network_name != null)
            holder1.tv_network_name!!.text = myChatsArr!![position].companyName

        if (holder1.tv_user_name != null)
            holder1.tv_user_name!!.text = myChatsArr!![position].secUserName

        // R.drawable.account is passed to glideImage as the drawable to use with the row's user
        // image.
        StaticFunctions.glideImage(
            context,
            myChatsArr!![position].userImg,
            holder1.iv_permission_user!!,
            R.drawable.account
        )


        holder1.iv_accept_req!!.setOnClickListener {
            // position is captured at bind time, and secUserId must not be null when tapped, or
            // the !! throws.
            RequestAcceptListener?.chatClicked(context!!, myChatsArr!![position].secUserId!!,position)
        }
    }

    /**
     * Nested rather than inner, so the holder keeps no reference to the adapter. It caches the
     * row's views once when it is created.
     */
    class RequestsHolder : RecyclerView.ViewHolder {
        var tv_network_name: TextView? = null
        var iv_permission_user: ImageView? = null
        var tv_user_name: TextView? = null
        var iv_accept_req: ImageView? = null
        var iv_delete_req: ImageView? = null

        constructor(itemView: View) : super(itemView) {
            iv_accept_req = itemView.findViewById(R.id.iv_accept_req)
            iv_delete_req = itemView.findViewById(R.id.iv_delete_req)
            iv_permission_user = itemView.findViewById(R.id.iv_user_dp)
            tv_user_name = itemView.findViewById(R.id.tv_user_name)
            tv_network_name = itemView.findViewById(R.id.tv_network_name)
        }
    }
}
