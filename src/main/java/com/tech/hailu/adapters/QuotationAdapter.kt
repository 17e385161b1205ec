/*
 * Shows a list of QuotationModel rows in a RecyclerView, choosing a "sent" or "received" row
 * layout from each item's qutationType. onBindViewHolder fills a row through setData and then
 * wires its taps through clicks. Each tap reports the row position and an action string to
 * visibiltyClickListener. The nested list inside each row is passed to overLapListener with the
 * item's tradeItemArray rather than built here. The secondary constructor sets context,
 * overLapListener and userArray, but visibiltyClickListener must be assigned separately before any
 * tap, because every tap handler dereferences it with !!.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showMessage
import com.tech.hailu.utils.StaticFunctions

class QuotationAdapter() :
    RecyclerView.Adapter<QuotationAdapter.ViewHolder>() {

    var model: BaseListModel? = null
    var viewType: Int? = null
    /**
     * Receives every row tap as (position, action string); a tap throws if this is still null.
     */
    var visibiltyClickListener: Communicator.IVisibilty? = null
    var isExpired: Boolean? = false
    /**
     * Used for colors, messages and image loading, and dereferenced with !! during binding, so it
     * must be non-null before rows are bound.
     */
    var context: Context? = null
    var overLapListener: Communicator.IOverLapQuotation? = null
    /**
     * Backing list for the adapter; getItemCount and binding dereference it with !!, so it must be
     * non-null once the adapter is attached.
     */
    var userArray: ArrayList<QuotationModel>? = null

    constructor(
        usersArray: ArrayList<QuotationModel>?,
        context: Context?,
        overLapListener: Communicator.IOverLapQuotation
    ) : this() {
        this.context = context
        this.overLapListener = overLapListener
        this.userArray = usersArray
    }

    /**
     * viewType 0 (from getItemViewType) inflates the sent layout and any other value inflates the
     * received one; both feed the same ViewHolder, so each layout must contain every id it looks
     * up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuotationAdapter.ViewHolder {

        val view: View = if (viewType==0) {
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_quotation_sent, parent, false)
        } else{
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_quotation_recvd, parent, false)

        }
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return userArray!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // The match ignores case, so "sent" or "SENT" both give 0, and any other text gives 1.
        return if(( userArray!![position].qutationType.equals("Sent", ignoreCase = true))) {
            0
        } else
            1
    }

    /**
     * Listeners are set again on every bind and capture the position at bind time, which is the
     * index passed back to visibiltyClickListener.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = userArray!![position]
        setData(model, holder)
        clicks(model, holder, position)
    }

    /**
     * Sent rows report "visibility" for the row and its icon, "summary" for the summary and
     * "QuotationNetwork" for the company name. Received rows report "QuotationRoomClicked" and
     * "QuotationNetwork". Because holders are split by view type, a received holder never carries
     * the company-name listener of a sent row.
     */
    private fun clicks(model: QuotationModel, holder: ViewHolder, position: Int) {
        if (model.qutationType.equals("Sent", ignoreCase = true)) {
            holder.rlVisibility.setOnClickListener {
                visibiltyClickListener!!.visibiltyClick(position, "visibility")
            }
            holder.itemView.setOnClickListener {
                visibiltyClickListener!!.visibiltyClick(position, "visibility")
            }
            holder.liSummary.setOnClickListener {
                visibiltyClickListener!!.visibiltyClick(position, "summary")
            }
            holder.tvCompanyName.setOnClickListener {
                visibiltyClickListener!!.visibiltyClick(position, "QuotationNetwork")

            }
        } else {

            holder.rlVisibility.setOnClickListener {
                visibiltyClickListener!!.visibiltyClick(position, "QuotationRoomClicked")
            }
            holder.itemView.setOnClickListener {
                visibiltyClickListener!!.visibiltyClick(position, "QuotationRoomClicked")
            }
            holder.liSummary.setOnClickListener {
                visibiltyClickListener!!.visibiltyClick(position, "QuotationNetwork")
            }
        }

        holder.iv_share.setOnClickListener {
            visibiltyClickListener!!.visibiltyClick(position, "share")
        }
    }

    private fun setData(model: QuotationModel, holder: ViewHolder) {
        if (model.red_dot == true){
            holder.li_red_dot.show()
            // Alpha fades from 1 to 0 over 1000 ms and then reverses, so one
            // visible-to-invisible-to-visible blink takes 2000 ms and repeats forever.
            val anim = AlphaAnimation(1.0f, 0.0f)
            anim.duration = 1000 //You can manage the time of the blink with this parameter
            anim.interpolator = LinearInterpolator()
            anim.repeatCount = Animation.INFINITE
            anim.repeatMode = Animation.REVERSE
            holder.li_red_dot.startAnimation(anim)
        }else{
            holder.li_red_dot.hide()
        }
        // Company name and picture are filled only for received rows; the sent layout's versions
        // of these views are left unchanged.
        if (!model.qutationType.equals("Sent", ignoreCase = true)) {

            setRecvdQutData(model, holder)
        }


        // isExpired, isSponsered, as_viewer and isPublic are all dereferenced with !!, so a null
        // flag throws during binding.
        if (model.isExpired!!) {
            holder.li_colorLineQuo.setBackgroundColor(ContextCompat.getColor(context!!,R.color.expired_red))

        } else {
            holder.li_colorLineQuo.setBackgroundColor(ContextCompat.getColor(context!!,R.color.valid_yellow))

        }

        if (model.isSponsered!!) {
            holder.ivSponser.visibility = View.VISIBLE
        } else {
            holder.ivSponser.visibility = View.GONE
        }

        if (model.as_viewer!!) {
            holder.ivViewer.visibility = View.VISIBLE
        } else {
            holder.ivViewer.visibility = View.GONE
        }


        holder.tv_validDate.text = model.validDate
        holder.tv_publishDate.text = model.publishDate

        holder.tv_productHeading.text = model.title

        if (model.isPublic!!) {
            holder.ivPublicQuotation.show()

        } else
            holder.ivPublicQuotation.hide()

        // The message is shown only while the flag is true, matching the icon being shown only in
        // that case.
        holder.ivPublicQuotation.setOnClickListener {
            if (model.isPublic!!) {
                context!!.showMessage("Public")

            }
        }
        holder.ivViewer.setOnClickListener {
            if (model.as_viewer!!) {
                context!!.showMessage("Viewer")
            }
        }
        holder.ivSponser.setOnClickListener {
            if (model.isSponsered!!) {
                context!!.showMessage("Sponsered")

            }
        }

        // industryType is matched by substring in this order, so a value containing both "Trade"
        // and "Logistic" takes the Trade branch; only the Logistic branch can show the arrow.
        if (model.industryType!!.contains("Trade")) {
            holder.tv_productHeading.show()
            holder.iv_arrowDown.hide()


        } else if (model.industryType!!.contains("Logistic")) {
            holder.iv_arrowDown.show()

            // "Charges For" is tested first, so the title "Charges For POL&POD" hides the arrow,
            // while "POL&POD Rates" shows it. A null title leaves the arrow visible and replaces
            // the heading with "No Data".
            if (model.title != null) {
                if (model.title!!.contains("Charges For"))
                    holder.iv_arrowDown.hide()
                else if (model.title!!.contains("POL&POD"))
                    holder.iv_arrowDown.show()
                else
                    holder.iv_arrowDown.hide()

            } else
                holder.tv_productHeading.text="No Data"
        } else if (model.industryType!!.contains("Insurance")) {

            holder.iv_arrowDown.hide()
        } else if (model.industryType!!.contains("Inspection")) {

            holder.iv_arrowDown.hide()
        } else {
            holder.iv_arrowDown.hide()

        }

        holder.tv_ref_no.text = model.referanceNo
        holder.tv_tradeType.text = model.tradeType
        holder.tv_industry_type.text = model.industryType
        holder.tv_industry_description.text = model.industryDescription

        // The safe call skips filling the nested list when no overLapListener is set, leaving
        // whatever a recycled holder last showed.
        overLapListener?.setOverLapRecycler(holder.rv_overlapQuotation, model.tradeItemArray)

    }

    private fun setRecvdQutData(model: QuotationModel, holder: ViewHolder) {
        holder.tvCompanyName.text = model.companyName
        // The company picture is loaded into iv_visibilty, with ic_defualt_network passed as the
        // drawable argument alongside the URL.
        StaticFunctions.glideImage(
            context!!, model.companyPic, holder.iv_visibilty, R.drawable.ic_defualt_network)

    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values and listeners
     * on cached references.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var liSummary : LinearLayout
        var rlVisibility: RelativeLayout
        var ivViewer: ImageView
        var ivSponser: ImageView
        var iv_visibilty: ImageView
        val li_red_dot: LinearLayout
        var ivPublicQuotation: ImageView
        var iv_share: ImageView
        var li_colorLineQuo: LinearLayout
        var tvCompanyName: TextView
        var tv_ref_no: TextView
        var iv_arrowDown: ImageView
        var tv_productHeading: TextView
        var tv_tradeType: TextView
        var tv_industry_type: TextView
        var tv_industry_description: TextView
        var tv_publishDate: TextView
        var tv_validDate: TextView
        var rv_overlapQuotation: RecyclerView

        init {
            liSummary = view.findViewById(R.id.liSummary)
            rlVisibility = view.findViewById(R.id.rlVisibility)
            ivViewer = view.findViewById(R.id.ivViewer)
            ivSponser = view.findViewById(R.id.ivSponser)
            iv_visibilty = view.findViewById(R.id.iv_visibilty)
            li_red_dot = view.findViewById(R.id.li_red_dot)
            ivPublicQuotation = view.findViewById(R.id.ivPublicQuotation)
            iv_share = view.findViewById(R.id.iv_share)
            li_colorLineQuo = view.findViewById(R.id.Li_colorLineQuo)
            tvCompanyName = view.findViewById(R.id.tvCompanyName)
            tv_ref_no = view.findViewById(R.id.tv_ref_no)
            iv_arrowDown = view.findViewById(R.id.iv_arrowDown)
            tv_productHeading = view.findViewById(R.id.tv_productHeading)
            tv_tradeType = view.findViewById(R.id.tv_tradeType)
            tv_industry_type = view.findViewById(R.id.tv_industry_type)
            tv_industry_description = view.findViewById(R.id.tv_industry_description)
            tv_publishDate = view.findViewById(R.id.tv_publishDate)
            tv_validDate = view.findViewById(R.id.tv_validDate)
            rv_overlapQuotation = view.findViewById(R.id.rv_rv_overlapQuotation)
        }
    }
}
