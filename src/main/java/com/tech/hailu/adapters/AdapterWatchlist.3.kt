package com.tech.hailu.adapters

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.WatchListModel
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

// Binds watchlist models to the quotations row and applies the tag, place and post-type visibility rules.
class AdapterWatchlist : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context : Context? = null
    private var overLapListener : Communicator.IOverLapQuotation? = null

    private fun setQuotationsData(model: WatchListModel, quotationsViewHolder: QuotationsViewHolder) {
        val title = model.title
        quotationsViewHolder.tv_productHeading.text = title
        // The checks use contains and run in order, so an industry type holding both "Trade" and
        // "Logistic" takes the Trade branch. industryType must be non-null.
        if(model.industryType!!.contains("Trade")){
            show(quotationsViewHolder.tv_productHeading)
            hide(quotationsViewHolder.iv_arrowDown)
        } else if(model.industryType!!.contains("Logistic")){
            // The arrow is shown first and then set by the title rules. With a null title it stays
            // shown and the heading reads "No Data".
            show(quotationsViewHolder.iv_arrowDown)
            if(title!=null) {
                // "Charges For" is tested before "POL&POD", so a title containing both hides the
                // arrow.
                if(title.contains("Charges For")){
                    hide(quotationsViewHolder.iv_arrowDown)
                } else if(title.contains("POL&POD")){
                    show(quotationsViewHolder.iv_arrowDown)
                } else {
                    hide(quotationsViewHolder.iv_arrowDown)
                }
            } else{
                quotationsViewHolder.tv_productHeading.text = "No Data"
            }
        } else if(model.industryType!!.contains("Insurance")){
            hide(quotationsViewHolder.iv_arrowDown)
        } else if(model.industryType!!.contains("Inspection")){
            hide(quotationsViewHolder.iv_arrowDown)
        } else {
            hide(quotationsViewHolder.iv_arrowDown)
        }

        // isExpired must be non-null, and context must be set before binding because both colour
        // lookups use context!!.
        if(model.isExpired!!){
            quotationsViewHolder.li_colorLineQuo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.expired_red))
        } else {
            quotationsViewHolder.li_colorLineQuo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.valid_yellow))
        }
        quotationsViewHolder.tv_validDate.text = model.validDate
        quotationsViewHolder.tv_ref_no.text = model.referanceNo
        quotationsViewHolder.tv_tradeType.text = model.tradeType
        quotationsViewHolder.tv_industry_type.text = model.industryType
        quotationsViewHolder.tv_industry_description.text = model.industryDescription
        quotationsViewHolder.tv_publishDate.text = model.publishDate

        // The nested recycler is filled only when a listener is attached; with none, it keeps
        // whatever it held before.
        overLapListener?.setOverLapRecycler(quotationsViewHolder.rv_overlapQuotation, model.tradeItemArray)
    }

    private fun setTagsVisibility(model: WatchListModel, holder: RecyclerView.ViewHolder?) {

        when {
            // postType matching is case-sensitive, and each branch casts the holder, so the
            // holder's class must match the post type or the cast throws ClassCastException.
            model.postType.equals("media", ignoreCase = false) || model.postType.equals("text", ignoreCase = false) -> {
                with(holder as PostViewHolder){
                    if (model.placeName != "") {
                        // These branches only call show and never hide the location or tags rows,
                        // so whatever visibility a row already had stays when the place or count
                        // is absent.
                        show(li_location!!)
                        tvPlaceName!!.text = model.placeName
                    }
                    // tagsCount must be non-null for every post type, or the !! throws.
                    if (model.tagsCount!! > 0) {
                        show(li_tags!!)
                        // Each pass overwrites the same view, so the last tagged user's trimmed
                        // first name is the one left showing.
                        for (i in 0 until model.taggedUserArrayList.size) {
                            tv_first_tag!!.text = model.taggedUserArrayList[i].tagFName!!.trim()
                        }
                        if (model.tagsCount!! == 1) {
                            // a single tag shows only the first name
                        } else if (model.tagsCount!! == 2) {
                            // tagsCount drives the suffix, not the list size; for example, a count
                            // of 2 gives "and 1 other" and a count of 3 gives "and 2 others".
                            tv_tags_count!!.text = "and " + (model.tagsCount!! - 1) + " other"
                        } else {
                            tv_tags_count!!.text = "and " + (model.tagsCount!! - 1) + " others"

                        }
                    }
                }
            }
            model.postType.equals("quotations", ignoreCase = false) -> {
                with(holder as QuotationsViewHolder){
                    if (model.placeName != "") {
                        show(li_location!!)
                        tvPlaceName!!.text = model.placeName
                    }
                    if (model.tagsCount!! > 0) {
                        show(li_tags!!)
                        for (i in 0 until model.taggedUserArrayList.size) {
                            tv_first_tag!!.text = model.taggedUserArrayList[i].tagFName!!.trim()
                        }
                        if (model.tagsCount!! == 1) {
                            // a single tag shows only the first name
                        } else if (model.tagsCount!! == 2) {
                            tv_tags_count!!.text = "and " + (model.tagsCount!! - 1) + " other"
                        } else {
                            tv_tags_count!!.text = "and " + (model.tagsCount!! - 1) + " others"
                        }
                    }
                }
            }
            model.postType.equals("join/leave", ignoreCase = false) -> {
                with(holder as JoinLeaveViewHolder){
                    if (model.placeName != "") {
                        show(li_location!!)
                        tvPlaceName!!.text = model.placeName
                    }
                    if (model.tagsCount!! > 0) {
                        show(li_tags!!)
                        for (i in 0 until model.taggedUserArrayList.size) {
                            tv_first_tag!!.text = model.taggedUserArrayList[i].tagFName!!.trim()
                        }
                        if (model.tagsCount!! == 1) {
                            // a single tag shows only the first name
                        } else if (model.tagsCount!! == 2) {
                            tv_tags_count!!.text = "and " + (model.tagsCount!! - 1) + " other"
                        } else {
                            tv_tags_count!!.text = "and " + (model.tagsCount!! - 1) + " others"
                        }
                    }
                }
            }
            else -> {
                // Every post type not listed above falls through here and must be bound to a
                // ProductServicesViewHolder.
                with(holder as ProductServicesViewHolder){
                    if (model.placeName != "") {
                        show(li_location!!)
                        tvPlaceName!!.text = model.placeName
                    }
                    if (model.tagsCount!! > 0) {
                        show(li_tags!!)
                        for (i in 0 until model.taggedUserArrayList.size) {
                            tv_first_tag!!.text = model.taggedUserArrayList[i].tagFName!!.trim()
                        }
                        if (model.tagsCount!! == 1) {
                            // a single tag shows only the first name
                        } else if (model.tagsCount!! == 2) {
                            tv_tags_count!!.text = "and " + (model.tagsCount!! - 1) + " other"
                        } else {
                            tv_tags_count!!.text = "and " + (model.tagsCount!! - 1) + " others"
                        }
                    }
                }
            }
        }
    }
}
