/*
 * Shows a list of MDReview objects as rows built from the item_review layout. RecyclerView reads
 * the row count from getItemCount and creates a ViewHolder per visible row through
 * onCreateViewHolder. It then calls onBindViewHolder to fill a reused holder with the review at
 * that position. Each holder finds its five views once, so binding only sets their values.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDReview
import com.tech.hailu.utils.StaticFunctions
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class AdapterReviewsNetwork(    var ratingsList: ArrayList<MDReview>,    var context: Context?) :    RecyclerView.Adapter<AdapterReviewsNetwork.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_review, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return ratingsList.size
    }
    /**
     * Each lookup is nullable. If the layout lacks one of these ids, that field stays null and the
     * matching ?. assignment in onBindViewHolder is skipped.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ciNetwork: CircleImageView? = view.findViewById(com.tech.hailu.R.id.ciNetwork)
        var tvNetworkName: TextView? = view.findViewById(com.tech.hailu.R.id.tvNetworkName)
        var rbRating: RatingBar? = view.findViewById(com.tech.hailu.R.id.rbRating)
        var tvReview: TextView? = view.findViewById(com.tech.hailu.R.id.tvReview)
        var tvDate: TextView? = view.findViewById(com.tech.hailu.R.id.tvDate)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        StaticFunctions.glideImage(
            context,            ratingsList[position].review_network_img,
            holder.ciNetwork,            com.tech.hailu.R.drawable.ic_defualt_network        )
        holder.tvDate?.text = StaticFunctions.dateConvert(ratingsList[position].review_date)
        holder.tvNetworkName?.text = ratingsList[position].review_network
        holder.tvReview?.text = ratingsList[position].review
        // starRating must be non-null here. Otherwise the !! throws and the bind fails. A rating
        // of 4 becomes 4.0f filled stars.
        holder.rbRating?.rating =            ratingsList[position].starRating!!.toFloat()
    }
}
