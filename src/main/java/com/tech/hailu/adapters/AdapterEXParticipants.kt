/*
 * Lists external-connection participants, each with full name, profile picture and a tick shown
 * only when isSelected is true. A tap on a row's item area passes its position to clickLis. The
 * adapter itself never changes isSelected, so a new tick appears only when the caller updates the
 * list and the rows are bound again.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.models.mdExternalConnections.MDECParticipant
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.StaticFunctions

class AdapterEXParticipants (
    var context: Context,
    var exConnectionalArray:ArrayList<MDECParticipant>?,
    var listener:clickLis
) :
    RecyclerView.Adapter<AdapterEXParticipants.View_Holder>() {


    /**
     * Receives the adapter position of the tapped row.
     */
    interface clickLis{
        fun click(position:Int)
    }
    inner class View_Holder(itemview: View) : RecyclerView.ViewHolder(itemview) {
         /**
          * Lookups are nullable, so a missing view is tolerated here. The image view is later
          * asserted non-null in onBindViewHolder.
          */
         var iv_prof: CircularImageView? = itemview.findViewById(R.id.ivCompanyPic)
         var tv_username: TextView? = itemview.findViewById(R.id.tvuserName)
         var ivTick: ImageView? = itemview.findViewById(R.id.ivTick)
        var liItemClick: LinearLayout? = itemview.findViewById(R.id.liItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): View_Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_unselected_participants, parent, false)
        return View_Holder(view!!)
    }

    override fun onBindViewHolder(holder: View_Holder, position: Int) {
        val data = exConnectionalArray!![position]
        // The listener sits on liItemClick, so only taps inside that layout are reported.
        holder.liItemClick?.setOnClickListener { listener.click(position) }
        // A first name "Ann" and last name "Lee" display as "Ann Lee". Both user levels must be
        // non-null.
        holder.tv_username?.text = "${data.user!!.user!!.first_name} ${data.user!!.user!!.last_name}"
        // isSelected must be non-null, or binding throws.
        if (data.isSelected!!) {
            holder.ivTick?.let { show(it) }
            holder.ivTick?.setImageResource(R.drawable.ic_tick_r)

        } else {
            holder.ivTick?.let { hide(it) }
        }

        // A user without imgUrl gets an empty path, with ic_person as the last argument to
        // glideImage.
        val imagePath =
            if (data.user!!.imgUrl != null)
                data.user!!.imgUrl!!.imagePath
            else "";
        StaticFunctions.glideImage(context, imagePath, holder.iv_prof!!, R.drawable.ic_person)

    }

    override fun getItemCount(): Int {
        return exConnectionalArray!!.size
    }
}
