/*
 * Shows a list of BaseListModel entries in one of two row styles picked by layoutType, either
 * connection rows or permission rows, and reports accept or decline taps to
 * requestResponseListener. The list, context and layoutType come in through a constructor, and the
 * optional from string changes how connection rows label themselves. onCreateViewHolder inflates
 * the layout for the current layoutType. onBindViewHolder then fills the matching fields of
 * MembersHolder and wires its approve and delete icons. requestResponseListener is a plain
 * property that must be assigned before any icon is tapped.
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

import java.util.ArrayList

class NetworkPendingRequestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var layoutType: LayoutType? = null
    var context: Context? = null
    var permssionsArrayList: ArrayList<BaseListModel>? = null
    var requestResponseListener: Communicator.IRespondRequests? = null
    /**
     * An empty string, which is the default unless the four-argument constructor is used, makes
     * connection rows show the approve icon and the "Requested by" label.
     */
    var from: String? = ""

    constructor() {}
    constructor(
        context: Context,
        layoutType: LayoutType,
        permssionsArrayList: ArrayList<BaseListModel>
    ) {
        this.context = context
        this.layoutType = layoutType
        this.permssionsArrayList = permssionsArrayList
    }

    constructor(
        context: Context,
        layoutType: LayoutType,
        permssionsArrayList: ArrayList<BaseListModel>,
        from: String
    ) {
        this.context = context
        this.layoutType = layoutType
        this.permssionsArrayList = permssionsArrayList
        this.from = from
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // layoutType must be one of the two handled values, because for any other value no view is
        // inflated and the !! on the return fails.
        var v: View? = null
        if (layoutType == LayoutType.layoutNetworkMembersConnections) {
            v = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_for_connection, parent, false)
        }else if (layoutType == LayoutType.layoutNetworkMembersPermission) {
            v = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_for_pending_request, parent, false)
        }
        return MembersHolder(v!!)
    }

    override fun getItemCount(): Int {
        // The list must be set through a constructor before the adapter is attached, since the
        // no-argument constructor leaves it null.
        return permssionsArrayList!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder1 = holder as MembersHolder
        // For connection rows secUserId is sent to both accept and decline, while permission rows
        // use separate ids below.
        val reqId = permssionsArrayList!![position].secUserId
        if (layoutType == LayoutType.layoutNetworkMembersConnections) {
            holder1.tv_req_user!!.text = permssionsArrayList!![position].secUserName
            holder1.tv_username!!.text = permssionsArrayList!![position].companyName
            holder1.tv_address!!.text = permssionsArrayList!![position].address
            holder1.tv_date!!.text = permssionsArrayList!![position].date
            StaticFunctions.loadImage(context,permssionsArrayList!![position].companyImg, holder1.iv_user, R.drawable.ic_defualt_network)
            StaticFunctions.loadImage(context,permssionsArrayList!![position].userImg, holder1.iv_req_user, R.drawable.ic_user_profile)
            // The click lambdas keep the position and ids from bind time, so the listener gets the
            // index the row had when it was last bound.
            holder1.iv_delete!!.setOnClickListener {
                requestResponseListener!!.declineRequest(position,reqId!!)
            }

            // When from is not empty, approve visibility is left as the layout or an earlier bind
            // set it. A null from also fails this check.
            if (from.equals("")) {
                holder1.iv_approve!!.visibility = View.VISIBLE
                holder1.tvConnectedThro!!.text = "Requested by"
            }

            holder1.iv_approve!!.setOnClickListener {
                requestResponseListener!!.acceptRequest(position,reqId!!)
            }
        } else {
            // If firstName is "Sam" and lastName is "Lee", this gives "Sam Lee". Null parts come
            // out as "null" through string concatenation.
            val name = permssionsArrayList!![position].firstName + " " + permssionsArrayList!![position].lastName
            val permissionName = permssionsArrayList!![position].permissionName
            val secUserId = permssionsArrayList!![position].secUserId
            val companyID = permssionsArrayList!![position].companyId

            val isResent = permssionsArrayList!![position].isResent
            // INVISIBLE hides a resent request's approve icon but keeps its space in the row, so
            // the other views stay in place.
            if (isResent) {
                holder1.iv_approve!!.visibility = View.INVISIBLE
            } else {
                holder1.iv_approve!!.visibility = View.VISIBLE
            }
            holder1.tv_access!!.text = permissionName
            holder1.tv_username!!.text = name

            holder1.iv_delete!!.setOnClickListener {
                requestResponseListener!!.declineRequest(position,secUserId!!)
            }

            holder1.iv_approve!!.setOnClickListener {
                // Accepting a permission request passes the companyId, while declining passes the
                // secUserId, so the listener gets a different kind of id for each action.
                requestResponseListener!!.acceptRequest(position,companyID!!)
            }

            StaticFunctions.loadImage(context,permssionsArrayList!![position].userImg, holder1.iv_user, R.drawable.ic_person)

        }
    }

    /**
     * Looks up every view id used by either row layout once per holder, and an id missing from the
     * inflated layout leaves its field null. Binding only uses !! on the fields its own branch
     * needs.
     */
    inner class MembersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_user: CircularImageView? = null
        var tv_username: TextView? = null
        var tv_access: TextView? = null
        var tv_address: TextView? = null
        var tv_date: TextView? = null
        var tvConnectedThro: TextView? = null
        var requestType: ImageView? = null
        var iv_approve: ImageView? = null
        var iv_delete: ImageView? = null
        var tv_req_user: TextView? = null
        var iv_req_user: CircularImageView? = null

        init {
            iv_user = itemView.findViewById(R.id.iv_user)
            tv_username = itemView.findViewById(R.id.tv_username)
            tv_access = itemView.findViewById(R.id.tv_access)
            tv_address = itemView.findViewById(R.id.tv_address)
            tv_date = itemView.findViewById(R.id.tv_date)
            tvConnectedThro = itemView.findViewById(R.id.tvConnectedThro)
            requestType = itemView.findViewById(R.id.requestType)
            iv_approve = itemView.findViewById(R.id.iv_approve)
            iv_delete = itemView.findViewById(R.id.iv_delete)
            tv_req_user = itemView.findViewById(R.id.tv_req_user)
            iv_req_user = itemView.findViewById(R.id.iv_req_user)
        }
    }
}
