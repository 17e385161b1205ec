/*
 * Lists hidden-broadcast entries, each either an employee hide or a network hide chosen by
 * hide_type, and shows the matching image and name. Tapping the block icon hands the entry, its
 * bind-time position and hide_type to the clickOf listener given at construction.
 * hiddenBroadcastList is nullable in the constructor, but both binding and item count dereference
 * it with !!, so it must be non-null whenever the list is shown.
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
import com.tech.hailu.models.mdbroadcastsettings.MDBroadcastSettings
import com.tech.hailu.utils.StaticFunctions

class AdapterHiddenBroadcast(
    var hiddenBroadcastList: ArrayList<MDBroadcastSettings>?,
    var context: Context,
    var unblockListener: clickOf,
    var form: String

) : RecyclerView.Adapter<AdapterHiddenBroadcast.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_hidden_broadcast, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hiddenBroadcast = hiddenBroadcastList!![position]
        // If hide_type matches neither "employee" nor "network", img and name keep these initial
        // values.
        var img: String? = ""
        var name: String? = ""
            // Kotlin's equals on a nullable String returns false for null, so a null hide_type
            // falls through both branches.
            if (hiddenBroadcast.hide_type.equals("employee"))
            {
                // The employee branch requires employee_hide, its user and the nested user to be
                // non-null. The image path is read only when imgUrl is present.
                if (hiddenBroadcast.employee_hide!!.user!!.imgUrl != null) {
                    img= hiddenBroadcast.employee_hide!!.user!!.imgUrl!!.imagePath
                }
                // First and last name are joined with one space; for example, "Ann" and "Lee" give
                // "Ann Lee".
                name= "${hiddenBroadcast.employee_hide!!.user!!.user!!.first_name} ${hiddenBroadcast.employee_hide!!.user!!.user!!.last_name}"
            }
            else if (hiddenBroadcast.hide_type.equals("network")){
                img= hiddenBroadcast.network_hide!!.imagePath
                name= hiddenBroadcast.network_hide!!.name
            }


        StaticFunctions.glideImage(
            context,
            img ,
            holder.iv_prof,
            R.drawable.ic_view_user_profile
        )

        holder.tvUserName?.text = name


        holder.ivBlock?.setOnClickListener {
            // The position passed here is the one captured when this row was bound, and hide_type
            // may be null.
            unblockListener.unblockUser(hiddenBroadcast, position,hiddenBroadcast.hide_type)
        }

    }

    override fun getItemCount(): Int {
        return hiddenBroadcastList!!.size
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var iv_prof = itemView.findViewById<CircularImageView>(R.id.iv_prof)
        var tvUserName = itemView.findViewById<TextView>(R.id.tvUserName)
        var ivBlock = itemView.findViewById<ImageView>(R.id.ivBlock)

    }

    interface clickOf {
        fun unblockUser(hiddenBroadcast: MDBroadcastSettings, position: Int, hide_type: String?)
    }

}
