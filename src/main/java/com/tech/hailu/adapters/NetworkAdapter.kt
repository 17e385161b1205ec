/*
 * Binds a list of NetworkDataClass records to rows inflated from layout_network_search. Each row
 * shows the company name, address and image, plus the admin's name, image and designation.
 * onCreateViewHolder builds a NetworkHolder, and onBindViewHolder casts to it and calls setData.
 * Clicks go out through two listeners: the join button calls listener, and the row click and
 * nested image recycler go through overLapListener. networkList must be assigned before the
 * RecyclerView counts items, since getItemCount dereferences it with !!.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.NetworkDataClass
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.isStringNull
import com.tech.hailu.utils.StaticFunctions
import java.util.ArrayList

class NetworkAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    var networkList: ArrayList<NetworkDataClass>? = null
    var overLapListener: Communicator.IOverLap? = null
    /**
     * No constructor sets this, so callers assign it afterwards; a join click before then throws.
     */
    var listener: joinListener? = null

    /**
     * Leaves networkList null, so it must be assigned before the adapter is attached.
     */
    constructor(context: Context, overLapListener: Communicator.IOverLap) : this() {
        this.context = context
        this.overLapListener = overLapListener
    }

    constructor(
        context: Context,
        overLapListener: Communicator.IOverLap,
        networkList: ArrayList<NetworkDataClass>
    ) : this(context, overLapListener) {

        this.context = context
        this.overLapListener = overLapListener
        // The delegated constructor has already set context and overLapListener; only networkList
        // is new here.
        this.networkList = networkList
    }

    interface joinListener {
        fun onJoin(model: NetworkDataClass)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_network_search, parent, false)
        return NetworkHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws while networkList is null; an empty list yields zero rows.
        return networkList!!.size
    }

    inner class NetworkHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var overLapRecycler: RecyclerView? = null
        var bntJoin: Button? = null
        var tvNetworkaddress: TextView? = null
        var ivNetworkImage: ImageView? = null
        var ivNetworkAdminImage: ImageView? = null
        var tvNetworkName: TextView? = null
        var tvNetworkAdminName: TextView? = null
        var tvNetworkAdminDesignation: TextView? = null

        init {
            overLapRecycler = itemView.findViewById(R.id.over_lap_recycler_view)
            bntJoin = itemView.findViewById(R.id.bt_join)
            tvNetworkaddress = itemView.findViewById(R.id.tv_network_user_address)
            ivNetworkImage = itemView.findViewById(R.id.iv_network_img)
            ivNetworkAdminImage = itemView.findViewById(R.id.iv_network_user_img)
            tvNetworkName = itemView.findViewById(R.id.tv_network_group_name)
            tvNetworkAdminName = itemView.findViewById(R.id.tv_network_user_name)
            tvNetworkAdminDesignation = itemView.findViewById(R.id.tv_network_user_designation)

        }

        fun setData(position: Int) {
            val model: NetworkDataClass = networkList!![position]
            // The lambda captures this binding's model, so a recycled row reports the item it was
            // last bound to.
            bntJoin?.setOnClickListener { listener!!.onJoin(model) }
            tvNetworkName?.text = this@NetworkAdapter.networkList?.get(position)?.companyName
            tvNetworkAdminName?.text = this@NetworkAdapter.networkList?.get(position)?.adminName
            tvNetworkaddress?.text = this@NetworkAdapter.networkList?.get(position)?.companyAddress
            // The !! throws when adminDesignation is null, so isStringNull only ever sees a
            // non-null value.
            if (isStringNull(this@NetworkAdapter.networkList?.get(position)?.adminDesignation!!)) {
                // A recycled row hidden here is shown again by the else branch for a later item
                // with a designation.
                tvNetworkAdminDesignation?.hide()
            } else {
                tvNetworkAdminDesignation?.visibility = View.VISIBLE
                tvNetworkAdminDesignation?.text =
                    this@NetworkAdapter.networkList?.get(position)?.adminDesignation
            }
            // context is null when the no-argument constructor was used and nothing assigned it
            // later.
            StaticFunctions.loadImage(
                context,
                this@NetworkAdapter.networkList?.get(position)?.adminImage,
                ivNetworkAdminImage
            )
            StaticFunctions.loadImage(
                context,
                this@NetworkAdapter.networkList?.get(position)?.companyImage,
                ivNetworkImage
            )


            // Gives the listener this row's nested recycler together with the item's userImage to
            // fill it.
            if (overLapListener != null) overLapListener?.setOverLapRecycler(
                overLapRecycler,
                this@NetworkAdapter.networkList?.get(position)?.userImage
            )


            //Item Click


            itemView.setOnClickListener { if (overLapListener != null) overLapListener?.onItemClick(position) }
        }

    }

    /**
     * The cast holds because onCreateViewHolder returns a NetworkHolder for every viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NetworkHolder).setData(position)
    }
}
