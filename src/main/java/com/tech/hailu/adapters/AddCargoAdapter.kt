/*
 * Binds a mutable list of PakingModel cargo rows to editable RecyclerView rows and writes every
 * edit straight back into that same list. On each bind the holder's earlier text watchers are
 * detached, the fields are filled from the model, click handlers open pickers, and fresh watchers
 * are attached. Each watcher stores its field into the list entry at the holder's current adapter
 * position. Changing the measurement unit clears the gross unit, and the net weight unit copies
 * the gross unit. A net weight that is not below the gross weight is reset, and a delete button
 * removes rows while at least one remains.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.dialogs.GrossUnitPickerDialog
import com.tech.hailu.dialogs.PackageTypePickerDialog
import com.tech.hailu.dialogs.UnitPickerDialog
import com.tech.hailu.models.PakingModel
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.addWatcher
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.removeFrom
import com.tech.hailu.utils.showErrorMessage
import java.math.BigDecimal

/**
 * cargoArrayList is the caller's list and is changed in place, so the caller reads the edited
 * values from it. isDeleteEnabled false hides the delete icon and stops the product name from
 * taking focus.
 */
class AddCargoAdapter(
    val mContext: Context, val cargoArrayList: ArrayList<PakingModel>,
    val isDeleteEnabled: Boolean
) :
    RecyclerView.Adapter<AddCargoAdapter.ViewHolder>() {


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val etProductName: EditText = view.findViewById(R.id.etProductName)
        val etPkgType: EditText = view.findViewById(R.id.etPkgType)
        val et_marks: EditText = view.findViewById(R.id.et_marks)
        val etGrossWeightUnit: EditText = view.findViewById(R.id.etGrossWeightUnit)
        val etNetWeightUnit: EditText = view.findViewById(R.id.etNetWeightUnit)
        val etMeasurement: EditText = view.findViewById(R.id.etMeasurement)
        val etQuantity: EditText = view.findViewById(R.id.etQuantity)
        val etNetWeight: EditText = view.findViewById(R.id.etNetWeight)
        val etGrossWeight: EditText = view.findViewById(R.id.etGrossWeight)
        val ivDelCargo: ImageView = view.findViewById(R.id.ivDelCargo)
        /**
         * Holds the watchers attached by textChangeListener so the next bind of this holder can
         * take them off again.
         */
        val watchers = ArrayList<TextWatcher>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddCargoAdapter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_add_cargo, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = cargoArrayList.size


    override fun onBindViewHolder(holder: AddCargoAdapter.ViewHolder, position: Int) {
        // Only used to fill the fields. The watchers look up the row by adapterPosition at edit
        // time, so they follow the row if items above it are removed.
        val data = cargoArrayList[position]

        // etNetWeightUnit is not listed because no watcher is ever added to it.
        holder.watchers.removeFrom(holder.etProductName, holder.etMeasurement, holder.etGrossWeightUnit,
            holder.etQuantity, holder.etNetWeight, holder.etPkgType, holder.et_marks, holder.etGrossWeight)
        setData(holder, data)
        clicks(holder, data)
        // The earlier bind's watchers are removed above and this bind's are added after setData,
        // so its setText calls reach no watcher.
        textChangeListener(holder);
    }

    /**
     * Runs after setData, so only user edits and picker results reach these watchers, not the
     * bind's own setText calls.
     */
    private fun textChangeListener(holder: AddCargoAdapter.ViewHolder) {
        holder.etProductName.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Empty or blank text is written back too, so erasing a field clears it in the
                // list item.
                cargoArrayList[holder.adapterPosition].productName =
                    holder.etProductName.text.toString()
            }


            override fun afterTextChanged(s: Editable?) {

            }
        })

        holder.etMeasurement.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any change to the measurement unit clears the gross weight unit, so a unit
                // chosen for a previous measurement is not kept.
                holder.etGrossWeightUnit.text.clear()
                cargoArrayList[holder.adapterPosition].productMeasurementUnit =
                    holder.etMeasurement.text.toString()
            }


            override fun afterTextChanged(s: Editable?) {

            }
        })
        holder.etGrossWeightUnit.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // The net unit always mirrors the gross unit and has no model field of its own.
                // setData also fills it from grossWeightUom.
                holder.etNetWeightUnit.setText(holder.etGrossWeightUnit.text.toString())
                cargoArrayList[holder.adapterPosition].grossWeightUom =
                    holder.etGrossWeightUnit.text.toString()
            }


            override fun afterTextChanged(s: Editable?) {

            }
        })

        holder.etQuantity.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A cleared quantity, or text that is not a whole number within the Int range,
                // is stored as 0, which setData shows as an empty field.
                cargoArrayList[holder.adapterPosition].quantity =
                    holder.etQuantity.text.toString().trim().toIntOrNull() ?: 0
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        holder.etNetWeight.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The value is stored before afterTextChanged runs compareNetGross. So if the
                // check rewrites the field, this watcher runs again and stores the corrected
                // value.
                cargoArrayList[holder.adapterPosition].netWeight =
                    holder.etNetWeight.text.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // Both weight watchers run the check, so editing either side can reset the net
                // weight.
                compareNetGross(holder)
            }
        })
        holder.etPkgType.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                cargoArrayList[holder.adapterPosition].pkgType =
                    holder.etPkgType.text.toString()
            }


            override fun afterTextChanged(s: Editable?) {

            }
        })

        holder.et_marks.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                cargoArrayList[holder.adapterPosition].marks =
                    holder.et_marks.text.toString()
            }


            override fun afterTextChanged(s: Editable?) {

            }
        })

        holder.etGrossWeight.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                cargoArrayList[holder.adapterPosition].grossWeight =
                    holder.etGrossWeight.text.toString()
            }


            override fun afterTextChanged(s: Editable?) {
                // Raising or lowering the gross weight rechecks an existing net weight against it.
                compareNetGross(holder)

            }
        })


    }

    // Keeps the net weight below the gross weight, resetting it to gross - 1 otherwise
    private fun compareNetGross(holder: AddCargoAdapter.ViewHolder) {
        if (holder.etGrossWeight.text.trim().isNotEmpty() && holder.etNetWeight.text.trim()
                .isNotEmpty()
        ) {
            // Both fields are parsed as decimals; text that is not a number skips the check.
            // Example: gross 100, net 100 sets net to 99.
            val net = holder.etNetWeight.text.toString().trim().toBigDecimalOrNull()
            val gross = holder.etGrossWeight.text.toString().trim().toBigDecimalOrNull()
            // Either field blank or not a number skips the reset.
            if (net != null && gross != null && net >= gross) {
                // This setText fires the net weight watcher, which stores the new value and runs
                // this check again. That second check passes because net is now below gross.
                // toPlainString keeps the text free of exponent form. Example: gross 0.5 and net
                // 0.7 give -0.5.
                holder.etNetWeight.setText(gross.subtract(BigDecimal.ONE).toPlainString())
               showErrorMessage(mContext,mContext.getString(R.string.gross_error))
            }
        }
    }

    /**
     * Writes every field from the model while no watchers are attached, so these calls change
     * nothing in the list.
     */
    private fun setData(holder: AddCargoAdapter.ViewHolder, data: PakingModel) {

        holder.etProductName.setText(data.productName)
        holder.etPkgType.setText(data.pkgType)
        holder.et_marks.setText(data.marks)
        // Quantity 0 is shown as an empty field rather than "0", matching how the quantity watcher
        // stores a cleared field.
        if (data.quantity != 0)
            holder.etQuantity.setText(data.quantity.toString())
        else
            holder.etQuantity.setText("")
        // Reads productMeasurementUnit, the field the measurement watcher writes and the save sends.
        holder.etMeasurement.setText(data.productMeasurementUnit)
        holder.etGrossWeight.setText(data.grossWeight)
        holder.etGrossWeightUnit.setText(data.grossWeightUom)
        holder.etNetWeight.setText(data.netWeight)
        holder.etNetWeightUnit.setText(data.grossWeightUom)

        // Applied per bind from the constructor flag, so every row of this adapter behaves the
        // same.
        if (!isDeleteEnabled) {
            holder.ivDelCargo.hide()
            holder.etProductName.isFocusable = false
            holder.etProductName.isFocusableInTouchMode = false
        }
    }

    /**
     * If a picker writes its choice into the EditText it is given, that text reaches the list
     * through the watchers attached afterwards.
     */
    private fun clicks(holder: AddCargoAdapter.ViewHolder, cargo: PakingModel) {

        holder.etPkgType.setOnClickListener {
            PackageTypePickerDialog(
                mContext, holder.etPkgType
            ).showDialog()

        }

        holder.etMeasurement.setOnClickListener {
            UnitPickerDialog(
                mContext, holder.etMeasurement
            ).showDialog()

        }

        holder.etGrossWeightUnit.setOnClickListener {
            // The gross unit picker is given the current measurement text, so a measurement must
            // be chosen first. An empty measurement shows an error instead.
            if (holder.etMeasurement.text.toString() != "") {
                GrossUnitPickerDialog(
                    mContext, holder.etGrossWeightUnit, holder.etMeasurement.text.toString()
                ).showDialog()
            } else {
                showErrorMessage(mContext, "Please select a measurement unit first..")
            }

        }

        holder.ivDelCargo.setOnClickListener {
            // At least one cargo row must always remain, so deleting the last one is refused with
            // a message.
            if (cargoArrayList.size > 1) {
                // The keyboard is hidden before the row's views go away.
                StaticFunctions.hideKeyboard(holder.ivDelCargo, mContext)
                // The entry is removed from the shared list first, then RecyclerView is told about
                // that position so the rows below shift up.
                cargoArrayList.removeAt(holder.adapterPosition)
                notifyItemRemoved(holder.adapterPosition)
            } else {
                showErrorMessage(mContext, "Item cannot be deleted..")
            }
        }

    }


}
