/*
 * Lists insurance items (category, insured value and rate) in a RecyclerView and reports the total
 * premium with a currency through Communicator.ITotal. The total is recomputed on every bind and
 * whenever the total listener is set. Deletion is left to the ItemDelete listener: the adapter
 * only passes the row position and never changes insuranceItemArray itself.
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
import com.tech.hailu.models.AddProductTradeModel

import java.util.ArrayList

class OtherInternationalInsuranceAdapter(val insuranceItemArray: ArrayList<AddProductTradeModel>, val context: Context) :
    RecyclerView.Adapter<OtherInternationalInsuranceAdapter.ViewHolder>() {
    private var totalChangeListener: Communicator.ITotal? = null
    private var deleteListener: ItemDelete? = null

    interface ItemDelete {
        fun onDelete(position: Int)
    }

    fun setTotalChangeListener(listener: Communicator.ITotal) {
        totalChangeListener = listener
        changeTotal()
    }

    fun setDeleteListener(listener: ItemDelete) { deleteListener = listener }

    private fun premium(model: AddProductTradeModel): Double {
        val rate = model.rateOfInsuance ?: 0.0
        // A "%" sign means a percentage of the insured value, so 2000 at 1.5 gives 30.0; any other
        // sign uses the rate as a flat amount of 1.5.
        return if (model.rateOfInsuranceSign == "%") (model.valueOfInsuance ?: 0.0) * rate / 100 else rate
    }

    private fun changeTotal() {
        // The first item's currency labels the whole sum; an empty list gives "0.0 " with no
        // currency.
        val currency = insuranceItemArray.firstOrNull()?.displayCurrency ?: ""
        totalChangeListener?.changeTotal("${insuranceItemArray.sumOf { premium(it) }} $currency")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_other_international_insurance, parent, false))

    override fun getItemCount() = insuranceItemArray.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = insuranceItemArray[position]
        holder.tv_categoryName.text = model.categoryName
        holder.tv_ValueOfInsurance.text = "${model.valueOfInsuance} ${model.displayCurrency ?: ""}"
        holder.tv_rateOfInsurance.text = "${model.rateOfInsuance} ${model.rateOfInsuranceSign ?: ""}"
        changeTotal()
        holder.iv_del_charges.setOnClickListener { deleteListener?.onDelete(holder.adapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_categoryName: TextView = view.findViewById(R.id.tv_categoryName)
        val tv_ValueOfInsurance: TextView = view.findViewById(R.id.tv_ValueOfInsurance)
        val tv_rateOfInsurance: TextView = view.findViewById(R.id.tv_rateOfInsurance)
        val iv_del_charges: ImageView = view.findViewById(R.id.iv_del_charges)
    }
}
