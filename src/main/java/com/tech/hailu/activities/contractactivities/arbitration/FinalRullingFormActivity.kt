/*
 * Collects an arbitration final ruling (verdict, favoured company, explanation, compensation
 * amount, currency and date) and posts it as JSON for the contract passed in the launching intent.
 * onCreate binds the views, reads the session token and the intent extras, and then fills two
 * spinners: the two company names and three fixed verdicts. Tapping save validates the fields,
 * maps the chosen company name to its ID and builds the request in VolleyPostRequest. The results
 * arrive through the IVolleResult callbacks, which hide the progress view and show a message.
 */
package com.tech.hailu.activities.contractactivities.arbitration

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

/**
 * The activity passes itself to VolleyService as both the context and the result listener, so
 * notifySuccess and notifyError below receive the replies.
 */
class FinalRullingFormActivity : AppCompatActivity(), Communicator.IVolleResult {
    var volleyService: VolleyService? = null
    var token: String? = null
    var compensationDate: EditText? = null
    var et_ruling_explanation: EditText? = null
    var et_compensationpayment: EditText? = null
    var et_currency: EditText? = null
    var tv_ruling_date: EditText? = null
    var myEmployId: Int? = null
    var contractID: Int? = null
    var liProgress: View? = null
    var iv_btn_save: ImageView? = null
    var sp_network: Spinner? = null
    var sp_rulling: Spinner? = null
    var StringArray: ArrayList<String>? = null
    var Claimant_company: String? = null
    var Defender_Company: String? = null
    var Claimant_companyID: Int? = null
    var Defender_CompanyID: Int? = null


    /**
     * createObjects must run before the spinner is built, because it fills the company names. Both
     * name extras must be present or the non-null assertions throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_final_rulingform)
        bindViews()
        createObjects()

        // The order of the spinner entries is claimant first, then defender. Any item that does
        // not match the claimant name later maps to the defender ID.
        val companies = ArrayList<String>()
        companies.add(Claimant_company!!)
        companies.add(Defender_Company!!)

        var adapter = ArrayAdapter(
            this@FinalRullingFormActivity,
            android.R.layout.simple_spinner_item, companies
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_network!!.setAdapter(adapter)

        // The selected text is sent as the "ruling" value exactly as shown, for example "Partially
        // Guilty".
        var title_arr = arrayListOf("Guilty", "Not Guilty", "Partially Guilty")
        var adapter2 = ArrayAdapter(
            this@FinalRullingFormActivity,
            android.R.layout.simple_spinner_item, title_arr
        )
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_rulling!!.setAdapter(adapter2)
        click()
    }

    private fun createObjects() {
        token = getStringFromLoginPref(this, this, "token")
        volleyService = VolleyService(this, this)
        myEmployId = getIntFromLoginPref(this, this, "myEmployId")
        // Contract and company IDs default to 0 when their extras are missing. The contract ID is
        // appended to the request URL.
        contractID = intent.getIntExtra(Constants.CONTRACT_ID, 0)

        Claimant_company=intent.getStringExtra("Claimant_Company")
        Defender_Company=intent.getStringExtra("Defender_Company")

        Claimant_companyID=intent.getIntExtra("Claimant_CompanyID", 0)
        Defender_CompanyID=intent.getIntExtra("Defender_CompanyID", 0)


    }

    /**
     * The body has this shape: {"ruling", "inFavourOf", "rulingExplanation", "amount", "currency":
     * {"code"}, "date"}, with the amount stored as a JSON number.
     */
    private fun VolleyPostRequest(
        ruling: String,
        inFavourofid: String,
        ruling_explanation: String,
        et_compensationpayment: Double,
        et_currency: String,
        date: String
    ) {
        liProgress?.show()
        val obj = JSONObject()
        obj.put("ruling", ruling)
        obj.put("inFavourOf", inFavourofid)
        obj.put("rulingExplanation", ruling_explanation)
        obj.put("amount", et_compensationpayment)
        val jsonObject = JSONObject()
        jsonObject.put("code", et_currency)
        obj.put("currency", jsonObject)
        obj.put("date", date)
        Log.d("obj12345", obj.toString())
        // If volleyService is null, nothing is sent, but the activity still finishes.
        volleyService?.let {
            it.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.add_rulling_arbitration + contractID + "/",
                obj,
                token!!
            )
        }
        Log.d("url", Urls.add_rulling_arbitration + contractID + "/")
        // The form closes as soon as the request is queued, without waiting for the reply.
        finish()
    }

    fun click() {
        compensationDate?.setOnClickListener {
            StaticFunctions.showCalendar2(this@FinalRullingFormActivity, compensationDate!!)
        }

        et_currency?.setOnClickListener {
            openCurrecyDialog(
                this@FinalRullingFormActivity, "currency",
                et_currency!!
            )
        }

        // The checks run in order: explanation, date, currency, amount. Only the first empty field
        // gets an error, and the handler stops there.
        iv_btn_save?.setOnClickListener {
            if (et_ruling_explanation?.text.isNullOrEmpty()) {
                et_ruling_explanation?.error = getString(R.string.enter_value)
                return@setOnClickListener
            }

            if (tv_ruling_date?.text.isNullOrEmpty()) {
                tv_ruling_date?.error = getString(R.string.enter_value)
                return@setOnClickListener
            }

            if (et_currency?.text.isNullOrEmpty()) {
                et_currency?.error = getString(R.string.choose_currency)
                return@setOnClickListener
            }

            if (et_compensationpayment?.text.isNullOrEmpty()) {
                et_compensationpayment?.error = getString(R.string.enter_value)
                return@setOnClickListener
            }

            val ruling_explanation = "${et_ruling_explanation?.text}"
            // The favoured company is chosen by comparing display names. If both names are equal,
            // the claimant ID always wins.
            val inFavourof = "${sp_network?.selectedItem}".let {
                if (it== Claimant_company) Claimant_companyID else Defender_CompanyID
            }
            val ruling = "${sp_rulling?.selectedItem}"
            // "12.5" parses to 12.5. Text such as "1,000" fails to parse, so the amount field gets
            // an error and nothing is sent.
            val compensation_payment: Double = "${et_compensationpayment?.text}".toDoubleOrNull() ?: run {
                et_compensationpayment?.error = getString(R.string.enter_value)
                return@setOnClickListener
            }
            val date = "${tv_ruling_date?.text}"
            val et_currency = "${et_currency?.text}"

            // With no network, only a toast is shown. The entered values stay in the form for
            // another try.
            if (StaticFunctions.isNetworkAvailable(this@FinalRullingFormActivity)) {
                VolleyPostRequest(ruling, inFavourof.toString(), ruling_explanation, compensation_payment, et_currency, date)
            } else {
                Toast.makeText(
                    this@FinalRullingFormActivity,
                    resources.getString(R.string.no_internert),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }


    /**
     * The picker writes the chosen currency into the given EditText, which the save handler later
     * reads as the currency code.
     */
    private fun openCurrecyDialog(context: Context, dialogType: String, editText: EditText) {
        CurrecnyPickerDialog(this, dialogType, editText).showDialog()
    }

    fun bindViews() {
        iv_btn_save = findViewById(R.id.iv_btn_save)
      sp_network = findViewById(R.id.sp_network)
        sp_rulling = findViewById(R.id.sp_rulling)
        // tv_ruling_date and compensationDate bind to the same view. The calendar picker therefore
        // fills the date that the save handler validates and sends.
        tv_ruling_date = findViewById(R.id.tv_compensation_date)
        et_currency = findViewById(R.id.et_currency)
        et_compensationpayment = findViewById(R.id.et_compensationpayment)
        et_ruling_explanation = findViewById(R.id.et_ruling_explanation)
        compensationDate = findViewById(R.id.tv_compensation_date)
        liProgress = findViewById(R.id.li_progress)

    }

    /**
     * The progress view is hidden before parsing, so it goes away even if the response keys are
     * missing. In that case the JSON exception is caught and only logged.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        liProgress?.hide()

        try {
            when (url) {

                Urls.add_rulling_arbitration -> {
                    val responseData = response?.getString("detail")
                    val ruling :JSONObject? = response?.getJSONObject("data")

                    // The success message appears only when the returned "data" object contains a
                    // non-null "arbitration_disputes" entry.
                    if (ruling?.get("arbitration_disputes") != null) {
                        showSuccessMessage(this, responseData.toString())
                    }
                }

            }

        } catch (e: Exception) {
            liProgress?.hide()
            e.printStackTrace()
        }
    }

    /**
     * Any failed request hides the progress view and shows the error's string form to the user.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        liProgress?.hide()

        showErrorMessage(this, error.toString())
    }


}
