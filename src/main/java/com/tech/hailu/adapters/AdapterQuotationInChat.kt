/*
 * Fills each chat row with one quotation's title, reference number, trade type, industry fields
 * and dates, and colours a strip yellow or red depending on whether the valid date is still ahead
 * of now. The down arrow shows only for Logistic quotations whose title contains "POL&POD".
 * Tapping the row reports the position to the IVisibilty listener with "summary" for Sent
 * quotations and "QuotationRoomClicked" otherwise. The nested RecyclerView is handed to the
 * overlap listener with the item's tradeItemArray so that listener fills it. The list and
 * listeners come from the four-argument constructor; the empty one leaves them null, and
 * getItemCount then needs userArray set first.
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
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class AdapterQuotationInChat: RecyclerView.Adapter<AdapterQuotationInChat.ViewHolder>{

    var context: Context? = null
    var overLapListener: Communicator.IOverLapQuotation? = null
    var visibiltyClickListener: Communicator.IVisibilty? = null
    var userArray: ArrayList<QuotationModel>? = null

    /**
     * Leaves every field null, so userArray must be assigned before the list is laid out.
     */
    constructor(){}

    constructor(
        usersArray: ArrayList<QuotationModel>?,
        context: Context?,
        overLapListener: Communicator.IOverLapQuotation,
        visibiltyClickListener: Communicator.IVisibilty
    ) : this() {
        this.context = context
        this.overLapListener = overLapListener
        userArray = usersArray
        this.visibiltyClickListener = visibiltyClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_quotation_chat, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // A null list throws here rather than showing zero rows.
        return userArray!!.size
    }

    class ViewHolder(paramView: View) : RecyclerView.ViewHolder(paramView) {
        var tv_ref_no: TextView = paramView.findViewById(R.id.tv_ref_no)
        var iv_arrowDown: ImageView = paramView.findViewById(R.id.iv_arrowDown)
        var iv_visibilty: ImageView =  paramView.findViewById(R.id.iv_visibilty)
        var tv_productHeading: TextView = paramView.findViewById(R.id.tv_productHeadingChat)
        var tv_tradeType: TextView = paramView.findViewById(R.id.tv_tradeType)
        var tv_industry_type: TextView = paramView.findViewById(R.id.tv_industry_type)
        var tv_industry_description: TextView = paramView.findViewById(R.id.tv_industry_description)
        var tv_publishDate: TextView =  paramView.findViewById(R.id.tv_publishDate)
        var tv_validDate: TextView = paramView.findViewById(R.id.tv_validDate)
        var rv_overlapQuotation: RecyclerView = paramView.findViewById(R.id.rv_rv_overlapQuotation)
        var Li_colorLine: LinearLayout = paramView.findViewById(R.id.Li_colorLine)
        var li_click: LinearLayout = paramView.findViewById(R.id.li_click)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var title=userArray?.get(position)?.title
        holder.tv_productHeading.text=title


        holder.li_click.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The tag sent to the listener depends on qutationType, matched ignoring case, so
                // "sent" also gets "summary".
                if(userArray!![position].qutationType.equals("Sent", true))
                {
                    visibiltyClickListener!!.visibiltyClick(position,"summary")
                }
                else
                {
                    visibiltyClickListener!!.visibiltyClick(position,"QuotationRoomClicked")
                }
            }

        })


        // The branches use contains and are tested in order, so the first word found wins: "Trade
        // Logistic" takes the Trade branch. Only the Trade branch sets the heading visible, and
        // every branch but Logistic hides the arrow.
        if(userArray?.get(position)?.industryType!!.contains("Trade"))
        {
            holder.tv_productHeading.visibility=View.VISIBLE
            holder.iv_arrowDown.visibility=View.GONE
        }
        else if(userArray?.get(position)?.industryType!!.contains("Logistic"))
        {
            // Shown by default so a null title keeps the arrow while the heading reads "No Data".
            holder.iv_arrowDown.visibility=View.VISIBLE

            if (title != null) {
                // "Charges For" is checked before "POL&POD", so a title containing both hides the
                // arrow.
                if(title.contains("Charges For"))
                {
                    holder.iv_arrowDown.visibility=View.GONE
                }
                else if(title.contains("POL&POD"))
                {
                    holder.iv_arrowDown.visibility=View.VISIBLE
                }
                else
                {
                    holder.iv_arrowDown.visibility=View.GONE
                }
            }
            else
            {
                holder.tv_productHeading.text="No Data"

            }

        }
        else if(userArray?.get(position)?.industryType!!.contains("Insurance"))
        {
            holder.iv_arrowDown.visibility=View.GONE

        }else if(userArray?.get(position)?.industryType!!.contains("Inspection"))
        {
            holder.iv_arrowDown.visibility=View.GONE

        }
        else
        {
            holder.iv_arrowDown.visibility=View.GONE

        }


        val validDate=userArray?.get(position)?.validDate

        // An empty valid date goes straight to red without parsing.
        if(validDate!="")
        {
            val isValid = convertAndCheckExpiry(validDate)
            if(isValid)
            {
                // For validDate "2030-01-01" the parsed midnight lies after now, so the strip is
                // yellow.
                holder.Li_colorLine.setBackgroundColor(ContextCompat.getColor(context!!, R.color.valid_yellow));
            }
            else
            {
                holder.Li_colorLine.setBackgroundColor(ContextCompat.getColor(context!!, R.color.expired_red));
            }

        }
        else
        {
            holder.Li_colorLine.setBackgroundColor(ContextCompat.getColor(context!!, R.color.expired_red));
        }

        val qutationType=userArray?.get(position)?.qutationType
        Log.d("inAdapter",qutationType)
        holder.tv_ref_no.text=userArray?.get(position)?.referanceNo
        holder.tv_tradeType.text=userArray?.get(position)?.tradeType
        holder.tv_industry_type.text=userArray?.get(position)?.industryType
        holder.tv_industry_description.text=userArray?.get(position)?.industryDescription

        holder.tv_publishDate.text=userArray?.get(position)?.publishDate
        holder.tv_validDate.text=validDate

        // Filling the nested list is left to the overlap listener, which gets the holder's inner
        // RecyclerView each time a row is bound.
        if (overLapListener != null) {
            overLapListener!!.setOverLapRecycler(holder.rv_overlapQuotation, userArray?.get(position)?.tradeItemArray)
        }
    }

    // True while the given yyyy-MM-dd date still lies in the future
    @Throws(ParseException::class)
    private fun convertAndCheckExpiry(inputDate: String?): Boolean {
        // The pattern uses the default locale and time zone, and a date-only string parses to
        // midnight at the start of that day. A valid date equal to today is therefore already
        // past, so it returns false.
        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Text that does not match the pattern raises ParseException, which is not caught here or
        // in onBindViewHolder.
        val parsedDate: Date = inputDateFormat.parse(inputDate!!)!!
        val currentDate = Date()
       return currentDate.before(parsedDate)

    }



}
