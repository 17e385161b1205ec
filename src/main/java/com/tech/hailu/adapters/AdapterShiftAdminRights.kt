/*
 * Shows network members in a searchable list where a member can be picked for admin rights. The
 * constructor copies the members into a separate displayed list, which every count, bind and tap
 * reads. searchCategory rebuilds that displayed list and refreshes the view. Each row shows a tick
 * or circle from the member's isSelected flag, and the static ShiftAdminRightsActivity.isAdmin
 * flag decides whether the tick view is shown at all. Row taps send the displayed position to the
 * listener, which setOnClickListener must set before any tap.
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
import com.tech.hailu.activities.networkscreen.shiftadminrights.ShiftAdminRightsActivity
import com.tech.hailu.models.MDNetworkMembers
import com.tech.hailu.models.NetworkMembersData
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class AdapterShiftAdminRights() : RecyclerView.Adapter<AdapterShiftAdminRights.ViewHolder>() {
    var context: Context? = null
    var mdNetworkMembers: MDNetworkMembers? = null

    var listener: OnClickListener? = null

    /**
     * originalData always holds every member; searchData holds only the rows now shown, and every
     * adapter position indexes searchData.
     */
    var originalData: ArrayList<NetworkMembersData>? = null
    var searchData: ArrayList<NetworkMembersData>? = null

    /**
     * mdNetworkMembers and its data must be non-null. searchData starts as its own list, so later
     * filtering replaces it without changing originalData.
     */
    constructor(context: Context, mdNetworkMembers: MDNetworkMembers?) : this() {
        this.context = context
        this.mdNetworkMembers = mdNetworkMembers
        this.originalData = mdNetworkMembers!!.data
        searchData = ArrayList<NetworkMembersData>()
        searchData!!.addAll(originalData!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_shift_admin, parent, false)

        return ViewHolder(view)
    }

    fun setOnClickListener(listener: OnClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return searchData!!.size
    }

    /**
     * The name match joins first and last name with no space and lowercases both sides. So "Ann" +
     * "Lee" matches "annle" but not "ann lee". An empty search restores all members. Returns true
     * when at least one row remains.
     */
    fun searchCategory(search: String): Boolean {
        if (search.isEmpty()) {
            searchData = ArrayList<NetworkMembersData>()
            searchData!!.addAll(originalData!!)
        } else {
            searchData = ArrayList<NetworkMembersData>()
            for (searchObject in originalData!!) {
                if ((searchObject.first_name!! + searchObject.last_name!!).toLowerCase().contains(
                        search.toLowerCase()
                    )
                ) {
                    searchData!!.add(searchObject)
                }
            }
        }
        notifyDataSetChanged()
        return searchData!!.size > 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // isAdmin must be set on ShiftAdminRightsActivity before any bind, and it is read again on
        // every bind.
        val admin = ShiftAdminRightsActivity.isAdmin!!
        if (admin) {
            holder.ivTick?.let { show(it) }
        } else {
            holder.ivTick?.let { hide(it) }
        }

        holder.tv_username?.text = "${searchData!![position].first_name} ${searchData!![position].last_name}"
        StaticFunctions.glideImage(
            context,
            searchData!![position].img_path,
            holder.iv_prof,
            R.drawable.ic_person
        )

        // The position is captured when the row is bound and indexes searchData. After a search it
        // can differ from the member's index in originalData.
        holder.itemView.setOnClickListener {
            listener!!.selectedAdmin(position)
        }

        // isSelected must be non-null. The drawable is set as the view's background, not as its
        // image source.
        val selected = searchData!![position].isSelected!!
        if (selected) {
            holder.ivTick?.setBackgroundResource(R.drawable.ic_tick)
        } else {
            holder.ivTick?.setBackgroundResource(R.drawable.ic_circle)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tv_username: TextView? = view.findViewById(R.id.tv_username)
        var iv_prof: ImageView? = view.findViewById(R.id.iv_prof)
        var ivTick: ImageView? = view.findViewById(R.id.ivTick)


    }

    interface OnClickListener {
        fun selectedAdmin(position: Int)
    }
}
