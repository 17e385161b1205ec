/*
 * Feeds a RecyclerView with stock-in or stock-out rows, one per ProductInfoModel, using the
 * item_stock_in layout for both. The type string given to the three-argument constructor picks, on
 * every bind, which heading and which date the row shows; the other fields are bound the same way
 * for both types. RecyclerView calls onCreateViewHolder to inflate a row and cache its TextViews,
 * getItemCount to size the list and onBindViewHolder to fill one row from the model at that
 * position.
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

 class  AdapterStockInOutWarehouse :RecyclerView.Adapter<AdapterStockInOutWarehouse.InvoiceViewHolder> {
    private lateinit var context: Context
    private lateinit var dataList: ArrayList<ProductInfoModel>
    /**
     * Compared against "stock_in" in onBindViewHolder; like dataList it stays unset after the
     * no-argument constructor, so reading it then throws.
     */
    private lateinit var stockType:String

    constructor()
    constructor(mcontext: Context,invoiceData:ArrayList<ProductInfoModel>?,type:String) {
        context=mcontext
        // Asserts non-null: a null list throws a NullPointerException here.
        dataList=invoiceData!!
        stockType=type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {

        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_stock_in,parent,false)

        return InvoiceViewHolder(view!!)

    }

    override fun getItemCount(): Int {

        return dataList.size

    }

    override fun onBindViewHolder(holder: InvoiceViewHolder, position:Int) {

        val model=dataList[position]

        // The match is exact and case-sensitive: "stock_in" shows the in date, and any other
        // value, e.g. "stock_out" or "Stock_In", takes the out branch.
        if(stockType.equals("stock_in")){

            holder.stockHeading.text="Stock in Date"
            holder.stockDate.text=StaticFunctions.dateConvert(model.inDate.toString())

        }else{
            holder.stockHeading.text="Stock Out Date"
            // partialOutDate is passed as is, while inDate above goes through toString() first.
            holder.stockDate.text=StaticFunctions.dateConvert(model.partialOutDate)

        }

        holder.tvProductName.text=model.productName
        holder.tvBrandName.text=model.brandPackage
        holder.tvGrossWeight.text=model.grossWeightPerPackage+ " "+model.measurementUnit
        holder.tvNetWeight.text=model.netWeightPerPackage+ " "+model.measurementUnit

        holder.tvTotalPkg.text=model.totalNoOfPackages

        holder.tvTotalGrossWeight.text=model.totalGrossWeight +" "+ model.measurementUnit
        holder.tvTotalNetWeight.text=model.totalNetWeight +" "+ model.measurementUnit
        holder.tvPkgType.text=model.packageType


        // totalPAckages and tvTotalPkg wrap the same view id, so this text, e.g. "10 Bags",
        // replaces the bare count written a few lines above.
        holder.totalPAckages.text= model.totalNoOfPackages +" "+ model.packageType




    }

    class InvoiceViewHolder(item: View): RecyclerView.ViewHolder(item) {

        var tvProductName: TextView=item.findViewById<TextView>(R.id.tv_product_name)
        var tvPkgType: TextView=item.findViewById<TextView>(R.id.tv_packaging_type)
        var tvBrandName: TextView=item.findViewById<TextView>(R.id.tv_brandsmarks)
        var tvGrossWeight: TextView=item.findViewById<TextView>(R.id.tv_gross_weight)
        var tvNetWeight: TextView=item.findViewById<TextView>(R.id.tv_net_weight)
        var tvTotalPkg: TextView=item.findViewById<TextView>(R.id.tv_total_package)
        var tvTotalGrossWeight: TextView=item.findViewById<TextView>(R.id.tv_total_gross_weight)
        var tvTotalNetWeight: TextView=item.findViewById<TextView>(R.id.tv_total_net_weight)
        /**
         * Resolves the same id as tvTotalPkg, so both fields point at one TextView.
         */
        var totalPAckages: TextView=item.findViewById<TextView>(R.id.tv_total_package)
        var stockHeading: TextView=item.findViewById<TextView>(R.id.stockDateHeading)
        var stockDate: TextView=item.findViewById<TextView>(R.id.tv_stock_indate)

    }
}
