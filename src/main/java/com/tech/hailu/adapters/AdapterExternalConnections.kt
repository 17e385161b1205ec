/*
 * Lists BaseListModel connections with date, user name, company name, a company image and a user
 * image, and reports taps through networkListener. The secondary constructor sets context and
 * userArray. The no-argument constructor leaves both null, yet getItemCount dereferences userArray
 * with !!, so the list must be set before the RecyclerView asks for its size. listener is assigned
 * from outside after construction, and while it is null, taps do nothing.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.StaticFunctions

class AdapterExternalConnections() :
    RecyclerView.Adapter<AdapterExternalConnections.ConnectionsViewHolder>() {
    var context: Context? = null
    var userArray: java.util.ArrayList<BaseListModel>? = null
    var listener: networkListener? = null

    interface networkListener {
        /**
         * selectedItem is true when the tap came from liNetworkDetail and false when it came from
         * networkDetail, and in both cases it carries the same row model.
         */
        fun OpenNetwork(
            item: BaseListModel,
            selectedItem: Boolean
        )
    }

    constructor(
        context: Context,
        userArray: java.util.ArrayList<BaseListModel>
    ) : this() {
        this.context = context
        this.userArray = userArray
    }

    class ConnectionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var liNetworkDetail = itemView.findViewById<LinearLayout>(R.id.liNetworkDetail)
        var networkDetail = itemView.findViewById<LinearLayout>(R.id.networkDetail)
        var ivNetworkImg = itemView.findViewById<CircularImageView>(R.id.ivNetworkImg)
        var tvNetwrokName = itemView.findViewById<TextView>(R.id.tvNetwrokName)
        var tvDate = itemView.findViewById<TextView>(R.id.tvDate)
        var ivUser = itemView.findViewById<CircularImageView>(R.id.ivUser)
        var tvUserName = itemView.findViewById<TextView>(R.id.tvUserName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectionsViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_external_connections, parent, false)
        return ConnectionsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConnectionsViewHolder, position: Int) {
        // A null userArray passes null here, and setData requires a non-null model through
        // model!!.
        setData(userArray?.get(position), holder)
    }

    override fun getItemCount(): Int {
        return userArray!!.size
    }

    private fun setData(model: BaseListModel?, holder: ConnectionsViewHolder) {
        holder.tvDate!!.text = model!!.date
        holder.tvUserName!!.text = model.secUserName
        holder.tvNetwrokName!!.text = model.companyName
        // Both images go through StaticFunctions.loadImage with a different drawable resource for
        // each: the network one for the company image and the person one for the user image.
        StaticFunctions.loadImage(
            context,
            model.companyImg,
            holder.ivNetworkImg,
            R.drawable.ic_defualt_network
        )
        StaticFunctions.loadImage(
            context,
            model.userImg,
            holder.ivUser,
            R.drawable.ic_person
        )
        // Each bind installs new click listeners that replace the ones on the recycled view, so
        // taps always report the model bound most recently.
        holder.liNetworkDetail?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listener != null) listener?.OpenNetwork(model, true)
            }
        })
        holder.networkDetail?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listener != null) listener?.OpenNetwork(model, false)
            }
        })
    }

}
