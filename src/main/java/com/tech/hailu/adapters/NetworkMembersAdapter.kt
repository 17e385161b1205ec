/*
 * Shows a list of BaseListModel rows in a RecyclerView using one of two row layouts, connection
 * requests or member permissions, chosen by layoutType. A secondary constructor stores the
 * context, layout type and list. onCreateViewHolder inflates the matching layout into a
 * MembersHolder, and onBindViewHolder fills it from the row at that position. Approve and delete
 * taps go to requestResponseListener with the row position and its secUserId, and the caller
 * assigns that listener after construction.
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
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.StaticFunctions

class NetworkMembersAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before any approve or delete icon is tapped, because the click handlers
     * assert it is non-null.
     */
    var requestResponseListener: Communicator.IRespondRequests? = null
    /**
     * Stays empty with the three-argument constructor, and only then does a connection row show
     * the approve icon and the "Requested by" label.
     */
    var from = ""
    var context: Context? = null
    var layoutType: LayoutType? = null
    /**
     * Read on every count and bind, so one of the secondary constructors must set it before the
     * adapter is attached.
     */
    var permssionsArrayList: ArrayList<BaseListModel>? = null

    public constructor(
        context: Context,
        layoutType: LayoutType,
        permssionsArrayList: ArrayList<BaseListModel>
    ) : this() {
        this.context = context
        this.layoutType = layoutType
        this.permssionsArrayList = permssionsArrayList
    }

    public constructor(
        context: Context,
        layoutType: LayoutType,
        permssionsArrayList: ArrayList<BaseListModel>,
        from : String,
    ) : this() {
        this.context = context
        this.layoutType = layoutType
        this.permssionsArrayList = permssionsArrayList
        this.from = from
    }

    /**
     * layoutType must be one of the two handled values. For any other value, including null, no
     * view is inflated and the non-null assertion on the return throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view : View? = null
        if (layoutType == LayoutType.layoutNetworkMembersConnections) {
            view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_for_connection, parent, false)
        } else if (layoutType == LayoutType.layoutNetworkMembersPermission) {
            view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_for_permission, parent, false)
        }
        return view?.let { MembersHolder(it) }!!
    }

    override fun getItemCount(): Int {
        return permssionsArrayList!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates MembersHolder instances.
        val holder = holder as MembersHolder
        // The same secUserId identifies the row for both accept and decline in either layout. It
        // is asserted non-null only when a click happens, not while binding.
        val requestId : Int? = permssionsArrayList!![position].secUserId
        if (layoutType == LayoutType.layoutNetworkMembersConnections) {
            holder.tv_req_user!!.setText(permssionsArrayList!![position].secUserName)
            holder.tv_username!!.setText(permssionsArrayList!![position].companyName)
            holder.tv_address!!.setText(permssionsArrayList!![position].address)
            holder.tv_date!!.setText(permssionsArrayList!![position].date)
            StaticFunctions.loadImage(context,
                permssionsArrayList!![position].companyImg,
                holder.iv_user,
                R.drawable.ic_defualt_network)
            StaticFunctions.loadImage(context,
                permssionsArrayList!![position].userImg,
                holder.iv_req_user,
                R.drawable.ic_user_profile)
            // The lambda captures the position from this bind, so the listener gets the index the
            // row had when it was last bound.
            holder.iv_delete!!.setOnClickListener{
                requestResponseListener!!.declineRequest(position, requestId!!)
            }
            // Without a source, the row is an incoming request that can be approved
            if (from.equals("")){
                holder.iv_approve!!.setVisibility(View.VISIBLE)
                holder.tvConnectedThro!!.setText("Requested by")
            }
            holder.iv_approve!!.setOnClickListener{
                requestResponseListener!!.acceptRequest(position, requestId!!)
            }
        } else {
            // Joins the first and last name with one space, so "Ana" and "Bo" become "Ana Bo".
            val fullname = StringBuilder().append(permssionsArrayList!![position].firstName)
                .append(" ").append(permssionsArrayList!![position].lastName).toString()
            val permissionName = permssionsArrayList!![position].permissionName
            holder.tv_access!!.setText(permissionName)
            holder.tv_username!!.setText(fullname)
            holder.iv_delete!!.setOnClickListener{
                requestResponseListener!!.declineRequest(position, requestId!!)
            }
            holder.iv_approve!!.setOnClickListener{
                requestResponseListener!!.acceptRequest(position, requestId!!)
            }
            // Passes the person drawable as the default image, while connection rows pass the
            // network and profile drawables.
            StaticFunctions.loadImage(context,
                permssionsArrayList!![position].userImg,
                holder.iv_user,
                R.drawable.ic_person)
        }
    }

    /**
     * Serves both row layouts, so every lookup is nullable: a field is null when the inflated
     * layout has no view with that id. Each bind branch only touches the fields its own layout
     * uses.
     */
    inner class MembersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_user: CircularImageView? = itemView.findViewById(R.id.iv_user)
        var tv_username: TextView? = itemView.findViewById(R.id.tv_username)
        var tv_access: TextView? = itemView.findViewById(R.id.tv_access)
        var tv_address: TextView? = itemView.findViewById(R.id.tv_address)
        var tv_date: TextView? = itemView.findViewById(R.id.tv_date)
        var tvConnectedThro: TextView? = itemView.findViewById(R.id.tvConnectedThro)
        var iv_approve: ImageView? = itemView.findViewById(R.id.iv_approve)
        var iv_delete: ImageView? = itemView.findViewById(R.id.iv_delete)
        var tv_req_user: TextView? = itemView.findViewById(R.id.tv_req_user)
        var iv_req_user: CircularImageView? = itemView.findViewById(R.id.iv_req_user)
    }

}
