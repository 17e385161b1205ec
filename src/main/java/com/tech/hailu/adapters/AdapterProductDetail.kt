/*
 * Shows the products added to a trade with their invoice, quantity, value and displayUom. Each
 * row's invoice date can be set, and each row can be deleted. The date box hands itself to the
 * host's ICalander listener, and a watcher copies whatever text ends up in the box into the row's
 * model.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel

import java.util.ArrayList

class AdapterProductDetail(val productArray: ArrayList<AddProductTradeModel>, val context: Context) :
    RecyclerView.Adapter<AdapterProductDetail.ViewHolder>() {
    private var calanderListener: Communicator.ICalander? = null

    fun setCalanderListener(listener: Communicator.ICalander) { calanderListener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_product_detail, parent, false))

    override fun getItemCount() = productArray.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = productArray[position]
        // Set before setText, so the date watcher writes into this row's model and not the
        // holder's previous one.
        holder.model = model
        holder.tv_productName.text = model.productName
        holder.tv_invoiceNum.text = model.invoiceNum
        holder.et_invoiceDate.setText(model.date)
        // A missing unit leaves a trailing space, so quantity 5 shows "5 ".
        holder.tv_quantity.text = "${model.quantity} ${model.displyQuantityUom ?: ""}"
        holder.tv_totalValue.text = "${model.totalPrice} ${model.displayCurrency ?: ""}"
        holder.tv_incoterm.text = model.displayUom
        holder.et_invoiceDate.setOnClickListener { calanderListener?.openCalander(holder.et_invoiceDate) }
        holder.iv_del_charges.setOnClickListener {
            val index = holder.adapterPosition
            // Every row can be removed, leaving an empty list; -1 means the holder has no
            // position.
            if (index >= 0) {
                productArray.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var model: AddProductTradeModel? = null
        val tv_productName: TextView = view.findViewById(R.id.tv_productName)
        val tv_invoiceNum: TextView = view.findViewById(R.id.tv_invoiceNum)
        val et_invoiceDate: EditText = view.findViewById(R.id.et_invoiceDate)
        val tv_quantity: TextView = view.findViewById(R.id.tv_quantity)
        val tv_totalValue: TextView = view.findViewById(R.id.tv_totalValue)
        val tv_incoterm: TextView = view.findViewById(R.id.tv_incoterm)
        val iv_del_charges: ImageView = view.findViewById(R.id.iv_del_charges)

        init {
            // Also fires during binding, so the model's date always matches the box, and a null
            // date is stored as "".
            et_invoiceDate.doAfterTextChanged { model?.date = it.toString() }
        }
    }
}
