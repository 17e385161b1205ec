/*
 * Shows a list of MDPrefferedRoutes as RecyclerView rows, each row setting a route's pol and pod
 * text. The list is passed to the constructor and can be reassigned through usersArray. It must be
 * non-null whenever the adapter is asked for its count or a binding.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDPrefferedRoutes

class AdapterPrefferedRoutes(var usersArray: List<MDPrefferedRoutes>?) : RecyclerView.Adapter<AdapterPrefferedRoutes.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_preffered_routes, parent, false))
    }

    override fun getItemCount(): Int {
        return usersArray!!.size
    }

    /**
     * The two text views are found once per inflated row and cached here.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvPol: TextView?
        var tvPod: TextView?
        init {
            tvPol = view.findViewById(R.id.tvPol)
            tvPod = view.findViewById(R.id.tvPod)
        }


    }


    /**
     * The list is indexed twice for the same position, so both lookups read the same element.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      holder.tvPol?.text = usersArray!![position].pol
        holder.tvPod?.text = usersArray!![position].pod
    }
}
