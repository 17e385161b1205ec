package com.tech.hailu.adapters

import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.WatchListModel

class AdapterWatchlist : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemListArray: ArrayList<WatchListModel>? = null

    private var watchListClickListener: Communicator.IWatchListClick? = null
    private var profileClickListner: Communicator.ProfileClicked? = null

    /**
     * Returns null until a listener is assigned; the click handlers assert it non-null.
     */
    fun getWatchListClickListener(): Communicator.IWatchListClick? {
        return watchListClickListener
    }

    fun getProfileClickListner(): Communicator.ProfileClicked? {
        return profileClickListner
    }

    // Binds the click listeners of a row's view holder according to the post type.
    private fun setClicks(model: WatchListModel, holder: RecyclerView.ViewHolder?, position: Int) {

        // The postType string decides which view holder subclass the cast expects, so it must
        // match the type chosen when the row's holder was created; a mismatch throws
        // ClassCastException on the cast below.
        if (model.postType.equals("media") || model.postType.equals("text")) {
            val holder1 = holder as PostViewHolder

            holder1.li_location!!.setOnClickListener {
                // The watchlist listener and latLng are asserted non-null only when tapped, so a
                // missing value throws at click time rather than while binding.
                getWatchListClickListener()!!.locationClicked(model.latLng!!)
            }
            holder1.li_container!!.setOnClickListener {
                getWatchListClickListener()!!.mediaClickded()
            }
            holder1.ivWatchOptions.setOnClickListener {
                // position is captured at bind time, so if items are inserted or removed without
                // rebinding, this click reads a different item, or throws once position is past
                // the end of the list.
                getWatchListClickListener()!!.optionsClicks(mItemListArray!!.get(position), position)
            }

            holder1.iv_unlike?.setOnClickListener {
                unlikePost(model, position)
            }
            holder1.iv_like_post?.setOnClickListener {
                likePost(model, position)
            }

            holder1.iv_notShared?.setOnClickListener {
                sharePost(model, position)
            }

            holder1.iv_shared?.setOnClickListener {
            }

            holder1.tv_fName?.setOnClickListener {
                // A missing profile listener turns taps on the name into no-ops, unlike the
                // watchlist listener, which is required.
                if (getProfileClickListner() != null) {
                    // Only the first name is asserted; a null last name is concatenated as the
                    // text "null", e.g. "Ana null".
                    getProfileClickListner()!!.profileClicked(model.fNameCreator!! + " " + model.lNameCreator, model.imgPathCreator!!, model.creatorUserId!!)
                }
            }

            holder1.tv_company_name?.setOnClickListener {
                if (getProfileClickListner() != null) {
                    getProfileClickListner()!!.companyClicked(model.creatorEmpId!!)
                }
            }

        } else if (model.postType.equals("quotations")) {
            val holder1 = holder as QuotationsViewHolder

            holder1.li_location!!.setOnClickListener {
                getWatchListClickListener()!!.locationClicked(model.latLng!!)
            }
            holder1.li_container!!.setOnClickListener {
                // Join/leave rows and quotation rows both report their container tap through
                // quotationClicked.
                getWatchListClickListener()!!.quotationClicked(mItemListArray!!.get(position))
            }
            holder1.ivWatchOptions.setOnClickListener {
                getWatchListClickListener()!!.optionsClicks(mItemListArray!!.get(position), position)
            }
            holder1.iv_unlike?.setOnClickListener {
                unlikePost(model, position)
            }
            holder1.iv_like_post?.setOnClickListener {
                likePost(model, position)
            }
            holder1.iv_notShared?.setOnClickListener {
                sharePost(model, position)
            }
            holder1.iv_shared?.setOnClickListener {
            }

            holder1.tv_fName?.setOnClickListener {
                if (getProfileClickListner() != null) {
                    getProfileClickListner()!!.profileClicked(model.fNameCreator!! + " " + model.lNameCreator, model.imgPathCreator!!, model.creatorUserId!!)
                }
            }

            holder1.tv_company_name?.setOnClickListener {
                if (getProfileClickListner() != null) {
                    getProfileClickListner()!!.companyClicked(model.creatorEmpId!!)
                }
            }

        } else if (model.postType.equals("join/leave")) {
            val holder1 = holder as JoinLeaveViewHolder

            holder1.li_location!!.setOnClickListener {
                getWatchListClickListener()!!.locationClicked(model.latLng!!)
            }
            holder1.li_container!!.setOnClickListener {
                getWatchListClickListener()!!.quotationClicked(mItemListArray!!.get(position))
            }
            holder1.ivWatchOptions.setOnClickListener {
                getWatchListClickListener()!!.optionsClicks(mItemListArray!!.get(position), position)
            }
            holder1.iv_unlike?.setOnClickListener {
                unlikePost(model, position)
            }
            holder1.iv_like_post?.setOnClickListener {
                likePost(model, position)
            }
            holder1.iv_notShared?.setOnClickListener {
                sharePost(model, position)
            }
            holder1.iv_shared?.setOnClickListener {
            }

            holder1.tv_fName?.setOnClickListener {
                if (getProfileClickListner() != null) {
                    getProfileClickListner()!!.profileClicked(model.fNameCreator!! + " " + model.lNameCreator, model.imgPathCreator!!, model.creatorUserId!!)
                }
            }

            holder1.tv_company_name?.setOnClickListener {
                if (getProfileClickListner() != null) {
                    getProfileClickListner()!!.companyClicked(model.creatorEmpId!!)
                }
            }

        } else {
            val holder1 = holder as ProductServicesViewHolder

            holder1.li_location!!.setOnClickListener {
                getWatchListClickListener()!!.locationClicked(model.latLng!!)
            }
            holder1.li_container!!.setOnClickListener {

                // prodServicesType maps to a category string passed to prodServiceClicked: 0
                // "trade", 1 "logistic", 2 "Insurance", 3 "inspection", 4 "arbitration", 5
                // "warehouse", 6 "service". Any other value makes the container tap do nothing.
                if (model.prodServicesType == 0) {
                    getWatchListClickListener()!!.prodServiceClicked(model.prodServicesId, "trade")
                } else if (model.prodServicesType == 1) {
                    getWatchListClickListener()!!.prodServiceClicked(model.prodServicesId, "logistic")
                } else if (model.prodServicesType == 2) {
                    getWatchListClickListener()!!.prodServiceClicked(model.prodServicesId, "Insurance")
                } else if (model.prodServicesType == 3) {
                    getWatchListClickListener()!!.prodServiceClicked(model.prodServicesId, "inspection")
                } else if (model.prodServicesType == 4) {
                    getWatchListClickListener()!!.prodServiceClicked(model.prodServicesId, "arbitration")
                } else if (model.prodServicesType == 5) {
                    getWatchListClickListener()!!.prodServiceClicked(model.prodServicesId, "warehouse")
                } else if (model.prodServicesType == 6) {
                    getWatchListClickListener()!!.prodServiceClicked(model.prodServicesId, "service")
                }

            }

            // Product rows wire no location-free variant; the name, like, share and options
            // handlers match the post branches.
            holder1.tv_fName?.setOnClickListener {
                if (getProfileClickListner() != null) {
                    getProfileClickListner()!!.profileClicked(model.fNameCreator!! + " " + model.lNameCreator, model.imgPathCreator!!, model.creatorUserId!!)
                }
            }

            // Product rows use iv_unlike_prod for unlike instead of iv_unlike.
            holder1.iv_unlike_prod?.setOnClickListener {
                unlikePost(model, position)
            }
            holder1.iv_like_post?.setOnClickListener {
                likePost(model, position)
            }

            holder1.iv_notShared?.setOnClickListener {
                sharePost(model, position)
            }
            holder1.iv_shared?.setOnClickListener {
            }

            holder1.ivWatchOptions.setOnClickListener {
                getWatchListClickListener()!!.optionsClicks(mItemListArray!!.get(position), position)
            }

            holder1.tv_company_name?.setOnClickListener {
                if (getProfileClickListner() != null) {
                    getProfileClickListner()!!.companyClicked(model.creatorEmpId!!)
                }
            }

        }

    }

}
