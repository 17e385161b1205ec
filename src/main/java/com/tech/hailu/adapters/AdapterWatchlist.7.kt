/*
 * Turns a list of watchlist entries into RecyclerView rows, choosing a layout from each entry's
 * post type string. getItemViewType reads the type of the entry at a position and maps it to an
 * int. onCreateViewHolder uses that int to inflate either the quotation layout or the general post
 * layout, and wraps it in the matching holder class. The myPage string given at construction is
 * read each time a quotation holder is built, to hide its reshare and options views on some pages.
 * The holder classes only look up child views once per inflated row and hold no entry data.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R

/**
 * postList allows null elements, but getItemViewType dereferences each element and its post with
 * !!, so a null at a position RecyclerView asks about throws NullPointerException. myPage is
 * matched against exact strings in onCreateViewHolder.
 */
class AdapterWatchlist(private val context: Context,
                       private val postList: ArrayList<GetPostOrQuoteData?>,
                       private val myPage: String

                       ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These belong to the adapter rather than to a holder, so a single value of each would be
     * shared by every row.
     */
    private var voteCount = 0
    private var isDisliked = false
    private var isLiked = false

    /**
     * The match on post.types is exact and case-sensitive: "feed" gives 1, "poll" gives 2 and
     * "quote" gives 3. Any other string, such as "Feed" or "Quote", falls through to -1.
     */
    override fun getItemViewType(position: Int): Int {
        // The same element is fetched and dereferenced again in each test, up to three times; !!
        // throws if either the element or its post is null.
        if (postList[position]!!.post!!.types == "feed")
            return 1
        else if (postList[position]!!.post!!.types == "quote")
            return 3
        else if (postList[position]!!.post!!.types == "poll")
            return 2
        return -1

    }

    /**
     * Type 3 gets the quotation holder. Every other type, 1 (feed), 2 (poll) and -1 alike, gets the
     * post holder, so viewHolder is always assigned before it is returned.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {

        // A local lateinit lets each branch assign the holder. Reading it before a branch had run
        // would throw UninitializedPropertyAccessException.
        lateinit var viewHolder: RecyclerView.ViewHolder

        // Because this test is type != 3 and the next one is type == 3, exactly one of the two
        // branches runs for any int.
        if (type != 3) {
            val v = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.design_watchlist_adapter_new, viewGroup, false)
            // The post holder gets no page-based hiding here; only the quotation branch below
            // looks at myPage.
            viewHolder = AdapterWatchlist.PostViewHolder(v)
        }
        else if (type == 3) {
            val v1 = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.quotations_for_watchlist, viewGroup, false)
            // After this assignment the compiler treats viewHolder as a QuotationsViewHolder. That
            // is what makes li_reshare, ivWatchOptions and rv_overlapQuotation reachable in the
            // lines below.
            viewHolder = AdapterWatchlist.QuotationsViewHolder(v1)
            // Example: myPage "Watchlists" keeps both views, "OtherUserProfile" hides both the
            // reshare row and the options icon, and any other value hides only the reshare row.
            if (myPage != "Watchlists") {
                viewHolder.li_reshare.visibility = View.GONE
            }
            if (myPage.equals("OtherUserProfile")) {
                viewHolder.ivWatchOptions.visibility = View.GONE
            }

            // A RecyclerView cannot lay out its items without a layout manager. The nested
            // quotation list is given a horizontal one once, when its holder is created.
            viewHolder.rv_overlapQuotation.setLayoutManager(
                LinearLayoutManager(
                    viewGroup.context,
                    LinearLayoutManager.HORIZONTAL,false
                )
            )

        }

        return viewHolder

    }

    /**
     * Holder for every view type but 3, inflated from design_watchlist_adapter_new. The fields use
     * findViewById without a cast, so an id missing from the layout gives null instead of failing
     * here.
     */
    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Unlike the fields below it, this one is declared as a non-null ImageView. If the layout
         * lacks ivWatchOptions, the constructor throws NullPointerException instead of storing
         * null.
         */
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
        /**
         * Unlike the quotation holder's nested list, this RecyclerView is not given a layout
         * manager in onCreateViewHolder.
         */
        var simpleRecycler = view.findViewById<RecyclerView>(R.id.simpleRecycler)
    }


    /**
     * Holder for view type 3, inflated from quotations_for_watchlist. Its first group repeats
     * PostViewHolder's lookups and is nullable in the same way, apart from ivWatchOptions. The
     * quotation fields from Li_colorLineQuo down are typed non-null, so construction throws if any
     * of those ids is absent from the layout.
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

        var Li_colorLineQuo: LinearLayout = view.findViewById(R.id.Li_colorLineQuo)
        var tv_ref_no: TextView = view.findViewById(R.id.tv_ref_no)
        var iv_arrowDown: ImageView = view.findViewById(R.id.iv_arrowDown)
        var tv_productHeading: TextView = view.findViewById(R.id.tv_productHeading)
        var tv_tradeType: TextView = view.findViewById(R.id.tv_tradeType)
        var tv_industry_type: TextView = view.findViewById(R.id.tv_industry_type)
        var tv_industry_description: TextView = view.findViewById(R.id.tv_industry_description)
        var tv_publishDate: TextView = view.findViewById(R.id.tv_publishDate)
        var tv_validDate: TextView = view.findViewById(R.id.tv_validDate)
        /**
         * The field name and the id it reads differ: rv_overlapQuotation is found by
         * R.id.rv_rv_overlapQuotation, so renaming either one does not rename the other.
         */
        var rv_overlapQuotation: RecyclerView = view.findViewById(R.id.rv_rv_overlapQuotation)


    }


    /**
     * Every lookup is cast with as to a non-null type, so any missing id makes the constructor
     * throw. The inflated layout must therefore hold the outer, trade, reshare, logistics,
     * insurance and inspection ids all at once.
     */
    class ProductServicesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        //Outer layout items
        private var ivWatchOptions = view.findViewById(R.id.ivWatchOptions) as ImageView
        private var tv_createdAt = view.findViewById(R.id.tv_createdAt) as TextView
        private var tv_fName = view.findViewById(R.id.tv_fName) as TextView
        private var tv_company_name = view.findViewById(R.id.tv_company_name) as TextView
        private var tv_caption = view.findViewById(R.id.tv_caption) as TextView
        private var tv_likes_count_prod = view.findViewById(R.id.tv_likes_count) as TextView
        private var iv_prof = view.findViewById(R.id.iv_prof1) as ImageView
        private var iv_notShared = view.findViewById(R.id.iv_notShared) as ImageView
        private var tv_shareCount = view.findViewById(R.id.tv_shareCount) as TextView
        private var iv_like_post = view.findViewById(R.id.iv_like_post) as ImageView
        private var li_location = view.findViewById(R.id.li_location) as LinearLayout
        private var tvPlaceName = view.findViewById(R.id.tvPlaceName) as TextView
        private var iv_shared = view.findViewById(R.id.iv_shared) as ImageView
        private var iv_unlike_prod = view.findViewById(R.id.iv_unlike) as ImageView
        private var li_tags = view.findViewById(R.id.li_tags) as LinearLayout
        private var tv_first_tag = view.findViewById(R.id.tv_first_tag) as TextView
        private var tv_tags_count = view.findViewById(R.id.tv_tags_count) as TextView

        //FOR TRADE
        private var prodTradeView = view.findViewById(R.id.prodTradeView) as View
        /**
         * Trade fields are searched only inside prodTradeView, so their ids must sit in that
         * subtree. An id placed in another section would not be found, and the non-null declared
         * type would make the lookup throw.
         */
        private var iv_tradeProduct: ImageView= prodTradeView.findViewById(R.id.iv_tradeProduct)
        private var ivTradeShare: ImageView= prodTradeView.findViewById(R.id.ivTradeShare)
        private var htradelayout: RelativeLayout= prodTradeView.findViewById(R.id.htradelayout)
        private var tvHmatch: TextView= prodTradeView.findViewById(R.id.tvHmatch)
        private var tv_tradeProductName: TextView= prodTradeView.findViewById(R.id.tv_tradeProductName)
        private var tv_tradeMinOrder: TextView= prodTradeView.findViewById(R.id.tv_tradeMinOrder)
        private var tv_tradeUnitPrice: TextView= prodTradeView.findViewById(R.id.tv_tradeUnitPrice)
        private var tv_tradeAddress: TextView= prodTradeView.findViewById(R.id.tv_tradeAddress)
        private var tv_tradeBidsCount: TextView= prodTradeView.findViewById(R.id.tv_tradeBidsCount)
        private var tv_tradeViewsCount: TextView= prodTradeView.findViewById(R.id.tv_tradeViewsCount)

        //Reshare layout items
        private var li_reshare = view.findViewById(R.id.li_reshare) as LinearLayout
        /**
         * The reshare fields are looked up from the row's root view like the outer fields, not
         * from any of the section views.
         */
        private var iv_reshareImg = view.findViewById(R.id.iv_reshareImg) as CircularImageView
        private var li_container = view.findViewById(R.id.li_container) as LinearLayout

        //FOR LOGISTICS
        private var prodLogisticView = view.findViewById(R.id.prodLogisticView) as View
        /**
         * Logistics fields are searched only under prodLogisticView. A missing id there throws,
         * even if a view with that id exists elsewhere in the row.
         */
        private var iv_likeLogistics: ImageView= prodLogisticView.findViewById(R.id.iv_likeLogistics)
        private var ivLogisticShare: ImageView= prodLogisticView.findViewById(R.id.ivLogisticShare)
        private var tv_logisticsProductName: TextView= prodLogisticView.findViewById(R.id.tv_logisticsProductName)
        private var tv_logisticPol: TextView= prodLogisticView.findViewById(R.id.tv_logisticPol)
        private var tv_logisticPod: TextView= prodLogisticView.findViewById(R.id.tv_logisticPod)
        private var tv_logisticDescription: TextView= prodLogisticView.findViewById(R.id.tv_logisticDescription)
        private var tv_bidsCount: TextView= prodLogisticView.findViewById(R.id.tv_bidsCount)
        private var tv_viewsCount: TextView= prodLogisticView.findViewById(R.id.tv_viewsCount)
        private var hLogisticslayout: RelativeLayout= prodLogisticView.findViewById(R.id.hLogisticslayout)
        private var tvHmatchLogistic: TextView= prodLogisticView.findViewById(R.id.tvHmatchLogistic)

        //FOR INSURANCE
        private var prodInsuranceView = view.findViewById(R.id.prodInsuranceView) as View
        /**
         * Insurance lookups run on prodInsuranceView. The as cast to a non-null type throws if
         * that subtree lacks the id.
         */
        private var tv_insuranceDes = prodInsuranceView.findViewById(R.id.tv_insuranceDes) as TextView
        private var tv_insuranceRate = prodInsuranceView.findViewById(R.id.tv_insuranceRate) as TextView
        private var hInsurancelayout = prodInsuranceView.findViewById(R.id.hInsurancelayout) as RelativeLayout
        private var tvHmatchInsurance = prodInsuranceView.findViewById(R.id.tvHmatchInsurance) as TextView
        private var ivInsuranceShare= prodInsuranceView.findViewById(R.id.ivInsuranceShare) as ImageView

        //FOR INSPECTION
        private var prodInspectionView = view.findViewById(R.id.prodInspectionView) as View
        /**
         * Inspection lookups run on prodInspectionView, which is itself cast from the root view. A
         * missing section view makes the constructor throw before these four lookups are reached.
         */
        private var tv_inspectionTitle = prodInspectionView.findViewById(R.id.tv_inspectionTitle) as TextView
        private var tv_inspectionDes = prodInspectionView.findViewById(R.id.tv_inspectionDes) as TextView
        private var tv_inspectionRate = prodInspectionView.findViewById(R.id.tv_inspectionRate) as TextView
        private var iv_likeInspection = prodInspectionView.findViewById(R.id.iv_likeInspection) as ImageView


    }
}
