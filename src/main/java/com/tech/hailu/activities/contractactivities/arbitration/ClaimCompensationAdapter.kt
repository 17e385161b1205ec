/*
 * Shows claim records in a RecyclerView, one row per ClaimModel, with its type, amount and
 * currency, creation time, and a status text and icon. onCreateViewHolder inflates a row and wraps
 * it in ViewHolder, which looks up the row's views. onBindViewHolder then fills those views from
 * the array entry at the given position. The row count is read live from the public array
 * property.
 */
package com.tech.hailu.activities.contractactivities.arbitration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R

import java.util.ArrayList

class ClaimCompensationAdapter(context: Context, var array: ArrayList<ClaimModel>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recycle_claim_compensation, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
       val viewHolder = holder as ViewHolder
        val model = array[position]
        viewHolder.tv_response.setText(model.type)
        // Amount and currency share one field separated by a space, e.g. amount 500 and currency
        // "USD" show as "500 USD".
        viewHolder.amount.setText("${model.amount} ${model.currency}")
        viewHolder.tv_paymentdate.setText(model.created_at.toString())

        // Status is only set when both responses are present. If either is null the status
        // and icon stay blank.
        viewHolder.tv_status.setText("")
        viewHolder.img_status.setImageDrawable(null)
        if (model.claimentResponse != null && model.defenderResponse != null) {
            // Only both responses true gives "Accepted" with the completed icon.
            if (model.claimentResponse == true) {
                if (model.defenderResponse==true) {
                    viewHolder.tv_status.setText("Accepted")
                    viewHolder.img_status.setImageResource(R.drawable.completed)
                }
            }
            if (model.claimentResponse == true) {
                if (model.defenderResponse==false) {
                    viewHolder.tv_status.setText("Rejected")
                    viewHolder.img_status.setImageResource(R.drawable.ic_reject)
                }
            }
            // Any single false response shows "Rejected". Both false matches no branch, so that
            // row's status stays blank.
            if (model.claimentResponse == false) {
                if (model.defenderResponse==true) {
                    viewHolder.tv_status.setText("Rejected")
                    viewHolder.img_status.setImageResource(R.drawable.ic_reject)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return array.size
    }

    /**
     * Views are found once per inflated row and reused on every later bind of that row.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val tv_response = view.findViewById<TextView>(R.id.tv_response)
        val amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_paymentdate = view.findViewById<TextView>(R.id.tv_paymentdate)
        val tv_status = view.findViewById<TextView>(R.id.tvt_status)
        val img_status = view.findViewById<ImageView>(R.id.img_status)
    }

}
