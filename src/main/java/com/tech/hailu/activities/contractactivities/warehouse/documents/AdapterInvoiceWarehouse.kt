/*
 * Feeds a RecyclerView with one invoice row per ProductInfoModel in the list given to the
 * two-argument constructor. RecyclerView calls onCreateViewHolder to inflate recycle_item_invoice
 * and cache its TextViews in an InvoiceViewHolder, getItemCount to size the list, and
 * onBindViewHolder to copy one model's fields into those views. Weights, package counts and totals
 * are shown with their unit or package type appended, and the in and out dates pass through
 * StaticFunctions.dateConvert. The list is held by reference, so the adapter and its caller share
 * the same ArrayList.
 */
package com.tech.hailu.activities.contractactivities.warehouse.documents

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.warehouse.productinfo.ProductInfoModel
import com.tech.hailu.utils.StaticFunctions

class AdapterInvoiceWarehouse :RecyclerView.Adapter<AdapterInvoiceWarehouse.InvoiceViewHolder> {

    private lateinit var context: Context
    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it unset, and
     * reading an unset lateinit property throws, so getItemCount and onBindViewHolder depend on
     * that constructor.
     */
    private lateinit var dataList: ArrayList<ProductInfoModel>

    constructor()
    constructor(mcontext: Context,invoiceData:ArrayList<ProductInfoModel>?) {
        context=mcontext
        // Asserts non-null: a null list throws a NullPointerException here rather than later in
        // getItemCount.
        dataList=invoiceData!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {

        // Inflates with attachToRoot false because RecyclerView attaches the row itself; parent is
        // still passed so the row's layout params are resolved against it.
        val view=LayoutInflater.from(parent.context).inflate(R.layout.recycle_item_invoice,parent,false)

        return InvoiceViewHolder(view!!)

    }

    override fun getItemCount(): Int {

        return dataList.size

    }

    override fun onBindViewHolder(holder: InvoiceViewHolder, position:Int) {

        // RecyclerView passes a position in 0 until getItemCount(), so it indexes dataList
        // directly.
        val model=dataList[position]

        holder.tvProductName.text=model.productName
        holder.tvBrandName.text=model.brandPackage
        holder.tvStockInDate.text=StaticFunctions.dateConvert(model.inDate.toString())
        // Value and unit are joined with one space, e.g. 25 and kg give "25 kg"; the other weight
        // lines follow the same pattern.
        holder.tvGrossWeight.text=model.grossWeightPerPackage+ " "+model.measurementUnit
        holder.tvNetWeight.text=model.netWeightPerPackage+ " "+model.measurementUnit
        holder.tvTotalPkg.text=model.totalNoOfPackages +" "+ model.packageType
        holder.tvTotalGrossWeight.text=model.totalGrossWeight +" "+ model.measurementUnit
        holder.tvTotalNetWeight.text=model.totalNetWeight +" "+ model.measurementUnit
        holder.tvPkgType.text=model.packageType

        holder.tvOutDate.text=model.partialOutDate
        // Replaces the raw text set on the line above with the converted out date.
        holder.tvOutDate.text=StaticFunctions.dateConvert(model.partialOutDate.toString())
        holder.packageExited.text=model.packagesExited
        // Builds a rate label such as "5 USD /kg /month" from rate, currency, measurement unit and
        // time unit, in that order.
        holder.rateFor.text=model.rateFor+" "+model.currency+" /"+model.measurementUnit+" /"+model.timeUnit

        holder.tvTotalRent.text=model.totalRent.toString()+" "+model.currency

        holder.tvTotalSay.text=model.totalSay



    }

    /**
     * Looks up each TextView once when the row is inflated, so later binds of a recycled row only
     * set text.
     */
    class InvoiceViewHolder(item: View): RecyclerView.ViewHolder(item) {

        var tvProductName: TextView=item.findViewById<TextView>(R.id.tv_product_name)
        var tvPkgType: TextView=item.findViewById<TextView>(R.id.packaging_type)
        var tvBrandName: TextView=item.findViewById<TextView>(R.id.tv_brand_marks)
        var tvStockInDate: TextView=item.findViewById<TextView>(R.id.tv_indate)
        var tvGrossWeight: TextView=item.findViewById<TextView>(R.id.tv_gross_weight)
        var tvNetWeight: TextView=item.findViewById<TextView>(R.id.tv_net_weight)
        var tvTotalPkg: TextView=item.findViewById<TextView>(R.id.total_pacakages)
        var tvTotalGrossWeight: TextView=item.findViewById<TextView>(R.id.tv_total_gross_weight)
        var tvTotalNetWeight: TextView=item.findViewById<TextView>(R.id.tv_total_net_weight)
        var tvOutDate: TextView=item.findViewById<TextView>(R.id.tv_out_date)
        var packageExited: TextView=item.findViewById<TextView>(R.id.tv_package_exited)
        var rateFor: TextView=item.findViewById<TextView>(R.id.tv_rate_for)
        var tvTotalRent: TextView=item.findViewById<TextView>(R.id.tv_total_rent)
        var tvTotalSay: TextView=item.findViewById<TextView>(R.id.tv_total_say)


    }


}
