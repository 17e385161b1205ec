/*
 * Shows network members in a RecyclerView, one item_network_member row per entry. The secondary
 * constructor supplies the list, context, admin flag and permission callback. Each bind loads the
 * member picture through StaticFunctions.glideImage and fills in the name and profession. A
 * settings icon appears only when the admin flag is true, and tapping it hands that row's position
 * and member to the callback.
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
import com.tech.hailu.models.NetworkMembersData
import com.tech.hailu.utils.StaticFunctions
import de.hdodenhof.circleimageview.CircleImageView

class AdapterNetworkMember() : RecyclerView.Adapter<AdapterNetworkMember.ViewHolder>() {
    var data: ArrayList<NetworkMembersData>? = null
    var context: Context? = null
    var isAdmin: Boolean? = null
    var permissions: Communicator.memberPermission? = null
    /**
     * The from argument is stored as isAdmin. Passing null for it makes binding throw, because
     * onBindViewHolder unwraps isAdmin with !!.
     */
    constructor(data: ArrayList<NetworkMembersData>, context: Context ,from: Boolean?,permissions: Communicator.memberPermission?) : this() {
        this.data = data
        this.context = context
        this.isAdmin = from
        this.permissions = permissions
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_network_member, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // data stays null when the no-argument constructor is used, and then this count throws, so
        // the list has to be given through the secondary constructor.
        return data!!.size
    }


    /**
     * Both branches set the icon's visibility on every bind, so a recycled holder does not keep
     * the previous row's visibility.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isAdmin!!){
            holder.ivSettings?.visibility = View.VISIBLE
        }else{
            holder.ivSettings?.visibility = View.GONE
        }
        // The listener is replaced on each bind. When permissions is null, a tap does nothing
        // because of the safe call.
        holder.ivSettings?.setOnClickListener {
            permissions?.permissions(position,data!![position])
        }

        StaticFunctions.glideImage(context,data!![position].img_path,holder.ciMemberImg,R.drawable.ic_defualt_network)
        holder.tvName?.text = data!![position].first_name
        holder.tvProfession?.text = data!![position].profession
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ciMemberImg: CircleImageView? = view.findViewById<CircleImageView>(R.id.ciMemberImg)
        var ivSettings: ImageView? = view.findViewById<ImageView>(R.id.ivSettings)
        var tvName: TextView? = view.findViewById<TextView>(R.id.tvName)
        var tvProfession: TextView? = view.findViewById<TextView>(R.id.tvProfession)

    }
}
