/*
 * Lists network entries in a RecyclerView for the user to choose from. Each row shows the company
 * name, the user's first and last name, and the company image loaded through StaticFunctions, with
 * a default network drawable as the placeholder. Tapping anywhere on a row passes its adapter
 * position to the IQuotationRoom listener's onItemClick. The caller then looks up the entry in its
 * own copy of the list.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.StaticFunctions

import de.hdodenhof.circleimageview.CircleImageView

class ChooseNetworkAdapter(
    val usersArray: ArrayList<BaseListModel>,
    val mContext: Context,
    val selectionListener: Communicator.IQuotationRoom
) : RecyclerView.Adapter<ChooseNetworkAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_choose_network, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return usersArray.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setData(usersArray[position], holder)

        // Bind sets the row's data first and then replaces any click listener left by earlier
        // binds of this recycled view.
        clicks(holder, position)


    }

    private fun clicks(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {

            // Only the index is sent, so the receiver needs the same list order that the adapter
            // uses.
            selectionListener.onItemClick(position)

        }
    }

    private fun setData(
        model: BaseListModel,
        holder: ViewHolder
    ) {
        holder.tvNetwrokName.text = model.companyName
        // The two names are joined with a single space, so a first name of Ann and a last name of
        // Lee show as "Ann Lee".
        holder.tvUserName.text = "${model.firstName} ${model.lastName}"
        StaticFunctions.glideImage(
            mContext,
            model.companyImg,
            holder.ivNetworkPic,
            R.drawable.ic_defualt_network
        )
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The !! checks make holder creation fail at once if the layout is missing any of these
         * three ids.
         */
        val ivNetworkPic = view.findViewById<CircleImageView>(R.id.ivNetworkPic)!!
        val tvNetwrokName = view.findViewById<TextView>(R.id.tvNetwrokName)!!
        val tvUserName = view.findViewById<TextView>(R.id.tvUserName)!!
    }

}
