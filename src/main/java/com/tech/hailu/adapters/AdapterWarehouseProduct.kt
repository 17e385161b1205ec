/*
 * Shows an editable list of AddProductTradeModel rows (location, quantity, duration, rate and
 * currency) in a RecyclerView and writes every edit straight back into the models held in
 * chargesArray. Each ViewHolder keeps a reference to the model it shows, and the text watchers set
 * up once in its init update that model. Location and currency are chosen elsewhere: a location
 * tap remembers the row's model and calls clickListener, and the caller later passes the chosen
 * place to setLocationValues. A currency tap goes to currencyListener with the row position, and
 * the delete icon removes a row but never the last one.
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
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel

import java.util.ArrayList

class AdapterWarehouseProduct(
    val chargesArray: ArrayList<AddProductTradeModel>, val context: Context, val currencyListener: Communicator.IClicks?,
    val selection: String, val flag: String
) : RecyclerView.Adapter<AdapterWarehouseProduct.ViewHolder>() {
    private var locationListener: clickListener? = null
    /**
     * Set by a location tap and read by setLocationValues, so the chosen place lands on the model
     * of the tapped row, whose current index is found again with indexOf.
     */
    private var locationModel: AddProductTradeModel? = null

    interface clickListener {
        fun locationListener()
    }

    fun setLocationClickLis(listener: clickListener) { locationListener = listener }

    fun setLocationValues(location: String?) {
        val model = locationModel ?: return
        model.location = location
        notifyItemChanged(chargesArray.indexOf(model))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_warehouse_product, parent, false))

    override fun getItemCount() = chargesArray.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = chargesArray[position]
        // Assigned before the setText calls below because each setText fires the init watchers,
        // which write the shown text back into this model; a recycled holder must already point at
        // the new model. For example, a null estTime with duration "5 days" leaves estTime set to
        // "5 days".
        holder.model = model
        holder.et_location.setText(model.location)
        holder.et_quantity.hint = selection
        holder.et_quantity.setText(if (model.quantity == null || model.quantity == 0.0) "" else model.quantity.toString())
        holder.et_duration.hint = flag
        holder.et_duration.setText(model.estTime ?: model.duration)
        // A zero rateOfInsuance falls back to price: a rate of 0.0 with a price of 12.0 shows
        // "12.0", and the rate watcher then stores 12.0 in rateOfInsuance.
        val rate = model.rateOfInsuance.takeIf { it != 0.0 } ?: model.price
        holder.et_rate.setText(if (rate == null || rate == 0.0) "" else rate.toString())
        holder.et_currency.setText(model.displayCurrency ?: model.code)
        holder.et_location.setOnClickListener {
            locationModel = model
            locationListener?.locationListener()
        }
        holder.et_currency.setOnClickListener { currencyListener?.onItemClick(holder.adapterPosition, holder.et_currency) }
        holder.iv_del_charges.setOnClickListener {
            val index = holder.adapterPosition
            // size > 1 keeps at least one row, and an index of -1 means the holder is no longer
            // bound to a position.
            if (chargesArray.size > 1 && index >= 0) {
                chargesArray.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var model: AddProductTradeModel? = null
        val et_location: EditText = view.findViewById(R.id.et_location)
        val et_quantity: EditText = view.findViewById(R.id.et_quantity)
        val et_duration: EditText = view.findViewById(R.id.et_duration)
        val et_rate: EditText = view.findViewById(R.id.et_rate)
        val et_currency: EditText = view.findViewById(R.id.et_currency)
        val iv_del_charges: ImageView = view.findViewById(R.id.iv_del_charges)

        init {
            et_quantity.doAfterTextChanged { model?.quantity = it.toString().toDoubleOrNull() ?: 0.0 }
            et_duration.doAfterTextChanged { model?.estTime = it.toString() }
            et_rate.doAfterTextChanged { model?.rateOfInsuance = it.toString().toDoubleOrNull() ?: 0.0 }
            et_currency.doAfterTextChanged { model?.displayCurrency = it.toString(); model?.code = it.toString() }
        }
    }
}
