/*
 * Shows blocked users in a RecyclerView, one row per MDBlockedUser, each with a profile picture,
 * the full name and a block icon. Tapping the icon passes the row's model and position to the
 * clickOf listener given in the constructor, which does the actual unblocking. The adapter only
 * reads the list it was given.
 */
package com.tech.hailu.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.models.mdblockeduser.MDBlockedUser
import com.tech.hailu.utils.StaticFunctions

class AdapterBlockedUser(var blockedUser: ArrayList<MDBlockedUser>?, var context: Context, var unblockListener: clickOf) : RecyclerView.Adapter<AdapterBlockedUser.ViewHolder>() {


    /**
     * Implemented by the host screen, which does the unblocking and updates the list.
     */
    interface clickOf {
        fun unblockUser(model: MDBlockedUser, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_prof: CircularImageView? = view.findViewById(R.id.iv_profile)
        var tvUserName: TextView? = view.findViewById(R.id.tvUserName)
        var ivBlock: ImageView? = view.findViewById(R.id.ivBlock)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_hidden_broadcast, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The list must be set before the RecyclerView asks for a count, because a null list
        // throws here.
        return blockedUser!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each row needs a non-null employee and user chain, since any missing link throws during
        // binding.
        val model = blockedUser!![position]
        StaticFunctions.glideImage(
            context,
            if (model.employee!!.user!!.imgUrl != null) model.employee!!.user!!.imgUrl!!.imagePath
                else "",
            holder.iv_prof,
            R.drawable.ic_view_user_profile
        )
        // First and last name are joined with a single space, for example "Ana" and "Lee" become
        // "Ana Lee".
        holder.tvUserName?.text = model.employee!!.user!!.user!!.first_name + " " + model.employee!!.user!!.user!!.last_name
        holder.ivBlock?.setOnClickListener {
            // The position is the one captured at bind time, so it is only current until the list
            // changes without a rebind.
            unblockListener.unblockUser(model, position)
        }

    }
}
