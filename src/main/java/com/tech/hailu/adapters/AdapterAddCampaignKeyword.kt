/*
 * Shows a list of keyword strings as coloured rows, each with an optional close icon. Tapping the
 * close icon only reports the row position and the isKeyword flag through the click interface; the
 * list itself is left as it is, so any removal and refresh are up to the receiver. isKeyword
 * chooses the row colour and isCrossVisible decides whether the close icon shows.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import java.util.ArrayList

class AdapterAddCampaignKeyword (
    var context: Context,
    var keywordsList: ArrayList<String>?,
    var listener: click?,
    var isKeyword: Boolean,
    var isCrossVisible: Boolean,
) : RecyclerView.Adapter<AdapterAddCampaignKeyword.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_campaign_keyword, parent, false)
        return ViewHolder(v)
    }


    override fun getItemCount(): Int {
        // keywordsList is force-unwrapped, so it must be non-null whenever RecyclerView asks for
        // the count, even when the list is empty.
        return keywordsList!!.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvKeywords?.let { holder.tvKeywords!!.text = keywordsList!![position] }
        holder.ivClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // Position is the value captured when this row was last bound, so the receiver
                // gets the index as of that bind.
                listener?.delete(position, isKeyword)
            }

        })
        if (isCrossVisible) {
            holder.ivClose?.show()
        } else {
            holder.ivClose?.hide()
        }
        // The same flag goes back to the listener, so the receiver can tell which list the row
        // belongs to.
        if (isKeyword) {
            holder.liBackground?.setBackgroundColor(ContextCompat.getColor(context, R.color.green_300))
        } else {

            holder.liBackground?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }


    }


    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvKeywords: TextView? = v.findViewById(R.id.tvKeywords)
        var ivClose: ImageView? = v.findViewById(R.id.ivClose)
        var liBackground: LinearLayout? = v.findViewById(R.id.liBackground)
    }

    interface click {
        fun delete(position: Int, keyword: Boolean)

    }
}
