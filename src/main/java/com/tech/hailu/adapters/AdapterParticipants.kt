/*
 * Shows quotation participants as adapter_participant rows, each with the user's name and a
 * picture loaded through StaticFunctions.glideImage. The list and the context come from the
 * secondary constructor. The no-argument constructor leaves both null.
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
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.StaticFunctions

class AdapterParticipants() : RecyclerView.Adapter<AdapterParticipants.ViewHolder>() {
    var userArray: ArrayList<QuotationModel>? = null
    var context: Context? = null

    constructor(userArray: ArrayList<QuotationModel>?, context: Context) : this() {
        this.userArray = userArray
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_participant, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null userArray, as left by the no-argument constructor, makes this throw.
        return userArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_userName?.setText(userArray!![position].userName)
        // context and iv_UserPic are unwrapped with !!, so binding needs a non-null context and a
        // row layout that contains iv_UserPic.
        StaticFunctions.glideImage(context!!,userArray!![position].userPic,holder.iv_UserPic!!,R.drawable.ic_person)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_UserPic: ImageView? = view.findViewById<ImageView>(R.id.iv_UserPic)
        var tv_userName: TextView? = view.findViewById<TextView>(R.id.tv_userName)
    }
}
