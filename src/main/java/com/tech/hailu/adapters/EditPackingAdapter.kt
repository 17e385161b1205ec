/*
 * Shows an editable list of packing rows, one PakingModel per row, and writes each edit straight
 * back into the shared list. onBindViewHolder fills a row with setData, sets up picker dialogs
 * with clicks, and then attaches text watchers that store each field into the entry at the
 * holder's current adapterPosition. Measurement, gross unit and net unit are chained: a
 * measurement change clears the gross unit, and the gross unit is copied into the net unit. Net
 * and gross weight are checked against each other after every edit to either of them.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.dialogs.GrossUnitPickerDialog
import com.tech.hailu.dialogs.PackageTypePickerDialog
import com.tech.hailu.dialogs.UnitPickerDialog
import com.tech.hailu.models.PakingModel
import com.tech.hailu.utils.addWatcher
import com.tech.hailu.utils.removeFrom
import com.tech.hailu.utils.showErrorMessage

import java.math.BigDecimal
import java.util.ArrayList

/**
 * The list is held by reference and the watchers change its entries in place, so whoever passed it
 * in sees the edited values without any callback.
 */
class EditPackingAdapter(
    val context: Context,
    val pakingModelArrayList: ArrayList<PakingModel>
) : RecyclerView.Adapter<EditPackingAdapter.ViewHolder>() {

    /**
     * Holds one row's fields, with etProductName bound to the etPoNumber view. watchers is the
     * list that onBindViewHolder passes to removeFrom and addWatcher, so a recycled holder drops
     * the previous bind's listeners before getting new ones.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val etProductName = view.findViewById<EditText>(R.id.etPoNumber)
        val etPkgType = view.findViewById<EditText>(R.id.etPkgType)
        val etGrossWeightUnit = view.findViewById<EditText>(R.id.etGrossWeightUnit)
        val etNetWeightUnit = view.findViewById<EditText>(R.id.etNetWeightUnit)
        val etMeasurement = view.findViewById<EditText>(R.id.etMeasurement)
        val etQuantity = view.findViewById<EditText>(R.id.etQuantity)
        val etNetWeight = view.findViewById<EditText>(R.id.etNetWeight)
        val etGrossWeight = view.findViewById<EditText>(R.id.etGrossWeight)
        val watchers = ArrayList<TextWatcher>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditPackingAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_edit_packing, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return pakingModelArrayList.size
    }

    override fun onBindViewHolder(holder: EditPackingAdapter.ViewHolder, position: Int) {
        val model = pakingModelArrayList[position]
        holder.watchers.removeFrom(holder.etProductName, holder.etPkgType, holder.etGrossWeightUnit,
            holder.etQuantity, holder.etMeasurement, holder.etNetWeight, holder.etGrossWeight)
        setData(holder, model)
        clicks(holder, model)
        // The earlier bind's watchers are removed above and this bind's are added after setData,
        // so its setText calls reach no watcher. Each one writes to whatever row adapterPosition
        // names at the time it fires.
        textChangeListener(holder)
    }

    /**
     * Attaches one watcher to every editable field except the net weight unit, which gets none and
     * is filled only by the gross unit watcher and by setData. Each watcher reads the field's
     * whole text rather than the changed slice passed in s.
     */
    private fun textChangeListener(holder: EditPackingAdapter.ViewHolder) {
        holder.etProductName.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val productName = holder.etProductName.text.toString()

                // Blank input is written back too, so erasing a field clears it in the model.
                pakingModelArrayList[holder.adapterPosition].productName = productName
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        holder.etPkgType.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val pkgType = holder.etPkgType.text.toString()

                pakingModelArrayList[holder.adapterPosition].pkgType = pkgType
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        holder.etGrossWeightUnit.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Copies the gross unit into the net unit field on every change, a clear included,
                // so the two units match while editing. Only grossWeightUom is stored in the model
                // here; netWeightUom is not written.
                holder.etNetWeightUnit.setText( holder.etGrossWeightUnit.text.toString())
                val grossWeightUnit = holder.etGrossWeightUnit.text.toString()

                pakingModelArrayList[holder.adapterPosition].grossWeightUom = grossWeightUnit
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        holder.etQuantity.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val qty = holder.etQuantity.text.toString()

                // A cleared quantity, or text that is not a whole number within the Int range,
                // is stored as 0, which setData shows as an empty field.
                pakingModelArrayList[holder.adapterPosition].quantity =
                    qty.trim().toIntOrNull() ?: 0
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        holder.etMeasurement.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any change to the measurement clears the gross weight unit, because units
                // offered by GrossUnitPickerDialog depend on the measurement. Clearing it also
                // fires the gross-unit watcher, which empties the net weight unit and the stored
                // gross weight unit as well.
                holder.etGrossWeightUnit.text.clear()
                val measure = holder.etMeasurement.text.toString()

                pakingModelArrayList[holder.adapterPosition].productMeasurementUnit = measure
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        holder.etNetWeight.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val netWeight = holder.etNetWeight.text.toString()
                pakingModelArrayList[holder.adapterPosition].netWeight = netWeight
            }

            override fun afterTextChanged(s: Editable?) {
                // The check runs in afterTextChanged, after onTextChanged has stored the new text.
                // If compareNetGross then lowers the net weight, that new value is stored as well.
                compareNetGross(holder)
            }

        })

        holder.etGrossWeight.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val grossWeight = holder.etGrossWeight.text.toString()
                pakingModelArrayList[holder.adapterPosition].grossWeight = grossWeight
            }

            override fun afterTextChanged(s: Editable?) {
                compareNetGross(holder)
            }
        })
    }

    // Keeps the net weight below the gross weight
    private fun compareNetGross(holder: ViewHolder) {
        // Runs only when both fields hold non-blank text, so while either field is empty nothing
        // is compared.
        if( holder.etGrossWeight.text.trim().isNotEmpty() && holder.etNetWeight.text.trim().isNotEmpty()) {
            // Both fields are parsed as decimals; text that is not a number skips the check.
            val net = holder.etNetWeight.text.toString().trim().toBigDecimalOrNull()
            val gross = holder.etGrossWeight.text.toString().trim().toBigDecimalOrNull()
            // Example: net 10 and gross 8 give net >= gross, so net becomes 7 and the error shows.
            // Equal values, such as 8 and 8, also give 7. That setText fires the net watcher
            // again, which stores "7" and checks once more. Because 7 < 8, the chain stops there.
            if (net != null && gross != null && net >= gross) {
               holder.etNetWeight.setText(gross.subtract(BigDecimal.ONE).toPlainString())

               context.showErrorMessage(context.getString(R.string.gross_error))
           }
        }
    }

    /**
     * Each field opens a new picker dialog on every click, and the dialog is handed the target
     * EditText. model is not read here.
     */
    private fun clicks(holder: ViewHolder, model: PakingModel) {
        holder.etPkgType.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PackageTypePickerDialog(
                    context,
                    holder.etPkgType
                ).showDialog()
            }


        })

        holder.etMeasurement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UnitPickerDialog(
                    context,
                    holder.etMeasurement
                ).showDialog()
            }


        })

        holder.etGrossWeightUnit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The gross unit picker needs the measurement text to offer its units, so it opens
                // only once a measurement is present. Otherwise a fixed error message is shown.
                if (holder.etMeasurement?.text.toString() != "") {
                    GrossUnitPickerDialog(
                        context,
                        holder.etGrossWeightUnit,
                        holder.etMeasurement?.text.toString()
                    ).showDialog()
                } else {
                    context.showErrorMessage("Please select a measurement unit first..")
                }
            }


        })
    }

    /**
     * The model's text fields may hold the literal string "null". Such a value is shown as an
     * empty field rather than as that word.
     */
    private fun setData(holder: ViewHolder, model: PakingModel) {

        holder.etProductName.setText(model.productName)

        if(model.pkgType != "null") {
            holder.etPkgType.setText(model.pkgType)
        } else {
            holder.etPkgType.setText("")
        }

        if(model.measurementUnit != "null") {
            holder.etMeasurement.setText(model.measurementUnit)
        } else {
            holder.etMeasurement.setText("")
        }

        // A quantity of 0 is shown as empty, which matches how the quantity watcher stores a
        // cleared field as 0.
        if(model.quantity != 0) {
            holder.etQuantity.setText(model.quantity.toString())
        } else {
            holder.etQuantity.setText("")
        }

        // Gross is emptied first so the net/gross comparison never sees the previous row's value.
        holder.etGrossWeight.setText("")
        if(model.netWeight != "null") {
            holder.etNetWeight.setText(model.netWeight)
        } else {
            holder.etNetWeight.setText("")
        }


        if(model.grossWeight != "null") {
            holder.etGrossWeight.setText(model.grossWeight)
        } else {
            holder.etGrossWeight.setText("")
        }

        if(model.grossWeightUom != "null") {
            holder.etGrossWeightUnit.setText(model.grossWeightUom)
        } else {
            holder.etGrossWeightUnit.setText("")
        }


        if(model.netWeightUom != "null") {
            holder.etNetWeightUnit.setText(model.grossWeightUom)
        } else {
            holder.etNetWeightUnit.setText("")
        }

    }
}
