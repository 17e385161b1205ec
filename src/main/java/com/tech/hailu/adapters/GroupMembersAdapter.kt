/*
 * Lists group members as recycler rows that show a name, a company, a picture, a settings icon and
 * an admin badge. onBindViewHolder first sets the row's contents and visibility with setData, then
 * attaches the tap handler with clicks. settingsListener is assigned from outside after
 * construction. While it is null, taps on the settings icon do nothing.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

/**
 * The primary constructor leaves userArray and context null, and getItemCount and setData
 * dereference both with !!. The adapter must therefore be built through the two-argument
 * constructor.
 */
class GroupMembersAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var userArray: ArrayList<BaseListModel>? = null
    var context: Context? = null
    var settingsListener:Communicator.IMemeberSettings?=null

    constructor(context: Context, userArray: ArrayList<BaseListModel>) : this() {
        this.userArray = userArray
        this.context = context

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_permission,parent,false)
        return GroupMembersHolder(v)
    }

    override fun getItemCount(): Int {
        return userArray!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderLocal = holder as GroupMembersHolder
        val  model = userArray!![position]
        setData(model,holderLocal)
        clicks(model,holderLocal,position)
    }

    private fun clicks(model: BaseListModel, holder: GroupMembersHolder, position: Int) {
        holder.ivSettings!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (settingsListener!=null){
                    // secUserName and employeeId must be non-null and the id must parse as an Int.
                    // The position passed is the one captured at bind time.
                    settingsListener!!.memberSettingsClicked(model.secUserName!!,model.employeeId!!.toInt(),position,holder.ivSettings!!)
                }
            }

        })
    }

    private fun setData(model: BaseListModel, holder: GroupMembersHolder) {
        // Rows are recycled, so the settings icon and admin badge are set on every bind.
        if (!model.isCurrentAdmin){
          holder.ivSettings!!.hide()
        } else {
          holder.ivSettings!!.show()
        }
        // This check runs after the icon check, so an admin row always ends with the icon hidden.
        // If isCurrentAdmin and isAdmin are both true, the badge shows and the icon is hidden. If
        // isCurrentAdmin is true and isAdmin is false, the icon shows and the badge is hidden.
        if (model.isAdmin){
            holder.liAdmin!!.show()
            holder.ivSettings!!.hide()
        } else {
            holder.liAdmin!!.hide()
        }
        val userName = model.secUserName
        val companyName = model.companyName
        holder.tv_memeber_name!!.text = userName
        holder.tvCompanyName!!.text = companyName
        StaticFunctions.glideImage(context!!,model.userImg,
            holder.iv_user_dp!!,R.drawable.ic_person)

    }

    /**
     * Looks up each row view once when the holder is created, so later binds reuse the same
     * references.
     */
    class GroupMembersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         var tvCompanyName: TextView? = itemView.findViewById(R.id.tv_companyName)
         var ivSettings: ImageView? = itemView.findViewById(R.id.iv_permission_setting)
         var iv_user_dp: ImageView? = itemView.findViewById(R.id.iv_user_dp)
         var tv_memeber_name: TextView? = itemView.findViewById(R.id.tv_user_name)
         var tv_admin: TextView? = itemView.findViewById(R.id.tv_admin)
         var liAdmin:LinearLayout? = itemView.findViewById(R.id.liAdmin)

    }

}
