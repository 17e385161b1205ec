/*
 * Shows a list of ContractsModel rows as contract cards: each bind fills the text fields, loads
 * the company picture, and hands the card's nested overlap RecyclerView with that contract's trade
 * items to overLapListener. Taps go to contractClick as the row position plus a tag, "All" for the
 * whole card and "networkProfile" for the summary strip. Build the adapter with the four-argument
 * constructor, or set its fields before binding, because binding and counting assert that context,
 * contractsArray and overLapListener are non-null. Rows flagged with red_dot show a dot that keeps
 * fading out and back in.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.StaticFunctions

/**
 * The no-argument primary constructor leaves every field null, so the secondary constructor is the
 * form ready for binding.
 */
class AdapterContract() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    /**
     * Read directly at bind and count time, so the adapter shows whatever the shared list holds
     * when the RecyclerView asks.
     */
    var contractsArray: ArrayList<ContractsModel>? = null
    var shareClick: Communicator.shareListener? = null
    var overLapListener: Communicator.IOverLapQuotation? = null
    var contractClick: Communicator.IVisibilty? = null

    /**
     * shareClick is not set here and stays null unless assigned from outside.
     */
    constructor(
        context: Context,
        contractsArray: ArrayList<ContractsModel>,
        overLapListener: Communicator.IOverLapQuotation,
        contractClick: Communicator.IVisibilty
    ) : this() {
        this.context = context
        this.contractsArray = contractsArray
        this.overLapListener = overLapListener
        this.contractClick = contractClick
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_contract_inspection, parent, false)
        // Every view type inflates the same layout, so the values from getItemViewType do not
        // change the card.
        return dataViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = contractsArray!![position]
        // The cast holds because onCreateViewHolder only returns dataViewHolder.
        val holder = holder as dataViewHolder
        setInspectionData(data, holder)
        // Listeners are set again on every bind so a recycled holder reports the position it now
        // shows.
        clicks(holder, position)

    }

    private fun clicks(holder: dataViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // "All" marks a tap anywhere on the card outside the summary strip.
            contractClick?.visibiltyClick(position,"All")
        }
        holder.liSummary.setOnClickListener {
            // The summary strip has its own listener, so a tap on it sends only "networkProfile"
            // and not "All".
            contractClick?.visibiltyClick(position,"networkProfile")
        }
    }

    override fun getItemCount(): Int {
        return contractsArray!!.size
    }

    class dataViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val rv_rv_overlapQuotation: RecyclerView = view.findViewById(R.id.rv_rv_overlapQuotation)
        val tv_Company: TextView = view.findViewById(R.id.tvCompany)
        val tv_publishDate: TextView = view.findViewById(R.id.tv_publishDate)
        val li_red_dot: LinearLayout = view.findViewById(R.id.li_red_dot)
        val tv_ref_no: TextView = view.findViewById(R.id.tv_ref_no)
        val tv_industry_type: TextView = view.findViewById(R.id.tv_industry_type)
        val tv_industry_sub: TextView = view.findViewById(R.id.tv_industry_sub)
        val tv_tradeType: TextView = view.findViewById(R.id.tv_tradeType)
        val iv_CompanyPic: CircularImageView = view.findViewById(R.id.ivCompanyPic)
        val ivGreenArrow: ImageView = view.findViewById(R.id.ivGreenArrow)
        val li_contract:LinearLayout = view.findViewById(R.id.li_contract)
        val liSummary:LinearLayout = view.findViewById(R.id.liSummary)
    }

    private fun setInspectionData(data: ContractsModel, holder: dataViewHolder) {
        holder.tv_Company.setText(data.otherParticipantCompanyName)
        holder.tv_ref_no.setText(data.referenceNo)
        holder.tv_industry_type.setText(data.industryType)
        holder.tv_industry_sub.setText(data.industrySubType)
        holder.tv_tradeType.setText(data.tradeType)
        holder.tv_publishDate.setText(data.publishDate)
        // The nested list is filled by the listener, not by this adapter.
        overLapListener!!.setOverLapRecycler(
            holder.rv_rv_overlapQuotation,
            data.tradeItemArray
        )

        // ic_defualt_network is passed as the last argument alongside the company picture path.
        StaticFunctions.glideImage(
            context!!,
            data.otherParticipantCompanyPic,
            holder.iv_CompanyPic,
            R.drawable.ic_defualt_network
        )

        // The match is exact and case-sensitive: "Logistic" shows the arrow, while "logistic" or
        // null hides it.
        if (data.industryType == "Logistic") show(holder.ivGreenArrow) else hide(holder.ivGreenArrow)

        // red_dot is compared with true, so both null and false take the hide branch.
        if (data.red_dot == true) {
            show(holder.li_red_dot);

            // With a duration of 1000 ms, REVERSE mode and infinite repeats, the dot fades out
            // over one second and back in over the next, a two-second cycle.
            val animation: Animation =
            AlphaAnimation(
                1.0f,
                0.0f
            ) // Change alpha from fully visible to invisible
            animation.setDuration(1000) // duration - one second
            animation.setInterpolator(LinearInterpolator()) // do not alter
            // animation rate
            animation.setRepeatCount(Animation.INFINITE) // Repeat animation
            // infinitely
            animation.setRepeatMode(Animation.REVERSE) // Reverse animation at the
            // end so the dot will
            // fade back in
        holder.li_red_dot.startAnimation(animation)
        }
        else{
            // Hiding here keeps a recycled card from still showing the dot left over from an
            // earlier row.
            hide(holder.li_red_dot)
        }

    }

    override fun getItemViewType(position: Int): Int {
        // A row whose viewType is null is reported as type 0.
        return if (contractsArray!!.get(position).viewType != null)
            contractsArray!!.get(position).viewType!!
        else 0
    }

}
