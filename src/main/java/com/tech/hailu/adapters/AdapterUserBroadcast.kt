/*
 * Shows a list of employees with picture, full name and an icon, using the same row layout as
 * AdapterUnblockUser. A tap on the icon hands the row position and the employee to the listener's
 * delete. Removing the item from employeeList and refreshing the adapter are left to that
 * listener.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.models.Employee
import com.tech.hailu.utils.StaticFunctions

class AdapterUserBroadcast(
    var context: Context,
    var employeeList: List<Employee>?,
    var listener: click
) : RecyclerView.Adapter<AdapterUserBroadcast.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_prof: CircularImageView = view.findViewById(R.id.iv_prof)
        var tvUserName: TextView = view.findViewById(R.id.tvUserName)
        var ivBlock: ImageView = view.findViewById(R.id.ivBlock)
    }

    interface click {
        fun delete(position: Int, model: Employee)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hidden_broadcast, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // employeeList must be set before the RecyclerView counts rows, since a null list throws
        // here.
        return employeeList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = employeeList!![position]

        StaticFunctions.glideImage(context, model.image_path, holder.iv_prof, R.drawable.ic_person)

        holder.tvUserName.text = model.full_name

        holder.ivBlock.setOnClickListener {
            // The position is the one from this bind; after the listener removes an item, later
            // rows keep stale positions until the adapter is notified and rebinds them.
            listener.delete(position, model)
        }


    }

}
