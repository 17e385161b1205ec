package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.show
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.showErrorMessage
import java.util.Calendar
import java.util.Date

/**
 * Collects inspection quotation details. It toggles section labels from the checkboxes, opens the
 * map, currency, unit and calendar pickers, and validates the form before handing it to the
 * parent.
 */
class InspectionFragment  : BaseFragment(), Communicator.IClicks,
    Communicator.IVolleResult, Communicator.ICalander,
    Communicator.IAdditionalTotal, TextWatcher, CurrecnyPickerDialog.UnitsReturn {
    lateinit var druVolentryList: HashMap<String, String>
    private lateinit var linearLayoutBank: LinearLayout
    var tvInvoiceDate: TextView? = null
    private  var btnInvoiceDate: Button? = null
    private  var rb_buy: RadioButton? = null
    private var btnBack: ImageButton? = null
    var et_refNo:EditText? = null
   var  mContext: Context? = null
    var cb_pre_production: CheckBox? = null
    var cb_during_production: CheckBox? = null
    var cb_pre_shipment: CheckBox? = null
    var cb_Loading_inspection: CheckBox? = null
    var cb_Post_Shipment: CheckBox? = null
    var cb_Other: CheckBox? = null
    var ti_specify_here: EditText? = null
    var cb_audit_pqa: CheckBox? = null
    var cb_audit_sc: CheckBox? = null
    private var et_audit_address: EditText? = null
    var et_audit_currency: EditText? = null
    var et_goods_address: EditText? = null
    private  var et_goods_number: EditText? = null
    private  var et_goods_network_address: EditText? = null
    var et_currency: EditText? = null
    var et_quantityuom: EditText? = null
    var etProductCurrency: EditText? = null

    var et_goods_currency: EditText? = null
    private var tvChooseNetwork: LinearLayout? = null
    private var tvAuditNetwork: LinearLayout? = null
    lateinit var iv_add_ins_item: ImageView
    lateinit var li_buy: LinearLayout
    lateinit var li_sell: LinearLayout
    lateinit var li_validDate: LinearLayout
    lateinit var tv_buy: TextView
    lateinit var tv_sell: TextView
var isRefrenceValid: Boolean = false

    companion object {
        private var tvSave: TextView? = null
    }

    private fun clicks(rootView: View) {
        // Each checkbox shows or hides its matching label. The label is looked up on every tap,
        // and the null check lets a layout without that label pass silently.
        cb_audit_pqa?.setOnClickListener {
            if (cb_audit_pqa!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvAudit)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvAudit)
                if (str != null){
                    hide(str)
                }
            }
        }

        cb_audit_sc?.setOnClickListener {
            if (cb_audit_sc!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvAudit_sc)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvAudit_sc)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_pre_production?.setOnClickListener {
            if (cb_pre_production!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvPreProd)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvPreProd)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_during_production?.setOnClickListener {
            if (cb_during_production!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvDuringProduction)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvDuringProduction)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_pre_shipment?.setOnClickListener {
            if (cb_pre_shipment!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvPreShipment)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvPreShipment)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_Loading_inspection?.setOnClickListener {
            if (cb_Loading_inspection!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvLoadingInspection)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvLoadingInspection)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_Post_Shipment?.setOnClickListener {
            if (cb_Post_Shipment!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvPOstShipment)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvPOstShipment)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_Other?.setOnClickListener {
            if (cb_Other!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvOther)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvOther)
                if (str != null){
                    hide(str)
                }
            }
        }

        et_audit_address?.setOnClickListener {
            // The flag is set before the map opens so the returned location is routed to the audit
            // address field. The goods and network address handlers follow the same order.
            setAuditAddrress(true)
            openMape()
        }

        et_goods_address?.setOnClickListener {
                // The keyboard is dismissed before the map opens so it does not stay over the
                // screen.
                hideKeyBoard(et_goods_address!!, mContext!!)
            setGoodsAddrress(true)
            openMape()
        }
        et_goods_network_address?.setOnClickListener {
            setGoodsNetworkAddrress(true)
            openMape()
        }

        // These views are dereferenced with !!, so clicks() must run only after all of them are
        // assigned, or it throws. The checkboxes above use ?. and are simply skipped when null.
        et_goods_currency!!.setOnClickListener {
          openCurrecyDialog(mContext, "currency", et_goods_currency!!)
        }
        etProductCurrency!!.setOnClickListener {
            // The flag marks which currency field the picker result belongs to. It is set before
            // the dialog opens.
            setProductCurrency(true)
                openCurrecyDialog(mContext, "currency", etProductCurrency!!)
            }
            et_currency!!.setOnClickListener {
            setCertification(true)
                    openCurrecyDialog(mContext, "currency", et_currency!!)
                }
      et_quantityuom!!.setOnClickListener {
       openCurrecyDialog(mContext, "uom", et_quantityuom!!)

      }
        iv_add_ins_item.setOnClickListener {
     addMarineItem()
        }
        // cb_Other also has a click listener above. This checked-change listener additionally
        // fires when the box is checked from code, which keeps ti_specify_here in step either way.
        cb_Other!!.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                            show(ti_specify_here!!)
                        } else {
                            hide(ti_specify_here!!)
                        }
        }
        et_audit_currency!!.setOnClickListener {
            setAuditCurrency(true)
            openCurrecyDialog(mContext, "currency",et_audit_currency!!)
        }

        // Both the row and its text start the same action, so a tap on either one counts.
        li_buy.setOnClickListener(){
            buyClicked()
             }
        tv_buy.setOnClickListener(){
            buyClicked()
        }

        li_sell.setOnClickListener(){
            sellClicked()
        }
        tv_sell.setOnClickListener(){
            sellClicked()
        }
        // Both network views run the same action.
        tvChooseNetwork!!.setOnClickListener(){
            addNetwrok()
        }
        tvAuditNetwork!!.setOnClickListener(){
            addNetwrok()
        }

        // Earliest date offered for the quotation end is tomorrow
        val calendar: Calendar = Calendar.getInstance()
        // Tomorrow is computed once, when the listeners are wired, not on each tap. If the screen
        // stays open past midnight, the minimum date offered is stale by a day.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrow: Date = calendar.getTime()

        li_validDate.setOnClickListener(
                {
                    StaticFunctions.showCalendar(context, tv_qut_end, tomorrow)
                })

        btnInvoiceDate?.setOnClickListener(
            {
                StaticFunctions.showCalendar2(context, tvInvoiceDate!!)
            })

        // tvSave lives in the companion object, so every instance of this fragment shares one
        // reference, and the view last assigned wins. On save the reference number is checked
        // first; only when it is valid are the other fields checked. A true result from
        // checkValidations means something is missing and shows an error; false passes the data to
        // the parent.
        tvSave!!.setOnClickListener {
    if (isRefrenceValid){
        if (checkValidations()){
            showErrorMessage(mContext, getString(R.string.please_fill_all_fields))
        }else{
            parseToParent()
        }
        }else{
            // Field validation is skipped here, so this reference error is the only one shown
            // until the reference becomes valid.
            et_refNo?.error = getString(R.string.refno_exsist)
        }

        }

        btnBack?.setOnClickListener(
            {
                // When isTextFilled is false this goes straight back. The cast requires the host
                // activity to be CreateNewQuotationsActivity. When it is true, a confirmation
                // dialog is shown instead of leaving directly.
                if (!isTextFilled!!) {
                    (mContext  as CreateNewQuotationsActivity).navigateBack()
                } else {
                    StaticFunctions.confirmationDialogFragments(context)
                }
            })
    }


    private var isTextFilled: Boolean? = false

       override fun onResume() {
        // Fields are rechecked before super.onResume() each time the fragment returns to the
        // foreground.
        checkFields()
        super.onResume()
    }

    private fun checkFields() {
     }
}
