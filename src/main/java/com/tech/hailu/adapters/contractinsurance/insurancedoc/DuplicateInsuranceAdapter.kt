/*
 * Shows one row per product line of an insurance document, with the product name, the quantity
 * with its package type, and the gross and net weights. onBindViewHolder passes the entry at the
 * bound position to setData, which formats the text. The list must be non-null, because the row
 * count and each bind dereference it with !!.
 */
package com.tech.hailu.adapters.contractinsurance.insurancedoc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.contractinsurance.insuranceDoc.InvoiceProductInsuranceDocModel

class DuplicateInsuranceAdapter(
    val mContext: Context?,
    val insuranceArrayList: ArrayList<InvoiceProductInsuranceDocModel>?
) :
    RecyclerView.Adapter<DuplicateInsuranceAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_invoice_insurance, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return insuranceArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        setData(insuranceArrayList!![i], holder)
    }

    /**
     * Every call sets all four fields, so a recycled row keeps no text from its last entry.
     */
    private fun setData(model: InvoiceProductInsuranceDocModel, holder: ViewHolder) {
        holder.tvProductName.text = model.productName
        // A quantity of 10 with package type Boxes shows as "10 (Boxes)".
        holder.tvQuantity.text = "${model.quantity} (${model.packageType})"
        holder.tvGrossWeight.text = "${model.grossWeight} ${model.grossWeightUom}"
        // Both weights take their unit from grossWeightUom. A net weight of 95 with unit kg shows
        // as "95 kg".
        holder.tvNetWeight.text = "${model.netWeight} ${model.grossWeightUom}"
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvQuantity: TextView = view.findViewById(R.id.tvQuantity)
        val tvProductName: TextView = view.findViewById(R.id.tvProductName)
        val tvGrossWeight: TextView = view.findViewById(R.id.tvGrossWeight)
        val tvNetWeight: TextView = view.findViewById(R.id.tvNetWeight)
    }
}
