package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterProductDetail
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.alldropdowns.Incoterm
import com.tech.hailu.utils.StaticFunctions
import java.util.ArrayList
import java.util.Calendar

class InspectionFragment : BaseFragment(), Communicator.IClicks,
    Communicator.IVolleResult, Communicator.ICalander, Communicator.IAdditionalTotal,
    TextWatcher, CurrecnyPickerDialog.UnitsReturn {

    companion object {
        /**
         * These live in the companion object, so they are shared by every instance and keep a
         * reference to their views after this fragment's view is gone.
         */
        var tvSave: TextView? = null
        var pbPublish: ProgressBar? = null
    }

    // views
    lateinit var tv_qut_strt: TextView
    lateinit var tv_qut_end: TextView
    private var et_product_name: EditText? = null
    private var et_invoice_num: EditText? = null
    private var et_quantityuom: EditText? = null
    private var et_quantity: EditText? = null
    private var et_total_value: EditText? = null
    private var etProductCurrency: EditText? = null
    private var tvInvoiceDate: TextView? = null


    private var spIncoterms: Spinner? = null

    private var adapterProductDetail: AdapterProductDetail? = null
    private var rv_product_detail: RecyclerView? = null
    // utils
    lateinit var mContext: Context

    // local values

    private var incotermsList: List<Incoterm>? = null


    // HELPER VAR
    private var isProductCurrency: Boolean = false

    // for address
    private var verificationAddress = false
    private var goodsNetworkAddrress = false
    /**
     * Because the fragment implements TextWatcher, these address flags are set only from outside
     * through their setters; nothing shown reads them back inside the class.
     */
    private var goodsAddrress = false
    private var auditAddrress = false

    private var insuranceItemArray: ArrayList<AddProductTradeModel>? = ArrayList()
    var selectedIncoterm = ""
    var displayselectedIncoterm = ""
    private var productCurrencyUnitEng: String? = null
    private var EngUomUnit: String? = null


    private fun setIncotermsAdapter() {
        // This requires MainActivity.mdAllDropDowns and its incoterms list to be loaded before
        // this is called; otherwise it throws.
        incotermsList = MainActivity.mdAllDropDowns!!.incoterms

        val adapter = object : ArrayAdapter<Incoterm>(
            mContext, android.R.layout.simple_spinner_item, incotermsList!!
        ) {

        }

        spIncoterms?.adapter = adapter
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()

        spIncoterms?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The spinner's adapter holds Incoterm objects, so selectedItem can be cast
                // directly. The !! calls throw if the model's type fields are null.
                val incoterm = parentView!!.selectedItem as Incoterm
                selectedIncoterm = incoterm.incoterm_type!!
                displayselectedIncoterm = incoterm.display_incoterm_type!!
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    private fun setAdapter() {

        // The adapter keeps a reference to insuranceItemArray, so addMarineItem can append to that
        // same list and then call notifyDataSetChanged without building a new adapter.
        adapterProductDetail = AdapterProductDetail(insuranceItemArray!!, mContext)
        val layoutManager = LinearLayoutManager(context)

        rv_product_detail?.layoutManager = layoutManager
        rv_product_detail?.adapter=adapterProductDetail
        adapterProductDetail!!.setCalanderListener(this)
    }


    private fun addMarineItem() {
        // The checks run in field order, and each one stops at the first empty field. Only one
        // error is shown per attempt.
        if (StaticFunctions.isEditTextNull(et_product_name!!)) {
            et_product_name?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(et_invoice_num!!)) {
            et_invoice_num?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(et_quantityuom!!)) {
            et_quantityuom?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(et_quantity!!)) {
            et_quantity?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(et_total_value!!)) {
            et_total_value?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(etProductCurrency!!)) {
            etProductCurrency?.error = getString(R.string.empty)
            return
        }




        val dataModel = AddProductTradeModel()

        dataModel.invoiceNum = et_invoice_num?.text.toString()
        dataModel.productName = et_product_name?.text.toString()
        dataModel.quantity = et_quantity?.text.toString().toDouble()
        // The stored unit comes from EngUomUnit, not from the field text. If no unit was picked,
        // it stays null even though et_quantityuom passed the check.
        dataModel.quantityUom = EngUomUnit

        dataModel.displyQuantityUom = et_quantityuom?.text.toString()
        dataModel.totalPrice = et_total_value?.text.toString().toDouble()
        dataModel.displayCurrency = etProductCurrency?.text.toString()
        // Same as the unit: currency is the value kept from the picker, and displayCurrency is the
        // visible text.
        dataModel.currency = productCurrencyUnitEng
        dataModel.date = tvInvoiceDate?.text.toString()

        // The incoterm is stored in the uom field. If the spinner never fired onItemSelected, both
        // values are still the empty strings they started with.
        dataModel.uom = selectedIncoterm
        dataModel.displayUom = displayselectedIncoterm
        insuranceItemArray!!.add(dataModel)
        adapterProductDetail?.notifyDataSetChanged()



        // Fields are cleared only after the item has been added, so a failed check leaves the
        // typed values in place. tvInvoiceDate and the incoterm selection are kept for the next
        // item.
        et_invoice_num?.text!!.clear()
        et_product_name?.text!!.clear()
        et_quantity?.text!!.clear()
        et_quantityuom?.text!!.clear()
        et_total_value?.text!!.clear()
        etProductCurrency?.text!!.clear()

    }


    private fun setDefualtDates() {
        tv_qut_strt.text = StaticFunctions.currentDate
        val c = Calendar.getInstance()
        // The end date is three days after today. For example, a start date of the 10th gives an
        // end date of the 13th.
        c.add(Calendar.DATE, 3)
        val sd = c.time
        tv_qut_end.text = StaticFunctions.getFormattedDate(sd)

        Log.d("tomorowwDAte", sd.toString())


    }


    fun isProductCurrency(): Boolean {
        return isProductCurrency
    }

    fun setProductCurrency(productCurrency: Boolean) {
        isProductCurrency = productCurrency
    }

    fun getVerificationAddress(): Boolean {
        return verificationAddress
    }

    fun setVerificationAddress(verificationAddress: Boolean) {
        this.verificationAddress = verificationAddress
    }

    fun getGoodsNetworkAddrress(): Boolean {
        return goodsNetworkAddrress
    }

    fun setGoodsNetworkAddrress(goodsNetworkAddrress: Boolean) {
        this.goodsNetworkAddrress = goodsNetworkAddrress
    }

    fun getGoodsAddrress(): Boolean {
        return goodsAddrress
    }

    fun setGoodsAddrress(goodsAddrress: Boolean) {
        this.goodsAddrress = goodsAddrress
    }

    fun getAuditAddrress(): Boolean {
        return auditAddrress
    }

    fun setAuditAddrress(auditAddrress: Boolean) {
        this.auditAddrress = auditAddrress
    }
}
