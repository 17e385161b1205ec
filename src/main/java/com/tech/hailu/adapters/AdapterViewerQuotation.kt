/*
 * Shows each QuotationModel as a row with the user's picture, name and company name, and reports
 * taps on the row's remove icon to Communicator.IQuotationRoom.onItemClick. The no-argument
 * constructor leaves all three fields null, so participantsArr must be set before RecyclerView
 * counts or binds rows.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.StaticFunctions
import de.hdodenhof.circleimageview.CircleImageView

class AdapterViewerQuotation() : RecyclerView.Adapter<AdapterViewerQuotation.ViewHolder>() {
    var participantsArr: ArrayList<QuotationModel>? = null
    var context: Context? = null
    var click: Communicator.IQuotationRoom? = null

    /**
     * Stores the list reference itself rather than a copy, so changes made to it elsewhere are
     * what later binds read.
     */
    constructor(
        participantsArr: ArrayList<QuotationModel>?,
        context: Context?,
        click: Communicator.IQuotationRoom
    ) : this() {
        this.participantsArr = participantsArr
        this.context = context
        this.click = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewerQuotation.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_viewer_quotation, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return participantsArr!!.size
    }

    override fun onBindViewHolder(holder: AdapterViewerQuotation.ViewHolder, position: Int) {
        val model: QuotationModel = participantsArr!![position]

        holder.tv_userName?.text = model.userName
        holder.tv_networkName?.text = model.companyName

        // The picture is loaded through StaticFunctions.glideImage, with R.drawable.ic_person
        // passed alongside the URL.
        StaticFunctions.glideImage(context, model.userPic!!, holder.iv_userPic, R.drawable.ic_person)

        // The listener keeps the position from this bind call, so the callback gets the index the
        // row had when it was last bound.
        holder.iv_removeParticipant?.setOnClickListener( View.OnClickListener {
            click?.onItemClick(position)
        })
    }

    /**
     * Looks up the four child views once per inflated row so that every later bind reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_userPic: CircleImageView? = null
        var tv_userName: TextView? = null
        var tv_networkName: TextView? = null
        var iv_removeParticipant: ImageView? = null

        init {
            iv_userPic = view.findViewById(R.id.iv_userPic)
            tv_userName = view.findViewById(R.id.tv_userName)
            tv_networkName = view.findViewById(R.id.tv_networkName)
            iv_removeParticipant = view.findViewById(R.id.iv_removeParticipant)
        }
    }
}
