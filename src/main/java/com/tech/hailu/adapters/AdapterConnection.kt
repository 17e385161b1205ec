/*
 * Shows a list of connection Data entries, each row giving the company name, its admin, the
 * company image and one of three mutually exclusive controls for the request state.
 * onBindViewHolder picks the visible control from is_requested and request_status. It also wires
 * three click targets that pass an id and the row position to OnClickListener: connect sends the
 * company id to OnClick, the requested marker sends it to onClickDelete, and the contact view
 * sends key_person_id to OnBubble. The listener is set through setOnClickListener or the listener
 * property.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.Connections.Data
import com.tech.hailu.utils.StaticFunctions

import de.hdodenhof.circleimageview.CircleImageView

class AdapterConnection : RecyclerView.Adapter<AdapterConnection.View_Holder> {
    var context: Context? = null
    var listener: AdapterConnection.OnClickListener? = null
    var data: List<com.tech.hailu.models.Connections.Data>? = null

    fun setOnClickListener(listener: AdapterConnection.OnClickListener) {
        this.listener = listener
    }
    constructor()
    /**
     * This constructor supplies data; with the empty constructor, data stays null and getItemCount
     * throws until data is assigned.
     */
    constructor(data: List<com.tech.hailu.models.Connections.Data>, context: Context) {
        this.context = context;this.data=data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): View_Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.add_connection_recycler, parent, false)
        return View_Holder(view!!)
    }

    override fun onBindViewHolder(holder: View_Holder, position: Int) {
        val model = data!![position]
        holder.apply {
            company_name?.setText(model.company?.name)
            user_name?.setText(model.admin)

            // connect and contact use a non-null assertion, so tapping them with no listener
            // throws. A tap on the requested marker is simply skipped in that case.
            connect?.setOnClickListener {
                listener!!.OnClick(model?.company?.id,position)
            }
            contact?.setOnClickListener {
                listener!!.OnBubble(model?.company?.key_person_id,position)
            }
            connect_requested?.setOnClickListener {
                listener?.onClickDelete(model.company?.id,position)
            }
        }



        // is_requested must be non-null. Not requested shows connect. Requested with status
        // "Pending" in any letter case, such as "pending", shows connection_requested. Any other
        // status, for example "Accepted", shows connected. Each branch sets all three views
        // because holders are recycled.
        if (model?.is_requested!!){

            // request_status is asserted non-null whenever is_requested is true.
            if (model.request_status!!.equals("Pending",true)){
                holder.connect_requested?.visibility=View.VISIBLE
                holder.connected?.visibility=View.GONE
                holder.connect?.visibility=View.GONE
            }
            else{
                holder.connect_requested?.visibility=View.GONE
                holder.connected?.visibility=View.VISIBLE
                holder.connect?.visibility=View.GONE
            }
        }
        else{
            holder.connect_requested?.visibility=View.GONE
            holder.connected?.visibility=View.GONE
            holder.connect?.visibility=View.VISIBLE
        }

        // company must be non-null here; ic_defualt_network is the placeholder image passed to
        // glideImage.
        StaticFunctions.glideImage(context,model.company!!.imagePath,
            holder.company_profile,R.drawable.ic_defualt_network)
    }

    override fun getItemCount(): Int {
        return data!!.size
    }
    /**
     * Each callback receives an id taken from the model, possibly null, and the adapter position
     * of the tapped row.
     */
    interface OnClickListener {
        fun OnClick(id:Int?,position: Int)
        fun onClickDelete(id:Int?,position: Int)
        fun OnBubble(id:Int?,position: Int)
    }

    /**
     * Declared inner, so each holder keeps a reference to its adapter. The views are nullable and
     * are looked up once in the constructor.
     */
    inner class View_Holder : RecyclerView.ViewHolder {
        var company_name: TextView? = null
        var user_name: TextView? = null
        var connect: LinearLayout? = null
        var connect_requested: LinearLayout? = null
        var connected: LinearLayout? = null
        var contact: LinearLayout? = null

        var company_profile: CircleImageView? = null

        constructor(itemview: View) : super(itemview) {
            company_name = itemview.findViewById(R.id.connection_companyName)
            user_name = itemview.findViewById(R.id.connection_name)
            connect = itemview.findViewById(R.id.connect)
            connect_requested = itemview.findViewById(R.id.connection_requested)
            connected = itemview.findViewById(R.id.connected)
            contact = itemview.findViewById(R.id.contact_member)
            company_profile = itemview.findViewById(R.id.company_profile_img)

        }

    }

}
