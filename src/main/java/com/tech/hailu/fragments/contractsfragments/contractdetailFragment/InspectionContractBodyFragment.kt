/*
 * Shows the details of one inspection contract. It takes ids from the fragment arguments and login
 * preferences, requests the contract detail JSON through VolleyService, and fills a layout whose
 * visible sections depend on the inspection type. onCreateView runs init, which creates objects,
 * reads arguments, binds views, sets the sent/received bar and starts the request; only then does
 * click attach listeners. notifySuccess turns the response into text, two lists and up to three
 * RecyclerView adapters, and stores the party ids that the click listeners and visibiltyClick read
 * later. The progress view stays until one of the Volley callbacks calls hideProgress.
 */
package com.tech.hailu.fragments.contractsfragments.contractdetailFragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.mikhaellopez.circularimageview.CircularImageView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.moreactivities.contractDetailsActivity.InspectionContractDetailActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.adapters.AdapterCertificationDetail
import com.tech.hailu.adapters.AdapterInspectionBody
import com.tech.hailu.adapters.AdapterInspectionRequired
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import java.io.Serializable
import java.util.StringTokenizer
import org.json.JSONObject

/**
 * Implements IVolleResult so VolleyService can deliver responses to notifySuccess and notifyError,
 * and IVisibilty so the product adapter can call back into visibiltyClick.
 */
class InspectionContractBodyFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IVisibilty {
    private var bidModelArr: ArrayList<BidModel>? = null
    private var tvtrade: TextView? = null
    /**
     * Built in createObjects with this fragment as its result listener, so it must exist before
     * requests runs.
     */
    private var volleyService: VolleyService? = null
    /**
     * Login token read from preferences in createObjects; volleyReq asserts it with !! when
     * building the request.
     */
    private var token: String? = null
    /**
     * Both this field and inspcetionTypeListener are the host ContractRoomActivity, cast in
     * onCreateView; notifySuccess reports the inspection type and the other party's company
     * through them.
     */
    private var companyProfileInterface: Communicator.CompanyProfileData? = null
    private var inspcetionTypeListener: Communicator.IInspectionType? = null
    /**
     * Visible while the request runs; hideProgress hides it and reveals sv_inspectionBody in its
     * place.
     */
    private var liContactInspectionProgress: View? = null
    private var li_location: LinearLayout? = null
    private var tv_payment_info: ExpandableTextView? = null
    private var btnBack: ImageButton? = null
    private var rv_inspectionRequired: RecyclerView? = null
    private var rv_inspectionRequiredAudit: RecyclerView? = null
    private var tv_inspectionType: TextView? = null
    private var tv_publishDate: TextView? = null
    private var tv_validDate: TextView? = null
    private var tv_ref_no_header: TextView? = null
    private var tv_ref_no: TextView? = null
    private var sv_inspectionBody: ScrollView? = null
    private var tv_remarks: ExpandableTextView? = null
    private var li_inspection_required: LinearLayout? = null
    private var li_remarks: LinearLayout? = null
    /**
     * Holds the required inspection labels from whichever of the audit or goods arrays
     * notifySuccess parses; both RecyclerViews that can show them are given this same list.
     */
    private var requiredInspectionArr: ArrayList<String>? = null
    private var li_inspection_place: LinearLayout? = null
    private var tv_inspectionPlace: TextView? = null
    private var li_auditInspection: LinearLayout? = null
    private var li_typyesOfInspection: LinearLayout? = null
    /**
     * Holds the goods product rows or the certification rows, depending on the inspection type;
     * visibiltyClick indexes into it by adapter position.
     */
    private var InspectionProductArr: ArrayList<BidInfoModel>? = null
    private var rv_certificationDetail: RecyclerView? = null
    private var li_certificationInspection: LinearLayout? = null
    private var li_goodsInspection: LinearLayout? = null
    private var bidInfoArray: ArrayList<BidInfoModel>? = null
    private var tv_networkNameBuy: TextView? = null
    private var tv_networkEmailBuy: TextView? = null
    private var tv_networkAddressBuy: TextView? = null
    private var tv_networkAdminNameBuy: TextView? = null
    private var tv_networkAdminNumBuy: TextView? = null
    private var tv_networkNameSell: TextView? = null
    private var tv_networkEmailSell: TextView? = null
    private var tv_networkAddressSell: TextView? = null
    private var tv_networkAdminNameSell: TextView? = null
    private var tv_networkAdminNumSell: TextView? = null
    private var rv_productInformation: RecyclerView? = null
    private var tv_meanOfTransport: TextView? = null
    private var tv_meanTransportDetail: TextView? = null
    private var tv_headingPlace: TextView? = null
    private var tv_headingBuyer: TextView? = null
    private var tv_international: TextView? = null
    private var tvTradeType: TextView? = null
    private var tv_trade: TextView? = null
    private var tradestatus: TextView? = null
    /**
     * Both coordinates come from splitting the last inspection place's address_latlng; the
     * location click builds a geo URI from this pair.
     */
    private var l_lat: String? = null
    private var l_lng: String? = null

    // Inspection Audit Type
    private var tv_networkNameAudit: TextView? = null
    private var tv_networkEmailAudit: TextView? = null
    private var tv_networkAddressAudit: TextView? = null
    private var networkAdminAudit: TextView? = null
    private var tv_networkAdminNumberAudit: TextView? = null

    // Image Network
    private var ivNetworkBuy: CircularImageView? = null
    private var ivNetworkSell: CircularImageView? = null
    private var ivAuditNetwork: CircularImageView? = null

    /**
     * Starts at 0 and is replaced in dataFromBundle by the id saved under myEmployId; compared
     * with senderId for the status bar and with senderEmp_id for the header company.
     */
    private var myEmployeeId: Int? = 0
    /**
     * contractId, senderId and receiverId come from the arguments, where Bundle.getInt yields 0
     * for an absent key; together they form the detail request path.
     */
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    /**
     * Filled from sender.id and receiver.id in the response, and used for the Buy/Sell mapping and
     * the header choice.
     */
    private var senderEmp_id: Int? = null
    private var receiverEmp_id: Int? = null
    private var li_seller: LinearLayout? = null
    private var li_buyer: LinearLayout? = null
    /**
     * Set from trade_type: Buy makes the sender the creator and the receiver the participant, Sell
     * swaps them, and any other value leaves both null. The buyer and seller cards open
     * NetworkHomeActivity with these ids.
     */
    private var Creator_id: Int? = null
    private var Participant_id: Int? = null
    /**
     * tradeParty id of the last audit party parsed; the supplier card sends it as employeeId.
     */
    private var trade_party_ID: Int? = null
    private var otherParticipantsID: Int? = 0
    private var li_supplier: LinearLayout? = null
    private var li_product_info: LinearLayout? = null
    /**
     * Raw address_latlng text of the last inspection place that carries one.
     */
    private var address_latlng: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_inspection_contract_body, container, false)
        // The host must be a ContractRoomActivity, otherwise these casts throw ClassCastException
        // before the layout is returned.
        companyProfileInterface = requireContext() as ContractRoomActivity
        inspcetionTypeListener = requireContext() as ContractRoomActivity
        init(view)
        click()
        return view
    }

    /**
     * createObjects comes first because it makes the lists, token and VolleyService.
     * dataFromBundle supplies the ids. bindViews must precede setBar, which writes to tradestatus.
     * requests comes last because the URL needs contractId, senderId, receiverId and the token.
     * The view is asserted non-null.
     */
    private fun init(view: View?) {
        createObjects()
        dataFromBundle()
        bindViews(view!!)
        setBar()
        requests()
    }

    /**
     * Listeners read the id fields when tapped, not when attached, so they pick up the values
     * notifySuccess stores later; before a response arrives, the extras they send are null.
     */
    fun click() {

        // Open Location
        li_location?.setOnClickListener{
            // For l_lat 24.86 and l_lng 67.0, the URI text is geo:24.86,67.0.
            val intent_location = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "geo:" +
                            "$l_lat,$l_lng"
                )
            )
            // Setting the package sends the intent to that maps app only, without showing a
            // chooser.
            intent_location.setPackage("com.google.android.apps.maps") //to specify the map App
            startActivity(intent_location)
        }

        // Navigate to Buyer detail screen
        li_buyer?.setOnClickListener {
            val intent = Intent(context, NetworkHomeActivity::class.java)
            // Casting the Int? to Serializable selects the putExtra overload that also accepts a
            // null id.
            intent.putExtra("employeeId", Creator_id as Serializable?)
            startActivity(intent)
        }

        // Navigate to Seller detail screen
        li_seller?.setOnClickListener {
            val intent = Intent(context, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", Participant_id as Serializable?)
            startActivity(intent)
        }

        // Navigate to Inspection Audit Type,  Supplier detail screen
        li_supplier?.setOnClickListener {
            // The supplier card exists for audit inspections, where trade_party_ID is filled from
            // the parties array.
            val intent = Intent(context, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", trade_party_ID as Serializable?)
            startActivity(intent)
        }
    }

    /**
     * Without a connection, only a toast is shown and no request is sent, so neither Volley
     * callback runs and hideProgress is not reached.
     */
    private fun requests() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyReq()
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun setBar() {
        // Kotlin == on two Int? values compares their numbers, not references. A sender argument
        // that is absent reads as 0 and matches only an employee id of 0.
        if (myEmployeeId == senderId) {
            tradestatus?.setText(Constants.CONTRACT_IS_SENT)
        } else {
            tradestatus?.setText(Constants.CONTRACT_IS_RECIEVED)
        }
    }

    private fun dataFromBundle() {
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments Bundle.
        requireArguments().getInt(Constants.CONTRACT_ID).also { contractId = it }
        requireArguments().getInt(Constants.SENDER_ID).also { senderId = it }
        requireArguments().getInt(Constants.RECEIVER_ID).also { receiverId = it }

        myEmployeeId = getIntFromLoginPref(
            requireActivity(),
            requireActivity(),
            "myEmployId"
        )
        requireArguments().getInt("employee_id").also { otherParticipantsID = it }
    }

    private fun volleyReq() {
        // For contractId 12, senderId 3 and receiverId 7, the path is contratDetailsUrl followed
        // by 12/3/7/; notifySuccess recognises the reply by that base URL.
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.contratDetailsUrl + contractId +
                    "/" + senderId +
                    "/" + receiverId +
                    "/",
            token!!
        )
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
    ) {
        // Only replies whose URL contains contratDetailsUrl are parsed. Everything sits in one
        // try, so any missing key or wrong type jumps to the catch, and views filled before that
        // point keep their new text.
        if (url.contains(Urls.contratDetailsUrl)) {
            try {
                // Inside detail, quotation holds the contract and inspection data, while sender
                // and receiver hold the two companies and their contact users.
                val contractData = JSONObject(response).getJSONObject("detail")

                val contract = contractData.getJSONObject("quotation")

                val contract_id = contract.getInt("id")


                // org.json getString returns a JSON null as the text "null", which is why the
                // check below compares against that string; null or empty text shows as -----.
                val payments: String = contract.getString("payment_terms")

                if (payments == null || payments == "null" || payments
                        .isEmpty() || payments.isNotEmpty() && payments == "null"
                ) {
                    tv_payment_info?.setText("-----")
                } else {
                    tv_payment_info?.setText(payments)
                }

                // industry_type is a nested object whose own industry_type field holds the label
                // shown.
                val industry: String = contract.getJSONObject("industry_type")
                    .getString("industry_type")
                tvtrade?.setText(industry)


                // This value is kept for later, where it picks both the creator/participant ids
                // and which card shows which company.
                val type: String = contract.getString("trade_type")
                tvTradeType?.setText(type)


                val date: String = contract.getString("publish_date")
                // The raw publish_date passes through StaticFunctions.dateConvert before it is
                // displayed.
                val dates: String = StaticFunctions.dateConvert(date)
                tv_publishDate?.setText(dates)


                // org.json's NULL object equals null, so this block runs only when
                // individual_inspection is a real object; an absent key makes get throw into the
                // catch.
                if(!contract.get("individual_inspection").equals(null)){
                    val TypesOfInspections = contract.getJSONObject("individual_inspection")


                    val remarks: String = TypesOfInspections.getString("remarks")
                    if (remarks == null || remarks == "null" || remarks
                            .isEmpty() || remarks.isNotEmpty() && remarks == "null"
                    ) {
                        tv_remarks?.setText("-----")
                    } else {
                        tv_remarks?.setText(remarks)
                    }

                    // Inspection Category Type
                    val InspectionCategory: String = TypesOfInspections.getString("inspection_category")
                    tv_international?.setText(InspectionCategory)


                    TypesOfInspections.getString("totalCharges")
                    TypesOfInspections.getString("currency")
                    val typeOfInspection: String = TypesOfInspections.getString("inspection_type")
                    // The type goes to the host activity before any section is filled, and the
                    // same text is shown in tv_inspectionType.
                    inspcetionTypeListener?.getInspectionType(typeOfInspection)
                    tv_inspectionType?.setText(typeOfInspection)



                    // Exact, case-sensitive matches choose the section: Audit, Goods Inspection,
                    // or any other value, which takes the certification path.
                    if (typeOfInspection == "Audit"){
                        li_buyer?.let { hide(it) }
                        li_product_info?.let { hide(it) }
                        li_inspection_place?.let { hide(it) }

                        // isNull is true both for an absent key and for a JSON null, so the list
                        // is filled only when the array is present.
                        if (!TypesOfInspections.isNull("audit_required_inspection_type")) {
                            li_inspection_required?.let { hide(it) }
                            val requiredInspectionArray = TypesOfInspections.getJSONArray("audit_required_inspection_type")
                            for (i in 0 until requiredInspectionArray.length()) {
                                val requiredInspection: String = requiredInspectionArray.getJSONObject(i).getString("audit_required_inspection_type")
                                // Each entry is an object whose audit_required_inspection_type
                                // field holds the label; an array of two such objects adds two
                                // labels in order.
                                requiredInspectionArr!!.add(requiredInspection)
                            }
                            // Only the audit RecyclerView is given the list on this path.
                            setInspectionRequiredAdapter(rv_inspectionRequiredAudit!!)
                        }
                        //Trade Party Inspection Audit Type
                        if (!TypesOfInspections.isNull("individual_inspection_parties")) {
                            val InspectionParties = TypesOfInspections.getJSONArray("individual_inspection_parties")
                            // Every party writes to the same audit views, image and
                            // trade_party_ID, so with several parties the last one is shown and is
                            // what the supplier card opens.
                            for (i in 0 until InspectionParties.length()) {
                                val AuditParty = InspectionParties.getJSONObject(i)
                                val networkName = AuditParty.getString("network_name")
                                val getTradeParty = AuditParty.getJSONObject("tradeParty")
                                trade_party_ID = getTradeParty.getInt("id")
                                AuditParty.getInt("id")


                                tv_networkNameAudit?.setText(networkName)


                                val networkAddressAudit: String = AuditParty.getString("address_line")
                                tv_networkAddressAudit?.setText(networkAddressAudit)

                                val networkEmailAudit: String = AuditParty.getString("company_email")
                                tv_networkEmailAudit?.setText(networkEmailAudit)

                                val networkAdminName: String = AuditParty.getString("contact_person_name")
                                networkAdminAudit?.setText(networkAdminName)

                                val networkAdminNumber: String = AuditParty.getString("phone")
                                tv_networkAdminNumberAudit?.setText(networkAdminNumber)

                                val networkImage: String = AuditParty.getString("network_image")
                                // Loads the party image into the audit image view, with
                                // R.drawable.ic_group passed as the default drawable.
                                StaticFunctions.glideImage(
                                    context?.applicationContext,
                                    networkImage,
                                    ivAuditNetwork!!,
                                    R.drawable.ic_group
                                )
                            }
                            // The audit card becomes visible only when the parties array is
                            // present.
                            li_auditInspection?.let { show(it) }
                        }
                    }else if (typeOfInspection == "Goods Inspection"){
                        if (!TypesOfInspections.isNull("required_inspection_type")) {
                            // On the goods path, the required labels go to rv_inspectionRequired
                            // instead of the audit list, and li_typyesOfInspection is hidden.
                            li_typyesOfInspection?.let { hide(it) }
                            val requiredInspectionArray = TypesOfInspections.getJSONArray("required_inspection_type")
                            for (i in 0 until requiredInspectionArray.length()) {
                                val requiredInspection: String = requiredInspectionArray.getJSONObject(i).getString("required_inspection_type")
                                requiredInspectionArr!!.add(requiredInspection)
                            }
                            setInspectionRequiredAdapter(rv_inspectionRequired!!)
                        }

                        // Product Information
                        if (!TypesOfInspections.isNull("individual_inspection_product")) {
                            val InspectionProducts = TypesOfInspections.getJSONArray("individual_inspection_product")
                            for (i in 0 until InspectionProducts.length()) {
                                val bidInfoModel = BidInfoModel()
                                val productObj = InspectionProducts.getJSONObject(i)

                                // Because total_value is read as a Double, a value of 1500 with
                                // currency USD becomes the text 1500.0 USD.
                                val productTotalValue:Double = productObj.getDouble("total_value")
                                val productCurrency = productObj.getString("currency")
                                val invoiceNumber = productObj.getString("invoice_number")
                                val productName = productObj.getString("product_name")
                                val quantityNo = productObj.getString("quantity")
                                val totalValue = "$productTotalValue" + " " +  productCurrency
                                val incoterms = productObj.getString("incoterms")

                                // created_at is converted like the publish date and stored as the
                                // row's invoice date.
                                val inspectionDate: String = productObj.getString("created_at")
                                val dates: String = StaticFunctions.dateConvert(inspectionDate)


                                bidInfoModel.invoiceNumber = invoiceNumber.toString()
                                bidInfoModel.invoiceDate = dates
                                bidInfoModel.productName = productName
                                bidInfoModel.quantityNo = quantityNo
                                bidInfoModel.totalValue = totalValue
                                bidInfoModel.incoterms = incoterms
                                // Rows are appended, so the product list keeps the order of the
                                // response array.
                                InspectionProductArr!!.add(bidInfoModel)
                            }
                            setProductInformationAdapter()
                        }

                        //Shipping Information
                        if (!TypesOfInspections.isNull("individual_inspection_shipping_info")) {
                            val inspectionShippingInfo = TypesOfInspections.getJSONArray("individual_inspection_shipping_info")
                            // Each shipping entry overwrites both transport views, so only the
                            // last entry is shown.
                            for (i in 0 until inspectionShippingInfo.length()) {
                                val ShippingInfo = inspectionShippingInfo.getJSONObject(i)
                                val meanOfTransport = ShippingInfo.getString("means_of_transport")
                                    if (meanOfTransport == null || meanOfTransport == "null" || meanOfTransport
                                            .isEmpty() || meanOfTransport.isNotEmpty() && meanOfTransport == "null"
                                    ) {
                                        tv_meanOfTransport?.setText("-----")
                                    } else {
                                        tv_meanOfTransport?.setText(meanOfTransport)
                                    }

                                val containerLoad: String = ShippingInfo.getString("container_load")
                                    if (containerLoad == null || containerLoad == "null" || containerLoad
                                            .isEmpty() || containerLoad.isNotEmpty() && containerLoad == "null"
                                    ) {
                                        tv_meanTransportDetail?.setText("-----")
                                    } else {
                                        tv_meanTransportDetail?.setText(containerLoad)
                                    }

                            }
                        }
                        // The goods card is shown for every goods inspection, even when none of
                        // the three arrays is present.
                        li_goodsInspection?.let { show(it) }

                    }else {
                        // Every other type hides the buyer, seller, type, required, product and
                        // place sections; only the certification card can appear.
                        li_buyer?.let { hide(it) }
                        li_seller?.let { hide(it) }
                        li_typyesOfInspection?.let { hide(it) }
                        li_inspection_required?.let { hide(it) }
                        li_product_info?.let { hide(it) }
                        li_inspection_place?.let { hide(it) }

                        if (!TypesOfInspections.isNull("individual_inspection_certification")) {
                            val CertificationInspection = TypesOfInspections.getJSONArray("individual_inspection_certification")
                            for (i in 0 until CertificationInspection.length()) {
                                val bidInfoModel = BidInfoModel()
                                val certificationProduct = CertificationInspection.getJSONObject(i)
                                val certificationName = certificationProduct.getString("certification_title")

                                // A rate of 200 with currency EUR is stored in unit_price as 200.0
                                // EUR.
                                val certificationRateNo:Double = certificationProduct.getDouble("rate")
                                val certificationCurrency = certificationProduct.getString("currency")
                                val certificationTotal = "$certificationRateNo" + " " +  certificationCurrency

                                bidInfoModel.name = certificationName
                                bidInfoModel.unit_price = certificationTotal
                                // The certification rows share InspectionProductArr with products;
                                // a single response runs only one of the two paths, so the list
                                // holds one kind of row per response.
                                InspectionProductArr?.add(bidInfoModel)
                            }
                            setCertificationAdapter()
                            // The certification card becomes visible only when the certification
                            // array is present.
                            li_certificationInspection?.let { show(it) }
                        }

                    }

                        // Inspection Place handling
                    if (!TypesOfInspections.isNull("individual_inspection_place")) {
                        // This block runs after whichever section was chosen, including the audit
                        // and certification paths that hid li_inspection_place. With several
                        // places, the last address and coordinates remain.
                        val InspectionPlace = TypesOfInspections.getJSONArray("individual_inspection_place")
                        for (i in 0 until InspectionPlace.length()) {
                            val individualInspectionPlace = InspectionPlace.getJSONObject(i)
                            val inspectionPlace = individualInspectionPlace.getString("address")
                            tv_inspectionPlace?.setText(inspectionPlace)

                            if (individualInspectionPlace.has("address_latlng")) {
                                address_latlng = individualInspectionPlace.getString("address_latlng")
                                if (!address_latlng.isNullOrEmpty()) {
                                    // Tokens are taken in pairs: 24.86,67.0 gives l_lat 24.86 and
                                    // l_lng 67.0, and with four tokens the loop keeps the second
                                    // pair. An odd token count makes the second nextToken throw
                                    // NoSuchElementException, which the outer catch receives.
                                    val strlatlong = StringTokenizer(address_latlng, ",")
                                    while (strlatlong.hasMoreTokens()) {
                                        l_lat = strlatlong.nextToken()
                                        l_lng = strlatlong.nextToken()
                                    }
                                }
                            }


                            individualInspectionPlace.getDouble("inspection_charges")
                            individualInspectionPlace.getString("currency")

                            Log.d("tv_inspectionPlace",  inspectionPlace)

                                }

                        }
                    }

                // Bracket access on these company objects throws if a key is absent, so every
                // checked key must exist even when its value is null.
                val sellerData = contractData.getJSONObject("sender")
                senderEmp_id = sellerData.getInt("id")
                val companyData = sellerData.getJSONObject("company")
                val userData = sellerData.getJSONObject("user")

                // A JSON null signature or stamp path becomes a Kotlin null, while the location
                // fields below fall back to empty text.
                val sellerSign: String? =
                    if (companyData["signaturePath"].equals(null)) null else companyData.getString("signaturePath")

                val sellerStamp: String? =
                    if (companyData["stampPath"].equals(null)) null else companyData.getString("stampPath")

                val sellerName: String = companyData.getString("name")

                var sellerCompanyImage: String? = null
                if (!companyData["imagePath"].equals(null)) {
                    sellerCompanyImage = companyData.getString("imagePath")
                }

                 // Empty parts still leave their spaces in the joined address: a null city with
                 // state Punjab and country Pakistan shows as " Punjab Pakistan".
                 val sellerCity: String = if (!companyData["city"].equals(null)) {
                    companyData.getString("city")
                } else ""

                 val sellerState: String =
                    if (!companyData["state_province"].equals(null)) companyData.getString(
                        "state_province"
                    ) else ""
                 val sellerCountry: String? =
                    if (!companyData["country"].equals(null)) companyData.getString("country") else ""


                 // The contact number sits on the outer user object, while first name, last name
                 // and email come from the nested user inside it.
                 val sellerContactNumber: String? = userData.getString("number_with_code")
                 val sellerName_con_person: String? =
                    userData.getJSONObject("user").getString("first_name")
                 val sellerLastName_con_person: String? =
                    userData.getJSONObject("user").getString("last_name")
                 val sellerEmail_con_person: String? =
                    userData.getJSONObject("user").getString("email")
                var company_image: String? = null
                if (!userData["imgUrl"].equals(null)) {
                    company_image =
                        userData.getJSONObject("imgUrl").getString("imagePath")

                }

                //Creator and receiver Id
                val receiverData = contractData.getJSONObject("receiver")
                // The receiver id must be read before the Buy/Sell mapping just below.
                receiverEmp_id = receiverData.getInt("id")

                // Only the exact strings Buy and Sell assign the ids.
                if (type == "Buy") {
                    Creator_id = senderEmp_id
                    Participant_id = receiverEmp_id

                } else if (type == "Sell") {

                    Creator_id = receiverEmp_id
                    Participant_id = senderEmp_id

                }

                // The receiver's company is parsed the same way as the sender's, with the same
                // fallbacks for null fields.
                val companyTradeParty3 = receiverData.getJSONObject("company")

                val receverCompanyName: String = companyTradeParty3.getString("name")
                var receiverCompanyImage: String? = null
                if (!companyTradeParty3["imagePath"].equals(null)) {
                    receiverCompanyImage = companyTradeParty3.getString("imagePath")
                }

                val recevierCountry: String? = if (!companyTradeParty3["country"].equals(null)) {
                    companyTradeParty3.getString("country")
                } else ""

                val recevierCity: String? = if (!companyTradeParty3["city"].equals(null)) {
                    companyTradeParty3.getString("city")
                } else ""

                val receverSate: String? = if (!companyTradeParty3["state_province"].equals(null)) {
                    companyTradeParty3.getString("state_province")
                } else ""

                val recevierSign: String? =
                    if (companyTradeParty3["signaturePath"].equals(null)) null else companyTradeParty3.getString(
                        "signaturePath"
                    )

                val recevierStamp: String? =
                    if (companyTradeParty3["stampPath"].equals(null)) null else companyTradeParty3.getString(
                        "stampPath"
                    )

                val tradePartyContactPerson =
                    receiverData.getJSONObject("user")
                val receverContactNumber: String? =
                     tradePartyContactPerson.getString("number_with_code")
                 val reciverName_con_person: String? =
                    tradePartyContactPerson.getJSONObject("user").getString("first_name")
                 val reciverLastName_con_person: String? =
                    tradePartyContactPerson.getJSONObject("user").getString("last_name")
                 val reciverEmail_con_person: String? =
                    tradePartyContactPerson.getJSONObject("user").getString("email")
                var companyImage_reciver: String? = null
                if (!tradePartyContactPerson["imgUrl"].equals(null)) {
                     companyImage_reciver =
                        tradePartyContactPerson.getJSONObject("imgUrl").getString("imagePath")
                }

                    // Buy puts the receiver in the Sell card and the sender in the Buy card. Any
                    // other trade_type, not only Sell, takes the else branch with the sides
                    // reversed. For example, city Lahore, state Punjab and country Pakistan show
                    // as Lahore Punjab Pakistan.
                    if (type == "Buy") {
                        tv_networkAddressSell!!.setText("$recevierCity $receverSate $recevierCountry")
                        tv_networkEmailSell!!.setText(reciverEmail_con_person)
                        tv_networkNameSell!!.setText(receverCompanyName)
                        tv_networkAdminNameSell!!.setText("$reciverName_con_person $reciverLastName_con_person")
                        tv_networkAdminNumSell!!.setText(receverContactNumber)

                        StaticFunctions.glideImage(context?.applicationContext,
                            receiverCompanyImage,
                            ivNetworkSell!!,
                            R.drawable.ic_group)

                        tv_networkAddressBuy!!.setText("$sellerCity $sellerState $sellerCountry")
                        tv_networkNameBuy!!.setText(sellerName)
                        tv_networkEmailBuy!!.setText(sellerEmail_con_person)
                        tv_networkAdminNameBuy!!.setText("$sellerName_con_person $sellerLastName_con_person")
                        tv_networkAdminNumBuy!!.setText(sellerContactNumber)

                        StaticFunctions.glideImage(context?.applicationContext,
                            sellerCompanyImage,
                            ivNetworkBuy!!,
                            R.drawable.ic_group)

                    } else {

                        tv_networkAddressSell!!.setText("$sellerCity $sellerState $sellerCountry")
                        tv_networkEmailSell!!.setText(sellerEmail_con_person)
                        tv_networkNameSell!!.setText(sellerName)
                        tv_networkAdminNameSell!!.setText("$sellerName_con_person $sellerLastName_con_person")
                        tv_networkAdminNumSell!!.setText(sellerContactNumber)

                        StaticFunctions.glideImage(
                            context?.applicationContext,
                            sellerCompanyImage,
                            ivNetworkSell!!,
                            R.drawable.ic_group
                        )

                        tv_networkAddressBuy!!.setText("$recevierCity $receverSate $recevierCountry")
                        tv_networkNameBuy!!.setText(receverCompanyName)
                        tv_networkEmailBuy!!.setText(reciverEmail_con_person)
                        tv_networkAdminNameBuy!!.setText("$reciverName_con_person $reciverLastName_con_person")
                        tv_networkAdminNumBuy!!.setText(receverContactNumber)

                        StaticFunctions.glideImage(context?.applicationContext,
                            receiverCompanyImage,
                            ivNetworkBuy!!,
                            R.drawable.ic_group)

                    }




                // The header shows the other party's company. Viewing as the sender shows the
                // receiver, and otherwise shows the sender. A null imagePath on the chosen side
                // is passed as an empty string.
                if (myEmployeeId != null && myEmployeeId == senderEmp_id) {
                    companyProfileInterface!!.setCompanyData(
                        receverCompanyName,
                        receiverCompanyImage ?: "",
                        contract_id
                    )
                } else companyProfileInterface!!.setCompanyData(
                    sellerName,
                    sellerCompanyImage ?: "",
                    contract_id
                )
                // The progress view is hidden here after every field has parsed. On an exception
                // above, the catch hides it and shows a message instead.
                hideProgress()
            } catch (e: Exception) {
                // A failure while parsing still swaps out the progress view; the toast is skipped
                // when the fragment has no context.
                e.printStackTrace()
                hideProgress()
                context?.let {
                    Toast.makeText(it, "Unable to load contract details", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Failed requests also swap out the progress view, then pass the VolleyError on to
     * showErrorBody.
     */
    override fun notifyError(
        requestType: RequestType?, error: VolleyError?, url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        showErrorBody(error)
    }



    /**
     * All three Volley outcomes end here (success, parse failure and request error), so the body
     * becomes visible in each case.
     */
    private fun hideProgress() {
        liContactInspectionProgress?.let { hide(it) }
        sv_inspectionBody?.let { show(it) }
    }

    /**
     * The lists made here are appended to with !! in notifySuccess, and the VolleyService uses
     * this fragment for its callbacks, so this must run first in init.
     */
    private fun createObjects() {
        bidModelArr = ArrayList()
        requiredInspectionArr = ArrayList()
        InspectionProductArr = ArrayList()
        token = getStringFromLoginPref(
            requireActivity(), requireContext(),
            "token"
        )
        volleyService = VolleyService(this, requireContext())
    }

    /**
     * Uses a two-column vertical grid. The parameter selects the audit or goods RecyclerView, and
     * both are fed from requiredInspectionArr.
     */
    private fun setInspectionRequiredAdapter(rv_inspectionRequired: RecyclerView?) {
        val adapter = AdapterInspectionRequired(requiredInspectionArr)
        val gridLayoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        rv_inspectionRequired?.layoutManager = gridLayoutManager
        rv_inspectionRequired?.adapter = adapter
    }

    private fun setProductInformationAdapter() {
        // This fragment is passed as the adapter's second argument, the IVisibilty listener whose
        // visibiltyClick opens a product's details.
        val productAdapter = AdapterInspectionBody(InspectionProductArr,this)
        val linearLayoutManager = LinearLayoutManager(context)
        rv_productInformation?.layoutManager = linearLayoutManager
        rv_productInformation?.adapter = productAdapter
    }

    private fun bindViews(view: View) {
        // Every view lookup happens here. findViewById gives null for an id absent from the
        // layout; the later ?. calls then do nothing, while the !! calls throw.
        liContactInspectionProgress = view.findViewById(R.id.liContactInspectionProgress)
        li_location = view.findViewById(R.id.li_location)
        li_inspection_place = view.findViewById(R.id.li_inspection_place)
        li_product_info = view.findViewById(R.id.li_product_info)
        li_supplier = view.findViewById(R.id.li_supplier)
        sv_inspectionBody = view.findViewById(R.id.sv_inspectionBody)
        tv_payment_info = view.findViewById(R.id.tv_payment_info)
        btnBack = view.findViewById(R.id.btnBack)
        tv_inspectionType = view.findViewById(R.id.tv_inspectionType)
        li_inspection_required = view.findViewById(R.id.li_inspection_required)
        tv_remarks = view.findViewById(R.id.tv_remarks)
        li_remarks = view.findViewById(R.id.li_remarks)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tv_inspectionPlace = view.findViewById(R.id.tv_inspectionPlace)
        li_auditInspection = view.findViewById(R.id.li_auditInspection)
        li_typyesOfInspection = view.findViewById(R.id.li_typyesOfInspection)
        rv_certificationDetail = view.findViewById(R.id.rv_certificationDetail)
        li_certificationInspection = view.findViewById(R.id.li_certificationInspection)
        li_goodsInspection = view.findViewById(R.id.li_goodsInspection)
        tv_networkNameBuy = view.findViewById(R.id.tv_networkNameBuy)
        tv_networkEmailBuy = view.findViewById(R.id.tv_networkEmailBuy)
        tv_networkAddressBuy = view.findViewById(R.id.tv_networkAddressBuy)
        tv_networkAdminNameBuy = view.findViewById(R.id.tv_networkAdminNameBuy)
        tv_networkAdminNumBuy = view.findViewById(R.id.tv_networkAdminNumBuy)
        tv_networkNameSell = view.findViewById(R.id.tv_networkNameSell)
        tv_networkEmailSell = view.findViewById(R.id.tv_networkEmailSell)
        tv_networkAddressSell = view.findViewById(R.id.tv_networkAddressSell)
        tv_networkAdminNameSell = view.findViewById(R.id.tv_networkAdminNameSell)
        tv_networkAdminNumSell = view.findViewById(R.id.tv_networkAdminNumSell)
        rv_productInformation = view.findViewById(R.id.rv_productInformation)
        tv_meanOfTransport = view.findViewById(R.id.tv_meanOfTransport)
        tv_meanTransportDetail = view.findViewById(R.id.tv_meanTransportDetail)
        rv_inspectionRequired = view.findViewById(R.id.rv_inspectionRequired)
        tv_headingPlace = view.findViewById(R.id.tv_headingPlace)
        tv_headingBuyer = view.findViewById(R.id.tv_headingBuyer)
        rv_inspectionRequiredAudit = view.findViewById(R.id.rv_inspectionRequiredAudit)
        tv_international = view.findViewById(R.id.tv_international)
        tvTradeType = view.findViewById(R.id.tvTradeType)
        tvtrade = view.findViewById(R.id.tvtrade)
        tradestatus = view.findViewById(R.id.trade_status)
        tvtrade = view.findViewById(R.id.tvtrade)

        //Inspection Audit Type Audit Party
        tv_networkNameAudit = view.findViewById(R.id.tv_networkNameAudit)
        tv_networkEmailAudit = view.findViewById(R.id.tv_networkEmailAudit)
        tv_networkAddressAudit = view.findViewById(R.id.tv_networkAddressAudit)
        networkAdminAudit = view.findViewById(R.id.networkAdminAudit)
        tv_networkAdminNumberAudit = view.findViewById(R.id.tv_networkAdminNumberAudit)

        //Image Network
        ivNetworkBuy = view.findViewById(R.id.ivNetworkBuy)
        ivNetworkSell = view.findViewById(R.id.ivNetworkSell)
        ivAuditNetwork = view.findViewById(R.id.ivAuditNetwork)

        li_seller = view.findViewById(R.id.li_seller)
        li_buyer = view.findViewById(R.id.li_buyer)
    }
    private fun setCertificationAdapter() {
        // Shows InspectionProductArr as certification rows, which carry name and unit_price.
        val certificationAdapter = AdapterCertificationDetail(InspectionProductArr)
        val linearLayoutManager = LinearLayoutManager(context)
        rv_certificationDetail?.layoutManager = linearLayoutManager
        rv_certificationDetail?.adapter = certificationAdapter
    }

    override fun visibiltyClick(position: Int, type: String) {

            // Opens InspectionContractDetailActivity with the six product fields of the row at
            // position, and the type argument is not read. A position outside InspectionProductArr
            // makes get throw IndexOutOfBoundsException.
            val intent = Intent(context, InspectionContractDetailActivity::class.java)
            val data = InspectionProductArr?.get(position)
            intent.putExtra("productName", data?.productName)
            intent.putExtra("invoiceNumber", data?.invoiceNumber)
            intent.putExtra("quantityNo", data?.quantityNo)
            intent.putExtra("incoterms", data?.incoterms)
            intent.putExtra("totalValue", data?.totalValue)
            intent.putExtra("invoiceDate", data?.invoiceDate)
            startActivity(intent)

    }

}
