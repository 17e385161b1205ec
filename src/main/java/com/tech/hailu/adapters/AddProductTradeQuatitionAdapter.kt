/*
 * Lists products added to a trade quotation, showing each product's name with its total price and
 * currency, and reports edit and delete taps to an IEditInfo listener by position. The list and
 * type come from the two-argument constructor, while editInfoListener must be assigned afterwards
 * because every click handler dereferences it with !!. The adapter never changes the list itself,
 * so any removal and refresh falls to the listener's owner.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel

class AddProductTradeQuatitionAdapter : RecyclerView.Adapter<AddProductTradeQuatitionAdapter.ViewHolder> {

    var editInfoListener: Communicator.IEditInfo? = null
    var addProductTradeArr: ArrayList<AddProductTradeModel>?=null
    var type: String? = null
    constructor()
    constructor(addProductTradeArr: ArrayList<AddProductTradeModel>?,type:String) {
        this.addProductTradeArr= addProductTradeArr
        this.type=type
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_total_price: TextView
        var tv_product_name: TextView
        var iv_edit_trade_info: ImageView
        var iv_del_trade_info: ImageView
        var liItem: LinearLayout

        init {
            tv_total_price = view.findViewById(R.id.tv_total_price)
            tv_product_name = view.findViewById(R.id.tv_product_name)
            iv_edit_trade_info = view.findViewById(R.id.iv_edit_trade_info)
            iv_del_trade_info = view.findViewById(R.id.iv_del_trade_info)
            liItem = view.findViewById(R.id.liItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_add_product_trade, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return addProductTradeArr!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      val model:AddProductTradeModel =addProductTradeArr!![position]
        holder.tv_product_name.setText(model.productName)
        // The leading empty string forces string concatenation, e.g. a totalPrice printing as 250
        // with displayCurrency USD shows 250 USD; a null value appears as the text null.
        holder.tv_total_price.setText(""+model.totalPrice+" "+model.displayCurrency)

        // The icon is only ever hidden, never set back to visible; since type is shared by all
        // rows, recycled views stay consistent as long as type is not reassigned.
        if (type == "Attachments") {
            holder.iv_edit_trade_info.visibility = View.GONE
        }

        holder.iv_edit_trade_info.setOnClickListener(View.OnClickListener {
            editInfoListener!!.onItemEdit(position)
        })

        // The whole row still opens edit even when the edit icon is hidden for Attachments.
        holder.liItem.setOnClickListener(View.OnClickListener {
            editInfoListener!!.onItemEdit(position)
        })

        holder.iv_del_trade_info.setOnClickListener(View.OnClickListener {
            // type is forwarded with the position and must be non-null here or !! throws; the
            // two-argument constructor always sets it.
            editInfoListener!!.onItemDelete(position,type!!)
        })
    }
}
