/*
 * Shows and edits a contract's intermediate bank details (bank name, address, swift code),
 * starting from a parcelable model passed in the fragment arguments. onCreateView inflates the
 * layout and runs init, whose steps must stay in order, because later steps dereference the views
 * and the model that earlier steps set. Tapping edit swaps the read-only card for the edit card,
 * and save validates the three fields and posts them under an "intermediate" key. Both network
 * callbacks match on the same contract-specific URL, and on success the host activity is asked to
 * reload and the read-only card returns.
 */
package com.tech.hailu.fragments.contractsfragments.bankInformationFragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.bankinformation.BankInformationTabsActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdbankinfo.MDBankInformation
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONObject

/**
 * Implementing Communicator.IVolleResult lets VolleyService(this, ...) route responses back into
 * notifySuccess and notifyError below.
 */
class IntermediateFragment : BaseFragment() , Communicator.IVolleResult{

     var ivEdit: ImageView? = null
     var cardViewData: CardView? = null
     var cardEditData: CardView? = null
     var btnSave: ImageView? = null
     var tvBankName: TextView? = null
     var tvAddress: TextView? = null
     var tvSwiftCode: TextView? = null
     var etBankName: AppCompatEditText? = null
     var etAddress: AppCompatEditText? = null
     var etSwiftCode: AppCompatEditText? = null
     lateinit var fragmentView: View
     var mdBankInformation: MDBankInformation?=null
     /**
      * Kept across saves, and JSONObject.put replaces existing keys, so each save overwrites the
      * previous values rather than adding new ones.
      */
     var beneficiaryObj = JSONObject()
    var volleyService: VolleyService?=null
    var token: String?=null
    var contractId: Int?=null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_intermediate2, container, false)
        // Any exception thrown in init, such as one from a !! on a null model or flag, is caught
        // and ignored, so the view is returned with only the steps that finished before it.
        try {
            init()
        }catch (e:Exception){}
        return fragmentView
    }

    private fun init(){
        bindViews()
        getDataFromBundle()
        createObj()
        clicks()
        populateData()
        conditons()
    }

    private fun conditons(){
        // CMC is a nullable static flag, and the edit icon is visible only when it is true; a null
        // value throws here and ends up in the catch in onCreateView.
        if (ContractRoomActivity.CMC!!){
            ivEdit?.show()
        }else{
            ivEdit?.hide()
        }
    }
    private fun populateData(){
        // Both branches show the data card and hide the edit card; without an intermediate bank
        // the labels get placeholders instead of model values.
        if (mdBankInformation!!.intermediateBank!=null){

            cardViewData?.show()
            cardEditData?.hide()

            tvBankName?.text = mdBankInformation!!.intermediateBank!!.bankName
            tvAddress?.text = mdBankInformation!!.intermediateBank!!.address
            tvSwiftCode?.text = mdBankInformation!!.intermediateBank!!.swiftcode


        }else{
            setEmptyText()
            cardViewData?.show()
            cardEditData?.hide()
        }
    }
    /**
     * Fills the labels with a dash placeholder and applies the heading color so that empty values
     * stand out from real data.
     */
    private fun setEmptyText(){
        tvBankName?.text = "- -"
        tvAddress?.text = "- -"
        tvSwiftCode?.text = "- -"

        tvBankName?.setTextColor(resources.getColor(R.color.headingColor))
        tvAddress?.setTextColor(resources.getColor(R.color.headingColor))
        tvSwiftCode?.setTextColor(resources.getColor(R.color.headingColor))
    }
    private fun bindViews(){

        ivEdit = fragmentView.findViewById(R.id.ivEdit)
        cardViewData = fragmentView.findViewById(R.id.cardViewData)
        cardEditData = fragmentView.findViewById(R.id.cardEditData)
        btnSave = fragmentView.findViewById(R.id.btnSave)
        etSwiftCode = fragmentView.findViewById(R.id.etSwiftCode)
        etAddress = fragmentView.findViewById(R.id.etAddress)
        etBankName = fragmentView.findViewById(R.id.etBankName)
        tvBankName = fragmentView.findViewById(R.id.tvBankName)
        tvAddress = fragmentView.findViewById(R.id.tvAddress)
        tvSwiftCode = fragmentView.findViewById(R.id.tvSwiftCode)

    }
    private fun getDataFromBundle() {
        // requireArguments throws when no arguments were set; a missing key yields null, which the
        // !! in createObj and populateData then rejects.
        mdBankInformation = requireArguments().getParcelable(Constants.MODEL)
    }
    private fun createObj(){
        volleyService = VolleyService(this,context!!)
        // The bearer token sent with the update request comes from the login preferences under the
        // key "token".
        token =getStringFromLoginPref(context!!,context!!,"token")
        contractId = mdBankInformation!!.contract
    }
    private fun clicks(){
        ivEdit?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                hideKeyBoard(fragmentView,context!!)
                cardViewData?.hide()
                cardEditData?.show()
                // Fields are prefilled only when an intermediate bank exists; otherwise they keep
                // whatever text they already hold.
                if (mdBankInformation!!.intermediateBank!=null) {
                    loadData()
                }

            }

        })
        btnSave?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                hitIntermediateInfoApi()
            }
        })
    }
    private fun hitIntermediateInfoApi() {
        if (StaticFunctions.isNetworkAvailable(context!!)) {


            val obj = JSONObject()

            // Fields are checked in the order bank name, address, swift code; the first empty one
            // gets an "Empty" error and the method returns without sending anything.
            if (etBankName!!.text!!.isEmpty()){
                etBankName?.error = "Empty"
                return
            }
            if (etAddress!!.text!!.isEmpty()){
                etAddress?.error = "Empty"
                return
            }
            if (etSwiftCode!!.text!!.isEmpty()){
                etSwiftCode?.error = "Empty"
                return
            }

            beneficiaryObj.put("bankName",etBankName?.getText())
            beneficiaryObj.put("address",etAddress?.getText())
            beneficiaryObj.put("swiftcode",etSwiftCode?.getText())
            beneficiaryObj.put("files","")

            obj.put("intermediate",beneficiaryObj)

            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.intermediateUpdateUrl + contractId.toString() + "/",
                obj,
                token!!
            )

            Log.d("intermediateUpdateUrl",Urls.intermediateUpdateUrl + contractId.toString() + "/")
            Log.d("beneficiaryObj",obj.toString())

        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            // The URL is rebuilt exactly as it was built for the request, so only this contract's
            // intermediate update response is handled; the cast assumes the fragment is hosted by
            // BankInformationTabsActivity, and any exception is ignored.
            if (url == Urls.intermediateUpdateUrl + contractId.toString() + "/"){
                (context as BankInformationTabsActivity).position = 1
                (context as BankInformationTabsActivity).hitBankInfoApi()

                // After asking the activity to refresh, the fragment switches back from the edit
                // card to the read-only card.
                cardViewData?.show()
                cardEditData?.hide()
            }
        } catch (e: Exception) {
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            if (url == Urls.intermediateUpdateUrl + contractId.toString() + "/") {
                // Errors are shown only for the same URL; showErrorBody comes from BaseFragment.
                showErrorBody(error)
            }
        } catch (e: Exception) {
        }
    }


    private fun loadData(){
        // Copies the model's current intermediate bank values into the edit fields; callers must
        // first check that intermediateBank is not null.
        etBankName?.setText(mdBankInformation!!.intermediateBank!!.bankName)
        etAddress?.setText(mdBankInformation!!.intermediateBank!!.address)
        etSwiftCode?.setText(mdBankInformation!!.intermediateBank!!.swiftcode)

    }


}
