/*
 * Shows a form dialog for one insurance product line (name, quantity, package type, gross weight
 * unit, gross and net weight) and writes the result into a list of AddProductTradeModel that the
 * caller owns. showDialog builds a fresh model and appends it to the list, while editDialog fills
 * the form from an existing entry and overwrites that entry in place. Both use the same layout,
 * fill the two spinners from MainActivity's shared dropdown data, and call checkValidations before
 * parsing any number. addProductListener must be set before the save button is pressed, because
 * both paths call it after saving.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.alldropdowns.SubTypeX
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.showErrorMessage

/**
 * Holds the state of one dialog at a time; each showDialog or editDialog call replaces dialog, and
 * the helpers below always work on the most recent one.
 */
class AddInsuranceProductFormDialog() {
    /**
     * Assigned only in showDialog or editDialog, so setPackingSpinner, setWeightSpinner and
     * checkValidations may only run after one of those has created the dialog.
     */
    lateinit var dialog: Dialog
    var weightUnits = ArrayList<String>()
    /**
     * Used only by the add path, which creates a new instance on each showDialog call.
     */
    var addProductDetModel: AddProductTradeModel? = null
    /**
     * lateinit, so pressing save before the caller assigns it throws; it receives onItemClick
     * after an add and onUpdate(position) after an edit.
     */
    lateinit var addProductListener: Communicator.ISetAdap
    /**
     * Read from MainActivity.mdAllDropDowns when the object is constructed, so the dropdowns must
     * already be loaded or the !! throws. The package spinner's adapter is built from this same
     * list, which lets a selected position index straight into it.
     */
    var packing_list = MainActivity.mdAllDropDowns!!.packing_list
    /**
     * Updated by the gross weight unit spinner's listener each time a unit is chosen.
     */
    var selectedWeight: SubTypeX? = null
    /**
     * Takes the sub types of the first logistic freight type; construction throws if the dropdowns
     * are missing or that list is empty.
     */
    var subTypesList = MainActivity.mdAllDropDowns!!.logistic_freight_types!![0].sub_types


    /**
     * Shared by every instance of the class; only editDialog assigns them, and they keep pointing
     * at the last edit dialog's views after it closes.
     */
    companion object {
        var et_uom: EditText? = null
        var et_currency: EditText? = null
    }

    /**
     * Add flow: addProductTradeArr must be non-null because of the !! below, and a valid entry is
     * appended to it on save.
     */
    fun showDialog(
        context: Context,
        selectedCategory: String?, addProductTradeArr: ArrayList<AddProductTradeModel>?,
        pkgTypeArray: ArrayList<String>?,
        hideDelete: Boolean
    ) {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_insurance_product_form)
        dialog.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        dialog.setCancelable(true)
        // The adapters have to be in place before the setSelection calls below, or those positions
        // would have no items to point at.
        setPackingSpinner()
        setWeightSpinner()

        if (hideDelete) {
            dialog.findViewById<ImageView>(R.id.iv_del_charges).hide()
        }

        // Once the list already holds products, the first entry's package type is preselected and
        // the spinner is locked, so every later product shares it. For example, if that pkgType
        // matches the item at index 2, the spinner shows item 2 disabled. If no name matches, the
        // spinner keeps its default item but is still left enabled.
        if (addProductTradeArr!!.size > 0) {
            for (x in packing_list!!) {
                if (x.name == addProductTradeArr[0].pkgType) {
                    dialog.findViewById<Spinner>(R.id.spinnerPkg)?.setSelection(
                        packing_list!!.indexOf(
                            x
                        )
                    )
                    dialog.findViewById<Spinner>(R.id.spinnerPkg)?.isEnabled = false
                }
            }
        } else {
            dialog.findViewById<Spinner>(R.id.spinnerPkg)?.isEnabled = true
        }
        // The gross weight unit is locked the same way, matched on unit_name against the first
        // entry.
        if (addProductTradeArr.size > 0) {
            for (x in subTypesList!!) {
                if (x.unit_name == addProductTradeArr[0].grossWeightUom) {
                    dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom)
                        ?.setSelection(subTypesList!!.indexOf(x))
                    dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom)?.isEnabled = false
                }
            }
        } else {
            dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom)?.isEnabled = true
        }

        // A validation failure leaves this instance unused, so the next click on the same dialog
        // fills the same object.
        addProductDetModel = AddProductTradeModel()

        dialog.findViewById<ImageView>(R.id.btn_addProduct).setOnClickListener {
            StaticFunctions.hideKeyboard(
                dialog.findViewById(R.id.btn_addProduct),
                dialog.context
            )
            // A true result from checkValidations means a field failed, so nothing is saved and
            // the dialog stays open.
            if (checkValidations()) {
                // the failing field already shows its error
            } else {
                addProductDetModel!!.productName = StaticFunctions.nullCheckString(
                    dialog.findViewById<AppCompatEditText>(R.id.et_product_name).text.toString()
                )
                // The numeric fields are parsed only after checkValidations has confirmed they hold
                // numbers.
                addProductDetModel!!.quantity =
                    dialog.findViewById<AppCompatEditText>(R.id.et_quantity).text.toString()
                        .toDouble()
                // selectedItemPosition is valid for packing_list only because setPackingSpinner
                // built the adapter from that exact list.
                addProductDetModel!!.pkgType =
                    packing_list!![dialog.findViewById<Spinner>(R.id.spinnerPkg).selectedItemPosition].name
                addProductDetModel!!.displayPkgType =
                    packing_list!![dialog.findViewById<Spinner>(R.id.spinnerPkg).selectedItemPosition].display_name
                addProductDetModel!!.grossWeightUom =
                    subTypesList!![dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom).selectedItemPosition].unit_name
                addProductDetModel!!.displayGrossWeightUom =
                    subTypesList!![dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom).selectedItemPosition].display_unit_name
                addProductDetModel!!.grossWeight =
                    dialog.findViewById<AppCompatEditText>(R.id.et_gross_value).text.toString()
                        .toDouble()
                addProductDetModel!!.netWeight =
                    dialog.findViewById<AppCompatEditText>(R.id.et_net_value).text.toString()
                        .toDouble()
                // The entry is appended first so the listener sees the updated list when it
                // refreshes.
                addProductTradeArr!!.add(addProductDetModel!!)
                addProductListener.onItemClick()
                dialog.dismiss()
            }
        }
        // Cancel closes the dialog without changing the list.
        dialog.findViewById<ImageView>(R.id.btn_cancel).setOnClickListener{dialog.dismiss()}
        dialog.show()
    }

    /**
     * ArrayAdapter shows each packing item through its toString in the dropdown.
     */
    private fun setPackingSpinner() {
        val spinner_adapter =
            ArrayAdapter(
                dialog.context.applicationContext,
                android.R.layout.simple_spinner_dropdown_item,
                packing_list!!
            )
        dialog.findViewById<Spinner>(R.id.spinnerPkg).adapter = spinner_adapter
    }

    private fun setWeightSpinner() {
        val spinner_adapter =
            ArrayAdapter(
                dialog.context.applicationContext,
                android.R.layout.simple_spinner_dropdown_item,
                subTypesList!!
            )
        dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom).adapter = spinner_adapter
        // Copies the chosen unit's display name into the net weight unit label, so net weight is
        // shown in the same unit as gross weight.
        dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The cast relies on the adapter being built from subTypesList, whose items are
                // SubTypeX.
                selectedWeight = parentView!!.selectedItem as SubTypeX
                dialog.findViewById<TextView>(R.id.tvNetWeightUom).text = selectedWeight!!.display_unit_name
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }

        }
    }

    /**
     * Edit flow: position must be a valid index into addProductTradeArr. The entry there is
     * changed in place rather than replaced.
     */
    fun editDialog(
        context: Context, pkgTypeArray: ArrayList<String>?,
        addProductTradeArr: ArrayList<AddProductTradeModel>?,
        position: Int
    ) {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_insurance_product_form)
        dialog.setCancelable(true)
        dialog.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // findViewById returns null if the layout lacks these ids, which the nullable companion
        // fields allow.
        et_uom = dialog.findViewById(R.id.et_uom)
        et_currency = dialog.findViewById(R.id.et_currency)
        dialog.findViewById<AppCompatEditText>(R.id.et_product_name)
            .setText(addProductTradeArr!![position].productName)

        // Doubles are written with toString, so a quantity of 3 shows as "3.0", which still parses
        // back on save.
        dialog.findViewById<AppCompatEditText>(R.id.et_quantity)
            .setText(addProductTradeArr[position].quantity.toString())

        dialog.findViewById<AppCompatEditText>(R.id.et_gross_value)?.setText(
            addProductTradeArr[position].grossWeight.toString()
        )

        dialog.findViewById<AppCompatEditText>(R.id.et_net_value)
            .setText(addProductTradeArr[position].netWeight.toString())

        // The spinners are filled before the stored package type and unit are restored below.
        setPackingSpinner()
        setWeightSpinner()
        // indexOfFirst gives -1 when no item matches, and the selection is then skipped so the
        // spinner stays on its first item. Unlike showDialog, neither spinner is disabled here.
        packing_list!!.indexOfFirst { it.name == addProductTradeArr[position].pkgType }
            .let { if (it >= 0) dialog.findViewById<Spinner>(R.id.spinnerPkg).setSelection(it) }
        subTypesList!!.indexOfFirst { it.unit_name == addProductTradeArr[position].grossWeightUom }
            .let { if (it >= 0) dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom).setSelection(it) }

        dialog.findViewById<ImageView>(R.id.btn_addProduct).setOnClickListener {
            StaticFunctions.hideKeyboard(
                dialog.findViewById(R.id.btn_addProduct),
                dialog.context
            )
            // Besides the field error that checkValidations sets, the edit path also shows a
            // general "fill all fields" message.
            if (checkValidations()) {
                context.showErrorMessage(context.getString(R.string.please_fill_all_fields))
            } else {
                addProductTradeArr[position].productName = StaticFunctions.nullCheckString(
                    dialog.findViewById<AppCompatEditText>(R.id.et_product_name).text.toString()
                )
                addProductTradeArr[position].quantity =
                    dialog.findViewById<AppCompatEditText>(R.id.et_quantity).text.toString()
                        .toDouble()
                addProductTradeArr[position].pkgType =
                    packing_list!![dialog.findViewById<Spinner>(R.id.spinnerPkg).selectedItemPosition].name
                addProductTradeArr[position].displayPkgType =
                    packing_list!![dialog.findViewById<Spinner>(R.id.spinnerPkg).selectedItemPosition].display_name
                addProductTradeArr[position].grossWeightUom =
                    subTypesList!![dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom).selectedItemPosition].unit_name
                addProductTradeArr[position].displayGrossWeightUom =
                    subTypesList!![dialog.findViewById<Spinner>(R.id.spinnerGrossWeightUom).selectedItemPosition].display_unit_name
                addProductTradeArr[position].grossWeight =
                    dialog.findViewById<AppCompatEditText>(R.id.et_gross_value).text.toString()
                        .toDouble()
                addProductTradeArr[position].netWeight =
                    dialog.findViewById<AppCompatEditText>(R.id.et_net_value).text.toString().toDouble()

                // The caller is told which index changed, so it can refresh just that row.
                addProductListener.onUpdate(position)
                dialog.dismiss()
            }
        }
        // The keyboard is hidden before dismissing, and the entry is left untouched.
        dialog.findViewById<ImageView>(R.id.btn_cancel).setOnClickListener {
            StaticFunctions.hideKeyboard(
                dialog.findViewById(R.id.btn_cancel),
                dialog.context
            )
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Returns true when a field is missing or a number field does not parse, which callers treat
     * as "do not save". Fields are checked in screen order and only the first failing one gets an
     * error set on it.
     */
    private fun checkValidations(): Boolean {
        val etProductName: AppCompatEditText = dialog.findViewById<AppCompatEditText>(R.id.et_product_name)
        if (StaticFunctions.isEditTextNull(
                etProductName
            )
        ) {
            etProductName.error = "Please Add Name"
            return true
        }

        val quantity = dialog.findViewById<AppCompatEditText>(R.id.et_quantity)
        if (StaticFunctions.isEditTextNull(quantity) || quantity.text.toString().toDoubleOrNull() == null) {
            quantity.error = "Please Add Quantity"
            return true
        }

        val gross_value = dialog.findViewById<AppCompatEditText>(R.id.et_gross_value)
        // Gross and net weight use the same presence-and-number check as quantity.
        if (StaticFunctions.isEditTextNull(gross_value) || gross_value.text.toString().toDoubleOrNull() == null) {
            gross_value.error = "Gross value"
            return true
        }
        val net_value = dialog.findViewById<AppCompatEditText>(R.id.et_net_value)
        if (StaticFunctions.isEditTextNull(net_value) || net_value.text.toString().toDoubleOrNull() == null) {
            net_value.error = "Please Add Net value"
            return true
        }


        // Reached only when all four fields are filled and the three numeric ones parse.
        return false
    }
}
