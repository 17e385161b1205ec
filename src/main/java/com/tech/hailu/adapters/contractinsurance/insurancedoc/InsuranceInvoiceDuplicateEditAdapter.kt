/*
 * Shows editable invoice product rows for an insurance document and writes each edit straight into
 * the bound InvoiceProductInsuranceDocModel; a null productArrayList shows no rows.
 */
package com.tech.hailu.adapters.contractinsurance.insurancedoc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.contractinsurance.insuranceDoc.InvoiceProductInsuranceDocModel

class InsuranceInvoiceDuplicateEditAdapter(val mContext: Context, val productArrayList: ArrayList<InvoiceProductInsuranceDocModel>?) :
    RecyclerView.Adapter<InsuranceInvoiceDuplicateEditAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_invoice_insurance_edit, parent, false))

    override fun getItemCount() = productArrayList?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because getItemCount returns 0 for a null list.
        val model = productArrayList!![position]
        // Set before the setText calls, which fire the watchers below and write the shown text
        // back into this model, so a recycled holder never writes into the row it showed before.
        holder.model = model
        holder.et_productName.setText(model.productName)
        holder.et_quantity.setText(model.quantity?.toString())
        holder.et_packageType.setText(model.packageType)
        holder.et_grossWeight.setText(model.grossWeight?.toString())
        holder.et_netWeight.setText(model.netWeight?.toString())
        // The single unit box shows and edits grossWeightUom; netWeight has no unit of its own
        // here.
        holder.et_weightUom.setText(model.grossWeightUom)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var model: InvoiceProductInsuranceDocModel? = null
        val et_productName: EditText = view.findViewById(R.id.et_productName)
        val et_quantity: EditText = view.findViewById(R.id.et_quantity)
        val et_packageType: EditText = view.findViewById(R.id.et_packageType)
        val et_grossWeight: EditText = view.findViewById(R.id.et_grossWeight)
        val et_netWeight: EditText = view.findViewById(R.id.et_netWeight)
        val et_weightUom: EditText = view.findViewById(R.id.et_weightUom)

        init {
            et_productName.doAfterTextChanged { model?.productName = it.toString() }
            // Quantity and both weights are whole numbers: "12.5" or empty text stores null.
            et_quantity.doAfterTextChanged { model?.quantity = it.toString().toIntOrNull() }
            et_packageType.doAfterTextChanged { model?.packageType = it.toString() }
            et_grossWeight.doAfterTextChanged { model?.grossWeight = it.toString().toIntOrNull() }
            et_netWeight.doAfterTextChanged { model?.netWeight = it.toString().toIntOrNull() }
            et_weightUom.doAfterTextChanged { model?.grossWeightUom = it.toString() }
        }
    }
}
