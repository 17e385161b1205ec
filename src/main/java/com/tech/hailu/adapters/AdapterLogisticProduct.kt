/*
 * Binds editable charge rows whose pol, pod, price and currency write straight back into the
 * shared ProductServicesModel list. Tapping pol or pod remembers the row and field, then asks the
 * host through locationClick. The host answers with setLocationValues, which fills that field and
 * rebinds the row. Currency comes from CurrecnyPickerDialog, and rows can be deleted down to one.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.models.ProductServicesModel

import java.util.ArrayList

class AdapterLogisticProduct(val context: Context, val chargesArray: ArrayList<ProductServicesModel>) :
    RecyclerView.Adapter<AdapterLogisticProduct.ViewHolder>() {
    private var locationListener: locationClick? = null
    /**
     * The row of the pending location pick; isPol says which of its fields, pol or pod, is being
     * picked. Both are set by pickLocation and read by setLocationValues.
     */
    private var locationModel: ProductServicesModel? = null
    private var isPol = true

    interface locationClick {
        fun loaction()
    }

    fun setLocationClickListener(listener: locationClick) { locationListener = listener }

    fun setLocationValues(location: String?) {
        // Does nothing when no pick has happened yet.
        val model = locationModel ?: return
        if (isPol) model.pol = location else model.pod = location
        notifyItemChanged(chargesArray.indexOf(model))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_logistic_product, parent, false))

    override fun getItemCount() = chargesArray.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = chargesArray[position]
        // Assigned before the setText calls, so the price watcher fired by setText writes into
        // this row's model rather than the one the holder showed before.
        holder.model = model
        holder.et_pol.setText(model.pol)
        holder.et_pod.setText(model.pod)
        // Null and 0.0 both show as an empty box. The watcher then stores 0.0, so a null price
        // becomes 0.0 once bound.
        holder.et_price.setText(if (model.price == null || model.price == 0.0) "" else model.price.toString())
        holder.et_currency.setText(model.currency)
        holder.et_pol.setOnClickListener { pickLocation(model, true) }
        holder.et_pod.setOnClickListener { pickLocation(model, false) }
        holder.et_currency.setOnClickListener {
            CurrecnyPickerDialog(context, "currency", holder.et_currency).apply {
                listener = object : CurrecnyPickerDialog.UnitsReturn {
                    // The picked English unit is stored as both currency and currencyCode.
                    override fun currency(currencyUnitEng: String?) { model.currency = currencyUnitEng; model.currencyCode = currencyUnitEng }
                    override fun uom(uomUnitEng: String?) {}
                }
            }.showDialog()
        }
        holder.iv_del_charges.setOnClickListener {
            val index = holder.adapterPosition
            // At least one row always remains, and a holder with no position (-1) is ignored.
            if (chargesArray.size > 1 && index >= 0) {
                chargesArray.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    private fun pickLocation(model: ProductServicesModel, pol: Boolean) {
        locationModel = model
        isPol = pol
        locationListener?.loaction()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var model: ProductServicesModel? = null
        val et_pol: EditText = view.findViewById(R.id.et_pol)
        val et_pod: EditText = view.findViewById(R.id.et_pod)
        val et_price: EditText = view.findViewById(R.id.et_price)
        val et_currency: EditText = view.findViewById(R.id.et_currency)
        val iv_del_charges: ImageView = view.findViewById(R.id.iv_del_charges)

        init {
            // Text that does not parse, including empty text, stores 0.0; "12.5" stores 12.5 and
            // "abc" stores 0.0.
            et_price.doAfterTextChanged { model?.price = it.toString().toDoubleOrNull() ?: 0.0 }
        }
    }
}
