/*
 * Shows the body of an arbitration quotation built from a JSON string passed in the fragment
 * arguments, not from a network reply. onCreateView finds three header views, then init reads the
 * arguments, prepares an empty charges list, binds the remaining views and parses the JSON.
 * parseData takes "data" and reads either its "individual_arbitration" or its
 * "arbitrationQuotation" object, turning each additional charge into a BidInfoModel row. bindData
 * writes the parsed values into the views and hands the rows to the RecyclerView. Tapping the
 * counterparty row opens NetworkHomeActivity with the counterparty id.
 */
package com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.adapters.AdapterArbitrationQuotationBody
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONObject

/**
 * Implements Communicator.IVolleResult so the fragment can be passed as the result listener to
 * VolleyService in createObjects; the shown code sends no request through it.
 */
class ArbitrationQuotationBodyFragment : Fragment(), Communicator.IVolleResult {
    var volleyService: VolleyService? = null
    var rv_Arbitration: RecyclerView? = null
    var tv_totalValue: TextView? = null
    /**
     * Recreated empty by createObjects on every init and filled by parseData, so it must exist
     * before parseData runs because the loops append to it with a non-null assertion.
     */
    var bidInfoArray: ArrayList<BidInfoModel>? = null
    var btnBack: ImageButton? = null
    var international: String? = null
    var tv_trade: TextView? = null
    var tv_trade_type: TextView? = null
    var token: String? = null
    var sv_arbitrationBody: ScrollView? = null
    var tv_remarks: ExpandableTextView? = null
    var li_counter_party: LinearLayout? = null
    var progressBar: LinearLayout? = null
    var tv_ref_no: TextView? = null
    var tv_ref_no_header: TextView? = null
    var tv_industryType: TextView? = null
    var tv_publishDate: TextView? = null
    var tv_validDate: TextView? = null
    /**
     * Comes from the "referanceNo" argument and is written to both reference-number views in
     * bindData.
     */
    var referanceNo: String? = null
    var secUserEmail: String? = null
    /**
     * Set from counterParty.user.id only when the individual arbitration has a counterparty.
     */
    var user_id: Int? = null
    var trade_type: String? = null
    var tv_natureDepute: TextView? = null
    var tv_networkNameCP: TextView? = null
    var tv_emailCP: TextView? = null
    var tv_addressCP: TextView? = null
    var tv_nameCP: TextView? = null
    var tv_numCP: TextView? = null
    /**
     * Stays null unless parseData reaches a non-null "counterParty"; the "arbitrationQuotation"
     * branch never sets it.
     */
    var counterparty_ID: Int? = null
    var tradeStatus: TextView? = null
    var quotationRoomType: String? = null
    var tvinternational: TextView? = null
    /**
     * Replaced in getIntentData; if the empty default were parsed, getJSONObject("data") would
     * throw and parseData would fall into its catch block.
     */
    var baseObj: JSONObject = JSONObject()


    @SuppressLint("CutPasteId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view: View? =
            inflater.inflate(R.layout.fragment_arbitration_quotation_body, container, false)
        // These three views are looked up here, before init, because getIntentData writes to them
        // with non-null assertions and bindViews only runs after it.
        tvinternational = view?.findViewById(R.id.tv_international)
        tv_trade_type = view?.findViewById(R.id.tv_trade)
        tradeStatus = view?.findViewById(R.id.trade_status)

        // init needs the root view and must finish before click attaches the listener to
        // li_counter_party, which bindViews sets.
        init(view)
        click()
        return view
    }

    /**
     * If no counterparty was parsed, the "employeeId" extra is null, and the started activity
     * receives no id.
     */
    fun click() {
        li_counter_party?.setOnClickListener {
            val intent = Intent(context, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", counterparty_ID as Serializable?)
            startActivity(intent)
        }
    }

    /**
     * Order matters: getIntentData fills the header views found in onCreateView, createObjects
     * supplies the list parseData appends to, and bindViews must come before parseData so bindData
     * has views to write to.
     */
    private fun init(view: View?) {
        getIntentData()
        createObjects()
        bindViews(view)
        parseData()
    }


    /**
     * If a required key is missing, the JSONException stops parsing part way and the catch block
     * hides the progress bar; if neither quotation object is present, nothing is bound.
     */
    private fun parseData() {
        try {
            Log.d("tradeBody", baseObj.toString())

            val data = baseObj.getJSONObject("data")
            // With org.json on Android, getString on a JSON null returns the text "null", which is
            // why bindData checks for that string.
            val remarks = data.getString("remarks")

            // isNull is true for a missing key as well as a JSON null, so "individual_arbitration"
            // takes priority and "arbitrationQuotation" is read only when it is absent.
            if (!data.isNull("individual_arbitration")) {
                val individual_arbitration = data.getJSONObject("individual_arbitration")
                val total = individual_arbitration.getString("totalCharges")
                val currency = individual_arbitration.getString("currency")
                // For example, totalCharges "1500" and currency "USD" show as "1500 USD"; the
                // other branch never sets this view.
                val charges = "$total $currency"

                tv_totalValue?.text = charges
                val natrueOfDispute = individual_arbitration.getString("natrueOfDispute")
                val networkName = individual_arbitration.getString("networkName")
                val email = individual_arbitration.getString("email")
                val address = individual_arbitration.getString("address")
                val do_you_have_key_person = individual_arbitration.getString("keyPerson")
                val phone = individual_arbitration.getString("phone")

                // counterParty is optional, but when present it must hold an "id" and a nested
                // "user" object with an "id".
                if (!individual_arbitration.isNull("counterParty")) {
                    val counterParty = individual_arbitration.getJSONObject("counterParty")
                    counterparty_ID = counterParty.getInt("id")
                    val user = counterParty.getJSONObject("user")
                    user_id = user.getInt("id")

                    val secUser = user.getJSONObject("user")

                }

                //Additional Charges
                val chargesArray =
                    individual_arbitration.getJSONArray("individual_arbitration_additional_charges")
                for (i in 0 until chargesArray.length()) {
                    val bidInfoModel = BidInfoModel()
                    val jsonObject = chargesArray.getJSONObject(i)
                    val charges_for = jsonObject.getString("charges_for")
                    val currencyA = jsonObject.getString("currency")
                    // getInt coerces numbers and numeric strings, so a value of 12.7 becomes 12.
                    // For example, value 250 with currency "EUR" becomes "250 EUR". That text is
                    // stored in the model's currency field, and charges_for is stored as its name.
                    val valueA = jsonObject.getInt("value").toString()
                    val val_Used = "$valueA $currencyA"

                    bidInfoModel.name = charges_for
                    bidInfoModel.currency = val_Used

                    bidInfoArray!!.add(bidInfoModel)
                }


                val industry = data.getJSONObject("industry_type")
                val indus = industry.getString("industry_type")

                val publish_date = data.getString("publish_date")
                // A null from dateConvert fails the non-null assertion below, and that exception
                // is caught by the catch block like a JSON error.
                val publisDate = StaticFunctions.dateConvert(publish_date)

                val valid_till = data.getString("valid_till")
                val validTill = StaticFunctions.dateConvert(valid_till)

                bindData(
                    publisDate!!,
                    validTill!!,
                    indus,
                    phone,
                    do_you_have_key_person,
                    address,
                    email,
                    networkName,
                    natrueOfDispute,
                    remarks, bidInfoArray
                )

            } else if (!data.isNull("arbitrationQuotation")) {
                // This shape has no total charges and no counterparty, so tv_totalValue keeps its
                // layout text and counterparty_ID stays null.
                val arbitrationQuotation = data.getJSONObject("arbitrationQuotation")
                val natrueOfDispute = arbitrationQuotation.getString("natrueOfDispute")
                val networkName = arbitrationQuotation.getString("networkName")
                val email = arbitrationQuotation.getString("email")
                val address = arbitrationQuotation.getString("address")
                val do_you_have_key_person = arbitrationQuotation.getString("keyPerson")
                val phone = arbitrationQuotation.getString("phone")

                //Additional Charges
                val chargesArray =
                    arbitrationQuotation.getJSONArray("arbitration_additional_charges")
                for (i in 0 until chargesArray.length()) {
                    val bidInfoModel = BidInfoModel()
                    val jsonObject = chargesArray.getJSONObject(i)
                    val charges_for = jsonObject.getString("charges_for")
                    val currencyA = jsonObject.getString("currency")
                    val valueA = jsonObject.getInt("value").toString()
                    val val_Used = "$valueA $currencyA"

                    bidInfoModel.name = charges_for
                    bidInfoModel.currency = val_Used

                    bidInfoArray!!.add(bidInfoModel)
                }


                val industry = data.getJSONObject("industry_type")
                val indus = industry.getString("industry_type")

                val publish_date = data.getString("publish_date")
                val publisDate = StaticFunctions.dateConvert(publish_date)

                val valid_till = data.getString("valid_till")
                val validTill = StaticFunctions.dateConvert(valid_till)

                bindData(
                    publisDate!!,
                    validTill!!,
                    indus,
                    phone,
                    do_you_have_key_person,
                    address,
                    email,
                    networkName,
                    natrueOfDispute,
                    remarks, bidInfoArray
                )
            }
        } catch (e: Exception) {
            // Only Exception subclasses are caught; views already set before the failure keep
            // their values.
            Log.e("tradeBody", "Failed to parse arbitration quotation", e)
            progressBar?.visibility = View.GONE
        }
        // The scroll view is shown even when parsing failed, so partly filled or empty fields can
        // appear; the progress bar is hidden in bindData or when parsing fails.
        sv_arbitrationBody?.visibility = View.VISIBLE
    }


    /**
     * Writes the parsed strings into the views, sets the charges adapter, and swaps the progress
     * bar for the scroll view.
     */
    private fun bindData(
        publishDate: String,
        validTill: String,
        industryType: String,
        phoneCP: String,
        keyPersonCP: String,
        addressCP: String,
        emailCP: String,
        networkNameCP: String,
        natureOfDispute: String,
        remarks: String,
        bidInfoArray: ArrayList<BidInfoModel>?
    ) {

        // A remark of "null" or "" is shown as "-----"; nature of dispute is handled the same way
        // below.
        if (remarks != "null" && !remarks.isEmpty()) {
            tv_remarks?.text = remarks
        } else {
            tv_remarks?.text = "-----"
        }
        if (natureOfDispute != "null" && !natureOfDispute.isEmpty()) {
            tv_natureDepute?.text = natureOfDispute
        } else {
            tv_natureDepute?.text = "-----"
        }
        //..........Bind

        tv_ref_no?.text = referanceNo
        tv_ref_no_header?.text = referanceNo
        tv_publishDate?.text = publishDate
        tv_validDate?.text = validTill
        tv_industryType?.text = industryType
        // Contact fields are shown as given, so a JSON null appears as the text "null".
        tv_numCP?.text = phoneCP
        tv_nameCP?.text = keyPersonCP.toString()
        tv_addressCP?.text = addressCP
        tv_emailCP?.text = emailCP
        tv_networkNameCP?.text = networkNameCP
        // Receives the same list instance that parseData filled, so the adapter shows every
        // appended charge.
        setAdapter(bidInfoArray)
        sv_arbitrationBody?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
    }

    private fun bindViews(view: View?) {
        // Throws if the view is null, which would happen only if inflation returned null.
        rv_Arbitration = view!!.findViewById(R.id.rv_Arbitration)
        tv_totalValue = view.findViewById(R.id.tv_totalValue)
        btnBack = view.findViewById(R.id.btn_back)
        li_counter_party = view.findViewById(R.id.li_counter_party)
        sv_arbitrationBody = view.findViewById(R.id.sv_arbitrationBody)
        tv_remarks = view.findViewById(R.id.tv_remarks)
        progressBar = view.findViewById(R.id.progress_bar)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        tv_industryType = view.findViewById(R.id.tv_industryType)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tv_natureDepute = view.findViewById(R.id.tv_natureDepute)
        tv_networkNameCP = view.findViewById(R.id.tv_networkNameCP)
        tv_emailCP = view.findViewById(R.id.tv_emailCP)
        tv_addressCP = view.findViewById(R.id.tv_addressCP)
        tv_nameCP = view.findViewById(R.id.tv_nameCP)
        tv_numCP = view.findViewById(R.id.tv_numCP)
    }

    /**
     * Each call creates a new layout manager and adapter over the given list; with a null list,
     * what the adapter does depends on AdapterArbitrationQuotationBody.
     */
    private fun setAdapter(bidInfoArray: ArrayList<BidInfoModel>?) {
        val layoutManager = LinearLayoutManager(context)
        val adapter = AdapterArbitrationQuotationBody(bidInfoArray)
        rv_Arbitration?.apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
        }

    }

    /**
     * requireArguments throws if no arguments were set, and a missing "baseObj" or malformed JSON
     * throws as well; none of these are caught, so they propagate out of onCreateView.
     */
    private fun getIntentData() {
        val bundle = requireArguments()
        referanceNo = bundle.getString("referanceNo")
        secUserEmail = bundle.getString("secUserEmail")
        trade_type = bundle.getString("arbitration")
        quotationRoomType = bundle.getString("quotationType")
        // Shown in tvinternational; a null or empty value shows as dashes instead.
        international = bundle.getString("industryDescription")

        val baseObjectString = bundle.getString("baseObj")
        baseObj = JSONObject(baseObjectString!!)

        quotationRoomType = bundle.getString(Constants.QUOTATION_ROOM_TYPE)

        // trade_type is read from the "arbitration" key; a null value leaves the view empty.
        tv_trade_type!!.text = trade_type
        tradeStatus!!.text = quotationRoomType
        if (international.isNullOrEmpty()) {
            tvinternational!!.text = "--------"
        } else {
            tvinternational!!.text = international
        }
    }

    private fun createObjects() {
        bidInfoArray = arrayListOf()
        // Reads the "token" value from the login preferences; requireContext works here because
        // onCreateView runs while the fragment is attached.
        token = requireContext().getStringFromLoginPref(requireContext(), "token")
        // Passes this fragment as the listener that receives VolleyService results.
        volleyService = VolleyService(this, requireContext())

    }
}
