/*
 * Binds a list of quotation entries to cards that show a person's name, a match percentage, a
 * company name and a company logo, plus an eye icon and a status icon. Each ViewHolder records the
 * icons its row was inflated with, so that each bind can restore them before applying the entry's
 * viewed, accepted and cancelled flags. A card tap sends the row position to the listener, the eye
 * area shows "Seen" or "Not Seen", and the status area redraws the status icon or shows a message.
 * The list and context must be set before the RecyclerView counts or binds rows, because both are
 * dereferenced with !!.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.showMessage

import de.hdodenhof.circleimageview.CircleImageView

class VisibilityDialogAdapter() :
    RecyclerView.Adapter<VisibilityDialogAdapter.ViewHolder>() {
    /**
     * Read on every count and bind; while it is null, getItemCount and onBindViewHolder throw.
     */
    var quotationArray: ArrayList<QuotationModel>? = null
    var context: Context? = null
    var visibilityClickedListner: Communicator.IQuotationRoom? = null
    /**
     * Fills the three fields that the empty constructor leaves null, so the adapter can be used as
     * soon as it is built.
     */
    constructor(
        quotationArray: ArrayList<QuotationModel>?,
        context: Context,
        visibilityClickedListner: Communicator.IQuotationRoom
    ) : this() {
        this.quotationArray = quotationArray
        this.context = context
        this.visibilityClickedListner = visibilityClickedListner
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val mItemView: View =
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_visibility,
                parent,
                false
            )
        return ViewHolder(mItemView)
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows.
        return quotationArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // Inside apply, companyPic, isViewed, firstName and the other names resolve on the entry
        // at position i.
        quotationArray!![i].apply {
            // These values are copied into locals, so the click lambdas below use the flags from
            // this bind.
            val company_Pic=companyPic
            val is_Viewed=isViewed
            val is_Accepted = isAccepted
            val is_Canceled = isCancelled

            // The eye and status icons are changed only for viewed entries, and a null flag counts
            // as not viewed. Accepted is checked before cancelled, so the tick wins when both are
            // true. A recycled row first gets back the icons it was inflated with.
            holder.ib_eye.setImageDrawable(holder.defaultEyeImage)
            holder.ib_eye.background = holder.defaultEyeBackground
            holder.iv_status.setImageDrawable(holder.defaultStatusImage)
            holder.iv_status.background = holder.defaultStatusBackground
            if(is_Viewed== true){

                holder.ib_eye.setImageDrawable(null)
                holder.ib_eye.setBackgroundResource(R.drawable.ic_eye_filled)

                if(is_Accepted == true){

                    holder.iv_status.setImageDrawable(null)
                    holder.iv_status.setBackgroundResource(R.drawable.ic_tick_r)
                }

                else if (is_Canceled == true){

                    holder.iv_status.setImageDrawable(null)
                    holder.iv_status.setBackgroundResource(R.drawable.ic_cross)
                }
            }


            // The listener gets the index i from this bind. The !! throws if the row layout has no
            // cv_Visibility.
            holder.cv_Visibility!!.setOnClickListener {
                visibilityClickedListner!!.onItemClick(i)
            }

            holder.eye_click.setOnClickListener(){

                if(is_Viewed== true) {
                    showMessage(context!!,"Seen")

                }
                else{
                    showMessage(context!!,"Not Seen")
                }

            }

            // This tap checks accepted and cancelled without checking viewed. So an accepted entry
            // that was not viewed shows no tick after binding, but gets the tick once this area is
            // tapped.
            holder.layout_status.setOnClickListener(){
                if(is_Accepted == true){

                    holder.iv_status.setImageDrawable(null)
                    holder.iv_status.setBackgroundResource(R.drawable.ic_tick_r)
                }

                else if (is_Canceled == true) {

                    holder.iv_status.setImageDrawable(null)
                    holder.iv_status.setBackgroundResource(R.drawable.ic_cross)
                }
                else{
                    showMessage(context!!, "Neither Accepted Nor Rejected")
                }
            }


            holder.tv_name.text = firstName
            // The value gets a percent sign, so an hMatch of 85 shows as "85%".
            holder.tvMatch.text = "$hMatch%"
            holder.tv_companyName.text = companyName
            //glide image
            StaticFunctions.glideImage(
                context!!,
                company_Pic,
                holder.iv_visibiltyCompany,
                R.drawable.ic_defualt_network
            )


        }


    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_companyName: TextView = view.findViewById(R.id.tv_companyName)
        val tv_name: TextView = view.findViewById(R.id.tv_name)
        val tvMatch: TextView = view.findViewById(R.id.tvMatch)
        val ib_eye: ImageView = view.findViewById(R.id.ib_eye)
        val iv_status: ImageView = view.findViewById(R.id.iv_status)
        val cv_Visibility: CardView? = view.findViewById(R.id.cv_Visibility)
        val iv_visibiltyCompany: CircleImageView = view.findViewById(R.id.iv_visibiltyCompany)
        val eye_click: LinearLayout = view.findViewById(R.id.eyeclick)
        val layout_status: LinearLayout = view.findViewById(R.id.layout_status)
        /**
         * These fields are read during construction, right after inflation, so they hold the
         * layout's own icons. Each bind restores the row from them before it applies its own
         * changes.
         */
        val defaultEyeImage = ib_eye.drawable
        val defaultEyeBackground = ib_eye.background
        val defaultStatusImage = iv_status.drawable
        val defaultStatusBackground = iv_status.background

    }

}
