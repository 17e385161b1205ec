package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.WatchListModel
import com.tech.hailu.utils.show
import com.tech.hailu.utils.StaticFunctions

/**
 * Rows are bound by their postType string, and the holder's class must match the layout chosen for
 * the row's view type, or the casts below throw ClassCastException.
 */
class AdapterWatchlist : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var mItemListArray: ArrayList<WatchListModel>? = null
    var context: Context? = null
    var itemClickListener: Communicator.IWatchlist? = null
    var imageClickListener: Communicator.ImageClicked? = null
    var watchListClickListener: Communicator.IWatchListClick? = null
    var profileClickListner: Communicator.ProfileClicked? = null
    var overLapListener: Communicator.IOverLapQuotation? = null


    /**
     * Leaves mItemListArray and context null, so both must be assigned before the adapter is
     * attached, or getItemCount and the image loads throw.
     */
    constructor()

    constructor(
        mItemListArray: ArrayList<WatchListModel>?,
        context: Context,
        overLapListener: Communicator.IOverLapQuotation?
    ) : this() {
        this.mItemListArray = mItemListArray
        this.context = context
        this.overLapListener = overLapListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        // View type 0 is media, 1 is quotation and 3 is join/leave. Any other value, 2 included,
        // gets the product-services layout.
        if (viewType == 0) {//for media

            viewHolder = PostViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_watchlist_media, parent, false)
            )
        } else if (viewType == 1) { //for quotation
            viewHolder = QuotationsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_watchlist_quotations, parent, false)
            )
        } else if (viewType == 3) {//join-leave
            viewHolder = JoinLeaveViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_watchlist_joinleave, parent, false)
            )


        } else {//for prod-service
            viewHolder = ProductServicesViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_watchlist_product_services, parent, false)
            )


        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // A null list throws here rather than reporting zero rows, and an empty list shows no
        // rows.
        return mItemListArray!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model: WatchListModel = mItemListArray!!.get(position)

        // "media" and "text" share the same post layout. A postType matching none of these
        // branches skips the type-specific binding, but the common steps below still run on the
        // holder.
        if (model.postType.equals("media") || model.postType.equals("text")) {
            setSimpleRecycler(model, holder as PostViewHolder)
        } else if (model.postType.equals("quotations")) {
            setQuotationsData(model, holder as QuotationsViewHolder)
        } else if (model.postType.equals("productServices")) {
            setProductServicesData(model, holder as ProductServicesViewHolder)
        } else if (model.postType.equals("join/leave")) {
            setJoinLeaveData(model, holder as JoinLeaveViewHolder)

        }

        //common things to manage
        setShareVisibilty(model, holder)
        setLikesVisibility(model, holder)
        setTagsVisibility(model, holder)
        setClicks(model, holder, position)
        setMediaData(model, holder)

        /*
         Setup Layout for reshare
         */

        if (model.otherShared!! || model.currentShared!!) {
            setReshare(model, holder)
        }
    }

    private fun setJoinLeaveData(
        model: WatchListModel,
        joinLeaveViewHolder: JoinLeaveViewHolder
    ) {

        StaticFunctions.glideImage(
            context!!,
            model.imgPathCreator,
            joinLeaveViewHolder.ivCreator!!, R.drawable.ic_person
        )
        joinLeaveViewHolder.tvCreatorName!!.text = model.fNameCreator
        joinLeaveViewHolder.tvNotificationTitle!!.text = model.postCaption

    }

    private fun setReshare(model: WatchListModel, holder: RecyclerView.ViewHolder?) {
        if (model.postType.equals("media") || model.postType.equals("text")) {
            val viewHolder = holder as PostViewHolder
            viewHolder.li_reshare!!.show()
            StaticFunctions.glideImage(
                context!!,
                model.reshareImg,
                viewHolder.iv_reshareImg!!,
                R.drawable.ic_person
            )
        } else if (model.postType.equals("quotations")) {
            val viewHolder = holder as QuotationsViewHolder
            viewHolder.li_reshare!!.show()
            StaticFunctions.glideImage(
                context!!,
                model.reshareImg,
                viewHolder.iv_reshareImg!!,
                R.drawable.ic_person
            )
        } else if (model.postType.equals("join/leave")) {
            val viewHolder = holder as JoinLeaveViewHolder
            viewHolder.li_reshare!!.show()
            StaticFunctions.glideImage(
                context!!,
                model.reshareImg,
                viewHolder.iv_reshareImg!!,
                R.drawable.ic_person
            )
        } else {
            val viewHolder = holder as ProductServicesViewHolder
            viewHolder.li_reshare!!.show()
            StaticFunctions.glideImage(
                context!!,
                model.reshareImg,
                viewHolder.iv_reshareImg!!,
                R.drawable.ic_person
            )
        }
    }

    private fun setProductServicesData(
        model: WatchListModel,
        productServicesViewHolder: ProductServicesViewHolder
    ) {
        // Values 0 to 6 pick one sub-layout. Any other value binds none of them.
        when (model.prodServicesType) {
            0 -> setTradeData(model, productServicesViewHolder)
            1 -> setLogisticsData(model, productServicesViewHolder)
            2 -> setInsuranceData(model, productServicesViewHolder)
            3 -> setInspectionData(model, productServicesViewHolder)
            4 -> setArbitrationData(model, productServicesViewHolder)
            5 -> setWarehouseData(model, productServicesViewHolder)
            6 -> setServicesData(model, productServicesViewHolder)
        }

        // Runs after the switch for every value, so the sections not matching prodServicesType are
        // hidden even when nothing was bound.
        hideOthers(model.prodServicesType, productServicesViewHolder)
    }
}
