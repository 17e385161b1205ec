/*
 * Shows watchlist posts as four row kinds picked from each model's postType string: media or text,
 * quotations, join/leave, and product/services for anything else. getItemViewType maps the string
 * to a view type, and onCreateViewHolder inflates that layout. onBindViewHolder casts the holder
 * back by the same string test, runs a type-specific filler, then runs shared passes for shares,
 * likes, tags, clicks, the creator header and the reshare strip. Like, unlike and share clicks
 * change the model in place, report to itemClickListener and call notifyItemChanged so the row
 * rebinds. The list and context must be set before the adapter is attached, since counting and
 * binding use !! on them.
 */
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
import com.tech.hailu.utils.hide
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.mikhaellopez.circularimageview.CircularImageView
import java.util.ArrayList
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Rows are bound by their postType string, and the holder's class must match the layout chosen for
 * the row's view type, or the casts below throw ClassCastException.
 *
 * Binds watchlist entries into one holder that holds a card per type (trade, logistics, insurance,
 * inspection, arbitration, warehouse, services) and shows only the matching one.
 *
 * Binds watchlist models to the quotations row and applies the tag, place and post-type visibility rules.
 */
class AdapterWatchlist : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for all rows. getItemCount, onBindViewHolder and getItemViewType all read it
     * with !!, so it must be non-null whenever the RecyclerView queries the adapter. The options
     * and quotation click handlers look the item up again by position at tap time rather than
     * using the model captured at bind time.
     */
    var mItemListArray: ArrayList<WatchListModel>? = null
    /**
     * Used for image loading, colour lookup and the grid managers of the media rows. The bind
     * paths dereference it with !!, so binding throws a NullPointerException if it was never set.
     */
    var context: Context? = null
    /**
     * Receives "like", "unlike" and "share" with the row position from likePost, unlikePost and
     * sharePost. Neither constructor sets it, and those methods assert it with !!, so it must be
     * assigned before any of those icons can be tapped.
     */
    var itemClickListener: Communicator.IWatchlist? = null
    /**
     * Handed unchanged to each AdapterMultiImagesChild built in setSimpleRecycler. This class
     * never calls it itself, so it may stay null here.
     */
    var imageClickListener: Communicator.ImageClicked? = null
    /**
     * Null until a listener is assigned; the click handlers assert it non-null.
     */
    var watchListClickListener: Communicator.IWatchListClick? = null
    /**
     * Optional: every name and company click handler checks it for null first, so rows bind and
     * take taps without it.
     */
    var profileClickListner: Communicator.ProfileClicked? = null
    /**
     * Called with ?. from setQuotationsData, so quotation rows leave their nested overlap list
     * unset when this is null.
     */
    var overLapListener: Communicator.IOverLapQuotation? = null

    private var voteCount = 0
    private var isDisliked = false
    private var isLiked = false


    /**
     * Leaves the list, the context and every listener null. Callers using it must assign
     * mItemListArray and context before the adapter is attached.
     */
    constructor()

    /**
     * Sets the list, the context and the overlap listener. The click listeners still have to be
     * assigned separately.
     */
    constructor(
        mItemListArray: ArrayList<WatchListModel>?,
        context: Context,
        overLapListener: Communicator.IOverLapQuotation?
    ) : this() {
        this.mItemListArray = mItemListArray
        this.context = context
        this.overLapListener = overLapListener
    }

    /**
     * Maps the view type from getItemViewType to a layout and holder class: 0 for media, 1 for
     * quotations, 3 for join/leave, and anything else (2 in practice) for product/services. A new
     * post type needs matching branches in getItemViewType, here, and in every binding pass that
     * tests postType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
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

    /**
     * Throws if mItemListArray is still null, which it is after the no-arg constructor until a
     * list is assigned.
     */
    override fun getItemCount(): Int {
        return mItemListArray!!.size
    }

    /**
     * Runs the type-specific filler first and then the shared passes, each of which repeats the
     * postType test and cast on its own. A postType that matches none of the four known strings
     * gets no type-specific filler. The shared passes still send it down their product/services
     * branches, which matches view type 2 from getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model: WatchListModel = mItemListArray!!.get(position)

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
        // These shared passes set views that the fillers do not touch, so every bind must run all
        // of them. Skipping one would leave that part of the row as the recycled holder last
        // showed it.
        setLikesVisibility(model, holder)
        setTagsVisibility(model, holder)
        setClicks(model, holder, position)
        setMediaData(model, holder)

        /*
         Setup Layout for reshare
         */

        if (model.otherShared!! || model.currentShared!!) {
            // Both flags are asserted non-null, though currentShared is only read when otherShared
            // is false. When either is true, setReshare shows and fills the strip.
            setReshare(model, holder)
        } else {
            // Holders are reused across positions, so the reshare strip must be hidden explicitly
            // when neither flag is set. Otherwise a strip shown for an earlier row would stay
            // visible. The ?. skips the hide when the layout has no li_reshare view.
            holder.itemView.findViewById<View>(R.id.li_reshare)?.hide()
        }
    }

    /**
     * Fills the join/leave header: the creator image through StaticFunctions.glideImage with
     * ic_person as the drawable argument, the creator's first name, and the post caption as the
     * notification title. ivCreator, tvCreatorName and tvNotificationTitle are asserted with !!,
     * so the join/leave layout must contain those ids.
     */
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

    /**
     * Shows the reshare strip and loads reshareImg into it for the holder class that matches
     * postType. It uses the same four-way test as onBindViewHolder, and the branches differ only
     * in the cast. Anything other than media, text, quotations or join/leave is cast to
     * ProductServicesViewHolder.
     */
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

    /**
     * Fills one of seven cards chosen by prodServicesType, from 0 for trade to 6 for services,
     * then hides the rest through hideOthers. A recycled holder may still show the card of an
     * earlier row, so the hiding step is what leaves only the current card visible. A value
     * outside 0..6, or null, fills nothing. Example: type 2 shows the insurance card.
     * hideOthers(2) then hides trade, logistics, inspection, arbitration and warehouse, and also
     * services because 2 is in 0..5.
     */
    private fun setProductServicesData(
        model: WatchListModel,
        productServicesViewHolder: ProductServicesViewHolder
    ) {
        when (model.prodServicesType) {
            0 -> setTradeData(model, productServicesViewHolder)
            1 -> setLogisticsData(model, productServicesViewHolder)
            2 -> setInsuranceData(model, productServicesViewHolder)
            3 -> setInspectionData(model, productServicesViewHolder)
            4 -> setArbitrationData(model, productServicesViewHolder)
            5 -> setWarehouseData(model, productServicesViewHolder)
            6 -> setServicesData(model, productServicesViewHolder)
        }

        hideOthers(model.prodServicesType, productServicesViewHolder)
    }

    // =========================
    // UI HELPERS
    // =========================

    // Hides every card except the one for itemNo; any other value hides all cards but services.
    private fun hideOthers(itemNo: Int?, h: ProductServicesViewHolder) {

        if (itemNo != 0) h.prodTradeView!!.hide()
        if (itemNo != 1) h.prodLogisticView!!.hide()
        if (itemNo != 2) h.prodInsuranceView!!.hide()
        if (itemNo != 3) h.prodInspectionView!!.hide()
        if (itemNo != 4) h.prodArbitrationView!!.hide()
        if (itemNo != 5) h.prodWarehouseView!!.hide()
        if (itemNo in 0..5) h.prodServicesView!!.hide()
    }

    /**
     * Fills the trade card and hides its share icon. Minimum order and unit price are each a value
     * and a unit joined by a space, so min_orders 50 with uom "kg" shows "50 kg". The match layout
     * is hidden only when myPost is true, and a null myPost counts as false. gmatch is asserted
     * non-null: an empty gmatch is shown as "0.0", while "85" is shown as "85".
     */
    private fun setTradeData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodTradeView!!.show()

        h.ivTradeShare.hide()

        StaticFunctions.loadImage(context, model.filePath, h.iv_tradeProduct)
        h.tv_tradeAddress.text = model.addressTitle
        h.tv_tradeProductName.text = model.title
        h.tv_tradeMinOrder.text = "${model.min_orders} ${model.uom}"
        h.tv_tradeUnitPrice.text = "${model.price} ${model.currency}"

        if (model.myPost == true) h.htradelayout.hide()

        if (model.gmatch!! != "") {
            h.tvHmatch.text = model.gmatch.toString()
        } else {
            h.tvHmatch.text = "0.0"
        }
    }

    /**
     * Fills the logistics card with the title, polAddress, podAddress and description, and hides
     * its like and share icons. The gmatch and myPost rules are the same as on the trade card.
     */
    private fun setLogisticsData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodLogisticView!!.show()

        // Hide like/share
        h.iv_likeLogistics!!.hide()
        h.ivLogisticShare!!.hide()

        h.tv_logisticsProductName.text = model.title
        h.tv_logisticPol.text = model.polAddress
        h.tv_logisticPod.text = model.podAddress
        h.tv_logisticDescription.text = model.description

        if (model.gmatch!! != "") {
            h.tvHmatchLogistic.text = model.gmatch.toString()
        } else {
            h.tvHmatchLogistic.text = "0.0"
        }

        if (model.myPost == true) h.hLogisticslayout.hide()
    }

    /**
     * Fills the insurance card with the description and model.price as rate text, and hides its
     * share icon. gmatch and myPost follow the trade card's rules.
     */
    private fun setInsuranceData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodInsuranceView!!.show()

        h.ivInsuranceShare.hide()

        h.tv_insuranceDes.text = model.description
        h.tv_insuranceRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchInsurance.text = model.gmatch.toString()
        } else {
            h.tvHmatchInsurance.text = "0.0"
        }

        if (model.myPost == true) h.hInsurancelayout.hide()
    }

    /**
     * Fills the inspection card with the title, description and price, and hides its like and
     * share icons. gmatch and myPost follow the trade card's rules.
     */
    private fun setInspectionData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodInspectionView!!.show()

        h.iv_likeInspection.hide()
        h.ivInspectionShare.hide()

        h.tv_inspectionTitle.text = model.title
        h.tv_inspectionDes.text = model.description
        h.tv_inspectionRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchInspection.text = model.gmatch.toString()
        } else {
            h.tvHmatchInspection.text = "0.0"
        }

        if (model.myPost == true) h.hInspectionlayout.hide()
    }

    /**
     * Fills the arbitration card with the title, description and price, and hides its share icon.
     * gmatch and myPost follow the trade card's rules.
     */
    private fun setArbitrationData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodArbitrationView!!.show()

        h.ivArbitrationShare.hide()

        h.tv_arbitrationTitle.text = model.title
        h.tv_arbitrationDes.text = model.description
        h.tv_arbitrationRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchArbitration.text = model.gmatch.toString()
        } else {
            h.tvHmatchArbitration.text = "0.0"
        }

        if (model.myPost == true) h.hArbitrationlayout.hide()
    }

    /**
     * Fills the warehouse card with polAddress, the title and the price, and hides its like and
     * share icons. gmatch and myPost follow the trade card's rules.
     */
    private fun setWarehouseData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodWarehouseView!!.show()

        h.iv_likeWarehouse.hide()
        h.ivWarehouseShare.hide()

        h.tv_warehousePol.text = model.polAddress
        h.tv_warehouseTitle.text = model.title
        h.tv_warehouseRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchWarehouse.text = model.gmatch.toString()
        } else {
            h.tvHmatchWarehouse.text = "0.0"
        }

        if (model.myPost == true) h.hwearhouselayout.hide()
    }

    /**
     * Fills the services card with the title, description and price, and hides its like and share
     * icons. Here the own-post check hides tvHmatchService, the match text itself, rather than a
     * surrounding layout.
     */
    private fun setServicesData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodServicesView!!.show()

        h.iv_likeServices.hide()
        h.ivServicesShare.hide()

        h.tv_servicesTitle.text = model.title
        h.tv_servicesDes.text = model.description
        h.tv_servicesRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchService.text = model.gmatch.toString()
        } else {
            h.tvHmatchService.text = "0.0"
        }

        if (model.myPost == true) h.tvHmatchService.hide()
    }

    /**
     * Fills the quotation body. The heading gets model.title. The down arrow's visibility is
     * chosen by case-sensitive substring tests on industryType, tried in the order Trade,
     * Logistic, Insurance, Inspection, with industryType asserted non-null. For Trade the heading
     * is shown and the arrow hidden. Every other industry except Logistic hides the arrow. The
     * colour strip, the text fields and the nested overlap list are then set whatever the
     * industry.
     */
    private fun setQuotationsData(model: WatchListModel, quotationsViewHolder: QuotationsViewHolder) {
        val title = model.title
        quotationsViewHolder.tv_productHeading.text = title
        if(model.industryType!!.contains("Trade")){
            show(quotationsViewHolder.tv_productHeading)
            hide(quotationsViewHolder.iv_arrowDown)
        } else if(model.industryType!!.contains("Logistic")){
            // This show only lasts when title is null; for a non-null title, one of the branches
            // below decides. "Charges For" is tested before "POL&POD", so a title containing both,
            // such as "Charges For POL&POD", hides the arrow. A title with neither string also
            // hides it. A null title replaces the heading with "No Data".
            show(quotationsViewHolder.iv_arrowDown)
            if(title!=null) {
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

        // isExpired is asserted non-null. True colours the strip with expired_red and false with
        // valid_yellow. Both colours are resolved through ContextCompat, so context must be set.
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

        // The nested RecyclerView for overlapping quotations is handed to the listener along with
        // tradeItemArray. This adapter does not set up that list itself.
        overLapListener?.setOverLapRecycler(quotationsViewHolder.rv_overlapQuotation, model.tradeItemArray)
    }

    /**
     * Sets the location and tag rows under each post. The four branches run identical steps on
     * different holder classes, so a change to one must be copied to the others. A null placeName
     * also passes the != "" test, so the location row is shown with null text. tagsCount is
     * asserted non-null in every branch.
     */
    private fun setTagsVisibility(model: WatchListModel, holder: RecyclerView.ViewHolder?) {

        when {
            model.postType.equals("media", ignoreCase = false) || model.postType.equals("text", ignoreCase = false) -> {
                with(holder as PostViewHolder){
                    hide(li_location!!)
                    li_tags?.hide()
                    tv_tags_count?.text = ""
                    if (model.placeName != "") {
                        // The location and tags rows are hidden first, so these branches only
                        // show them when the place or count is present.
                        show(li_location!!)
                        tvPlaceName!!.text = model.placeName
                    }
                    if (model.tagsCount!! > 0) {
                        show(li_tags!!)
                        // Each pass overwrites tv_first_tag, so it ends up holding the last
                        // entry's trimmed tagFName, not the first. With an empty list it keeps its
                        // earlier text. tagFName is asserted non-null for every entry.
                        for (i in 0 until model.taggedUserArrayList.size) {
                            tv_first_tag!!.text = model.taggedUserArrayList[i].tagFName!!.trim()
                        }
                        // The count line gives how many tags remain besides the one shown.
                        // tagsCount 2 gives "and 1 other", 5 gives "and 4 others", and 1 leaves
                        // the text cleared at the top of the branch. The text is built from
                        // tagsCount, not from the size of taggedUserArrayList.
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
            model.postType.equals("quotations", ignoreCase = false) -> {
                with(holder as QuotationsViewHolder){
                    hide(li_location!!)
                    li_tags?.hide()
                    tv_tags_count?.text = ""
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
                    hide(li_location!!)
                    li_tags?.hide()
                    tv_tags_count?.text = ""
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
                // The else branch catches productServices and any unrecognised postType, which
                // matches view type 2 and the product/services holder.
                with(holder as ProductServicesViewHolder){
                    hide(li_location!!)
                    li_tags?.hide()
                    tv_tags_count?.text = ""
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



    /**
     * Fills the creator header for the four known types: the image through glideImage with
     * ic_person as the drawable argument, createdAt, the first name and the company name. Media
     * and text show the caption when non-empty and hide it when empty. Quotations and join/leave
     * rows end with the caption hidden in both cases. productServices sets the caption text when
     * non-empty and hides it when empty. postCaption is asserted non-null in every branch. An
     * unrecognised postType matches no branch and leaves the header untouched.
     */
    private fun setMediaData(model: WatchListModel, holder: RecyclerView.ViewHolder?) {
        //if the post is media or text post
        if(model.postType.equals("media") ||
            model.postType.equals("text")){

            val post_holder = holder as PostViewHolder

            //post who created the media
            StaticFunctions.glideImage(context!!,model.imgPathCreator, post_holder.iv_prof!!,
                R.drawable.ic_person)
            post_holder.tv_createdAt!!.text = model.createdAt
            post_holder.tv_fName?.text=model.fNameCreator
            post_holder.tv_company_name?.text=model.companyNameCreator
            if(model.postCaption!! != ""){
                post_holder.tv_caption?.text=model.postCaption
                post_holder.tv_caption?.show()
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
     * Chooses the share icons for the row. On the user's own post, both icons and the count are
     * hidden. Otherwise one icon shows: iv_shared when currentShared is true and iv_notShared when
     * false, and the count text is set from totalShares. myPost and currentShared are asserted
     * non-null. The last branch takes productServices and any unrecognised type.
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
                if(model.currentShared!!){
                    post_holder.iv_notShared!!.hide()
                    post_holder.iv_shared!!.show()
                }
                else{
                    post_holder.iv_notShared!!.show()
                    post_holder.iv_shared!!.hide()
                }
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

    // Binds the click listeners of a row's view holder according to the post type.
    private fun setClicks(model: WatchListModel, holder: RecyclerView.ViewHolder?, position: Int) {

        // Listeners are replaced on each bind, and every lambda captures the model and position of
        // this bind. The options handler instead reads mItemListArray at that position when
        // tapped. watchListClickListener is asserted on location, container and options taps, and
        // location taps also assert latLng. A container tap reports mediaClickded for media, text
        // and join/leave, quotationClicked with the item for quotations, and prodServiceClicked
        // for product/services.
        if (model.postType.equals("media") || model.postType.equals("text")) {
            val holder1 = holder as PostViewHolder

            holder1.li_location!!.setOnClickListener {
                watchListClickListener!!.locationClicked(model.latLng!!)
            }
            holder1.li_container!!.setOnClickListener {
                watchListClickListener!!.mediaClickded()
            }
            holder1.ivWatchOptions.setOnClickListener {
                watchListClickListener!!.optionsClicks(mItemListArray!!.get(position), position)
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
                if (profileClickListner != null) {
                    // The name passed is the first and last name joined by a space, so first "F"
                    // and last "L" give "F L". fNameCreator, imgPathCreator and creatorUserId are
                    // asserted non-null; lNameCreator is not.
                    profileClickListner!!.profileClicked(model.fNameCreator!! + " " + model.lNameCreator, model.imgPathCreator!!, model.creatorUserId!!)
                }
            }

            holder1.tv_company_name?.setOnClickListener {
                if (profileClickListner != null) {
                    // creatorEmpId is asserted non-null when the company name is tapped, but only
                    // once a profile listener is present.
                    profileClickListner!!.companyClicked(model.creatorEmpId!!)
                }
            }

        } else if (model.postType.equals("quotations")) {
            val holder1 = holder as QuotationsViewHolder

            holder1.li_location!!.setOnClickListener {
                watchListClickListener!!.locationClicked(model.latLng!!)
            }
            holder1.li_container!!.setOnClickListener {
                // Quotations pass the whole item read from the list at tap time, not the captured
                // model.
                watchListClickListener!!.quotationClicked(mItemListArray!!.get(position))
            }
            holder1.ivWatchOptions.setOnClickListener {
                watchListClickListener!!.optionsClicks(mItemListArray!!.get(position), position)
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
                if (profileClickListner != null) {
                    profileClickListner!!.profileClicked(model.fNameCreator!! + " " + model.lNameCreator, model.imgPathCreator!!, model.creatorUserId!!)
                }
            }

            holder1.tv_company_name?.setOnClickListener {
                if (profileClickListner != null) {
                    profileClickListner!!.companyClicked(model.creatorEmpId!!)
                }
            }

        } else if (model.postType.equals("join/leave")) {
            val holder1 = holder as JoinLeaveViewHolder

            holder1.li_location!!.setOnClickListener {
                watchListClickListener!!.locationClicked(model.latLng!!)
            }
            holder1.li_container!!.setOnClickListener {
                watchListClickListener!!.mediaClickded()
            }
            holder1.ivWatchOptions.setOnClickListener {
                watchListClickListener!!.optionsClicks(mItemListArray!!.get(position), position)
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
                if (profileClickListner != null) {
                    profileClickListner!!.profileClicked(model.fNameCreator!! + " " + model.lNameCreator, model.imgPathCreator!!, model.creatorUserId!!)
                }
            }

            holder1.tv_company_name?.setOnClickListener {
                if (profileClickListner != null) {
                    profileClickListner!!.companyClicked(model.creatorEmpId!!)
                }
            }

        } else {
            val holder1 = holder as ProductServicesViewHolder

            holder1.li_location!!.setOnClickListener {
                watchListClickListener!!.locationClicked(model.latLng!!)
            }
            // The label strings go to prodServiceClicked exactly as written below, letter case
            // included, so the receiver must compare them the same way. A prodServicesType outside
            // 0..6 makes the tap do nothing.
            holder1.li_container!!.setOnClickListener {

                if (model.prodServicesType == 0) {
                    watchListClickListener!!.prodServiceClicked(model.prodServicesId, "trade")
                } else if (model.prodServicesType == 1) {
                    watchListClickListener!!.prodServiceClicked(model.prodServicesId, "logistic")
                } else if (model.prodServicesType == 2) {
                    watchListClickListener!!.prodServiceClicked(model.prodServicesId, "Insurance")
                } else if (model.prodServicesType == 3) {
                    watchListClickListener!!.prodServiceClicked(model.prodServicesId, "inspection")
                } else if (model.prodServicesType == 4) {
                    watchListClickListener!!.prodServiceClicked(model.prodServicesId, "arbitration")
                } else if (model.prodServicesType == 5) {
                    watchListClickListener!!.prodServiceClicked(model.prodServicesId, "warehouse")
                } else if (model.prodServicesType == 6) {
                    watchListClickListener!!.prodServiceClicked(model.prodServicesId, "service")
                }

            }

            holder1.tv_fName?.setOnClickListener {
                if (profileClickListner != null) {
                    profileClickListner!!.profileClicked(model.fNameCreator!! + " " + model.lNameCreator, model.imgPathCreator!!, model.creatorUserId!!)
                }
            }

            // Product/services rows use iv_unlike_prod in place of iv_unlike, the same field that
            // setLikesVisibility toggles for this holder.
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
                watchListClickListener!!.optionsClicks(mItemListArray!!.get(position), position)
            }

            holder1.tv_company_name?.setOnClickListener {
                if (profileClickListner != null) {
                    profileClickListner!!.companyClicked(model.creatorEmpId!!)
                }
            }

        }

    }

    /**
     * View references for a join/leave row, looked up once when the holder is created. All fields
     * except ivWatchOptions are nullable, and the bind code uses !! on some and ?. on others, so
     * only views reached through ?. may be missing from the layout. Besides the header, tag, share
     * and reshare views it shares with the other holders, it holds ivCreator, tvCreatorName and
     * tvNotificationTitle for setJoinLeaveData.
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
     * Marks the model shared, reports "share" with the position, then raises totalShares and
     * rebinds the row. The flag is set before updateCount calls notifyItemChanged, so the rebind
     * through setShareVisibilty already shows iv_shared.
     */
    private fun sharePost(model: WatchListModel, position: Int) {
        model.currentShared = true
        itemClickListener!!.onItemClicked(position, "share")
        updateCount("share", model, position)
    }

    /**
     * Clears currentLiked, reports "unlike", then lowers totalLikes and rebinds the row, so
     * setLikesVisibility swaps back to the like icon.
     */
    private fun unlikePost(model: WatchListModel, position: Int) {
        model.currentLiked = false
        itemClickListener!!.onItemClicked(position, "unlike")
        updateCount("unlike", model, position)
    }

    /**
     * Sets currentLiked, reports "like", then raises totalLikes and rebinds the row, so the unlike
     * icon shows in place of the like icon.
     */
    private fun likePost(model: WatchListModel, position: Int) {
        model.currentLiked = true
        itemClickListener!!.onItemClicked(position, "like")
        updateCount("like", model, position)
    }

    /**
     * Changes the model's counters by one and asks the adapter to rebind that position, which
     * reruns onBindViewHolder against the changed model. Example: totalLikes 4 becomes 5 on "like"
     * and 3 on "unlike", and at 0 an "unlike" gives -1. Any other action leaves the counts alone
     * but still rebinds. The counter for the action used is asserted non-null.
     */
    private fun updateCount(action: String?, model: WatchListModel, position: Int) {
        if (action.equals("like")) {
            model.totalLikes = model.totalLikes!! + 1
        } else if (action.equals("share")) {
            model.totalShares = model.totalShares!! + 1
        } else if (action.equals("unlike")) {
            model.totalLikes = model.totalLikes!! - 1
        }
        notifyItemChanged(position)
    }

    /**
     * Shows one of the like and unlike icons according to currentLiked, which is asserted
     * non-null, and writes totalLikes as text, so 7 likes shows "7". The last branch also takes
     * unrecognised types and uses iv_unlike_prod and tv_likes_count_prod instead of iv_unlike and
     * tv_likes_count.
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
     * Builds a new AdapterMultiImagesChild for the post's child items on every bind and lays it
     * out in a grid. The span count is 3 for more than three items, 1 for none, and the item count
     * otherwise: 5 items give 3 columns, 2 give 2, and 0 give 1, as GridLayoutManager needs at
     * least one span. The holder's recycler is reached with ?., so a layout without simpleRecycler
     * skips the setup.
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

        // Per-position span sizes come from AdapterWatchlistSpanSizeLookup, built from this row's
        // model.
        manager.setSpanSizeLookup(AdapterWatchlistSpanSizeLookup(model))
        holder.simpleRecycler?.setLayoutManager(manager)
        holder.simpleRecycler?.setAdapter(child)
    }

    // 0: media/text, 1: quotations, 2: product/service, 3: join/leave
    override fun getItemViewType(position: Int): Int {
        // Must agree with the branches in onCreateViewHolder and the postType tests in
        // onBindViewHolder. Matching is exact and case-sensitive, so "productServices" and any
        // string not listed here, such as "Media", yield 2 and get the product/services layout.
        return if (mItemListArray!![position].postType.equals("media") || mItemListArray!![position].postType.equals(
                "text"
            )
        ) 0 else if (mItemListArray!![position].postType.equals("quotations")) 1 else if (mItemListArray!![position].postType.equals(
                "join/leave"
            )
        ) 3 else 2
    }

    /**
     * Returns the row index as the id, so an item's id changes whenever items before it are
     * inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * View references for a media or text row, looked up in property initialisers when the holder
     * is created. The field types are inferred from findViewById, and the bind code reaches them
     * through !! or ?. as each pass needs. simpleRecycler hosts the child image grid built in
     * setSimpleRecycler.
     */
    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivWatchOptions: ImageView = view.findViewById(R.id.ivWatchOptions)
        var tv_createdAt = view.findViewById<TextView>(R.id.tv_createdAt)
        var tv_fName = view.findViewById<TextView>(R.id.tv_fName)
        var tv_company_name = view.findViewById<TextView>(R.id.tv_company_name)
        var tv_caption = view.findViewById<TextView>(R.id.tv_caption)
        var tv_likes_count = view.findViewById<TextView>(R.id.tv_likes_count)
        var iv_prof = view.findViewById<ImageView>(R.id.iv_prof1)
        var iv_notShared = view.findViewById<ImageView>(R.id.iv_notShared)
        var tv_shareCount = view.findViewById<TextView>(R.id.tv_shareCount)
        var iv_like_post = view.findViewById<ImageView>(R.id.iv_like_post)
        var li_location = view.findViewById<LinearLayout>(R.id.li_location)
        var tvPlaceName = view.findViewById<TextView>(R.id.tvPlaceName)
        var iv_shared = view.findViewById<ImageView>(R.id.iv_shared)
        var iv_unlike = view.findViewById<ImageView>(R.id.iv_unlike)
        var li_tags = view.findViewById<LinearLayout>(R.id.li_tags)
        var tv_first_tag = view.findViewById<TextView>(R.id.tv_first_tag)
        var tv_tags_count = view.findViewById<TextView>(R.id.tv_tags_count)
        var li_reshare = view.findViewById<LinearLayout>(R.id.li_reshare)
        var iv_reshareImg = view.findViewById<CircularImageView>(R.id.iv_reshareImg)
        var li_container = view.findViewById<LinearLayout>(R.id.li_container)
        var simpleRecycler = view.findViewById<RecyclerView>(R.id.simpleRecycler)
    }


    /**
     * Holds the same header, tag, share and reshare views as PostViewHolder, plus the quotation
     * body. The body fields are declared non-null, and setQuotationsData uses them without checks.
     */
    class QuotationsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivWatchOptions: ImageView = view.findViewById(R.id.ivWatchOptions)
        var tv_createdAt = view.findViewById<TextView>(R.id.tv_createdAt)
        var tv_fName = view.findViewById<TextView>(R.id.tv_fName)
        var tv_company_name = view.findViewById<TextView>(R.id.tv_company_name)
        var tv_caption = view.findViewById<TextView>(R.id.tv_caption)
        var tv_likes_count = view.findViewById<TextView>(R.id.tv_likes_count)
        var iv_prof = view.findViewById<ImageView>(R.id.iv_prof1)
        var iv_notShared = view.findViewById<ImageView>(R.id.iv_notShared)
        var tv_shareCount = view.findViewById<TextView>(R.id.tv_shareCount)
        var iv_like_post = view.findViewById<ImageView>(R.id.iv_like_post)
        var li_location = view.findViewById<LinearLayout>(R.id.li_location)
        var tvPlaceName = view.findViewById<TextView>(R.id.tvPlaceName)
        var iv_shared = view.findViewById<ImageView>(R.id.iv_shared)
        var iv_unlike = view.findViewById<ImageView>(R.id.iv_unlike)
        var li_tags = view.findViewById<LinearLayout>(R.id.li_tags)
        var tv_first_tag = view.findViewById<TextView>(R.id.tv_first_tag)
        var tv_tags_count = view.findViewById<TextView>(R.id.tv_tags_count)
        var li_reshare = view.findViewById<LinearLayout>(R.id.li_reshare)
        var iv_reshareImg = view.findViewById<CircularImageView>(R.id.iv_reshareImg)
        var li_container = view.findViewById<LinearLayout>(R.id.li_container)

        var li_colorLineQuo: LinearLayout = view.findViewById(R.id.Li_colorLineQuo)
        var tv_ref_no: TextView = view.findViewById(R.id.tv_ref_no)
        var iv_arrowDown: ImageView = view.findViewById(R.id.iv_arrowDown)
        var tv_productHeading: TextView = view.findViewById(R.id.tv_productHeading)
        var tv_tradeType: TextView = view.findViewById(R.id.tv_tradeType)
        var tv_industry_type: TextView = view.findViewById(R.id.tv_industry_type)
        var tv_industry_description: TextView = view.findViewById(R.id.tv_industry_description)
        var tv_publishDate: TextView = view.findViewById(R.id.tv_publishDate)
        var tv_validDate: TextView = view.findViewById(R.id.tv_validDate)
        var rv_overlapQuotation: RecyclerView = view.findViewById(R.id.rv_rv_overlapQuotation)


    }

    /**
     * One holder for every product/services row, carrying all seven cards at once;
     * setProductServicesData shows one card and hides the others. Fields are declared without
     * initialisers and assigned in init, so each new property needs an assignment there for the
     * class to compile.
     */
    class ProductServicesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var ivWatchOptions: ImageView
        var tv_createdAt: TextView?
        var tv_fName: TextView?
        var tv_company_name: TextView?
        var tv_caption: TextView?
        var tv_likes_count_prod: TextView?
        var iv_prof: ImageView?
        var iv_notShared: ImageView?
        var tv_shareCount: TextView?
        var iv_like_post: ImageView?
        var li_location: LinearLayout?
        var tvPlaceName: TextView?
        var iv_shared: ImageView?
        var iv_unlike_prod: ImageView?
        var li_tags: LinearLayout?
        var tv_first_tag: TextView?
        var tv_tags_count: TextView?


        /* Trade */
        var prodTradeView: View?

        var iv_tradeProduct: ImageView
        var ivTradeShare: ImageView
        var htradelayout: RelativeLayout
        var tvHmatch: TextView

        var tv_tradeProductName: TextView
        var tv_tradeMinOrder: TextView
        var tv_tradeUnitPrice: TextView
        var tv_tradeAddress: TextView
        var tv_tradeBidsCount: TextView
        var tv_tradeViewsCount: TextView

        /**
         * Reshare strip and its image, shown by setReshare and otherwise hidden from
         * onBindViewHolder.
         */
        var li_reshare: LinearLayout?
        var iv_reshareImg: CircularImageView?

        var li_container: LinearLayout?

        /* Logistics */
        var prodLogisticView: View?

        var iv_likeLogistics: ImageView?
        var ivLogisticShare: ImageView?
        var tv_logisticsProductName: TextView
        var tv_logisticPol: TextView
        var tv_logisticPod: TextView
        var tv_logisticDescription: TextView
        var tv_bidsCount: TextView
        var tv_viewsCount: TextView

        var hLogisticslayout: RelativeLayout
        var tvHmatchLogistic: TextView

        /* Insurance */
        var prodInsuranceView: View?

        var tv_insuranceDes: TextView
        var tv_insuranceRate: TextView

        var hInsurancelayout: RelativeLayout
        var tvHmatchInsurance: TextView
        var ivInsuranceShare: ImageView

        /* Inspection */
        var prodInspectionView: View?

        var tv_inspectionTitle: TextView
        var tv_inspectionDes: TextView
        var tv_inspectionRate: TextView
        var iv_likeInspection: ImageView
        var ivInspectionShare: ImageView
        var hInspectionlayout: RelativeLayout
        var tvHmatchInspection: TextView

        /* Arbitrations */
        var prodArbitrationView: View?

        var tv_arbitrationTitle: TextView
        var tv_arbitrationDes: TextView
        var tv_arbitrationRate: TextView
        var hArbitrationlayout: RelativeLayout
        var tvHmatchArbitration: TextView
        var ivArbitrationShare: ImageView

        /* Warehouse */
        var prodWarehouseView: View?

        var tv_warehouseTitle: TextView
        var tv_warehousePol: TextView
        var hwearhouselayout: RelativeLayout
        var tvHmatchWarehouse: TextView
        var tv_warehouseRate: TextView
        var iv_likeWarehouse: ImageView
        var ivWarehouseShare: ImageView

        /* Services */
        var prodServicesView: View?

        var tv_servicesTitle: TextView
        var tv_servicesDes: TextView
        var tv_servicesRate: TextView
        var iv_likeServices: ImageView
        var ivServicesShare: ImageView
        var hSeviceslayout: RelativeLayout
        var tvHmatchService: TextView


        /**
         * Looks up every card's views in one pass. Some trade fields read ids without the trade
         * prefix of their field names, such as iv_product, tv_productName and tvHmatchh. Renaming
         * a layout id therefore means checking these lines, not just the field names.
         */
        init {
            ivWatchOptions = view.findViewById(R.id.ivWatchOptions)
            tv_createdAt = view.findViewById(R.id.tv_createdAt)
            tv_fName = view.findViewById(R.id.tv_fName)
            tv_company_name = view.findViewById(R.id.tv_company_name)
            tv_caption = view.findViewById(R.id.tv_caption)
            tv_likes_count_prod = view.findViewById(R.id.tv_likes_count_prod)
            iv_prof = view.findViewById(R.id.iv_prof)
            iv_notShared = view.findViewById(R.id.iv_notShared)
            tv_shareCount = view.findViewById(R.id.tv_shareCount)
            iv_like_post = view.findViewById(R.id.iv_like_post)
            li_location = view.findViewById(R.id.li_location)
            tvPlaceName = view.findViewById(R.id.tvPlaceName)
            iv_shared = view.findViewById(R.id.iv_shared)
            iv_unlike_prod = view.findViewById(R.id.iv_unlike_prod)
            li_tags = view.findViewById(R.id.li_tags)
            tv_first_tag = view.findViewById(R.id.tv_first_tag)
            tv_tags_count = view.findViewById(R.id.tv_tags_count)


            /* Trade */
            prodTradeView = view.findViewById(R.id.prodTradeView)

            iv_tradeProduct = view.findViewById(R.id.iv_product)
            ivTradeShare = view.findViewById(R.id.ivTradeShare)
            htradelayout = view.findViewById(R.id.hmatchlayout)
            tvHmatch = view.findViewById(R.id.tvHmatchh)

            tv_tradeProductName = view.findViewById(R.id.tv_productName)
            tv_tradeMinOrder = view.findViewById(R.id.tv_minOrder)
            tv_tradeUnitPrice = view.findViewById(R.id.tv_unitPrice)
            tv_tradeAddress = view.findViewById(R.id.tv_address)
            tv_tradeBidsCount = view.findViewById(R.id.tv_bidsCount)
            tv_tradeViewsCount = view.findViewById(R.id.tv_viewsCount)

            li_reshare = view.findViewById(R.id.li_reshare)
            iv_reshareImg = view.findViewById(R.id.iv_reshareImg)

            li_container = view.findViewById(R.id.li_container)

            /* Logistics */
            prodLogisticView = view.findViewById(R.id.prodLogisticView)

            iv_likeLogistics = view.findViewById(R.id.iv_likeLogistics)
            ivLogisticShare = view.findViewById(R.id.ivLogisticShare)
            tv_logisticsProductName = view.findViewById(R.id.tv_logisticsProductName)
            tv_logisticPol = view.findViewById(R.id.tv_logisticPol)
            tv_logisticPod = view.findViewById(R.id.tv_logisticPod)
            tv_logisticDescription = view.findViewById(R.id.tv_logisticDescription)
            tv_bidsCount = view.findViewById(R.id.tv_bidsCount)
            tv_viewsCount = view.findViewById(R.id.tv_viewsCount)

            hLogisticslayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchLogistic = view.findViewById(R.id.tvHmatch)

            /* Insurance */
            prodInsuranceView = view.findViewById(R.id.prodInsuranceView)

            tv_insuranceDes = view.findViewById(R.id.tv_insuranceDes)
            tv_insuranceRate = view.findViewById(R.id.tv_logisticRate)

            hInsurancelayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchInsurance = view.findViewById(R.id.tvHmatch)
            ivInsuranceShare = view.findViewById(R.id.ivInsuranceShare)

            /* Inspection */
            prodInspectionView = view.findViewById(R.id.prodInspectionView)

            tv_inspectionTitle = view.findViewById(R.id.tv_inspectionTitle)
            tv_inspectionDes = view.findViewById(R.id.tv_inspectionDes)
            tv_inspectionRate = view.findViewById(R.id.tv_inspectionRate)
            iv_likeInspection = view.findViewById(R.id.iv_likeInspection)
            ivInspectionShare = view.findViewById(R.id.ivInspectionShare)

            hInspectionlayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchInspection = view.findViewById(R.id.tvHmatch)

            /* Arbitration */
            prodArbitrationView = view.findViewById(R.id.prodArbitrationView)

            tv_arbitrationTitle = view.findViewById(R.id.tv_arbitrationTitle)
            tv_arbitrationDes = view.findViewById(R.id.tv_arbitrationDes)
            tv_arbitrationRate = view.findViewById(R.id.tv_arbitrationRate)

            hArbitrationlayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchArbitration = view.findViewById(R.id.tvHmatch)
            ivArbitrationShare = view.findViewById(R.id.ivArbitrationShare)

            /* Warehouse */
            prodWarehouseView = view.findViewById(R.id.prodWarehouseView)

            tv_warehouseTitle = view.findViewById(R.id.tv_warehouseTitle)
            tv_warehousePol = view.findViewById(R.id.tv_warehousePol)

            hwearhouselayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchWarehouse = view.findViewById(R.id.tvHmatch)

            tv_warehouseRate = view.findViewById(R.id.tv_warehouseRate)
            iv_likeWarehouse = view.findViewById(R.id.iv_likeWarehouse)
            ivWarehouseShare = view.findViewById(R.id.ivWarehouseShare)

            /* Services */
            prodServicesView = view.findViewById(R.id.prodServicesView)

            tv_servicesTitle = view.findViewById(R.id.tv_servicesTitle)
            tv_servicesDes = view.findViewById(R.id.tv_servicesDes)

            tv_servicesRate = view.findViewById(R.id.tv_servicesRate)
            iv_likeServices = view.findViewById(R.id.iv_likeServices)
            ivServicesShare = view.findViewById(R.id.ivServicesShare)

            hSeviceslayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchService = view.findViewById(R.id.tvHmatch)
        }
    }
}






/**
 *This class determines how to set span size for each item
 */
private class SetSimpleRecyclerSpanSizeLookup(val model: WatchListModel) :
    GridLayoutManager.SpanSizeLookup() {

    /**
     * Returns how many grid spans the child item at position takes, based only on how many child
     * items the post has. Four or more items give 1 each, 1 item gives 6, and 2 items give 3 to
     * both. 3 items give 6 to the first and 3 to the others. Any other count under four, which can
     * only be 0, gives 12 to the first and 6 to the rest. Example: with 3 items the sizes are 6,
     * 3, 3.
     */
    override fun getSpanSize(position: Int): Int {
        println(model.childItemsArrayList.size)
        var spanCount = 1 // Default span count for most rows

        // Adjust span count for specific cases
        if (model.childItemsArrayList.size < 4) {
            when (model.childItemsArrayList.size) {
                2 -> spanCount = if (position == 0) 3 else 3
                3 -> spanCount = if (position == 0) 6 else if (position == 1) 3 else 3
                1 -> spanCount = 6
                else -> spanCount = if (position == 0) 12 else if (position == 1) 6 else 6
            }
        }

        return spanCount
    }
}
