/*
 * Binds a list of MDListLink records to contract-link rows in a RecyclerView. Each row shows the
 * quotation's publish date, reference number, trade type and industry, plus the receiver company's
 * logo and name. onBindViewHolder fills a ViewHolder whose views were looked up once in its
 * constructor. It gives the row a green border when the record's own isSelected flag is true. Taps
 * are passed back as the row position through the click interface, so the caller must supply
 * result and assign listener before the list is shown and tapped.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.models.mdlinkcontract.MDListLink
import com.tech.hailu.utils.StaticFunctions

class AdapterChoseContract : RecyclerView.Adapter<AdapterChoseContract.ViewHolder> {
    var context: Context? = null
    var result: List<MDListLink>? = null
    var listener: click? = null
    var noOfSelected: Int = 0
    var isSelected: Boolean? = false
    var isContract: Boolean? = false

    constructor()
    /**
     * This constructor supplies the data. With the empty constructor, result stays null and
     * getItemCount throws until result is assigned.
     */
    constructor(result: List<MDListLink>, context: Context,isContract: Boolean) {
        this.context = context
        this.result = result
        this.isContract = isContract
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contract_tolink, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return result!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = result!![position]

        // quotation and its industry_type are asserted non-null, so a record missing either fails
        // while binding. Only industry_sub_cat is treated as optional.
        holder.tv_publishDate?.setText(StaticFunctions.dateConvert(model.quotation!!.publish_date))
        holder.tv_ref_no?.setText(model.quotation!!.reference_no)
        holder.tv_tradeType?.setText(model.quotation!!.trade_type)
        holder.tv_industry_type?.setText(model.quotation!!.industry_type!!.industry_type)
        // Visibility is set in both branches because holders are reused: a row without a
        // subcategory must hide a description shown earlier for another record.
        if (model.quotation!!.industry_sub_cat != null) {
            holder.tv_industry_description?.visibility = View.VISIBLE
            holder.tv_industry_description?.setText(model.quotation!!.industry_sub_cat!!.industry_type)
        } else {
            holder.tv_industry_description?.visibility = View.GONE
        }


        // receiver and its company are asserted non-null; image_placeholder is the fallback image
        // passed to glideImage.
        StaticFunctions.glideImage(context, model.receiver!!.company!!.imagePath,
            holder.ivNetworkDp, R.drawable.image_placeholder)

        holder.tvCompanyName?.setText(model.receiver!!.company!!.name)

        // Both backgrounds are set explicitly for the same reuse reason. Selection is read from
        // each model, so a row's border changes only when that model's flag changes and the row is
        // bound again.
        if (model.isSelected) {
            holder.li_quotation.setBackgroundResource(R.drawable.shape_green_boder)
        } else {
            holder.li_quotation.setBackgroundResource(R.drawable.shape_bg_white)
        }

        // Reports the position captured when this row was bound. listener must be non-null here,
        // or the tap throws.
        holder.li_quotation.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {

                if(isContract!!){
                    listener!!.selectContract(position)
                }else{
                    listener!!.selectContract(position)
                }
            }
        })

    }

    interface click {

        fun selectContract(position: Int)
    }

    /**
     * Resolves each child view once per inflated row, so binding only assigns values.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var li_quotation: LinearLayout = view.findViewById(R.id.li_quotation)

        var rlVisibility: RelativeLayout = view.findViewById(R.id.rlVisibility)
        var tvCompanyName: TextView = view.findViewById(R.id.tvCompanyName)
        var tv_tradeType: TextView = view.findViewById(R.id.tv_tradeType)
        var tv_industry_type: TextView = view.findViewById(R.id.tv_industry_type)
        var tv_industry_description: TextView = view.findViewById(R.id.tv_industry_description)
        var Li_colorLineQuo: LinearLayout = view.findViewById(R.id.Li_colorLineQuo)
        var tv_publishDate: TextView = view.findViewById(R.id.tv_publishDate)
        var tv_ref_no: TextView = view.findViewById(R.id.tv_ref_no)
        var ivNetworkDp: CircularImageView = view.findViewById(R.id.icNetworkDp)

    }
}
