package com.tech.hailu.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.WatchListModel
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import java.util.ArrayList

class AdapterWatchlist(

) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    private var mItemListArray: ArrayList<WatchListModel>? = null;
    private var context: Context? = null;
    private var itemClickListener: Communicator.IWatchlist? = null
    private var imageClickListener: Communicator.ImageClicked? = null

    /**
     * Holds the views of a "join/leave" row. ivWatchOptions is typed non-null, so the inflated
     * layout must contain R.id.ivWatchOptions or construction throws. The other views may be
     * absent and come back null.
     */
    class JoinLeaveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivWatchOptions: ImageView ;
        var tv_createdAt: TextView?;
        var tv_fName: TextView?;
        var tv_company_name: TextView?;
        var tv_caption: TextView?;
        var tv_likes_count: TextView?;
        var iv_prof: ImageView?;
        var iv_notShared: ImageView?;
        var tv_shareCount: TextView?;
        var iv_like_post: ImageView?;
        var li_location: LinearLayout?;
        var tvPlaceName: TextView?;
        var iv_shared: ImageView?;
        var iv_unlike: ImageView?;
        var li_tags: LinearLayout?;
        var tv_first_tag: TextView?;
        var tv_tags_count: TextView?;
        var li_reshare: LinearLayout?;
        var iv_reshareImg: CircularImageView?;
        var li_container: LinearLayout?;
        var ivCreator: CircularImageView?;
        var tvCreatorName: TextView?;
        var tvNotificationTitle: TextView?

        init {
            ivWatchOptions = view.findViewById(R.id.ivWatchOptions)
            tv_createdAt = view.findViewById(R.id.tv_createdAt)
            tv_fName = view.findViewById(R.id.tv_fName)
            tv_company_name = view.findViewById(R.id.tv_company_name)
            tv_caption = view.findViewById(R.id.tv_caption)
            tv_likes_count = view.findViewById(R.id.tv_likes_count)
            iv_prof = view.findViewById(R.id.iv_prof)
            iv_notShared = view.findViewById(R.id.iv_notShared)
            tv_shareCount = view.findViewById(R.id.tv_shareCount)
            iv_like_post = view.findViewById(R.id.iv_like_post)
            li_location = view.findViewById(R.id.li_location)
            tvPlaceName = view.findViewById(R.id.tvPlaceName)
            iv_shared = view.findViewById(R.id.iv_shared)
            iv_unlike = view.findViewById(R.id.iv_unlike)
            li_tags = view.findViewById(R.id.li_tags)
            tv_first_tag = view.findViewById(R.id.tv_first_tag)
            tv_tags_count = view.findViewById(R.id.tv_tags_count)
            li_reshare = view.findViewById(R.id.li_reshare)
            iv_reshareImg = view.findViewById(R.id.iv_reshareImg)
            li_container = view.findViewById(R.id.li_container)
            ivCreator = view.findViewById(R.id.ivCreator)
            tvCreatorName = view.findViewById(R.id.tvCreatorName)
            tvNotificationTitle = view.findViewById(R.id.tvNotificationTitle)
        }
    }

    /**
     * The model flag is set before the listener runs, so the listener already sees the shared
     * state. The count update then redraws the row.
     */
    private fun sharePost(model: WatchListModel, position: Int) {
        model.currentShared = true
        itemClickListener!!.onItemClicked(position, "share")
        updateCount("share", model, position)
    }

    private fun unlikePost(model: WatchListModel, position: Int) {
        model.currentLiked = false
        itemClickListener!!.onItemClicked(position, "unlike")
        updateCount("unlike", model, position)
    }

    private fun likePost(model: WatchListModel, position: Int) {
        model.currentLiked = true
        itemClickListener!!.onItemClicked(position, "like")
        updateCount("like", model, position)
    }

    /**
     * Likes and shares are changed only locally here. "unlike" subtracts one, so a like followed
     * by an unlike returns to the starting count. totalLikes and totalShares must be non-null or
     * the !! throws.
     */
    private fun updateCount(action: String?, model: WatchListModel, position: Int) {
        if (action.equals("like")) {
            model.totalLikes = model.totalLikes!! + 1
        } else if (action.equals("share")) {
            model.totalShares = model.totalShares!! + 1
        } else if (action.equals("unlike")) {
            model.totalLikes = model.totalLikes!! - 1
        }
        // Rebinds the row so the icons and counters reflect the changed model.
        notifyItemChanged(position)
    }

    /**
     * Each cast must agree with the postType to view-type mapping in getItemViewType. Any postType
     * not listed falls through to ProductServicesViewHolder, which uses its own unlike icon and
     * likes counter. currentLiked must be non-null.
     */
    private fun setLikesVisibility(model: WatchListModel, holder: RecyclerView.ViewHolder?) {
        if (model.postType.equals("media") || model.postType.equals("text")) {
            val viewHolder = holder as PostViewHolder
            if (model.currentLiked!!) {
                hide(viewHolder.iv_like_post!!)
                show(viewHolder.iv_unlike!!)
            } else {
                show(viewHolder.iv_like_post!!)
                hide(viewHolder.iv_unlike!!)
            }
            viewHolder.tv_likes_count!!.setText(model.totalLikes.toString() + "")
        } else if (model.postType.equals("join/leave")) {
            val viewHolder = holder as JoinLeaveViewHolder
            if (model.currentLiked!!) {
                hide(viewHolder.iv_like_post!!)
                show(viewHolder.iv_unlike!!)
            } else {
                show(viewHolder.iv_like_post!!)
                hide(viewHolder.iv_unlike!!)
            }
            viewHolder.tv_likes_count!!.setText(model.totalLikes.toString() + "")
        } else if (model.postType.equals("quotations")) {
            val viewHolder = holder as QuotationsViewHolder
            if (model.currentLiked!!) {
                hide(viewHolder.iv_like_post!!)
                show(viewHolder.iv_unlike!!)
            } else {
                show(viewHolder.iv_like_post!!)
                hide(viewHolder.iv_unlike!!)
            }
            viewHolder.tv_likes_count!!.setText(model.totalLikes.toString() + "")
        } else {
            val viewHolder = holder as ProductServicesViewHolder
            if (model.currentLiked!!) {
                hide(viewHolder.iv_like_post!!)
                show(viewHolder.iv_unlike_prod!!)
            } else {
                show(viewHolder.iv_like_post!!)
                hide(viewHolder.iv_unlike_prod!!)
            }
            viewHolder.tv_likes_count_prod!!.setText(model.totalLikes.toString() + "")
        }
    }

    /**
     * Column count follows the image count, capped at 3. For example, 2 images give 2 columns, 5
     * images give 3, and no images give 1, because a grid needs at least one span.
     */
    private fun setSimpleRecycler(model: WatchListModel, holder: PostViewHolder) {
        val child = AdapterMultiImagesChild(
            model.childItemsArrayList, context!!, imageClickListener
        )
        val manager: GridLayoutManager?
        if (model.childItemsArrayList.size > 3) {
            manager = GridLayoutManager(context, 3)
        } else if (model.childItemsArrayList.size === 0) {
            manager = GridLayoutManager(context, 1)
        } else {
            manager = GridLayoutManager(context, model.childItemsArrayList.size)
        }

        // The lookup decides how many of those columns each image occupies.
        manager.setSpanSizeLookup(SetSimpleRecyclerSpanSizeLookup(model))
        holder.simpleRecycler?.setLayoutManager(manager)
        holder.simpleRecycler?.setAdapter(child)
    }

    // 0: media/text, 1: quotations, 2: product/service, 3: join/leave
    override fun getItemViewType(position: Int): Int {
        return if (mItemListArray!![position].postType.equals("media") || mItemListArray!![position].postType.equals(
                "text"
            )
        ) 0 else if (mItemListArray!![position].postType.equals("quotations")) 1 else if (mItemListArray!![position].postType.equals(
                "join/leave"
            )
        ) 3 else 2
    }

    /**
     * Ids are row positions, so an item's id changes whenever rows are inserted or removed above
     * it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}

/**
 *This class determines how to set span size for each item
 */
private class SetSimpleRecyclerSpanSizeLookup(val model: WatchListModel) :
    GridLayoutManager.SpanSizeLookup() {

    /**
     * The returned span depends only on the total image count and the position. With 1 image it is
     * 6. With 2 images every position gets 3. With 3 images position 0 gets 6 and the rest get 3.
     * With 0 images the else branch applies, giving 12 for position 0 and 6 afterwards. With 4 or
     * more images every cell gets 1, which fills the 3-column grid one image per cell.
     */
    override fun getSpanSize(position: Int): Int {
        // Prints the image count to standard output on every call.
        println(model.childItemsArrayList.size)
        var spanCount = 1 // Default span count for most rows

        // Adjust span count for specific cases
        if (model.childItemsArrayList.size < 4) {
            when (model.childItemsArrayList.size) {
                // Both positions get the same span, whichever one is asked for.
                2 -> spanCount = if (position == 0) 3 else 3
                3 -> spanCount = if (position == 0) 6 else if (position == 1) 3 else 3
                1 -> spanCount = 6
                else -> spanCount = if (position == 0) 12 else if (position == 1) 6 else 6
            }
        }

        return spanCount
    }
}
