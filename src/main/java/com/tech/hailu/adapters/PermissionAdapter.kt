/*
 * Feeds a RecyclerView of users from a BaseListModel list, drawing row 0 with the list-by-members
 * layout and every later row with the permission layout. Both layouts share PermissionHolder,
 * whose views are nullable because a layout may lack some of the ids it looks up. Each bind fills
 * in the image and name and re-registers the settings and filter clicks, which report to the
 * IPermissions listener given through setPermissionListener.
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
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.StaticFunctions

class PermissionAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var type: LayoutType? = null
    var userArray: ArrayList<BaseListModel>? = null
    var context: Context? = null
    /**
     * Null until setPermissionListener is called; clicks before that do nothing because setData
     * reaches the listener through safe calls.
     */
    internal var permissionListener: Communicator.IPermissions? = null

    constructor(context: Context, userArray: ArrayList<BaseListModel>) : this() {
        this.userArray = userArray
        this.context = context
        this.type = type
    }

    fun setPermissionListener(permissionListener: Communicator.IPermissions) {
        this.permissionListener = permissionListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType carries a layout resource id from getItemViewType, so any value other than
        // adapter_permission, as for row 0, gets the list-by-members layout.
        val view = if(viewType == R.layout.adapter_permission)LayoutInflater.from(parent.context).inflate(R.layout.adapter_permission, parent, false)
        else LayoutInflater.from(parent.context).inflate(R.layout.adapter_permisson_listbymembers, parent, false)
        return PermissionHolder(view!!)
    }


    override fun getItemCount(): Int {
        // Throws if userArray was never set, as with the no-argument constructor.
        return userArray!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val filtersHolder = holder as PermissionHolder
        filtersHolder.setData(position)

        // Any exception from the image load or the name lookup, including a null view or item, is
        // caught and dropped, so the row is left partly filled and nothing crashes.
        try {
            StaticFunctions.glideImage(
                context!!, userArray?.get(position)!!.userImg,
                filtersHolder.iv_user_dp!!,
                R.drawable.ic_group
            )
            filtersHolder.tv_permission_name!!.setText(userArray?.get(position)!!.secUserName)

        } catch (e: Exception) {

        }

    }

    override fun getItemViewType(position: Int): Int {
        if(position == 0){
            return R.layout.adapter_permisson_listbymembers
        }
        return R.layout.adapter_permission
    }

    inner class PermissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_user_dp: ImageView? = null
        var ivSettings: ImageView? = null

        var tv_permission_name: TextView? = null
        var tv_user_name: TextView? = null
        var ivFilter: ImageView? = null

        init {
            ivSettings = itemView.findViewById(R.id.iv_permission_setting)
            ivFilter = itemView.findViewById(R.id.iv_permission_filter)
            iv_user_dp = itemView.findViewById(R.id.iv_user_dp)
            tv_permission_name = itemView.findViewById(R.id.tv_user_name)
            tv_user_name = itemView.findViewById(R.id.tv_user_name)

        }

        fun setData(position: Int) {
            // The click reads userArray at click time with the position captured at bind, so each
            // rebind replaces the listener with one for the new position.
            ivSettings?.setOnClickListener {
                permissionListener?.onSettingClick(
                    userArray?.get(position)!!.permissionArray,
                    userArray?.get(position)!!.secUserId
                )
            }
            ivFilter?.setOnClickListener {
                permissionListener?.onFilterClick()
            }
        }

    }
}
