package com.tech.hailu.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.WatchListModel
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.StaticFunctions

// This file shows part 4 of 9 of the AdapterWatchlist class. This part binds watchlist
// model data to the post, quotations, join/leave and product-services view holders, and
// sets the visibility of the share controls for each post type.
// Used here, declared in other parts:
//   class JoinLeaveViewHolder : RecyclerView.ViewHolder
//   class PostViewHolder : RecyclerView.ViewHolder
//   class QuotationsViewHolder : RecyclerView.ViewHolder
//   class ProductServicesViewHolder : RecyclerView.ViewHolder
//   val tv_createdAt: TextView?
//   val tv_fName: TextView?
//   val tv_company_name: TextView?
//   val tv_caption: TextView?
//   val iv_prof: ImageView?
//   val iv_notShared: ImageView?
//   val tv_shareCount: TextView?
//   val iv_shared: ImageView?
class AdapterWatchlist : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context?=null



    /**
     * Binds creator image, date, name, company and caption for the four known post types. A
     * postType matching none of them leaves the holder untouched. The casts assume the holder was
     * created for the same postType, and context must be set before binding, or the !! throws.
     */
    private fun setMediaData(model: WatchListModel, holder: RecyclerView.ViewHolder?) {
        //if the post is media or text post
        if(model.postType.equals("media") ||
            model.postType.equals("text")){

            val post_holder = holder as PostViewHolder

            //post who created the media
            StaticFunctions.glideImage(context!!,model.imgPathCreator, post_holder.iv_prof!!,
                R.drawable.ic_person)
            // tv_createdAt is required (!!), while name and company are skipped when their views
            // are absent.
            post_holder.tv_createdAt!!.text = model.createdAt
            post_holder.tv_fName?.text=model.fNameCreator
            post_holder.tv_company_name?.text=model.companyNameCreator
            // postCaption must not be null, since the !! throws. An empty string hides the caption
            // view instead of showing blank text.
            if(model.postCaption!! != ""){
                post_holder.tv_caption?.text=model.postCaption
            }
            else{
                post_holder.tv_caption?.hide()
            }


        }
        else if(model.postType.equals("quotations")){

            val quotations_holder = holder as QuotationsViewHolder

            //post who created the media
            StaticFunctions.glideImage(context!!,model.imgPathCreator, quotations_holder.iv_prof!!,
                R.drawable.ic_person)
            quotations_holder.tv_createdAt!!.text = model.createdAt
            quotations_holder.tv_fName?.text=model.fNameCreator
            quotations_holder.tv_company_name?.text=model.companyNameCreator
            // For quotations the caption view is hidden whether or not a caption is set, so
            // postCaption is only checked for null here.
            if(model.postCaption!! != ""){
                quotations_holder.tv_caption?.hide()
            }
            else{
                quotations_holder.tv_caption?.hide()
            }

        }
        else if(model.postType.equals("join/leave")){

            val join_leave_holder = holder as JoinLeaveViewHolder

            //post who created the media
            StaticFunctions.glideImage(context!!,model.imgPathCreator, join_leave_holder.iv_prof!!,
                R.drawable.ic_person)
            join_leave_holder.tv_createdAt!!.text = model.createdAt
            join_leave_holder.tv_fName?.text=model.fNameCreator
            join_leave_holder.tv_company_name?.text=model.companyNameCreator
            // As with quotations, join/leave posts never show the caption text, and a null caption
            // still throws.
            if(model.postCaption!! != ""){
                join_leave_holder.tv_caption?.hide()
            }
            else{
                join_leave_holder.tv_caption?.hide()
            }

        }
        else if(model.postType.equals("productServices")){

            val product_services_holder = holder as ProductServicesViewHolder

            //post who created the media
            StaticFunctions.glideImage(context!!,model.imgPathCreator, product_services_holder.iv_prof!!,
                R.drawable.ic_person)
            product_services_holder.tv_createdAt!!.text = model.createdAt
            product_services_holder.tv_fName?.text=model.fNameCreator
            product_services_holder.tv_company_name?.text=model.companyNameCreator
            if(model.postCaption!! != ""){
                product_services_holder.tv_caption?.text=model.postCaption
            }
            else{
                product_services_holder.tv_caption?.hide()
            }

        }




    }

    /**
     * Picks the share controls per post type. The else branch takes every type not matched above,
     * so any unknown postType is cast to ProductServicesViewHolder and throws ClassCastException
     * if the holder is of another kind.
     */
    private fun setShareVisibilty(model: WatchListModel, holder: RecyclerView.ViewHolder?) {
        if(model.postType.equals("media") ||
            model.postType.equals("text") ){

            val post_holder = holder as PostViewHolder

            //hide both images if user is viewing his post
            if(model.myPost!!) {
                post_holder.iv_shared!!.hide()
                post_holder.iv_notShared!!.hide()
                post_holder.tv_shareCount!!.hide()
            }
            else{
                // Exactly one of the two icons is shown: iv_shared when the viewer has shared the
                // post, iv_notShared otherwise. currentShared must be non-null.
                if(model.currentShared!!){
                    post_holder.iv_notShared!!.hide()
                    post_holder.iv_shared!!.show()
                }
                else{
                    post_holder.iv_notShared!!.show()
                    post_holder.iv_shared!!.hide()
                }
                // The count is set only for other users' posts. For example, totalShares 3 shows
                // "3". The count view is never re-shown here after being hidden.
                post_holder.tv_shareCount!!.text=model.totalShares.toString()

            }
        }
        else if(model.postType.equals("quotations")){

            val quotations_holder = holder as QuotationsViewHolder

            //hide both images if user is viewing his post
            if(model.myPost!!) {
                quotations_holder.iv_shared!!.hide()
                quotations_holder.iv_notShared!!.hide()
                quotations_holder.tv_shareCount!!.hide()
            }
            else{
                if(model.currentShared!!){
                    quotations_holder.iv_notShared!!.hide()
                    quotations_holder.iv_shared!!.show()
                }
                else{
                    quotations_holder.iv_notShared!!.show()
                    quotations_holder.iv_shared!!.hide()
                }
                quotations_holder.tv_shareCount!!.text=model.totalShares.toString()

            }

        }
        else if(model.postType.equals("join/leave")){

            val join_leave_holder = holder as JoinLeaveViewHolder

            //hide both images if user is viewing his post
            if(model.myPost!!) {
                join_leave_holder.iv_shared!!.hide()
                join_leave_holder.iv_notShared!!.hide()
                join_leave_holder.tv_shareCount!!.hide()
            }
            else{
                if(model.currentShared!!){
                    join_leave_holder.iv_notShared!!.hide()
                    join_leave_holder.iv_shared!!.show()
                }
                else{
                    join_leave_holder.iv_notShared!!.show()
                    join_leave_holder.iv_shared!!.hide()
                }
                join_leave_holder.tv_shareCount!!.text=model.totalShares.toString()
            }



        }
        else {
            //productServices

            val product_services_holder = holder as ProductServicesViewHolder

            //hide both images if user is viewing his post
            if(model.myPost!!) {
                product_services_holder.iv_shared!!.hide()
                product_services_holder.iv_notShared!!.hide()
                product_services_holder.tv_shareCount!!.hide()
            }
            else{
                if(model.currentShared!!){
                    product_services_holder.iv_notShared!!.hide()
                    product_services_holder.iv_shared!!.show()
                }
                else{
                    product_services_holder.iv_notShared!!.show()
                    product_services_holder.iv_shared!!.hide()
                }
                product_services_holder.tv_shareCount!!.text=model.totalShares.toString()
            }


        }
    }


}
