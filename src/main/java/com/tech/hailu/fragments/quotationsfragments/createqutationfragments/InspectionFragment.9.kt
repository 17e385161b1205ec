package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import org.json.JSONObject

class InspectionFragment : BaseFragment(), Communicator.IClicks, Communicator.IVolleResult,
    Communicator.ICalander, Communicator.IAdditionalTotal, TextWatcher,
    CurrecnyPickerDialog.UnitsReturn {


    companion object {
        var tvSave: TextView? = null
        var pbPublish: ProgressBar? = null
    }


    lateinit var mContext: Context
    private var tvPublishdate: EditText? = null
    private var infoDate: Int = 101
    private var isTextFilled: Boolean? = false
    private var auditAddrress: Boolean = false
    private var isCertification: Boolean = false
    private var verificationAddress: Boolean = false
    private var isAuditCurrency: Boolean = false
    private var isProductCurrency: Boolean = false

    //Address
    private var goodsNetworkAddrress: Boolean = false
    private var goodsAddrress: Boolean = false
    private var certificationCurrencyEngUnit: String = ""
    private var auditCurrencyEngUnit: String? = null

    private var et_goods_network: EditText? = null
    private var et_goods_email: EditText? = null
    private var et_audit_address: EditText? = null
    lateinit var et_verification_address: EditText
    private var et_goods_contact: EditText? = null
    private var et_goods_phone: EditText? = null
    private var et_goods_address: EditText? = null
    private var et_goods_network_address: EditText? = null


    private var et_audit_network_name: EditText? = null
    private var et_audit_email: EditText? = null

    private var spinner_goods_load_capacity: Spinner? = null

    private var et_audit_contactperson: EditText? = null


    lateinit var et_refNo: EditText


    private var inspectionPLacelatlng: String = ""

    private var isRefrenceValid: Boolean = false



    lateinit var productCurrencyUnitEng: String



    lateinit var EngUomUnit:String

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the date picker started with request code 101 fills the publish date, and only when
        // it returned RESULT_OK.
        if (requestCode == infoDate && resultCode == Activity.RESULT_OK) {
            setDateFor(tvPublishdate, data!!)
        }

        // This check looks at the result code alone, so any request that returns this code with
        // data runs the network binding.
        if (resultCode == Constants.ACTIVITY_RESULT_OK && data != null) {
            bindNetworkData(data!!)

        }

        if (requestCode == Constants.REQUEST_CODE_LOCATION && data != null) {

            if (MainActivity.isBaiduMap()) {

                val placeInfo = data.getParcelableExtra<MDBaiduMape>(Constants.LOCATION)

                val mLocationCity = placeInfo.city
                val mAddress = placeInfo.dis
                val mLatLng = placeInfo.latLong

                // Each address flag is set before the map picker opens and is cleared here, so one
                // picked place fills only the field that asked for it.
                if (goodsNetworkAddrress) {
                    goodsNetworkAddrress = false
                    et_goods_network_address?.setText(mAddress)
                }

                if (verificationAddress) {
                    verificationAddress = false
                    et_verification_address?.setText(mAddress)
                }
                if (auditAddrress) {
                    auditAddrress = false
                    et_audit_address?.setText(mAddress)
                }
                // Only the goods address also keeps coordinates, stored as "latitude,longitude",
                // for example "31.2,121.5".
                if (goodsAddrress) {
                    goodsAddrress = false
                    et_goods_address?.setText(mAddress)
                    inspectionPLacelatlng = mLatLng!!.latitude.toString() + "," + mLatLng.longitude.toString()
                }

            } else {
                val placeInfo: Place = data.getParcelableExtra(Constants.LOCATION)

                val mLocationCity = placeInfo.name
                val mAddress = placeInfo.address
                val mLatLng = placeInfo.latLng

                if (goodsNetworkAddrress) {
                    goodsNetworkAddrress = false
                    et_goods_network_address?.setText(mAddress)
                }

                if (verificationAddress) {
                    verificationAddress = false
                    et_verification_address?.setText(mAddress)
                }
                if (auditAddrress) {
                    auditAddrress = false
                    et_audit_address?.setText(mAddress)
                }
                if (goodsAddrress) {
                    goodsAddrress = false
                    et_goods_address?.setText(mAddress)
                    inspectionPLacelatlng =
                        mLatLng!!.latitude.toString() + "," + mLatLng.longitude.toString()
                }
            }

        }
        Log.d("requestCode", requestCode.toString() + resultCode.toString())


    }

    /**
     * The goods fields and the audit fields are filled from the same extras, so the company name,
     * user name and first name go to both sections.
     */
    private fun bindNetworkData(data: Intent) {

        // Every target field is asserted non-null, so this must run only after the views have been
        // bound.
        et_goods_network!!.setText(data.getStringExtra(Constants.COMPANY_NAME))
        et_goods_email!!.setText(data.getStringExtra(Constants.USER_NAME))
        et_goods_contact!!.setText(data.getStringExtra(Constants.FIRST_NAME))
        et_goods_phone!!.setText(data.getStringExtra(Constants.COMPANY_CONTACT))
        et_goods_network_address!!.setText(data.getStringExtra(Constants.COMPANY_ADDRESS))

        et_audit_network_name!!.setText(data.getStringExtra(Constants.COMPANY_NAME))
        et_audit_email!!.setText(data.getStringExtra(Constants.USER_NAME))
        et_audit_contactperson!!.setText(data.getStringExtra(Constants.FIRST_NAME))
    }

    // Turns a "d/m/y" date from the picker into "d-m-y"
    private fun setDateFor(tvStrt: TextView?, data: Intent) {
        val dates: String = data.getStringExtra("date")
        tvStrt?.setText("${dates.split("/")[0]}-${dates.split("/")[1]}-${dates.split("/")[2]}")


    }

    /**
     * This stays false until the reference check response comes back, so a reference counts as
     * invalid before the server has answered.
     */
    fun isRefrenceValid(): Boolean {
        return isRefrenceValid
    }

    fun setRefrenceValid(isRefrenceValid: Boolean) {
        this.isRefrenceValid = isRefrenceValid
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only the reference availability response is handled here; a body without a boolean
        // "result" makes getBoolean throw.
        if (url.contains(Urls.isReferenceAvailableUrl())) {
            Log.d("isRefAvailable", response.toString())
            isRefrenceValid = JSONObject(response).getBoolean("result")

            // A taken reference number is flagged on the field itself and not through a dialog.
            if (!isRefrenceValid)
                et_refNo.error = getString(R.string.refno_exsist)
        }
    }


   private fun setLoadCapacitySpinner(loadCapacityArr: ArrayList<String>) {

        val loadCapacityAdaptor: ArrayAdapter<String> = object : ArrayAdapter<String>(
            mContext, android.R.layout.simple_spinner_item,loadCapacityArr
        ) {

        }

       // The dropdown layout is set after the adapter is attached, and then notifyDataSetChanged
       // asks the spinner to refresh.
       spinner_goods_load_capacity!!.adapter = loadCapacityAdaptor
       loadCapacityAdaptor.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
       loadCapacityAdaptor.notifyDataSetChanged()
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is kept for building adapters, so adapter code must not run before the
        // fragment is attached.
        mContext = context
    }

    override fun afterTextChanged(s: Editable?) {
        // Editable.toString never returns null, so this always sets the flag to true, even for
        // empty text.
        isTextFilled = !(s.toString() == null)
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {

    }

    /**
     * A picked currency goes to whichever section set its flag; the audit and certification flags
     * are cleared after use.
     */
    override fun currency(currencyUnitEng: String?) {
        if (isAuditCurrency) {
            isAuditCurrency = false
            auditCurrencyEngUnit = currencyUnitEng!!
        }


        if (isCertification) {
            isCertification = false
            certificationCurrencyEngUnit = currencyUnitEng!!
        }

        // The product flag is not cleared here, so later picks keep overwriting the product
        // currency until the flag is reset elsewhere.
        if (isProductCurrency) {
            productCurrencyUnitEng = currencyUnitEng!!
        }

    }

    override fun uom(uomUnitEng: String?) {

        // A null unit throws here.
        EngUomUnit=uomUnitEng!!

    }

    override fun initialChargesValue(total: String) {

    }

    override fun additionalChargesTotal(total: String) {

    }

}
