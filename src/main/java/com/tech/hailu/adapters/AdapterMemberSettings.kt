/*
 * Lists network members with a round avatar and full name, one row per UserX. onBindViewHolder
 * passes img_path and the CircleImageView to StaticFunctions.glideImage with R.drawable.ic_group
 * as its last argument, then joins first and last name with a space. membersArray is nullable but
 * is dereferenced with !!, so it must be non-null whenever the RecyclerView queries the adapter.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.mdblockeduser.UserX
import com.tech.hailu.utils.StaticFunctions
import de.hdodenhof.circleimageview.CircleImageView

class AdapterMemberSettings(
    val membersArray: ArrayList<UserX>?,
    val context: Context
) : RecyclerView.Adapter<AdapterMemberSettings.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_member_network_setting, parent, false)
        )
    override fun getItemCount() = membersArray!!.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        membersArray!![position].let { item->
            StaticFunctions.glideImage(context, item.img_path, holder.ciMemberImg,R.drawable.ic_group)
            holder.tvName.text = item.first_name +" "+item.last_name
        }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ciMemberImg: CircleImageView = view.findViewById(R.id.ciMemberImg)
        var tvName: TextView = view.findViewById(R.id.tvName)
    }
}
