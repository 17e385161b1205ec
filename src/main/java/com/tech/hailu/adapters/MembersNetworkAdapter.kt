/*
 * Shows network members as rows with a profile image, name and email. The image is loaded through
 * StaticFunctions.glideImage, passing ic_user_profile. The name comes from secUserName and the
 * email from secUserEmail. The secondary constructor is the one that fills the data. The
 * no-argument primary constructor leaves userArray and context null until they are assigned.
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
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.StaticFunctions

class MembersNetworkAdapter() : RecyclerView.Adapter<MembersNetworkAdapter.ViewHolder>() {

    var model: BaseListModel? = null
    var userArray: ArrayList<BaseListModel>? = null
    var context: Context? = null

    constructor(userArray: ArrayList<BaseListModel>?, context: Context?):this(){
        this.userArray = userArray
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_network_members, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {

        // This throws if userArray is still null, so the list must be set before the adapter is
        // attached.
        return userArray!!.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_first_name: TextView? = itemView.findViewById(R.id.tv_first_name)
        var tv_username: TextView? = itemView.findViewById(R.id.tv_username)
        var tv_date: TextView? = itemView.findViewById(R.id.tv_date)
        var iv_profile_pic: ImageView? = itemView.findViewById(R.id.iv_profile_pic)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {

            // The image is loaded first, so if it throws, the text fields are not set. Any
            // exception in binding is caught and ignored, so the row keeps what the recycled
            // holder last showed.
            StaticFunctions.glideImage(context!!,userArray?.get(position)!!.userImg,holder.iv_profile_pic!!,R.drawable.ic_user_profile)
            holder.tv_first_name!!.text = userArray!![position].secUserName
            holder.tv_username!!.text = userArray!![position].secUserEmail
        } catch (e: Exception) {
        }
    }


}
