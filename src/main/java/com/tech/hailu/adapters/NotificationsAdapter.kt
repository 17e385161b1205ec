/*
 * Shows a list of NotificationsModel items and picks a row layout from each item's seen flag.
 * getItemViewType maps an unseen item to 1 and a seen item to 0. onCreateViewHolder inflates
 * adapter_notifications for 0 and adapter_notifications_checked for anything else.
 * onBindViewHolder fills the title, description, icon and converted creation time, and passes taps
 * to the caller's OnClickListener. The three-argument constructor must be used, because the count
 * and bind paths dereference the list and context with !!.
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
import com.tech.hailu.models.NotificationsModel
import com.tech.hailu.utils.StaticFunctions

class NotificationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>{

    var notificationsArray: ArrayList<NotificationsModel>? = null
    var context: Context? = null
    var clickListener: OnClickListener? = null
    constructor()

    /**
     * The adapter keeps this same ArrayList instance, so changes the caller makes to it show up
     * once the RecyclerView is told to refresh.
     */
    constructor(context: Context, notificationsArray: ArrayList<NotificationsModel>, listener: OnClickListener) {
        this.context = context
        this.notificationsArray = notificationsArray
        this.clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? =null

        // viewType comes from getItemViewType, where 0 means the item was seen and 1 means it was
        // not.
        if(viewType==0)
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_notifications, parent, false)
        else
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_notifications_checked, parent, false)

        return NotificationsHolder(view!!)
    }

    override fun getItemCount(): Int {
        // This throws a NullPointerException if the no-argument constructor was used and the list
        // was never assigned.
        return notificationsArray!!.size
    }

    /**
     * Row views are looked up once per holder, and any id that is missing from the inflated layout
     * leaves its field null.
     */
    class NotificationsHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tv_notification_title: TextView? = null
        var tv_notification_des: TextView? = null
        var ivNotification: ImageView? = null
        var ivOptions: ImageView? = null
        var tv_notification_time: TextView? = null
        var layout: LinearLayout? = null

        init {
            tv_notification_time = view.findViewById<TextView>(R.id.tv_notification_time)
            tv_notification_title = view.findViewById<TextView>(R.id.tv_notification_title)
            tv_notification_des = view.findViewById<TextView>(R.id.tv_notification_des)
            ivNotification = view.findViewById<ImageView>(R.id.ivNotification)
            ivOptions= view.findViewById<ImageView>(R.id.img_options)
            layout = view.findViewById<LinearLayout>(R.id.layout_click)


        }
    }




    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates NotificationsHolder
        // instances.
        val holder1 = holder as NotificationsHolder
        val model: NotificationsModel = notificationsArray!![position]


        holder1.tv_notification_title!!.text = model.notificationTitle
        holder1.tv_notification_des!!.text = model.notificationDesc
        StaticFunctions.glideImage(
                context!!,
                model.iconPath,
                holder1.ivNotification,
                R.drawable.image_placeholder
        )
        // created_at must be non-null, or binding this row throws.
        holder1.tv_notification_time!!.text=StaticFunctions.convertTime(model.created_at!!)



        // The options icon hands over the id, the mute and seen flags and the model, so the
        // listener can act without reading the list.
        holder1.ivOptions?.setOnClickListener {
            clickListener?.OnClick(model.id,position,model.mute,model.seen,model)
        }

        // The position is captured when the row is bound, and the list is indexed again when the
        // tap happens.
        holder1.layout?.setOnClickListener { clickListener?.OnClickApiCall(model.type,position,notificationsArray!![position]) }
    }

    override fun getItemViewType(position: Int): Int {
        // A null seen flag throws on the !! below; for example, seen = false returns 1, which
        // gives the checked layout.
        var seen :Boolean?=notificationsArray!![position].seen

        if(!seen!!)
            return 1
        else
            return 0
    }

    /**
     * Callers implement both methods: one for the options icon and one for a tap on the row body.
     */
    interface OnClickListener {
        fun OnClick(id: Int?, position: Int, mute: Boolean?, seen: Boolean?,model: NotificationsModel)
        fun OnClickApiCall(type: Int?, position: Int,model: NotificationsModel)
    }

    fun setOnClickListener(){

    }
}
