/*
 * Feeds a banner slider from the autoimageslider library with two kinds of page: position 0
 * invites the user to explore networks and send joining requests, and every other position invites
 * them to create a network. Each page gets its text and drawable in onBindViewHolder, and a click
 * on its liclick layout opens the matching activity through ActivityNavigator with the stored
 * context. The page count comes from the size of imagesArray, so the secondary constructor has to
 * supply a non-null list and a context.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.smarteist.autoimageslider.SliderViewAdapter
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.addnetworkoption.AddNetworkOptionsActivity
import com.tech.hailu.activities.networkscreen.createNetwork.CreateNetworkActivity
import com.tech.hailu.utils.ActivityNavigator

class AdapterNetworkBanner() : SliderViewAdapter<AdapterNetworkBanner.SliderAdapterVH>() {

    var context: Context? = null
    var listener: itemClick? = null

    var imagesArray: ArrayList<String>? = null


    constructor(imagesArray: ArrayList<String>?, context: Context) : this() {
        this.imagesArray = imagesArray
        this.context = context
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH {
        val inflate: View =
            LayoutInflater.from(parent!!.context).inflate(R.layout.adapter_banner_network, parent, false)
        return SliderAdapterVH(inflate)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {
        // Any position other than 0 gets the create-network page, so with three entries pages 1
        // and 2 look the same.
        if (position == 0) {
            viewHolder?.txtNetwork?.setText("Explore Networks by name and send joining Requests")
            viewHolder?.iv_Image?.setImageResource(R.drawable.ic_joinslider)
            viewHolder?.liclick?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    ActivityNavigator(context!!, AddNetworkOptionsActivity::class.java)
                }
            })
        } else {
            viewHolder?.liclick?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    ActivityNavigator(context!!, CreateNetworkActivity::class.java)
                }
            })
            viewHolder?.txtNetwork?.setText("Create your network")
            viewHolder?.iv_Image?.setImageResource(R.drawable.ic_createslider)
        }
    }

    override fun getCount(): Int {
        return imagesArray!!.size
    }

    /**
     * Holds the page's image, text and clickable layout, looked up once when the page view is
     * inflated.
     */
    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {

        var iv_Image: ImageView? = itemView.findViewById(R.id.iv_Image);
        var txtNetwork: TextView? = itemView.findViewById(R.id.txtNetwork);
        var liclick: LinearLayout? = itemView.findViewById(R.id.liclick);

    }

    interface itemClick {
        fun OnClick()
    }

}
