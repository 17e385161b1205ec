/*
 * Shows each company industry entry with its industry name, an optional sub type in parentheses,
 * the trade type with its first letter capitalised, and a nested list of logistic details. The
 * host fills that nested list through Communicator.nestedRecycler. The options icon appears only
 * when isAdmin is true, and tapping it reports the entry's id and position to
 * industryInformationOption. All state comes from the secondary constructor, which must be used
 * before the adapter is attached.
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
import com.tech.hailu.models.MDCompanyIndustryTypes

import java.util.Locale

class AdapterIndustryInformation() :
    RecyclerView.Adapter<AdapterIndustryInformation.ViewHolder>() {
    /**
     * Rows to show. getItemCount and onBindViewHolder read them with !!, so they must be set
     * before RecyclerView asks for the count.
     */
    var companyIndustryTypes: ArrayList<MDCompanyIndustryTypes>? = null
    var context: Context? = null
    var nestedRecycler: Communicator.nestedRecycler? = null
    var industryInformationOption: Communicator.industryInformationOption? = null
    /**
     * Must be non-null by bind time, because onBindViewHolder reads it with !! to decide whether
     * the options icon appears.
     */
    var isAdmin: Boolean? = null
    constructor(
        companyIndustryTypes: ArrayList<MDCompanyIndustryTypes>,
        context: Context?,
        nestedRecycler: Communicator.nestedRecycler,
        industryInformationOption: Communicator.industryInformationOption,
        isAdmin: Boolean?
    ) : this() {
        this.companyIndustryTypes = companyIndustryTypes
        this.context = context
        this.nestedRecycler = nestedRecycler
        this.industryInformationOption = industryInformationOption
        this.isAdmin = isAdmin
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_industry_information, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return companyIndustryTypes!!.size

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model =  companyIndustryTypes!!.get(position)
        holder.tvIndustry?.text= model.industry!!.industry_type
        // Service and arbitration industries have no sub type to show
        if ((!(model.industry!!.industry_type!!).contains("services",true)) &&
                (!(model.industry!!.industry_type!!).contains("arbitration",true))) {
            holder.tvIndustryType?.visibility = View.VISIBLE
            // Rows that reach this branch must carry a non-null industry_subtype, and its
            // industry_type is wrapped in parentheses, e.g. Steel becomes (Steel).
            holder.tvIndustryType?.text= "("+model.industry_subtype!!.industry_type+")"
        }
        else {
            holder.tvIndustryType?.visibility = View.GONE
        }
        // Capitalises only the first letter in the default locale, so EXPORT and eXport both
        // become Export. industry_type must be non-null and non-empty for substring(0,1) to
        // succeed.
        holder.tvTradeType?.text= "" +  model.industry_type!!.substring(0,1).uppercase(Locale.getDefault())+ model.industry_type!!.substring(1).lowercase(Locale.getDefault())
        // Only logistic industries show the nested list, and it is filled only when subdetails is
        // non-empty; a logistic row with no subdetails hides the nested list.
        if ((!(model.industry!!.industry_type!!).contains("logistic",true))) {
            holder.rvLogistic?.visibility = View.GONE
        }
        else {
            holder.rvLogistic?.visibility = View.VISIBLE
            // On logistic rows subdetails must be non-null, since it is read with !! before its
            // size is checked.
            if (model.subdetails!!.size>0) {
                nestedRecycler?.setOverLapRecycler(holder.rvLogistic, model.subdetails,model.industry_type)
             }
            else {
                holder.rvLogistic?.visibility = View.GONE
            }

        }
        holder.ivOptions?.setOnClickListener(
                View.OnClickListener {
                    if (industryInformationOption!=null){
                        // Sends the position captured when the row was bound, together with the id
                        // of the entry at that position. When no listener is set, the tap does
                        // nothing.
                        industryInformationOption!!.optionClick(companyIndustryTypes!![position].id, position)
                    }
                }
        )
        if (isAdmin!!){
            holder.ivOptions?.visibility= View.VISIBLE
        }
        else{
            holder.ivOptions?.visibility= View.GONE
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvIndustry: TextView?=view.findViewById(R.id.tvIndustry)
        var tvIndustryType: TextView?=view.findViewById(R.id.tvIndustryType)
        var tvTradeType: TextView?=view.findViewById(R.id.tvTradeType)
        var rvLogistic: RecyclerView?=view.findViewById(R.id.rvLogistic)
        var ivOptions: ImageView?=view.findViewById(R.id.ivOptions)
    }
}
