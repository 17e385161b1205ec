/*
 * Feeds an auto image slider with banner pages, each chosen by a string key in imagesArray.
 * onBindViewHolder compares the key at each position with a fixed set of onboarding keys. On a
 * match it sets that page's title, image and description from app resources. For the sixth key,
 * the image also depends on the language saved in login preferences. The secondary constructor
 * must be used so that the key list and context exist before getCount or onBindViewHolder run.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.smarteist.autoimageslider.SliderViewAdapter
import com.tech.hailu.R
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getStringFromLoginPref

import java.util.ArrayList

class AdapterHomeBanner() : SliderViewAdapter<AdapterHomeBanner.SliderAdapterVH>() {
    var imagesArray: ArrayList<String>? = null
    var context: Context? = null

    /**
     * Stores the keys and context, then asks the slider to refresh its pages with them.
     */
    constructor(imagesArray: ArrayList<String>?, context: Context) : this() {
        this.imagesArray = imagesArray
        this.context = context
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH =
        SliderAdapterVH(
            LayoutInflater.from(
                parent!!.context
            ).inflate(R.layout.adapter_banner_home, parent, false)
        )

    override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {
        val image = imagesArray!!.get(position)

        // Each key is tested in turn against every branch. A key that matches no branch leaves the
        // page's views as they were from its last binding.
        if (image == "bg_onboarding_2") {
            viewHolder?.txtTitle?.text = context?.getString(R.string.onboarding_2_title)
            viewHolder?.iv_Image?.setImageResource(R.drawable.bg_onboarding_2)
            viewHolder?.txtNetwork?.text = context?.getString(R.string.onboarding_2_des)
        }
        if (image == "bg_onboarding_3") {
            viewHolder?.txtTitle?.text = context?.getString(R.string.onboarding_3_title)
            viewHolder?.iv_Image?.setImageResource(R.drawable.bg_onboarding_3)
            viewHolder?.txtNetwork?.text = context?.getString(R.string.onboarding_3_des)
        }
        if (image == "bg_onboarding_4") {
            viewHolder?.txtTitle?.text = context?.getString(R.string.onboarding_4_title)
            viewHolder?.iv_Image?.setImageResource(R.drawable.bg_onboarding_4)
            viewHolder?.txtNetwork?.text = context?.getString(R.string.onboarding_4_des)

        }
        if (image == "bg_onboarding_5") {
            viewHolder?.txtTitle?.text = context?.getString(R.string.onboarding_5_title)
            viewHolder?.iv_Image?.setImageResource(R.drawable.bg_onboarding_5)
            viewHolder?.txtNetwork?.text = context?.getString(R.string.onboarding_5_des)

        }
        if (image == "bg_onboarding_6") {
            // If context is null, language stays null and the else branch below is taken. Title
            // and description are the same in both branches; only the drawable differs.
            val language =
                context?.let { context?.getStringFromLoginPref(context!!, Constants.language) }
            // Any language other than English shows the "_zh" image variant
            if (language == "en") {
                viewHolder?.txtTitle?.text = context?.getString(R.string.onboarding_6_title)
                viewHolder?.iv_Image?.setImageResource(R.drawable.bg_onboarding_6)
                viewHolder?.txtNetwork?.text = context?.getString(R.string.onboarding_6_des)
            } else {
                viewHolder?.txtTitle?.text = context?.getString(R.string.onboarding_6_title)
                viewHolder?.iv_Image?.setImageResource(R.drawable.bg_onboarding_6_zh)
                viewHolder?.txtNetwork?.text = context?.getString(R.string.onboarding_6_des)
            }
        }
        if (image == "bg_onboarding_7") {
            viewHolder?.txtTitle?.text = context?.getString(R.string.onboarding_7_title)
            viewHolder?.iv_Image?.setImageResource(R.drawable.bg_onboarding_7)
            viewHolder?.txtNetwork?.text = context?.getString(R.string.onboarding_7_des)
        }
    }

    /**
     * Page count equals the number of keys, including any key that matches no branch in
     * onBindViewHolder.
     */
    override fun getCount(): Int {
        return imagesArray!!.size
    }

    /**
     * Holds nullable references to the banner image, title and description views, looked up once
     * per inflated page.
     */
    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        var iv_Image: ImageView? = itemView.findViewById(R.id.iv_Image)
        var txtTitle: TextView? = itemView.findViewById(R.id.txtTitle)
        var txtNetwork: TextView? = itemView.findViewById(R.id.txtNetwork)
    }
}
