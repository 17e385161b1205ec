package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.ContractsSalesModel
import java.math.BigDecimal

import java.util.ArrayList

class SalesContractDuplicateEditAdapter(val mContext: Context, val salesArrayList: ArrayList<ContractsSalesModel>?) :
    RecyclerView.Adapter<SalesContractDuplicateEditAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_sales_contract_edit, parent, false))

    override fun getItemCount() = salesArrayList?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = salesArrayList!![position]
        holder.model = model
        holder.et_productName.setText(model.productName)
        holder.et_hsCode.setText(model.hsCode)
        holder.et_description.setText(model.description)
        holder.et_marks.setText(model.marks)
        holder.et_quantity.setText(model.quantity?.toString())
        holder.et_uom.setText(model.measurementUnit)
        holder.et_unitPrice.setText(model.unitPrice?.toString())
        holder.et_currency.setText(model.currency)
        holder.tv_totalPrice.text = model.totalPrice?.toString()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var model: ContractsSalesModel? = null
        val et_productName: EditText = view.findViewById(R.id.et_productName)
        val et_hsCode: EditText = view.findViewById(R.id.et_hsCode)
        val et_description: EditText = view.findViewById(R.id.et_description)
        val et_marks: EditText = view.findViewById(R.id.et_marks)
        val et_quantity: EditText = view.findViewById(R.id.et_quantity)
        val et_uom: EditText = view.findViewById(R.id.et_uom)
        val et_unitPrice: EditText = view.findViewById(R.id.et_unitPrice)
        val et_currency: EditText = view.findViewById(R.id.et_currency)
        val tv_totalPrice: TextView = view.findViewById(R.id.tv_totalPrice)

        init {
            et_productName.doAfterTextChanged { model?.productName = it.toString() }
            et_hsCode.doAfterTextChanged { model?.hsCode = it.toString() }
            et_description.doAfterTextChanged { model?.description = it.toString() }
            et_marks.doAfterTextChanged { model?.marks = it.toString() }
            et_uom.doAfterTextChanged { model?.measurementUnit = it.toString() }
            et_currency.doAfterTextChanged { model?.currency = it.toString() }
            et_quantity.doAfterTextChanged { model?.quantity = it.toString().toIntOrNull(); total() }
            et_unitPrice.doAfterTextChanged { model?.unitPrice = it.toString().toBigDecimalOrNull(); total() }
        }

        private fun total() {
            val m = model ?: return
            m.totalPrice = (m.quantity ?: 0).toBigDecimal() * (m.unitPrice?.toString()?.toBigDecimal() ?: BigDecimal.ZERO)
            tv_totalPrice.text = m.totalPrice.toString()
        }
    }
}
