package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.CustomChargesAdapter
import com.tech.hailu.adapters.SpinnerImagesAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.show
import com.tech.hailu.utils.VolleyService
import org.json.JSONObject

class InspectionFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IClicks,
    Communicator.IAdditionalTotal,
    CurrecnyPickerDialog.UnitsReturn,
    Communicator.ICalander,
    TextWatcher {

    lateinit var mContext: Context
    lateinit var tv_sell: TextView
    lateinit var tv_buy: TextView
    lateinit var li_sell: LinearLayout
    lateinit var li_buy: LinearLayout
    lateinit var volleyService: VolleyService
    var et_currency: EditText? = null
    lateinit var token: String
    private var tvAddress: TextView? = null
    private var tv_fullName: TextView? = null
    private var tv_phone_number: TextView? = null
    private var tv_companyName: TextView? = null
    private var tv_username: TextView? = null
    private var et_audit_network_name: EditText? = null
    private var et_audit_email: EditText? = null
    private var et_audit_address: EditText? = null
    private var et_audit_contactperson: EditText? = null
    private var et_audit_phone: EditText? = null
    lateinit var et_verification_network_name: EditText
    private var spinner_goods_transport: Spinner? = null
    lateinit var et_verification_CompanyEmail: EditText
    lateinit var et_verification_address: EditText
    lateinit var et_verification_contactperson: EditText
    lateinit var et_verification_phone: EditText
    private var selectedInspection: String? = null
    private var goodsLayout: View? = null
    private var certificationLayout: View? = null
    private var auditLayout: View? = null
    private var ivBuyTick: ImageView? = null
    private var ivSellTick: ImageView? = null
    var etProductCurrency: EditText? = null
    var isAuditCurrency = false
    var auditCurrencyEngUnit = ""
    private var add_certification_item: ImageView? = null
    private var selectedCategory: String? = null
    var insuranceItemArray: ArrayList<AddProductTradeModel>? = ArrayList<AddProductTradeModel>()
    var certificationArray: ArrayList<AddProductTradeModel>? = ArrayList<AddProductTradeModel>()
    var certificationAdapter: CustomChargesAdapter? = null
    private var tradeType = "Buy"

    /**
     * Always sends a one-element list. Only "Audit" reads the audit fields; any other type reads
     * the verification fields. The cast throws if the host activity is not
     * CreateNewQuotationsActivity.
     */
    private fun collectAddedPartiesList(type: String) {
        var partiesObj = JSONObject()
        var partiesArray = ArrayList<JSONObject>()

        if (type == "Audit") {
            partiesObj.put("network_name", et_audit_network_name!!.text.toString())
            partiesObj.put("company_email", et_audit_email!!.text.toString())
            partiesObj.put("address_line", et_audit_address!!.text.toString())
            partiesObj.put("contact_person_name", et_audit_contactperson!!.text.toString())
            partiesObj.put("phone", et_audit_phone!!.text.toString())
        } else {
            partiesObj.put("network_name", et_verification_network_name.text.toString())
            partiesObj.put("company_email", et_verification_CompanyEmail.text.toString())
            partiesObj.put("address_line", et_verification_address.text.toString())
            partiesObj.put("contact_person_name", et_verification_contactperson.text.toString())
            partiesObj.put("phone", et_verification_phone.text.toString())
        }

        partiesArray.add(partiesObj)
        (activity as CreateNewQuotationsActivity).returnTradePartiesList(partiesArray)
    }

    /**
     * qutData is the request code, and the picked date comes back through onActivityResult with
     * that same code.
     */
    private fun openCalender(qutData: Int) {
        val intent = Intent(activity, CalendarActivity::class.java)
        startActivityForResult(intent, qutData)
    }

    /**
     * tradeType holds "Buy" or "Sell". The filled and unfilled backgrounds are swapped between the
     * two panels to mark the choice.
     */
    private fun buyClicked() {
        tradeType ="Buy"
        li_buy.setBackgroundResource(R.drawable.bg_buy_filled)
        li_sell.setBackgroundResource(R.drawable.bg_sell_unfilled)
        ivBuyTick?.show()
        ivSellTick?.invisible()
        tv_sell.setTextColor(resources.getColor(R.color.gray))
        tv_buy.setTextColor(resources.getColor(R.color.white))

    }

    /**
     * Sell uses the same filled drawable as buy, so only the panel position tells the two states
     * apart.
     */
    private fun sellClicked() {
        tradeType ="Sell"
        ivBuyTick?.invisible()
        ivSellTick?.show()
        li_buy.setBackgroundResource(R.drawable.bg_sell_unfilled)
        tv_buy.setTextColor(resources.getColor(R.color.gray))
        tv_sell.setTextColor(resources.getColor(R.color.white))
        li_sell.setBackgroundResource(R.drawable.bg_buy_filled)
    }

    /**
     * The choice comes back through UnitsReturn on this fragment. The listener is set after
     * showDialog, so it must not fire before that call returns.
     */
    private fun openCurrecyDialog(context: Context, dialogType: String, etCurrency: EditText) {
        val currencyDialog = CurrecnyPickerDialog(context, dialogType, etCurrency)
        currencyDialog.showDialog()
        currencyDialog.setListener(this)
    }

    /**
     * mContext must be set before this runs, and the token is read once, so a later login change
     * is not seen until this runs again.
     */
    private fun createObjects() {
        this.volleyService = VolleyService(this, mContext)
        this.token = getStringFromLoginPref(mContext, mContext, "token")
    }

    private fun openSeletedForm() {
        // The checks run in order Goods, Certification, Audit, and the first match wins. A value
        // matching none of them shows no form, and a null selectedInspection throws here.
        if (selectedInspection!!.contains("Goods")) {
            goodsLayout!!.show()
            setAdapter()
            setIncotermsAdapter()
            setMeansofTransportSpinner()
            setSellerData()

            // Keep the currency of the added items in sync with the chosen product currency
            etProductCurrency?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (0 < insuranceItemArray!!.size) {
                        for (element in insuranceItemArray!!) {
                            element.displayCurrency = etProductCurrency?.text.toString()
                            // The code comes from productCurrencyUnitEng as it stands when the
                            // text changes, so that field should be updated before the EditText
                            // text is set.
                            element.code = productCurrencyUnitEng
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        } else if (selectedInspection!!.contains("Certification")) {
            certificationLayout!!.show()
            setCertificationAdapter()
            certificationClicks()
        } else if (selectedInspection!!.contains("Audit")) {
            auditLayout!!.show()
        }
    }

    private fun setSellerData() {
        // The stored login value is compared with the literal text "null", so only that exact
        // string hides the view; an empty string is still shown as empty text.
        if (getStringFromLoginPref(mContext, mContext, "address_line1") == "null") {
            tvAddress!!.hide()
        } else {
            tvAddress!!.text =
                getStringFromLoginPref(mContext, mContext, "address_line1")
        }
        if (getStringFromLoginPref(mContext, mContext, "fullName") == "null") {
            tv_fullName!!.hide()
        } else {
            tv_fullName!!.text =
                getStringFromLoginPref(mContext, mContext, "fullName")
        }
        if (getStringFromLoginPref(mContext, mContext, "phone_number") == "null") {
            tv_phone_number!!.hide()
        } else {
            tv_phone_number!!.text =
                getStringFromLoginPref(mContext, mContext, "phone_number")
        }
        if (getStringFromLoginPref(mContext, mContext, "companyname") == "null") {
            tv_companyName!!.hide()
        } else {
            tv_companyName!!.text =
                getStringFromLoginPref(mContext, mContext, "companyname")
        }
        if (getStringFromLoginPref(mContext, mContext, "username") == "null") {
            tv_username!!.hide()
        } else {
            tv_username!!.text =
                getStringFromLoginPref(mContext, mContext, "username")
        }
    }

    private fun setMeansofTransportSpinner() {
        var arry = ArrayList<String>()
        var imagesArry = ArrayList<Int>()
        arry.add("Rail")
        imagesArry.add(R.drawable.ic_train_transport)
        // Sea transport is only offered for non-domestic categories
        if (!selectedCategory!!.contains("Domestic")) {
            arry.add("Sea")
            imagesArry.add(R.drawable.ic_sea_transport)
        }
        arry.add("Air")
        imagesArry.add(R.drawable.ic_air_transport)
        arry.add("Road")
        imagesArry.add(R.drawable.ic_road_transport)

        populateSpinnerTransport(spinner_goods_transport!!, arry, imagesArry)
    }

    private fun populateSpinnerTransport(
        spinner: Spinner,
        itemArray: ArrayList<String>,
        itemImgArray: ArrayList<Int>
    ) {

        // The name list and the image list are matched by index, so each add to one must be paired
        // with an add to the other.
        val spinnerAdapter = SpinnerImagesAdapter(
            mContext,
            itemArray, "images", itemImgArray
        )
        spinner.adapter = spinnerAdapter
    }

    /**
     * Each call adds another click listener and another currency watcher, so this should run once
     * per form display.
     */
    private fun certificationClicks() {
        add_certification_item!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View?) {
                addCertificationItem()
            }
        })
        et_currency?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Unlike the goods watcher, this one refreshes the adapter so the rows show the
                // new currency right away. An empty list skips the refresh.
                if (certificationArray!!.isNotEmpty()) {
                    for (element in certificationArray!!) {
                        element.displayCurrency = et_currency?.text.toString()
                        // This takes certificationCurrencyEngUnit at the moment the text changes.
                        element.code = certificationCurrencyEngUnit
                    }
                    certificationAdapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

}
