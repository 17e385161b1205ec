/*
 * Lists warehouse products by name and remaining stock, inflating productinfo_recycleitem for each
 * ProductInfoModel. The three-argument constructor stores the context, the caller's list and a
 * click callback. Binding fills the two text fields and then attaches a listener that reports the
 * tapped row's position through Communicator.IWarehouseProductsListItemClick, which leaves the
 * caller to look up the item.
 */
package com.tech.hailu.activities.contractactivities.warehouse.productinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator

import java.util.ArrayList

class AdapterProductInfoList() : RecyclerView.Adapter<AdapterProductInfoList.ProductViewHolder>()  {
    private var context: Context? = null
    private var productInfoList = ArrayList<ProductInfoModel>()
    private var itemClickInterface: Communicator.IWarehouseProductsListItemClick? = null
    private var etOutDate: TextView? = null

    /**
     * arrayData must be non-null, and the list is kept by reference, so the row count follows the
     * caller's list.
     */
    constructor(
        mcontext: Context,
        arrayData: ArrayList<ProductInfoModel>?,
        itemClick: Communicator.IWarehouseProductsListItemClick,
    ) : this() {
        context = mcontext
        productInfoList = arrayData!!
        itemClickInterface = itemClick
    }


    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var tvProductName: TextView = itemView.findViewById(R.id.tv_product_name)
        var tvStockLeft: TextView = itemView.findViewById(R.id.tv_stockLeft)
        var productLayout: LinearLayout = itemView.findViewById(R.id.productLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.productinfo_recycleitem, parent,false)
        return ProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productInfoList.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val model = productInfoList[position]
        holder.tvProductName.text = model.productName
        holder.tvStockLeft.text = model.stockLeft
        onclick(holder, position, model)
    }

    /**
     * The position is captured when the row is bound, so each rebind replaces the listener with
     * one that carries the row's current index; the model argument is not read.
     */
    private fun onclick(holder: ProductViewHolder, position: Int, model: ProductInfoModel) {
        holder.productLayout.setOnClickListener{
            itemClickInterface!!.onItemClick(position)
        }
    }

    fun setCalendarDate(date: String) {
        etOutDate!!.text = date
    }



}
