/*
 * Collects a quotation or contract draft across a chain of fragments and posts it as one JSON
 * object. The chain runs from participant selection to the industry chooser, then an industry
 * detail screen, then attachments. The public return… setters store values handed back by callers
 * into the activity's fields. publishQuotationRequest reads every field, builds the request body,
 * picks a URL from flag and industryName, and switches the fragments' static save views to
 * progress before posting through VolleyService. notifySuccess and notifyError restore those
 * views, and a successful post finishes the activity. onCreate must run createObjects before
 * getIntentData, because the navigation there uses the fragments that createObjects makes.
 */
package com.tech.hailu.activities.quotationsactivities

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.commentabs.inspection.EditInspectionActivity
import com.tech.hailu.activities.contractactivities.commentabs.insurance.EditInsuranceActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.FormAddCampaignActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.ArbitrationFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.AttachmentsFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.ChooseIndustryFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.InspectionFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.InsuranceFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.LogisticFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.ParticipantsFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.ServicesFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.TradeFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.WareHouseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.QuotationsModel
import com.tech.hailu.models.alldropdowns.Category
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.show
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.showSuccessMessage
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the Volley result callbacks so the publish post reports back here. Each field below
 * is draft state that is read only when publishQuotationRequest builds the body.
 */
class CreateNewQuotationsActivity : BaseActivity(), Communicator.IVolleResult {
    /**
     * Taken from the "extra" intent extra. "quotation" selects quotation URLs and messages. Any
     * other value, including null, takes the contract path, because Kotlin's nullable equals
     * returns false for null.
     */
    var flag: String? = null
    var addParticipantsFragmnet: Fragment? = null
    var chooseIndustryFragment: Fragment? = null
    /**
     * Set by navigateToDetailInfo to the industry detail fragment. navigateToAttachments hides it
     * with !!, so a detail screen must be open before attachments.
     */
    var categoryFragment: Fragment? = null
    var attachmentsFragment: Fragment? = null
    /**
     * Bound in bindViews and passed to StaticFunctions.hideKeyboard when attachments open.
     */
    var frame_quotations: View? = null
    /**
     * Sent as is_public. While it is null, org.json's put removes the key instead of storing a
     * null.
     */
    var isPublic: Boolean? = null
    var volleyService: VolleyService? = null
    /**
     * Assigned just before the post. Both callbacks compare the response URL with it, so only the
     * publish request's result is acted on.
     */
    var postUrl: String? = null
    /**
     * Most string fields start empty because publishQuotationRequest compares them with "" to
     * decide whether to send their keys.
     */
    var token: String? = ""
    var cargoCompany: String? = ""
    var loadCapacity: String? = ""
    var industryName: String? = ""
    var categoryName: String? = ""
    var inspectionName: String? = ""
    var serviceTitle: String? = ""
    var refNo: String? = ""
    var tradeType: String? = ""
    var qutEndDate: String? = ""
    /**
     * Appended to every quotation URL except the Services one. It stays 0 when the intent has no
     * CONTRACT_ID extra.
     */
    var contractId: Int = 0
    var industryType: String? = null
    /**
     * Sent as "warehouse" only when it holds at least one key.
     */
    var wareHouseObj: JSONObject = JSONObject()
    var pointOfLoading: String? = ""
    var pointOfDelivery: String? = ""
    var remarks: String? = ""
    var paymentTerms: String? = ""
    var intercoms: String? = ""
    var truck_type: String? = ""
    var payload: String? = ""
    var airTransportLine: String? = ""
    var movementType: String? = ""
    var transportName: String = ""
    var transportType: String? = ""
    var containerLoad: String? = ""
    var transportNumber: String = ""
    var insuranceName: String = ""
    var requiredInspection: String = ""
    /**
     * Sent as no_of_trucks on every post, so the default 0 goes out when no road transport was
     * set.
     */
    var noOfTrucks: Int = 0
    /**
     * Sent as inspection_charges only when nonzero.
     */
    var inspectionCharges: Int = 0
    /**
     * These lists are declared nullable, but the setters that replace them take non-null lists.
     * That keeps the !! dereferences in publishQuotationRequest from throwing.
     */
    var addedProductsIdArray: ArrayList<Int>? = arrayListOf<Int>()
    /**
     * Its first element becomes the employee id in every contract URL, so the contract path needs
     * at least one participant.
     */
    var addedParticpantEmpIdArray: ArrayList<Int>? = ArrayList<Int>()
    /**
     * Only each element's productId is sent, under file_id. A null productId throws at the !!
     * while the body is being built.
     */
    var attachmentsArr: ArrayList<AddProductTradeModel>? = ArrayList<AddProductTradeModel>()
    var certificationList: ArrayList<JSONObject>? = ArrayList<JSONObject>()
    var addedServicesArrayList: ArrayList<JSONObject>? = ArrayList<JSONObject>()
    var insuranceProductsList: ArrayList<JSONObject>? = ArrayList<JSONObject>()
    var insurancePremium_offer_list: ArrayList<JSONObject>? = ArrayList<JSONObject>()
    var insuranceDetailsList: ArrayList<JSONObject>? = ArrayList<JSONObject>()
    var addedPartiesArrayList: ArrayList<JSONObject>? = ArrayList<JSONObject>()
    var customCharegsList: ArrayList<JSONObject>? = ArrayList<JSONObject>()
    var addedAdditionalChargesArrayList = ArrayList<JSONObject>()
    var offersList = ArrayList<JSONObject>()
    var goodsCollectionArrayList= ArrayList<JSONObject>()
    var shippingInfoList= ArrayList<JSONObject>()
    var inspectionPlaceList= ArrayList<JSONObject>()
    var tradePartiesList= ArrayList<JSONObject>()
    /**
     * Sent as required_inspection_type_list when non-empty. A non-empty requiredInspection later
     * replaces that key with a plain string.
     */
    var inspectionTypeList: JSONArray= JSONArray()
    var InspectionCurrencyObj: JSONObject= JSONObject()
    var tradePartyObj: JSONObject= JSONObject()
    var verification_type: String? = ""
    var serviceAddress: String? = ""
    /**
     * When the intent carries it, it is forwarded into the participants fragment's arguments.
     */
    var secUserEmpId: Int? = null
    /**
     * When true, a successful quotation's response id is copied to
     * FormAddCampaignActivity.idOfNewCompaign.
     */
    var isFromSetting: Boolean? = false
    /**
     * Stays true unless the intent carries employeeId. While true, success writes a created flag
     * into the login preferences.
     */
    var notifyPager: Boolean? = true
    var pod_latlng: String? = ""
    var pol_latlng: String? = ""
    var placelatlong: String? = ""

    /**
     * Static so other screens can reach the current activity and the transport list without
     * holding an instance. activity is reassigned on every onCreate.
     */
    companion object {
        var activity: Activity?=null
        var quotationModel: QuotationsModel? = null
        /**
         * Replaced on each navigateToDetailInfo call with the category list passed in.
         */
        var meansOfTransport: List<Category>? = null
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Progress is reset before the URL check, so every success delivered here restores the
        // save buttons, even for unrelated requests.
        hideProgressForFragments()
        // postUrl!! requires publishQuotationRequest to have run first. Only the publish response
        // is handled past this point.
        if (url.equals(postUrl!!)) {
            if (flag.equals("quotation")) {
                if (isFromSetting!!) {
                    // getInt throws JSONException if the response has no integer id, so the
                    // campaign flow depends on the server returning one.
                    val id = response!!.getInt("id")
                    FormAddCampaignActivity.idOfNewCompaign = id
                }
                showSuccessMessage(this, "Quotation Created")
                if (notifyPager!!)
                    putBoolInLoginPref(this, "quotationCreated", true)
                // Both edit screens' static update flags are raised for every created quotation,
                // whatever its industry.
                EditInsuranceActivity.isInsuranceUpdate = true
                EditInspectionActivity.isInspectionUpdate = true
            } else {
                showSuccessMessage(this, "Contract Created")
                if (notifyPager!!)
                    putBoolInLoginPref(this, "contractCreated", true)
            }
            // Runs after either branch, so a created quotation or contract closes the whole
            // creation flow.
            finish()

        }
    }

    /**
     * Each industry fragment exposes a static save label and progress bar. The null checks skip
     * any pair that is unset, so this runs safely whichever fragment is on screen, and the else
     * branches do nothing.
     */
    private fun hideProgressForFragments() {
        if(WareHouseFragment.tvSave != null) WareHouseFragment.tvSave!!.show() else null
        if(WareHouseFragment.pbPublish != null) WareHouseFragment.pbPublish!!.hide() else null

        if(ServicesFragment.tvSave != null) ServicesFragment.tvSave!!.show() else null
        if(ServicesFragment.pbPublish != null) ServicesFragment.pbPublish!!.hide() else null

        if(TradeFragment.pbPublish != null) TradeFragment.pbPublish!!.hide() else null
        if(TradeFragment.tvSave != null) TradeFragment.tvSave!!.show() else null

        if(ArbitrationFragment.pbPublish != null) ArbitrationFragment.pbPublish!!.hide() else null
        if(ArbitrationFragment.tvSave != null) ArbitrationFragment.tvSave!!.show() else null

        if(InspectionFragment.pbPublish != null) InspectionFragment.pbPublish!!.hide() else null
        if(InspectionFragment.tvSave != null) InspectionFragment.tvSave!!.show() else null

        if(LogisticFragment.tvSave != null) LogisticFragment.tvSave!!.show() else null
        if(LogisticFragment.pbPublish != null) LogisticFragment.pbPublish!!.hide() else null

        if(InsuranceFragment.tvSave != null) InsuranceFragment.tvSave!!.show() else null
        if(InsuranceFragment.pbPublish != null) InsuranceFragment.pbPublish!!.hide() else null

    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgressForFragments()
        // Errors from other requests only reset the progress views. The publish post's error body
        // goes to showErrorBody.
        if (url.equals(postUrl)) {
            showErrorBody(error)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_quotations)
        // Set first so that fragments created below can reach the activity through the companion.
        activity = this
        // The order matters: getIntentData navigates with the fragments built here and adds to the
        // participant list created at field initialisation.
        createObjects()
        getIntentData()
        bindViews()
    }

    private fun getIntentData(){
        if (intent.hasExtra("isSettings")){
            isFromSetting = intent.getBooleanExtra("isSettings", false)
        }
        // A preselected employee skips participant selection. The id is added to the list and the
        // chooser opens without a back stack entry.
        if (intent.hasExtra("employeeId")) {
            notifyPager = false
            // getIntExtra falls back to 0 only if the extra exists but is not an int.
            addedParticpantEmpIdArray!!.add(intent.getIntExtra("employeeId", 0))
            navigateToChooseIndustry(false)
        }
        else {
            createAddParticipantsFragment()
        }
        // Read after navigation, but it is used only later when the quotation URL is built.
        if (intent.hasExtra(Constants.CONTRACT_ID)) {
            contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
            industryType = intent.getStringExtra(Constants.industryType)
        }

    }

    private fun createObjects() {
        // Arguments for the participants fragment: flag is always included, and secUserEmpId only
        // when the intent has it.
        val bundle = Bundle()
        if (intent.hasExtra("secUserEmpId")) {
            secUserEmpId = intent.getIntExtra("secUserEmpId", -1)
            bundle.putInt("secUserEmpId", secUserEmpId!!)
        }
        flag = intent.getStringExtra("extra")
        bundle.putString("flag", flag)

        // The activity implements the result callbacks, so responses to postDataVolley arrive in
        // notifySuccess or notifyError.
        volleyService = VolleyService(this, this)
        // Sent with the post as token!!, so a missing login token makes publishing throw.
        token = getStringFromLoginPref(this, this, "token")
        chooseIndustryFragment = ChooseIndustryFragment()
        addParticipantsFragmnet = ParticipantsFragment()
        addParticipantsFragmnet!!.arguments = bundle
    }

    /**
     * The return… setters only overwrite fields, and nothing is sent until publishQuotationRequest
     * reads them. A setter called twice keeps only its latest arguments.
     */
    fun  returnTradeContent(pointOfLoading: String,pol_latlng: String,pointOfDelivery: String,pod_latlng:String,intercoms:String)
    {
        this.pointOfLoading = pointOfLoading
        this.pol_latlng = pol_latlng
        this.pointOfDelivery = pointOfDelivery
        this.pod_latlng = pod_latlng
        this.intercoms = intercoms
    }

    /**
     * remarks is sent on every post. payment_terms is sent only when not empty.
     */
    fun  returnRemarks(remarks: String, paymentTerms: String)
    {
        this.remarks = remarks
        this.paymentTerms = paymentTerms
    }

    /**
     * Written to trade_parties_list after tradePartiesList, so when this list is non-empty it
     * replaces that list in the body.
     */
    fun  returnTradePartiesList(addedPartiesArrayList: ArrayList<JSONObject>)
    {
        this.addedPartiesArrayList = addedPartiesArrayList
    }

    /**
     * When not empty, this string replaces the JSONArray stored under
     * required_inspection_type_list.
     */
    fun  returnInspectionTypeList(requiredInspection: String)
    {
        this.requiredInspection = requiredInspection
    }

    fun  returnVarificationType(verification_type: String)
    {
        this.verification_type = verification_type
    }

    /**
     * An end date equal to the "Valid Till" placeholder is treated as unset and is not sent.
     */
    fun  returnRefDateContent(refNo: String,tradeType: String,qutEndDate:String)
    {
        this.refNo = refNo
        this.tradeType = tradeType
        this.qutEndDate = qutEndDate
    }

    fun  returnAddedProducts(addedProductsIdArray: ArrayList<Int>)
    {    this.addedProductsIdArray = addedProductsIdArray
    }

    fun  returnAttachments(attachmentsArr: ArrayList<AddProductTradeModel>)
    {
    this.attachmentsArr = attachmentsArr
    }
    /**
     * Replaces the participant list, which dropped any preselected employee, and sets isPublic. A
     * null isPublic omits is_public.
     */
    fun  returnAddedParticipants(addedParticpantEmpIdArray: ArrayList<Int>, isPublic : Boolean?)
    {
        this.addedParticpantEmpIdArray = addedParticpantEmpIdArray
        this.isPublic = isPublic
    }
    fun  returnAddWareHouse(warehouseObj: JSONObject)
    {
        this.wareHouseObj = warehouseObj
    }
    /**
     * Builds a single body from every field whatever the chosen industry. Many keys are
     * conditional, and some are written twice; in that case the later put wins. It then chooses
     * the URL, shows progress and posts.
     */
    fun publishQuotationRequest() {
        // product ids of the attachments are sent as file ids
        val productIdArr = ArrayList<Int>()
        // Example: attachments whose productIds are 4 and 9 give file_id [4, 9].
        for (i in 0 until attachmentsArr!!.size)
        {
            productIdArr.add(attachmentsArr!![i].productId!!)
        }
        val baseObj = JSONObject()

               // participants is always present; it becomes an empty array when none were chosen.
               if (addedParticpantEmpIdArray!!.isNotEmpty()){
                   baseObj.put("participants", JSONArray(addedParticpantEmpIdArray))
               }
        else{
            baseObj.put("participants", JSONArray(arrayListOf<Int>()))
               }

               baseObj.put("is_public", isPublic)

               if (customCharegsList!!.isNotEmpty()){
                   baseObj.put("custom_charges_list", JSONArray(customCharegsList))
               }

               // The list's type is non-null, so additional_charges_list is sent on every post,
               // even as an empty array.
               if (addedAdditionalChargesArrayList != null){
                   baseObj.put("additional_charges_list", JSONArray(addedAdditionalChargesArrayList))
               }

               if (offersList.isNotEmpty()){
                   baseObj.put("offers_list", JSONArray(offersList))
               }

               if (addedProductsIdArray!!.isNotEmpty()){
                   baseObj.put("product", JSONArray(addedProductsIdArray))
               }

               if (productIdArr.isNotEmpty()){
                   baseObj.put("file_id", JSONArray(productIdArr))
               }

               if(!refNo.equals("")){
                   baseObj.put("reference_no", refNo)
               }

               if(!tradeType.equals("")){
                   baseObj.put("trade_type", tradeType)
               }

               // The date passes through changeDateFormatdash and then changeDateFormat before it
               // is sent.
               if(!qutEndDate.equals("") && !qutEndDate.equals("Valid Till")){
                   baseObj.put("valid_till", StaticFunctions.changeDateFormat(StaticFunctions.changeDateFormatdash(qutEndDate!!)))
               }

               // The loading point goes out under two key pairs. pol_latlng is put twice with the
               // same value.
               baseObj.put("point_of_loading", pointOfLoading)
               baseObj.put("pol_latlng", pol_latlng)
        baseObj.put("pol", pointOfLoading)
        baseObj.put("pol_latlng", pol_latlng)
               
               if (goodsCollectionArrayList.isNotEmpty()){
                   baseObj.put("product_information_list", JSONArray(goodsCollectionArrayList))
               }

              if (shippingInfoList.isNotEmpty()){
                baseObj.put("shipping_info_list", JSONArray(shippingInfoList))
              }

              if (inspectionPlaceList.isNotEmpty()){
                baseObj.put("inspection_place_list", JSONArray(inspectionPlaceList))
              }

               if (tradePartiesList.isNotEmpty()){
                   baseObj.put("trade_parties_list", JSONArray(tradePartiesList))
               }

              if (inspectionTypeList.length()>0){
                baseObj.put("required_inspection_type_list", inspectionTypeList)
              }

               baseObj.put("remarks", remarks)
               if(!paymentTerms.equals("")){
                   baseObj.put("payment_terms", paymentTerms)
               }

              // categoryName is sent under trade_category, logistic_category, insurance_category
              // and industry_sub_cat. inspectionName is sent under logistic_service,
              // insurance_type and inspection_type. Each is sent only when not empty.
              if (!categoryName.equals("")){
                baseObj.put("trade_category", categoryName)
              }

             if(!intercoms.equals("")){
                baseObj.put("incoterms", intercoms)
             }

                if(!categoryName.equals("")){
                    baseObj.put("logistic_category", categoryName)
                }
                if(!inspectionName.equals("")){
                    baseObj.put("logistic_service", inspectionName)
                }
                if(!categoryName.equals("")){
                    baseObj.put("insurance_category", categoryName)
                }

                if(!categoryName.equals("")){
                    baseObj.put("industry_sub_cat", categoryName)
                }

                if(!industryName.equals("")){
                    baseObj.put("industry_type", industryName)
                }

        // containerLoad is put later under the same load_capacity key, so it wins when both are
        // non-empty.
        if(!loadCapacity.equals("")){
            baseObj.put("load_capacity", loadCapacity)
        }

                // The destination is sent under both point_of_destination and pod.
                baseObj.put("point_of_destination", pointOfDelivery)
                baseObj.put("pod_latlng", pod_latlng)
        baseObj.put("pod", pointOfDelivery)
        baseObj.put("pod_latlng", pod_latlng)

            // This is an exact match, unlike the contains checks in navigateToDetailInfo, so a
            // longer name that contains Services gets no service_title.
            if (industryName.equals("Services")){
                baseObj.put("service_title", serviceTitle)
            }

        if (addedServicesArrayList!!.isNotEmpty()){
            baseObj.put("service_list", JSONArray(addedServicesArrayList))
        }

        if (insuranceProductsList!!.isNotEmpty()){
            baseObj.put("product_list", JSONArray(insuranceProductsList))
        }

        if (insurancePremium_offer_list!!.isNotEmpty()){
            baseObj.put("premium_offer_list", JSONArray(insurancePremium_offer_list))
        }

            // The address and its coordinates are sent only together.
            if(!serviceAddress.equals("")){
                baseObj.put("service_address", serviceAddress)
                baseObj.put("service_address_latlng", placelatlong)
            }

                // These two keys are put unconditionally. A null value removes the key rather than
                // sending null.
                baseObj.put("means_of_transport", transportType)

                baseObj.put("type_of_risk_coverage", movementType)

                if(!containerLoad.equals("")){
                    baseObj.put("load_capacity", containerLoad)
                }
                baseObj.put("vessel", transportName)
                baseObj.put("voyage", transportNumber)

                if(!inspectionName.equals("")){
                    baseObj.put("insurance_type", inspectionName)
                }
                if(!inspectionName.equals("")){
                    baseObj.put("inspection_type", inspectionName)
                }


            // For Insurance, insurance_name is sent with an empty value.
            if (industryName.equals("Insurance")){
                baseObj.put("insurance_name", "")
            }

        if (!verification_type.equals("")){
                baseObj.put("verification_type", verification_type)
            }

    if (insuranceDetailsList!!.isNotEmpty()){
            baseObj.put("insurance_details_list", JSONArray(insuranceDetailsList))
        }

// Replaces the trade_parties_list from tradePartiesList when non-empty.
if (addedPartiesArrayList!!.isNotEmpty()){
        baseObj.put("trade_parties_list", JSONArray(addedPartiesArrayList))
    }

      // Replaces the required_inspection_type_list array with this plain string when non-empty.
      if (!requiredInspection.equals("")){
        baseObj.put("required_inspection_type_list", requiredInspection)
      }

            baseObj.put("payload", payload)

            baseObj.put("no_of_trucks", noOfTrucks)

            if (!truck_type.equals("")){
                baseObj.put("truck_type", truck_type)
            }

            // Sent unconditionally, but it is overwritten below when the transport is Air and
            // cargoCompany is set.
            baseObj.put("air_transport_line", airTransportLine)

            if (inspectionCharges!=0){
                baseObj.put("inspection_charges", inspectionCharges)
            }
            if (InspectionCurrencyObj.length()!=0){
                baseObj.put("inspection_currency", InspectionCurrencyObj)
            }

            if (tradePartyObj.length()!=0){
                baseObj.put("tradeParty", tradePartyObj)
            }

            // certificationList is checked with isNullOrEmpty instead of !!, so null is tolerated
            // here.
            if (!certificationList.isNullOrEmpty()){
                baseObj.put("certification_details_list", JSONArray(certificationList))
            }
            // For Logistic, movement_type is sent with an empty value.
            if (industryName.equals("Logistic")){
                baseObj.put("movement_type", "")
            }

        if (wareHouseObj.length()!=0){
            baseObj.put("warehouse", wareHouseObj)
        }

        // The cargo company key depends on transportType. Example: transportType "Air" with a
        // non-empty cargoCompany replaces air_transport_line with cargoCompany. Other transport
        // types send no cargo key.
        if (transportType.equals("Sea") && !cargoCompany.equals("")){
            baseObj.put("shipping_line_company", cargoCompany)
        }
            else if (transportType.equals("Rail") && !cargoCompany.equals("")){
            baseObj.put("rail_cargo_company", cargoCompany)
        }
            else if (transportType.equals("Air") && !cargoCompany.equals("")){
            baseObj.put("air_transport_line", cargoCompany)
        }



        Log.d("baseObj", baseObj.toString())

        // These are exact matches on industryName, and unmatched names fall to the trade URL.
        // Example: "Logistic" with contractId 12 posts to postLogisticsQuotationUrl + 12. Services
        // uses its URL without a contract id.
        if (flag.equals("quotation")) {
            postUrl = if (industryName.equals("Services")){
                Urls.postServiceQuotationUrl
            }
            else if (industryName.equals("Insurance")){
                Urls.postInsuranceQuotationUrl + contractId
            }
            else if (industryName.equals("Inspection")){
                Urls.postInspectionQuotationUrl + contractId
            }
            else if (industryName.equals("Logistic")){
                Urls.postLogisticsQuotationUrl + contractId
            }
            else if (industryName.equals("Warehouse")){
                    Urls.postWarehouseQuotationUrl + contractId
            }
            else if (industryName.equals("Arbitration")){
                Urls.postArbitrationQuotationUrl + contractId
            }
            else{
                Urls.postTradeQuotationUrl + contractId
            }
        } else {
           // Throws IndexOutOfBoundsException if no participant was added. Example: empId 7 for
           // Services gives postServiceContractUrl + "7/".
           val empId = addedParticpantEmpIdArray!![0]
            postUrl = if (industryName.equals("Services")){
                Urls.postServiceContractUrl + empId + "/"
            }
            else if (industryName.equals("Insurance")){
                Urls.postInsuranceContractUrl + empId + "/"
            }
            else if (industryName.equals("Inspection")){
                Urls.postInspectionContractUrl + empId + "/"
            }
            else if (industryName.equals("Logistic")){
                Urls.postLogisticContractUrl + empId + "/"
            }
            else if (industryName.equals("Warehouse")){
                Urls.postWarehouseContractUrl + empId + "/"
            }
            else if (industryName.equals("Arbitration")){
                Urls.postArbitrationContractUrl + empId + "/"
            }
            else{
                Urls.postTradeContractUrl + empId + "/"
            }
        }
        // Every fragment's save label is swapped for its spinner before the post.
        // hideProgressForFragments reverses this in either callback.
        showProgress()
        // postUrl is sent and also stored, so the callbacks can recognise this request's response.
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            postUrl!!, baseObj, token!!
        )
    }


    /**
     * This mirrors hideProgressForFragments. The safe calls skip fragments whose static views are
     * unset.
     */
    private fun showProgress(){
        Log.d("finakuroinsurane", postUrl)

            TradeFragment.pbPublish?.show()
            TradeFragment.tvSave?.hide()


            ServicesFragment.tvSave?.hide()
            ServicesFragment.pbPublish?.show()


            WareHouseFragment.tvSave?.hide()
            WareHouseFragment.pbPublish?.show()


            ArbitrationFragment.tvSave?.hide()
            ArbitrationFragment.pbPublish?.show()


            InspectionFragment.tvSave?.hide()
            InspectionFragment.pbPublish?.show()

            LogisticFragment.tvSave?.hide()
            LogisticFragment.pbPublish?.show()

            InsuranceFragment.tvSave?.hide()
            InsuranceFragment.pbPublish?.show()
    }

    /**
     * Creates a new attachments fragment on each call and adds it over the hidden detail fragment.
     * The "attachments" back stack entry makes back reveal the detail screen.
     */
    fun navigateToAttachments() {
        attachmentsFragment = AttachmentsFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_quotations, attachmentsFragment!!)
            .hide(categoryFragment!!).addToBackStack("attachments").commit()
        // frame_quotations is bound in bindViews, after getIntentData, so this relies on onCreate
        // having finished.
        StaticFunctions.hideKeyboard(frame_quotations, this)
    }

    /**
     * With addToBackStack false, as in the preselected-employee path, back from the chooser does
     * not return to participant selection.
     */
    fun navigateToChooseIndustry(addToBackStack: Boolean) {
        if (addToBackStack) supportFragmentManager.beginTransaction()
            .add(R.id.frame_quotations, chooseIndustryFragment!!)
            .hide(addParticipantsFragmnet!!).addToBackStack("industry").commit()
        else supportFragmentManager.beginTransaction()
            .add(R.id.frame_quotations, chooseIndustryFragment!!)
            .hide(addParticipantsFragmnet!!).commit()
    }

    /**
     * Pops one fragment step while any remain, and otherwise falls through to the activity's back
     * handling.
     */
    fun navigateBack() {
        if (supportFragmentManager.backStackEntryCount > 0)
            supportFragmentManager.popBackStack()
        else onBackPressed()
    }

    /**
     * serviceTitle is stored here and is later sent as service_title for Services.
     */
    fun navigateToDetailInfo(
        industryName: String,
        categoryName: String,
        inspectionName: String,
        serviceTitle: String,
        category: List<Category>?
    ) {
        // The fields are stored before the fragment is picked, because openFragment copies them
        // into the fragment's arguments and publishQuotationRequest later reads them.
        this.industryName = industryName
        this.categoryName = categoryName
        this.inspectionName = inspectionName
        this.serviceTitle = serviceTitle
        meansOfTransport = category

        // The checks run in order and the first substring match wins. A name that matches none
        // leaves categoryFragment unchanged and opens nothing.
        if (industryName.contains(Constants.trade)) {
            categoryFragment = TradeFragment()
            openFragment()
        }
        else if (industryName.contains(Constants.logistic)) {
            categoryFragment = LogisticFragment()
            openFragment()
        }
        else if (industryName.contains("Arbitration")) {
            categoryFragment = ArbitrationFragment()
            openFragment()
        }
        else if (industryName.contains("Warehouse")) {
            categoryFragment = WareHouseFragment()
            openFragment()
        }
        else if (industryName.contains("Services")) {
            categoryFragment = ServicesFragment()
            openFragment()
        }
        else if (industryName.contains("Inspection")) {
            categoryFragment = InspectionFragment()
            openFragment()
        }
        else if (industryName.contains("Insurance")) {
            categoryFragment = InsuranceFragment()
            openFragment()
        }


    }
    /**
     * Empty industry, category and inspection values are left out of the bundle, while flag is
     * always included. The detail fragment is added over the hidden chooser under the "detailInfo"
     * entry.
     */
    private fun openFragment(){
        val bundle = Bundle()
        if(!industryName.equals("")){
            bundle.putString("industry", industryName)
        }
        if(!categoryName.equals("")){
            bundle.putString("category", categoryName)
        }
        if(!inspectionName.equals("")){
            bundle.putString("inspection", inspectionName)
        }
        bundle.putString("flag", flag)
        Log.d("selectedInsuranceItem", "$inspectionName in new quotation")
        Log.d("selectedInsuranceItem", "$categoryName categoryname")
        categoryFragment!!.arguments = bundle
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_quotations, categoryFragment!!).hide(chooseIndustryFragment!!)
            .addToBackStack("detailInfo")
            .commit()

    }

    private fun bindViews() {
        frame_quotations = findViewById(R.id.frame_quotations)

    }

    /**
     * First screen of the flow. It is added without a back stack entry, so it stays as the base of
     * the stack.
     */
    fun createAddParticipantsFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_quotations, addParticipantsFragmnet!!).commit()
    }

    /**
     * Together with the fields set here, serviceAddress controls whether service_address and its
     * coordinates are sent.
     */
    fun  returnServicesArray(addedServicesArrayList: ArrayList<JSONObject>, serviceAddress : String, placelatlong: String?)
    {
        this.addedServicesArrayList = addedServicesArrayList
        this.serviceAddress = serviceAddress
        this.placelatlong = placelatlong
    }

    fun  returnMarineInsuranceLists(insuranceProductsList: ArrayList<JSONObject>, insurancePremium_offer_list : ArrayList<JSONObject>)
    {
        this.insuranceProductsList = insuranceProductsList
        this.insurancePremium_offer_list = insurancePremium_offer_list
        Log.d("insuranceProductsList", insuranceProductsList.toString())
    }

    /**
     * Sets the transport type, name and number. movementType and containerLoad keep whatever
     * values they already had.
     */
    fun  returnMeansOfTransport(transportType: String?, transportName: String, transportNumber: String)
    {
        this.transportType = transportType
        this.movementType = movementType
        this.containerLoad = containerLoad
        this.transportName = transportName
        this.transportNumber = transportNumber
    }

    /**
     * For road transport, the truck fields feed truck_type, no_of_trucks and payload in the body.
     */
    fun  returnRoadMeansOfTransport(transportType: String?,truck_type: String?, noOfTrucks : Int,payload: String)
    {
        this.transportType = transportType
        this.truck_type = truck_type
        this.noOfTrucks = noOfTrucks
        this.movementType = movementType
        this.payload = payload
        this.containerLoad = containerLoad
    }

    /**
     * airTransportLine is sent as air_transport_line unless a cargoCompany for Air replaces it.
     */
    fun  returnAirMeansOfTransport(transportName: String,transportType : String,airTransportLine: String, movementType: String?, transportNumber: String)
    {
        this.transportName = transportName
        this.transportType = transportType
        this.airTransportLine = airTransportLine
        this.movementType = movementType
        this.transportNumber = transportNumber
    }

    /**
     * Has the same shape as the air setter and also writes airTransportLine.
     */
    fun  returnSeaMeansOfTransport(transportName: String,transportType : String,airTransportLine: String, movementType: String?, transportNumber: String)
    {
        this.transportName = transportName
        this.transportType = transportType
        this.airTransportLine = airTransportLine
        this.movementType = movementType
        this.transportNumber = transportNumber
    }

    fun  returnOtherInsuranceLists(insuranceDetailsList: ArrayList<JSONObject>, insuranceName : String)
    {
        this.insuranceDetailsList = insuranceDetailsList
        this.insuranceName = insuranceName
    }

    /**
     * Also sets transportType, which decides the means_of_transport value and which cargo company
     * key is used.
     */
    fun  returnCustomClearenceLists(customCharegsList: ArrayList<JSONObject>, transportType : String)
    {
        this.customCharegsList = customCharegsList
        this.transportType = transportType
    }

    /**
     * The charges are sent only when nonzero, and the currency only when the object has keys.
     */
    fun  returnCharges(inspectionCharges: Int, InspectionCurrencyObj : JSONObject)
    {
        this.inspectionCharges = inspectionCharges
        this.InspectionCurrencyObj = InspectionCurrencyObj
    }

    fun  returnCertificationList(certificationList: ArrayList<JSONObject>)
    {
        this.certificationList = certificationList
    }

    fun  returnAdditionalChargesList(addedAdditionalChargesArrayList: ArrayList<JSONObject>)
    {
        this.addedAdditionalChargesArrayList = addedAdditionalChargesArrayList
    }

    fun  returnTradePartyObj(tradePartyObj: JSONObject)
    {
        this.tradePartyObj = tradePartyObj
    }
    /**
     * The three-argument form keeps any earlier cargoCompany. The four-argument form below
     * replaces it.
     */
    fun  returnOfferList(offersList: ArrayList<JSONObject>, loadCapacity : String,
                         transportType: String)
    {

        this.offersList = offersList
        this.loadCapacity = loadCapacity
        this.transportType = transportType
    }
    fun  returnOfferList(offersList: ArrayList<JSONObject>, loadCapacity : String,
                         transportType: String, cargoCompany: String)
    {

        this.offersList = offersList
        this.loadCapacity = loadCapacity
        this.transportType = transportType
        this.cargoCompany = cargoCompany
    }

    /**
     * Each list is sent only when non-empty. tradePartiesList and inspectionTypeList can be
     * overridden by later puts under the same keys.
     */
    fun  returnGoodsData(goodsCollectionArrayList: ArrayList<JSONObject>,
                         shippingInfoList: ArrayList<JSONObject>,
                         inspectionPlaceList: ArrayList<JSONObject>,
                         tradePartiesList: ArrayList<JSONObject>,
                         inspectionTypeList: JSONArray)
    {
        this.goodsCollectionArrayList = goodsCollectionArrayList
        this.shippingInfoList = shippingInfoList
        this.inspectionPlaceList = inspectionPlaceList
        this.tradePartiesList = tradePartiesList
        this.inspectionTypeList = inspectionTypeList
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The result goes to runTimePermission first when it is set, and then to the default
        // handling.
        runTimePermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("permission_log", "permission result called in activity")
    }

}
