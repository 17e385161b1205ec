/*
 * Shows recent activities in a list, one row for each AddProductTradeModel. onBindViewHolder
 * passes the item at the position to setData, which writes its formatted creation time and its
 * description into the row.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.utils.StaticFunctions
import java.util.ArrayList

class AdapterRecentActivities(
    val context: Context,
    val activitiesArray: ArrayList<AddProductTradeModel>?
) : RecyclerView.Adapter<AdapterRecentActivities.ViewHolder>(){


    class ViewHolder(paragView: View) : RecyclerView.ViewHolder(paragView) {
        /**
         * Declared nullable, but setData dereferences both with !!, so the layout must contain
         * both ids.
         */
        val tv_create_date: TextView? = paragView.findViewById<TextView>(R.id.tv_create_date)
        val tv_description: TextView? = paragView.findViewById<TextView>(R.id.tv_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_recent_activities, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Requires a non-null list; a null one throws instead of giving zero rows.
        return activitiesArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var model=activitiesArray!![position]
        setData(model,holder)
    }


    private fun setData(
        model: AddProductTradeModel,
        holder: ViewHolder
    ) {
        // created_at must be non-null; the string returned by convertTime is shown unchanged.
        var dateTime= StaticFunctions.convertTime(model.created_at!!)
        holder.tv_create_date!!.text=dateTime

        holder.tv_description!!.text=model.description
    }

}
