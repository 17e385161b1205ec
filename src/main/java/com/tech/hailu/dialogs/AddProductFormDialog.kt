/*
 * Shows a form dialog for adding a product to a trade list or editing one already in it, with one
 * layout used for both. showDialog builds a new AddProductTradeModel from the fields and appends
 * it to the caller's list. editDialog fills the fields from the item at a position and writes
 * changes back into that same item. Both run checkValidations before saving and then notify
 * addProductListener. Currency and uom fields open a picker whose callbacks store codes in
 * currencyUnit and uomUnitEng, kept apart from the display text shown in the fields.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.showErrorMessage

/**
 * Acts as the picker's UnitsReturn listener, so the codes chosen there land in this object's
 * fields rather than in the form's views.
 */
class AddProductFormDialog: CurrecnyPickerDialog.UnitsReturn  {

    /**
     * Replaced by each showDialog or editDialog call, and every click handler reads through it, so
     * handlers act on whichever dialog this instance opened last.
     */
    var dialog: Dialog? = null
    /**
     * Created fresh only by showDialog; editDialog changes the list item in place and leaves this
     * untouched.
     */
    var addProductDetModel: AddProductTradeModel? = null
    /**
     * Gets onItemClick after an add and onUpdate(position) after an edit; it is dereferenced with
     * !!, so it must be assigned before the user saves.
     */
    var addProductListener: Communicator.ISetAdap? = null
    /**
     * Set only by the currency callback; showDialog copies it into the model's currency, while
     * editDialog never reads it.
     */
    var currencyUnit:String?=null
    /**
     * Set only by the uom callback and not cleared when another dialog is opened by the same
     * instance.
     */
    var  uomUnitEng:String?=null

    /**
     * Shared by every instance and reassigned on each open, so these refer to the fields of the
     * most recently built dialog.
     */
    companion object {
        var et_currency: EditText? = null
        var et_uom: EditText? = null
    }

    /**
     * Builds and shows an add form; a valid save appends one new model to addProductTradeArr, the
     * caller's own list, and calls onItemClick. selectedCategory must be non-null, as it is
     * dereferenced with !!.
     */
    fun showDialog(context: Context, selectedCategory: String?, addProductTradeArr: ArrayList<AddProductTradeModel>) {

        dialog = Dialog(context)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.layout_add_product_form)
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.setCancelable(true)

        et_currency = dialog!!.findViewById(R.id.et_currency)
        et_uom = dialog!!.findViewById(R.id.et_uom)

        // With at least one product already listed, the field shows the first product's display
        // currency and is disabled, so that text is what gets saved; on an empty list the field
        // stays editable.
        if (addProductTradeArr.size>0){

            et_currency?.setText(addProductTradeArr[0].displayCurrency)
            et_currency?.isEnabled = false
        }else{
            et_currency?.isEnabled = true
        }

        et_currency?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        et_uom?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

         addProductDetModel = AddProductTradeModel()

        // Any category containing "Domestic", such as "Domestic Trade", hides the HS code row; the
        // save step later checks this visibility to decide whether hsCode is written.
        if (selectedCategory!!.contains("Domestic")) {
            val hscodeLayout = dialog!!.findViewById(R.id.hscodeLayout) as LinearLayout
            hscodeLayout.visibility = View.GONE
        } else {
            val hscodeLayout = dialog!!.findViewById(R.id.hscodeLayout) as LinearLayout
            hscodeLayout.visibility = View.VISIBLE
        }

        val btn_addProduct = dialog!!.findViewById<ImageView>(R.id.btn_addProduct)

        btn_addProduct.setOnClickListener {

            val v = dialog!!.findViewById<ImageView>(R.id.btn_addProduct)
            StaticFunctions.hideKeyboard(v, dialog!!.context)
            if (!checkValidations()){

                addProductDetModel!!.productName = StaticFunctions.nullCheckString(dialog!!.findViewById<AppCompatEditText>(R.id.et_product_name)!!.text.toString())
                addProductDetModel!!.productDes = StaticFunctions.nullCheckString(dialog!!.findViewById<AppCompatEditText>(R.id.et_product_des)!!.text.toString())
                addProductDetModel!!.totalPrice = dialog!!.findViewById<AppCompatEditText>(R.id.et_product_price)!!.text.toString().toDouble()
                addProductDetModel!!.displayCurrency = StaticFunctions.nullCheckString(dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)!!.text.toString())
                // The code fields take the values stored by the picker callbacks, not the field
                // text; if no pick happened in this instance, currencyUnit or uomUnitEng is passed
                // in as null.
                addProductDetModel!!.currency = StaticFunctions.nullCheckString(currencyUnit)
                addProductDetModel!!.quantity = dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity)!!.text.toString().toDouble()
                addProductDetModel!!.uom = StaticFunctions.nullCheckString(uomUnitEng)
                addProductDetModel!!.displayUom = StaticFunctions.nullCheckString(et_uom?.text.toString())
                addProductDetModel!!.marks = StaticFunctions.nullCheckString(dialog!!.findViewById<AppCompatEditText>(R.id.et_product_marks)!!.text.toString())
                val hscodeLayout = dialog!!.findViewById(R.id.hscodeLayout) as LinearLayout
                // When the row is visible, meaning a non-Domestic category, hsCode is copied;
                // otherwise the new model keeps its default hsCode.
                if (hscodeLayout.visibility == View.VISIBLE) {
                    addProductDetModel!!.hsCode = StaticFunctions.nullCheckString(dialog!!.findViewById<AppCompatEditText>(R.id.et_hsCode)!!.text.toString())
                }
                // The model is appended before the listener is told, so onItemClick runs with the
                // new item already at the end of the list.
                addProductTradeArr.add(addProductDetModel!!)
                addProductListener!!.onItemClick()
                dialog!!.dismiss()


            }
        }

        // This local shadows the companion field for the rest of the method; both point to the
        // same view, found by the same id.
        val et_currency = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)
        et_currency.setOnClickListener {

            val et_currency = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)
            StaticFunctions.hideKeyboard(et_currency, dialog!!.context)

            val et_currency1 = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)
            // Opens the picker for the currency field; the code kept in currencyUnit comes back
            // through currency(), not from the field's text.
            openCurrecyDialog(context,"currency",et_currency1)
        }

        val et_uom = dialog!!.findViewById<AppCompatEditText>(R.id.et_uom)
        et_uom.setOnClickListener {

            val et_uom = dialog!!.findViewById<AppCompatEditText>(R.id.et_uom)
            StaticFunctions.hideKeyboard(et_uom, dialog!!.context)

            val et_uom1 = dialog!!.findViewById<AppCompatEditText>(R.id.et_uom)
            openCurrecyDialog(context,"uom",et_uom1)
        }

        val btn_cancel = dialog!!.findViewById<ImageView>(R.id.btn_cancel)
        btn_cancel.setOnClickListener {

            dialog!!.dismiss()
        }

        dialog!!.show()
    }


    /**
     * Opens the same form prefilled from addProductTradeArr[position]; position must be a valid
     * index, or the prefill throws IndexOutOfBoundsException. A valid save changes that item in
     * place instead of replacing it, then calls onUpdate(position).
     */
    fun editDialog(context: Context, selectedCategory: String?, addProductTradeArr: ArrayList<AddProductTradeModel>, position: Int){

        dialog = Dialog(context)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.layout_add_product_form)
        dialog!!.setCancelable(true)
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        et_uom = dialog!!.findViewById(R.id.et_uom)
        et_currency = dialog!!.findViewById(R.id.et_currency)

        if (selectedCategory!!.contains("Domestic")){

            val hscodeLayout = dialog!!.findViewById(R.id.hscodeLayout) as LinearLayout
            hscodeLayout.visibility = View.GONE
        }
        else{
            val hscodeLayout = dialog!!.findViewById(R.id.hscodeLayout) as LinearLayout
            hscodeLayout.visibility = View.VISIBLE
        }
        val et_currency = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)
        // Currency is locked on every edit, so the field only shows the stored displayCurrency.
        et_currency?.isEnabled = false

        dialog!!.findViewById<AppCompatEditText>(R.id.et_product_name).setText(addProductTradeArr[position].productName)
        // Numbers are prefilled with Double.toString, so a quantity of 3 appears as "3.0", which
        // still parses on save.
        dialog!!.findViewById<AppCompatEditText>(R.id.et_product_price).setText(addProductTradeArr[position].totalPrice.toString())
        dialog!!.findViewById<AppCompatEditText>(R.id.et_currency).setText(addProductTradeArr[position].displayCurrency)
        dialog!!.findViewById<AppCompatEditText>(R.id.et_uom).setText(addProductTradeArr[position].displayUom)
        dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity).setText(addProductTradeArr[position].quantity.toString())
        // The HS code is prefilled even when its row is hidden, but it is written back only when
        // the row is visible.
        dialog!!.findViewById<AppCompatEditText>(R.id.et_hsCode).setText(addProductTradeArr[position].hsCode)
        dialog!!.findViewById<AppCompatEditText>(R.id.et_product_des).setText(addProductTradeArr[position].productDes)
        dialog!!.findViewById<AppCompatEditText>(R.id.et_product_marks).setText(addProductTradeArr[position].marks)

        dialog!!.findViewById<ImageView>(R.id.btn_addProduct).setOnClickListener {

            val v = dialog!!.findViewById<ImageView>(R.id.btn_addProduct)
            StaticFunctions.hideKeyboard(v, dialog!!.context)

            // Unlike showDialog, a failed validation here also shows a general error message next
            // to the field error.
            if (!checkValidations()){

                // Name, price, description, quantity, displayUom and marks are stored as raw text
                // or parsed numbers without nullCheckString; only hsCode goes through it.
                addProductTradeArr[position].productName = dialog!!.findViewById<AppCompatEditText>(R.id.et_product_name)!!.text.toString()
                addProductTradeArr[position].totalPrice = dialog!!.findViewById<AppCompatEditText>(R.id.et_product_price)!!.text.toString().toDouble()
                addProductTradeArr[position].productDes = dialog!!.findViewById<AppCompatEditText>(R.id.et_product_des)!!.text.toString()
                addProductTradeArr[position].quantity = dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity)!!.text.toString().toDouble()
                // In edit mode uom takes the code from the uom callback when one was picked, and
                // displayUom the field's display text; the currency fields are left as they were.
                addProductTradeArr[position].uom = uomUnitEng ?: addProductTradeArr[position].uom
                addProductTradeArr[position].displayUom = dialog!!.findViewById<AppCompatEditText>(R.id.et_uom)!!.text.toString()
                addProductTradeArr[position].marks = dialog!!.findViewById<AppCompatEditText>(R.id.et_product_marks)!!.text.toString()

                val hscodeLayout = dialog!!.findViewById(R.id.hscodeLayout) as LinearLayout
                if (hscodeLayout.visibility == View.VISIBLE) {
                    addProductTradeArr[position].hsCode = StaticFunctions.nullCheckString(dialog!!.findViewById<AppCompatEditText>(R.id.et_hsCode)!!.text.toString())
                }

                // The listener receives the index, since the list was changed in place and no item
                // was added.
                addProductListener!!.onUpdate(position)
                dialog!!.dismiss()


            }else{

                showErrorMessage(context,"Please fill all the fields")
            }
        }

        dialog!!.findViewById<ImageView>(R.id.btn_cancel).setOnClickListener {

            val v = dialog!!.findViewById<ImageView>(R.id.btn_cancel)
            StaticFunctions.hideKeyboard(v, dialog!!.context)
            dialog!!.dismiss()
        }
        val et_currency1 = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)
        et_currency1.setOnClickListener {
            val et_currency = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)
            StaticFunctions.hideKeyboard(et_currency, dialog!!.context)

            val et_currency2 = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)
            openCurrecyDialog(context,"currency",et_currency2)
        }

        val et_uom1 = dialog!!.findViewById<AppCompatEditText>(R.id.et_uom)
        et_uom1.setOnClickListener {

            val et_uom = dialog!!.findViewById<AppCompatEditText>(R.id.et_uom)
            StaticFunctions.hideKeyboard(et_uom, dialog!!.context)

            val et_uom2 = dialog!!.findViewById<AppCompatEditText>(R.id.et_uom)
            openCurrecyDialog(context,"uom",et_uom2)
        }
        dialog!!.show()
    }

    /**
     * Returns true when a required field is empty, or price or quantity is not a number. Fields
     * are checked in order: name, price, currency, quantity, uom. Only the first failing field gets
     * an error set before the method returns, and the description, marks and HS code are optional.
     */
    private fun checkValidations(): Boolean {

        when {
            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.et_product_name)) -> {
                dialog!!.findViewById<AppCompatEditText>(R.id.et_product_name)?.error = "Please Add Name"
                return true }

            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.et_product_price)) || dialog!!.findViewById<AppCompatEditText>(R.id.et_product_price)!!.text.toString().toDoubleOrNull() == null -> {
                dialog!!.findViewById<AppCompatEditText>(R.id.et_product_price)?.error = "Please Add Price"
                return true}

            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)) -> {
                dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)?.error = "Please Add Currency"
                return true}

            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity)) || dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity)!!.text.toString().toDoubleOrNull() == null -> {
                dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity)?.error = "Please Add Quantity"
                return true}

            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.et_uom)) -> {
                dialog!!.findViewById<AppCompatEditText>(R.id.et_uom)?.error = "Please Add UOM"
                return true}
            else -> {
                return false
        }
    }
}

    /**
     * Each tap builds a fresh picker and registers this instance as its UnitsReturn listener, so
     * its choice reaches the currency and uom callbacks below.
     */
    private fun openCurrecyDialog(context: Context, type: String, editText: EditText) {

        val currecnyPickerDialog = CurrecnyPickerDialog(context,type,editText)
        currecnyPickerDialog.showDialog()
        currecnyPickerDialog.listener = this
    }



    /**
     * Stores the picked currency code, read later only by showDialog's save; a second pick
     * overwrites the first.
     */
    override fun currency(currencyUnitEng: String?) {
        Log.d("currencyCode",currencyUnitEng)
        this.currencyUnit= currencyUnitEng
    }

    /**
     * Keeps the last picked uom code for the save in showDialog and editDialog.
     */
    override fun uom(uomUnitEng: String?) {
        Log.d("uomUnitEng",uomUnitEng)
        this.uomUnitEng=uomUnitEng
    }
}
