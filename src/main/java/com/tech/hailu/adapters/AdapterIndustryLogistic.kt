/*
 * Binds a list of MDSubdetails logistic entries to inflated item_logistic_industry rows, one row
 * per entry. Each bind toggles sections by the buyer/seller flag and the two load capacity flags.
 * It also picks labels and an icon from the means of transport and shows driver and truck counts
 * for road transport. Non-empty shipping company and route lists are handed to the
 * Communicator.nestedTwoRecycler callback together with the row's nested RecyclerView, so that
 * callback fills the inner lists.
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
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDSubdetails
import java.util.Locale

/**
 * Adapter for Logistic Industry List
 */
 class AdapterIndustryLogistic() : RecyclerView.Adapter<AdapterIndustryLogistic.ViewHolder>() {

    var context: Context? = null
    var mdSubdetails: List<MDSubdetails>? = null
    /**
     * Only checked for containing "buyer", ignoring case, so "Buyer" and "buyers" both count as
     * the buyer case.
     */
    var buySell: String? = null
    /**
     * Receives each row's nested RecyclerViews with their data, and fills them.
     */
    var nestedTwoRecycler: Communicator.nestedTwoRecycler? = null

    /** Param Constructor */
    constructor(context: Context?,  logisticArray: List<MDSubdetails>,industryType:String?,nestedTwoRecycler: Communicator.nestedTwoRecycler) : this() {
        // The industryType argument is stored as buySell, and the list is kept by reference.
        this.mdSubdetails = logisticArray
        this.context = context
        this.nestedTwoRecycler = nestedTwoRecycler
        this.buySell = industryType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemRow = LayoutInflater.from(parent.context).inflate(R.layout.item_logistic_industry, parent, false)
        return ViewHolder(itemRow!!)
    }

    override fun getItemCount(): Int {
        // mdSubdetails must be set before the RecyclerView asks for the count, because the no-arg
        // constructor leaves it null and the !! would throw.
        return mdSubdetails!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(mdSubdetails!!.size>0){
            // Buyers see neither the buy-case section nor the load capacity section, and every
            // other value shows both.
            if(buySell!!.contains("buyer", ignoreCase = true)){
                holder.liBuyCase?.visibility=View.GONE
                holder.liLoadCapacity?.visibility=View.GONE
            }else{
                holder.liBuyCase?.visibility=View.VISIBLE
                holder.liLoadCapacity?.visibility=View.VISIBLE
            }
            // The flag is a string, so "True" or "TRUE" shows the first load option, while null or
            // "false" hides it.
            if(mdSubdetails!![position].load_capacity_1!=null
                       && mdSubdetails!![position].load_capacity_1!!.contains("true", ignoreCase = true)){
                holder.liLoadOne?.visibility = View.VISIBLE
            }else{
                holder.liLoadOne?.visibility=View.GONE
            }
            if(mdSubdetails!![position].load_capacity_2!= null
                && mdSubdetails!![position].load_capacity_2!!.contains("true", ignoreCase = true)){
                holder.liLoadTwo?.visibility = View.VISIBLE
            }else{
                holder.liLoadTwo?.visibility=View.GONE
            }
            // means_of_transport must be non-null. Matching is by substring in the order road,
            // sea, rail, so a value containing both "road" and "sea" takes the road branch.
            val meanOfTransport=mdSubdetails!![position].means_of_transport
            if(meanOfTransport!!.contains("road",true)){
                holder.tvLoadCapOne?.text=context!!.getString(R.string.ftl)
                holder.tvLoadCapTwo?.text=context!!.getString(R.string.ltl)
                holder.tvTitleCompany?.text=context!!.getString(R.string.vahical_types)
                holder.ivMeanOfTransport?.setBackgroundResource(R.drawable.ic_road_transport)
            }else if(meanOfTransport.contains("sea",true)){
                holder.tvTitleCompany?.text=context!!.getString(R.string.shipping_line)
                holder.ivMeanOfTransport?.setBackgroundResource(R.drawable.ic_sea_transport)
                holder.tvLoadCapOne?.text=context!!.getString(R.string.fcl)
                holder.tvLoadCapTwo?.text=context!!.getString(R.string.lcl)
            }else if(meanOfTransport.contains("rail",true)){
                holder.tvTitleCompany?.text=context!!.getString(R.string.shipping_line)
                holder.tvLoadCapOne?.text=context!!.getString(R.string.fcl)
                holder.tvLoadCapTwo?.text=context!!.getString(R.string.lcl)
                holder.ivMeanOfTransport?.setBackgroundResource(R.drawable.ic_train_transport)
            }else{
                holder.tvTitleCompany?.text=context!!.getString(R.string.shipping_line)
                holder.ivMeanOfTransport?.setBackgroundResource(R.drawable.ic_air_transport)
            }
            // Capitalises only the first character and lowercases the rest, so "SEA" is shown as
            // "Sea" and "rAiL" as "Rail".
            holder.tvMeanOfTransport?.text = meanOfTransport.substring(0, 1).uppercase(Locale.getDefault()) + meanOfTransport.substring(1).lowercase(Locale.getDefault())

            if(meanOfTransport.contains("road",true)){
                holder.liDriverVehicles?.visibility=View.VISIBLE
                // If either count is null, its !! throws inside this try and the exception is
                // swallowed. The affected TextView then keeps any text it already had.
                try {
                    holder.tvVehiclesNo?.text = mdSubdetails!![position].no_of_trucks!!
                    holder.tvNoDrivers?.text = mdSubdetails!![position].no_of_drivers!!
                }catch (e:Exception){}
            }else{
                holder.liDriverVehicles?.visibility=View.GONE
            }
            // shipping_companies must be non-null. Its header and nested list are shown only when
            // it has at least one entry.
            val ShippingCompaniesArray=mdSubdetails!![position].shipping_companies!!
            if(ShippingCompaniesArray.size>0){
                holder.liHeaderShipingLines?.visibility=View.VISIBLE
                // The callback receives rvVehiclesType, so the shipping companies fill that nested
                // list.
                nestedTwoRecycler?.setShippingCompaniesRecycler(holder.rvVehiclesType,ShippingCompaniesArray)
            }else{
                holder.liHeaderShipingLines?.visibility=View.GONE
            }

            // Same pattern as the shipping companies: preffered_routes must be non-null and fills
            // rvRoutes only when non-empty.
            val PrefferedRoutesArray=mdSubdetails!![position].preffered_routes!!
            if(PrefferedRoutesArray.size>0){
                holder.liHeaderRoutes?.visibility=View.VISIBLE
                nestedTwoRecycler?.setPrefferedRoutesRecycler(holder.rvRoutes,PrefferedRoutesArray)
            }else{
                holder.liHeaderRoutes?.visibility=View.GONE
            }
        }
    }

    /**
     * Looks up every child view once per inflated row, so binds reuse them. Fields are nullable
     * because findViewById returns null when an id is absent from the layout, and the bind code
     * uses ?. on each.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         var rvVehiclesType: RecyclerView? = itemView.findViewById(R.id.rvVehiclesType)
         var rvRoutes: RecyclerView? = itemView.findViewById(R.id.rvRoutes)
         var tvTitleCompany: TextView? = itemView.findViewById(R.id.tvTitleCompany)
         var tvNoDrivers: TextView? = itemView.findViewById(R.id.tvNoDrivers)
         var tvVehiclesNo: TextView? = itemView.findViewById(R.id.tvVehiclesNo)
         var tvMeanOfTransport: TextView? = itemView.findViewById(R.id.tvMeanOfTransport)
         var tvLoadCapOne: TextView? = itemView.findViewById(R.id.tvLoadCapOne)
         var tvLoadCapTwo: TextView? = itemView.findViewById(R.id.tvLoadCapTwo)
         var ivMeanOfTransport: ImageView? = itemView.findViewById(R.id.ivMeanOfTransport)
         var liDriverVehicles: LinearLayout? = itemView.findViewById(R.id.liDriverVehicles)
         var liBuyCase: LinearLayout? = itemView.findViewById(R.id.liBuyCase)
         var liLoadCapacity: LinearLayout? = itemView.findViewById(R.id.liLoadCapacity)
         var liLoadOne: LinearLayout? = itemView.findViewById(R.id.liLoadOne)
         var liLoadTwo: LinearLayout? = itemView.findViewById(R.id.liLoadTwo)
         var liHeaderRoutes: LinearLayout? = itemView.findViewById(R.id.liHeaderRoutes)
         var liHeaderShipingLines: LinearLayout? = itemView.findViewById(R.id.liHeaderShipingLines)


    }
}
