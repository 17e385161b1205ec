/*
 * Binds a list of QuotationModel items to rows of a RecyclerView. Each row shows the quotation's
 * text fields, a colored line for its expiry state and the company picture. It also passes the
 * row's nested RecyclerView to a listener. The secondary constructor must fill the list, context
 * and listener before binding. onBindViewHolder first lets the ViewHolder fill the text, then sets
 * the color and image.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.StaticFunctions

/**
 * The no-arg primary constructor leaves every field null, so getItemCount and binding throw unless
 * the secondary constructor or a caller sets the list and context.
 */
class UserPublicQuotationsAdapter() : RecyclerView.Adapter<UserPublicQuotationsAdapter.ViewHolder>() {

    /**
     * The inner ViewHolder reads this same list by position.
     */
    var quotationsArray: java.util.ArrayList<QuotationModel>? = null
    var context: Context? = null
    var overLapListener: Communicator.IOverLapQuotation? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_quotation_public, parent, false))
    }
    /**
     * Stores the given list reference, not a copy.
     */
    constructor(usersArray: java.util.ArrayList<QuotationModel>?, context: Context?, overLapListener: Communicator.IOverLapQuotation) : this() {
        this.context = context
        this.overLapListener = overLapListener
        this.quotationsArray = usersArray
    }


    override fun getItemCount(): Int {
        // Throws if the list was never set.
        return quotationsArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
        val quotationModel = quotationsArray!!.get(position)
        val quotationDateValid = quotationModel.validDate
        // A null or empty validDate is caught here and shown as expired.
        if (quotationDateValid == null || quotationDateValid.equals(""))
            holder.Li_colorLineQuo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.expired_red))
        else {
            // A true result gives valid_yellow and false gives expired_red.
            val result = StaticFunctions.convertAndCheckExpiry(quotationDateValid!!)
            if (result)
                holder.Li_colorLineQuo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.valid_yellow))
            else
                holder.Li_colorLineQuo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.expired_red))
        }
        // Shows the raw date string, even when it is empty or null.
        holder.tv_validDate.text = quotationDateValid
        val quotationCompanyPic = quotationModel.companyPic
        // Loads the company picture into the circular view through the shared helper, passing the
        // default network drawable.
        StaticFunctions.glideImage(
            context!!, quotationCompanyPic,
            holder.iv_visibilty, R.drawable.ic_defualt_network
        )
    }

    /**
     * Inner, so it can read the adapter's list and listener.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var li_quotation: LinearLayout = view.findViewById(R.id.li_quotation)
        var iv_visibilty: CircularImageView = view.findViewById(R.id.iv_visibilty)
        var Li_colorLineQuo: LinearLayout = view.findViewById(R.id.Li_colorLineQuo)
        var tv_ref_no: TextView = view.findViewById(R.id.tv_ref_no)
        var iv_arrowDown: ImageView = view.findViewById(R.id.iv_arrowDown)
        var tv_productHeading: TextView = view.findViewById(R.id.tv_productHeading)
        var tv_tradeType: TextView = view.findViewById(R.id.tv_tradeType)
        var tv_industry_type: TextView = view.findViewById(R.id.tv_industry_type)
        var tv_industry_description: TextView = view.findViewById(R.id.tv_industry_description)
        var tv_publishDate: TextView = view.findViewById(R.id.tv_publishDate)
        var tv_validDate: TextView = view.findViewById(R.id.tv_validDate)
        var rv_overlapQuotation: RecyclerView = view.findViewById(R.id.rv_rv_overlapQuotation)

        fun setData(position: Int) {
            val quotationModel = quotationsArray!!.get(position)
            val title = quotationModel.title
            tv_productHeading.text = title
            // A null industryType throws here. The branches test substrings in order and the first
            // match wins, so "Trade Logistic" takes the Trade branch.
            if (quotationModel.industryType!!.contains("Trade")) {
                tv_productHeading.visibility = View.VISIBLE
                iv_arrowDown.visibility = View.GONE
            } else if (quotationModel.industryType!!.contains("Logistic")) {
                // Shown by default. A non-null title keeps the arrow only if it lacks "Charges
                // For" and has "POL&POD". For example, "Charges For POL&POD" hides it because the
                // first check wins.
                iv_arrowDown.visibility = View.VISIBLE
                if (title != null) {
                    if (title.contains("Charges For"))
                        iv_arrowDown.visibility = View.GONE
                    else if (title.contains("POL&POD"))
                        iv_arrowDown.visibility = View.VISIBLE
                    else
                        iv_arrowDown.visibility = View.GONE
                } else {
                    // With a null title the arrow stays visible, as set above.
                    tv_productHeading.setText("No Data")
                }
            } else if (quotationModel.industryType!!.contains("Insurance")) {
                iv_arrowDown.visibility = View.GONE
            } else if (quotationModel.industryType!!.contains("Inspection")) {
                iv_arrowDown.visibility = View.GONE
            } else {
                iv_arrowDown.visibility = View.GONE
            }

            Log.d("inAdapter",quotationModel.qutationType)
            tv_ref_no.text = quotationModel.referanceNo
            tv_tradeType.text = quotationModel.tradeType
            tv_industry_type.text = quotationModel.industryType
            tv_industry_description.text = quotationModel.industryDescription
            tv_publishDate.text = quotationModel.publishDate


            // Passes the nested RecyclerView and the trade items to the listener for filling. The
            // call is skipped when no listener is set.
            overLapListener?.setOverLapRecycler(rv_overlapQuotation, quotationModel.tradeItemArray)

        }
    }

}
