/*
 * Shows the read-only body of an inspection quotation, built from a JSON payload passed in through
 * the fragment arguments. onCreateView binds three header views, then init runs getIntentData,
 * createObjects, bindViews and parseData in that order, and click attaches tap handlers last.
 * parseData reads either data.individual_inspection or data.new_inspection and fills shared
 * fields: dates, buyer and seller ids, party details, product rows and required inspection types.
 * It then calls at most one bind method, chosen by inspection_type (goods, self or other
 * verification, certification, or the audit fallback), which copies those fields into views and
 * toggles which layout sections are visible. Product rows report taps back through visibiltyClick,
 * which opens a detail screen for the tapped row.
 */
package com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.contractDetailsActivity.InspectionContractDetailActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.adapters.AdapterCertificationDetail
import com.tech.hailu.adapters.AdapterInspectionBody
import com.tech.hailu.adapters.AdapterInspectionRequired
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.show
import java.util.StringTokenizer
import org.json.JSONObject

/**
 * Implements Communicator.IVisibilty because setProductInformationAdapter hands this fragment to
 * AdapterInspectionBody, which reports taps on product rows to visibiltyClick.
 */
class InspectionQuotationBodyFragment : Fragment(), Communicator.IVolleResult,
    Communicator.IVisibilty {

    var tv_trade: TextView? = null
    private var senderEmp_id: Int? = null
    private var receiverEmp_id: Int? = null
    var tv_trade_type: TextView? = null
    var tvinternational: TextView? = null
    var tradeStatus: TextView? = null
    /**
     * Tap target that opens the inspection coordinates in a map app. parseData disables it for
     * certification and audit, and for any inspection place whose address_latlng is JSON null or
     * empty.
     */
    private var li_location: LinearLayout? = null
    /**
     * Shown only on the goods-inspection path; every other path leaves it as the layout defines
     * it.
     */
    private var li_inspection_address: LinearLayout? = null
    var btnBack: ImageButton? = null
    var rv_inspectionRequired: RecyclerView? = null
    var rv_inspectionRequiredAudit: RecyclerView? = null
    var rv_certificationDetail: RecyclerView? = null
    var li_supplier: LinearLayout? = null
    var tv_inspectionPlaceAudit: TextView? = null
    var li_typyesOfInspection: LinearLayout? = null
    var li_auditInspection: LinearLayout? = null
    var li_certificationInspection: LinearLayout? = null
    var li_goodsInspection: LinearLayout? = null
    var networkAdminAudit: TextView? = null
    var tv_networkAddressAudit: TextView? = null
    var tv_networkEmailAudit: TextView? = null
    var tv_networkAdminNumberAudit: TextView? = null
    var tv_networkNameAudit: TextView? = null

    var tv_inspectionType: TextView? = null
    var tv_remarks: ExpandableTextView? = null
    var li_remarks: LinearLayout? = null
    var li_buyer: LinearLayout? = null
    var li_seller: LinearLayout? = null
    var rv_productInformation: RecyclerView? = null
    var tv_networkNameBuy: TextView? = null
    var tv_networkEmailBuy: TextView? = null
    var tv_networkAddressBuy: TextView? = null
    var tv_networkAdminNameBuy: TextView? = null
    var tv_networkAdminNumBuy: TextView? = null

    var tv_networkNameSell: TextView? = null
    var tv_networkEmailSell: TextView? = null
    var tv_networkAddressSell: TextView? = null
    var tv_networkAdminNameSell: TextView? = null
    var tv_networkAdminNumSell: TextView? = null

    var tv_meanOfTransport: TextView? = null
    var tv_meanTransportDetail: TextView? = null
    var tvChargesDet: TextView? = null
    var tv_ref_no: TextView? = null
    var tv_ref_no_header: TextView? = null
    var tv_publishDate: TextView? = null
    var tv_headingPlace: TextView? = null
    var tv_headingBuyer: TextView? = null
    var tv_validDate: TextView? = null
    var tc_inspectionPlace: TextView? = null
    var tvInspecPlaceTitle: TextView? = null
    /**
     * Product rows for goods inspections, or certificate rows for certifications, shown through
     * rv_productInformation or rv_certificationDetail. It is created empty in createObjects and
     * filled in parseData. visibiltyClick reads it at the position the adapter reports.
     */
    var InspectionProductArr: ArrayList<BidInfoModel>? = null
    /**
     * Latitude and longitude text taken from address_latlng. Both stay null unless some inspection
     * place had non-empty coordinates, and the li_location handler puts them straight into a geo
     * URI.
     */
    private var l_lat: String? = null
    private var l_lng: String? = null


    /**
     * Raw comma-separated coordinate string of the last inspection place read in the place loop.
     */
    private var address_latlng: String? = null
    /**
     * publishDate and validTill already hold the output of StaticFunctions.dateConvert, not the
     * raw JSON values.
     */
    var publishDate: String? = null
    var validTill: String? = null
    /**
     * Address of the last inspection place in the array, or null when the array is empty.
     */
    var inspectionPlace: String? = null
    /**
     * Set only in the individual_inspection audit branch, from the tradeParty of the last party.
     * It is the employeeId sent when li_supplier is tapped, so every other path sends null.
     */
    var trade_party_ID: Int? = null


    /**
     * Seller_id and buyer_id are filled from the employee and participant ids according to
     * data.trade_type. They stay null for any trade type other than Buy or Sell, and are sent as
     * employeeId by the buyer and seller tap handlers.
     */
    var Seller_id: Int? = null
    var buyer_id: Int? = null
    /**
     * Either the last shipping entry's value or the "-----" placeholder on the individual path; on
     * the new_inspection path it is the raw last value, or null when there is no shipping entry.
     */
    var meansOfTransport: String? = null
    var containerLoad: String? = null
    var token: String? = null
    /**
     * The Form fields hold one party from the inspection's parties array, the last entry when
     * there are several. The bind methods place them on the buy, sell or audit panel depending on
     * the path.
     */
    var networkNameForm: String? = null
    var companyEmailForm: String? = null
    var addressLineForm: String? = null
    var contactPersonNameForm: String? = null
    var phoneForm: String? = null
    /**
     * Displayed from the quotationType argument in getIntentData, then replaced there with the
     * Constants.QUOTATION_ROOM_TYPE argument.
     */
    var quotationRoomType: String? = null
    var international: String? = null

    /**
     * The User fields describe the trade's own employee and company from data.employee. bindData
     * shows them on the side opposite the Form party; the verification path shows them on the
     * audit panel.
     */
    var companyNameUser: String? = null
    var companyEmailUser: String? = null
    var companyAddressUser: String? = null
    var fullNameUser: String? = null
    var phoneNumberUser: String? = null
    /**
     * Filled only on the self-verification path, from company office_phone, with "-----" when that
     * value is empty or the text "null".
     */
    var officePhone: String? = null

    var bidModelArr: ArrayList<BidModel>? = null
    var volleyService: VolleyService? = null
    /**
     * Replaced in getIntentData by parsing the baseObj argument. parseData expects a top-level
     * data object and a top-level participant object inside it.
     */
    var baseObj: JSONObject = JSONObject()
    /**
     * tradeType comes from data.trade_type and drives both the id mapping and the panel mapping.
     * trade_type comes from the "inspection" argument and is only displayed.
     */
    var tradeType: String? = null
    var trade_type: String? = null
    var referanceNo: String? = null
    var secUserEmail: String? = null
    var remarks: String? = null
    /**
     * Chooses the bind path through exact string matches on "Goods Inspection", "Verification" and
     * "Certification"; any other value, including a JSON null read as "null", takes the audit
     * path.
     */
    var inspection_type: String? = null
    var verification_type: String? = null
    /**
     * Required inspection type names, filled from required_inspection_type on the goods path and
     * from audit_required_inspection_type on the audit path. It is shown as a two-column grid.
     */
    var requiredInspectionArr: ArrayList<String>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View =
            inflater.inflate(R.layout.fragment_inspection_quotation_body, container, false)
        // These three header views are looked up before init because getIntentData writes to them
        // through !!, which throws while they are still null.
        tv_trade = view.findViewById(R.id.tv_trade)
        tv_trade_type = view.findViewById(R.id.tv_trade_type)

        tvinternational = view.findViewById(R.id.tv_international)
        tradeStatus = view.findViewById(R.id.trade_status)
        init(view)
        click()
        return view
    }

    /**
     * Attaches the tap handlers after parseData has run. setOnClickListener does not change
     * isEnabled, so a li_location disabled during parsing still ignores taps.
     */
    fun click(){
        li_location?.setOnClickListener {
            // Builds a geo URI from the parsed coordinates; for example, l_lat "9.03" and l_lng
            // "38.74" give geo:9.03,38.74.
            val gmmIntentUri =
                Uri.parse("geo:$l_lat,$l_lng")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Limits the view intent to the Google Maps app package instead of letting the system
            // pick a handler.
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }

        // Opens NetworkHomeActivity for the audited party. trade_party_ID is only non-null after
        // the individual audit branch.
        li_supplier?.setOnClickListener {
            val intent = Intent(context, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", trade_party_ID)
            startActivity(intent)
        }

        // buyer_id and Seller_id already reflect the Buy/Sell swap done in parseData, so these two
        // handlers need no trade-type check of their own.
        li_buyer?.setOnClickListener {

            val intent =  Intent(context, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", buyer_id)
            startActivity(intent)
        }

        li_seller?.setOnClickListener {
            val intent =  Intent(context, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", Seller_id)
            startActivity(intent)
        }
    }



    /**
     * The order matters: getIntentData fills baseObj and the header text, createObjects creates
     * the lists that parseData appends to through !!, and bindViews must run before parseData
     * because parsing writes straight into views and li_location.
     */
    private fun init(view: View) {
        getIntentData()
        createObjects()
        bindViews(view)
        parseData()
    }

    /**
     * Reads baseObj top-down and stores results in fields before calling one bind method. Every
     * lookup uses getString, getInt, getJSONObject or getJSONArray, which throw on a missing key.
     * The catch at the end swallows the exception, so parsing stops at the first missing key and
     * views written before that point keep their values.
     */
    private fun parseData() {
        try {
            Log.d("tradeBody", this.baseObj.toString())
            val newTrade = baseObj.getJSONObject("data")
            val industrySubcat = newTrade.getJSONObject("industry_sub_cat")
            // The industry_type text overwrites the industryDescription argument that
            // getIntentData has already shown in the same view.
            val internationalText = industrySubcat.getString("industry_type")
            tvinternational?.text = internationalText
            // A JSON null arrives here as the text "null", which is why the bind methods compare
            // remarks against "null". Because getString throws on a missing key, remarks is
            // non-null whenever a bind method is reached.
            remarks = newTrade.getString("remarks")
            tradeType = newTrade.getString("trade_type")
            val employee = newTrade.getJSONObject("employee")
            val seller_id = employee.getInt("id")
            // participant is read from the top level of baseObj, not from inside data.
            val participant = baseObj.getJSONObject("participant")
            val buyer_id = participant.getInt("id")

            // For example, with employee id 7 and participant id 12, "Buy" gives buyer_id 12 and
            // Seller_id 7, while "Sell" gives buyer_id 7 and Seller_id 12.
            if (tradeType == "Buy") {
                this.buyer_id = buyer_id
                Seller_id = seller_id
            } else if (tradeType == "Sell") {
                this.buyer_id =seller_id
                Seller_id = buyer_id
            }
            val publishDate=newTrade.getString("publish_date")
            // Both dates pass through StaticFunctions.dateConvert before they are stored; the bind
            // methods only copy the stored strings.
            this.publishDate= StaticFunctions.dateConvert(publishDate)
            val validTill = newTrade.getString("valid_till")
            this.validTill= StaticFunctions.dateConvert(validTill)

            // Only the individual_inspection path shows charges. For example, totalCharges "1500"
            // and currency "USD" display as "1500 USD". The verification bind methods later
            // replace this heading with "Inspection Company Name".
            if (!newTrade.isNull("individual_inspection")) {
                val newInspection = newTrade.getJSONObject("individual_inspection")
                val totalCharges = newInspection.getString("totalCharges")
                val currency = newInspection.getString("currency")
                val chargesDet = "$totalCharges $currency"
                tv_headingPlace!!.text = "Inspection Charges"
                tvChargesDet!!.text = chargesDet
            }
            // The individual_inspection object takes priority; new_inspection is read only when
            // this key is absent or null.
            if (!newTrade.isNull("individual_inspection")) {
                val newInspection = newTrade.getJSONObject("individual_inspection")
                this.inspection_type = newInspection.getString("inspection_type")
                this.verification_type = newInspection.getString("verification_type")
                // Goods path: reads places, parties, the employee's own details, products,
                // shipping info and required types, then calls bindData.
                if (inspection_type == "Goods Inspection") {
                    li_inspection_address?.show()
                    val inspectionPlace = newInspection.getJSONArray("individual_inspection_place")
                    var address: String? = null
                    // Each iteration overwrites address and address_latlng, so only the last
                    // place's values are kept after the loop, along with whatever the place text
                    // view was last set to.
                    for (i in 0 until inspectionPlace.length()) {
                        val inspectionObj = inspectionPlace.getJSONObject(i)
                        address = inspectionObj.getString("address")
                        address_latlng = inspectionObj.getString("address_latlng")
                        // isNull catches a JSON null; the next branch catches an empty string.
                        // Both disable the map tap.
                        if (inspectionObj.isNull("address_latlng")) {
                            li_location?.isEnabled = false
                        } else if (address_latlng == null || address_latlng!!.isEmpty()) {
                            li_location?.isEnabled = false
                        } else {
                            // Splits the coordinate text on commas. For example, "9.03,38.74"
                            // gives l_lat "9.03" and l_lng "38.74", with no trimming or number
                            // parsing.
                            val st = StringTokenizer(address_latlng, ",")
                            while (st.hasMoreTokens()) {
                                l_lat = st.nextToken()
                                l_lng = st.nextToken()
                            }
                            // The place text is written only inside this coordinate branch, using
                            // "-----" when the address is empty or the text "null".
                            if (address == "null" || address == null || address.isEmpty()) {
                                tc_inspectionPlace?.text="-----"
                            } else {
                                tc_inspectionPlace?.text = address
                            }
                        }
                    }
                    // Stored from the loop variable, so this is the last place's address, or null
                    // when the array is empty.
                    this.inspectionPlace = address
                    // On the goods path the party values are stored without "-----" placeholders,
                    // and only the last party in the array is kept.
                    val re_company = newInspection.getJSONArray("individual_inspection_parties")
                    for (k in 0 until re_company.length()) {
                        val parties = re_company.getJSONObject(k)
                        val networkName = parties.getString("network_name")
                        val companyEmail = parties.getString("company_email")
                        val addressLine = parties.getString("address_line")
                        val contactPersonName = parties.getString("contact_person_name")
                        val officePhone = parties.getString("phone")
                        networkNameForm = networkName
                        companyEmailForm = companyEmail
                        addressLineForm = addressLine
                        contactPersonNameForm = contactPersonName
                        phoneForm = officePhone
                    }
                    // The employee's user object is nested twice: names come from
                    // employee.user.user, while phone_number comes from employee.user.
                    val employeeObj = newTrade.getJSONObject("employee")
                    val userObj = employeeObj.getJSONObject("user")
                    val userObjNew = userObj.getJSONObject("user")
                    val firstName = userObjNew.getString("first_name")
                    val lastName = userObjNew.getString("last_name")
                    val companyObj = employeeObj.getJSONObject("company")
                    val address1 = companyObj.getString("address_line1")
                    val address2 = companyObj.getString("address_line2")
                    // Joins the two address lines with a space; for example, "Plot 4" and "Sector
                    // 2" become "Plot 4 Sector 2".
                    val companyAddress = "$address1 $address2"
                    val companyName = companyObj.getString("name")
                    val officeEmail = companyObj.getString("office_email")
                    val fullName = "$firstName $lastName"
                    val phoneNumber = userObj.getString("phone_number")
                    companyAddressUser = companyAddress
                    companyNameUser = companyName
                    companyEmailUser = officeEmail
                    fullNameUser = fullName
                    phoneNumberUser = phoneNumber
                    // Each product becomes one BidInfoModel, added in array order so that adapter
                    // positions match list indexes in visibiltyClick.
                    val productArr =
                        newInspection.getJSONArray("individual_inspection_product")
                    for (j in 0 until productArr.length()) {
                        val productObj = BidInfoModel()
                        val pObj = productArr.getJSONObject(j)
                        // getDouble formats the number through Kotlin's Double text, so a
                        // total_value of 1200 with currency "USD" displays as "1200.0 USD".
                        val totalValue = pObj.getDouble("total_value")
                        val currency = pObj.getString("currency")
                        val invoiceNumber = pObj.getString("invoice_number")
                        val Pro_name = pObj.getString("product_name")
                        val quantityNo = pObj.getString("quantity")
                        val incoterms = pObj.getString("incoterms")
                        val totalVal = "$totalValue $currency"
                        val created_at = pObj.getString("created_at")
                        // invoiceDate is set only on this individual path; the new_inspection
                        // product loop never sets it.
                        val invoiceDate = StaticFunctions.dateConvert(created_at)
                        productObj.invoiceDate = invoiceDate
                        productObj.invoiceNumber = invoiceNumber
                        productObj.productName = Pro_name
                        productObj.quantityNo = quantityNo
                        productObj.totalValue = totalVal
                        productObj.incoterms = incoterms
                        InspectionProductArr!!.add(productObj)
                    }
                    val shipping_info =
                        newInspection.getJSONArray("individual_inspection_shipping_info")
                    var means_of_transport: String? = null
                    var container_load: String? = null
                    // As with places, only the last shipping entry survives the loop; an empty
                    // array leaves both values null.
                    for (l in 0 until shipping_info.length()) {
                        val shippingObj = shipping_info.getJSONObject(l)
                        means_of_transport = shippingObj.getString("means_of_transport")
                        container_load = shippingObj.getString("container_load")
                    }
                    // Null, empty or the text "null" all become "-----". tv_meanOfTransport is
                    // written here, then bindData rewrites it from meansOfTransport with the same
                    // value.
                    if (means_of_transport == null || means_of_transport == "null" || means_of_transport.isEmpty()) {
                        tv_meanOfTransport?.text = "-----"
                        this.meansOfTransport = "-----"
                    } else {
                        this.meansOfTransport = means_of_transport
                    }
                    if (container_load == null || container_load == "null" || container_load.isEmpty()) {
                        this.containerLoad = "-----"
                    } else {
                        this.containerLoad = container_load
                    }
                    val requiredIn =
                        newInspection.getJSONArray("required_inspection_type")
                    // Each entry is an object whose required_inspection_type string is appended,
                    // so duplicates in the payload are kept as duplicates.
                    for (o in 0 until requiredIn.length()) {
                        val reqObj = requiredIn.getJSONObject(o)
                        val reqInsp =
                            reqObj.getString("required_inspection_type")
                        requiredInspectionArr!!.add(reqInsp)
                    }
                    // Both lists are passed explicitly, but they are the same field instances that
                    // bindData could reach itself.
                    bindData(InspectionProductArr, requiredInspectionArr)
                } else if (inspection_type == "Verification") {
                    // Self verification uses the trade's own employee and company as the company
                    // to be verified, not the parties array.
                    if (verification_type == "Self") {
                        val employee = newTrade.getJSONObject("employee")
                        val userGet = employee.getJSONObject("user")
                        val user = userGet.getJSONObject("user")
                        val fName = user.getString("first_name")
                        val lName = user.getString("last_name")
                        val company = employee.getJSONObject("company")
                        val address1 = company.getString("address_line1")
                        val address2 = company.getString("address_line2")
                        val city = company.getString("city")
                        val country = company.getString("country")
                        // Joins four parts with spaces; for example, "Plot 4", "Sector 2", "Addis
                        // Ababa" and "Ethiopia" give "Plot 4 Sector 2 Addis Ababa Ethiopia".
                        val cAddress = "$address1 $address2 $city $country"
                        val cName = company.getString("name")
                        val cEmail = company.getString("office_email")
                        val uFullName = "$fName $lName"
                        val officePhone1 = company.getString("office_phone")
                        // Each displayed value gets the "-----" placeholder when it is empty or
                        // the text "null", so the audit panel never shows a blank.
                        if (cAddress == "null" || cAddress.isEmpty()) {
                            companyAddressUser = "-----"
                        } else {
                            companyAddressUser = cAddress
                        }
                        if (cName == "null" || cName.isEmpty()) {
                            companyNameUser = "-----"
                        } else {
                            companyNameUser = cName
                        }
                        if (cEmail == "null" || cEmail.isEmpty()) {
                            companyEmailUser = "-----"
                        } else {
                            companyEmailUser = cEmail
                        }
                        if (uFullName == "null" || uFullName.isEmpty()) {
                            fullNameUser = "-----"
                        } else {
                            fullNameUser = uFullName
                        }
                        if (officePhone1 == "null" || officePhone1.isEmpty()) {
                            officePhone = "-----"
                        } else {
                            officePhone = officePhone1
                        }

                        this.BindDataSelfVerification()

                    }
                    else {
                        // Other verification reads the counterparty from the parties array, with a
                        // placeholder per field; the last party in the array wins.
                        val re_company =
                            newInspection.getJSONArray("individual_inspection_parties")
                        for (k in 0 until re_company.length()) {
                            val parties = re_company.getJSONObject(k)
                            val networkName = parties.getString("network_name")
                            val companyEmail = parties.getString("company_email")
                            val addressLine = parties.getString("address_line")
                            val contactPersonName = parties.getString("contact_person_name")
                            val officePhone1 = parties.getString("phone")
                            if (networkName == "null" || networkName.isEmpty()) {
                                networkNameForm = "-----"
                            } else {
                                networkNameForm = networkName
                            }
                            if (companyEmail == "null" || companyEmail.isEmpty()) {
                                companyEmailForm = "-----"
                            } else {
                                companyEmailForm = companyEmail
                            }
                            if (addressLine == "null" || addressLine.isEmpty()) {
                                addressLineForm = "-----"
                            } else {
                                addressLineForm = addressLine
                            }
                            if (contactPersonName == "null" || contactPersonName.isEmpty()) {
                                contactPersonNameForm = "-----"
                            } else {
                                contactPersonNameForm = contactPersonName
                            }
                            if (officePhone1 == "null" || officePhone1.isEmpty()) {
                                phoneForm = "-----"
                            } else {
                                phoneForm = officePhone1
                            }
                        }
                        // Shows the parties on the audit panel and hides the remarks section.
                        this.BindDataOtherVerification()
                    }
                } else if (inspection_type == "Certification") {
                    // Certification has no inspection place, so the map tap is turned off before
                    // the certificates are read.
                    li_location?.isEnabled = false
                    val certificateArr =
                        newInspection.getJSONArray("individual_inspection_certification")
                    for (k in 0 until certificateArr.length()) {
                        val productObj = BidInfoModel()
                        val certificateObj = certificateArr.getJSONObject(k)
                        val certificationTitle = certificateObj.getString("certification_title")
                        val currency = certificateObj.getString("currency")
                        // Certificate rows reuse BidInfoModel through name and unit_price only; a
                        // rate of 250 with "USD" becomes "250.0 USD".
                        val rate = certificateObj.getDouble("rate")
                        val totalVal = "$rate $currency"
                        productObj.name = certificationTitle
                        productObj.unit_price = totalVal
                        InspectionProductArr!!.add(productObj)
                    }
                    // Shows rv_certificationDetail through AdapterCertificationDetail instead of
                    // the product list.
                    bindDataCertification(InspectionProductArr)
                }else {
                //audit
                val re_company = newInspection.getJSONArray("individual_inspection_parties")
                // Audit path, taken for any inspection_type not matched above. Each party must
                // contain a tradeParty object, otherwise getJSONObject throws and parsing stops.
                for (k in 0 until re_company.length()) {
                    val parties = re_company.getJSONObject(k)
                    val networkName = parties.getString("network_name")
                    val tradeParty = parties.getJSONObject("tradeParty")
                    // Last party's id is what li_supplier sends when tapped.
                    this.trade_party_ID = tradeParty.getInt("id")
                    val companyEmail = parties.getString("company_email")
                    val addressLine = parties.getString("address_line")
                    val contactPersonName = parties.getString("contact_person_name")
                    val officePhone1 = parties.getString("phone")
                    if (networkName == "null" || networkName.isEmpty()) {
                        networkNameForm = "-----"
                    } else {
                        networkNameForm = networkName
                    }
                    if (companyEmail == "null" || companyEmail.isEmpty()) {
                        companyEmailForm = "-----"
                    } else {
                        companyEmailForm = companyEmail
                    }
                    if (addressLine == "null" || addressLine.isEmpty()) {
                        addressLineForm = "-----"
                    } else {
                        addressLineForm = addressLine
                    }
                    if (contactPersonName == "null" || contactPersonName.isEmpty()) {
                        contactPersonNameForm = "-----"
                    } else {
                        contactPersonNameForm = contactPersonName
                    }
                    if (officePhone1 == "null" || officePhone1.isEmpty()) {
                        phoneForm = "-----"
                    } else {
                        phoneForm = officePhone1
                    }
                }
                //audit inspection data
                val requiredIn =
                    newInspection.getJSONArray("audit_required_inspection_type")
                // Fills the same requiredInspectionArr used by the goods path, but from the
                // audit-specific key, and shows it in rv_inspectionRequiredAudit.
                for (o in 0 until requiredIn.length()) {
                    val reqObj = requiredIn.getJSONObject(o)
                    val reqInsp =
                        reqObj.getString("audit_required_inspection_type")
                    requiredInspectionArr!!.add(reqInsp)
                }
                li_location?.isEnabled = false
                bindAuditData(requiredInspectionArr)
            }
            }else if (!newTrade.isNull("new_inspection")) {
                // Mirrors the individual branch using keys without the individual_ prefix. It
                // shows no charges, reads no tradeParty id, sets no invoiceDate, and stores
                // transport values and the audit phone without placeholders.
                val newInspection = newTrade.getJSONObject("new_inspection")
                inspection_type = newInspection.getString("inspection_type")
                verification_type = newInspection.getString("verification_type")

                if (inspection_type == "Goods Inspection") {
                    li_inspection_address?.show()
                    // Same last-wins handling of places as the individual branch, under the key
                    // inspection_place.
                    val inspectionPlace = newInspection.getJSONArray("inspection_place")
                    var address: String? = null
                    for (i in 0 until inspectionPlace.length()) {
                        val inspectionObj = inspectionPlace.getJSONObject(i)
                        address = inspectionObj.getString("address")
                        address_latlng = inspectionObj.getString("address_latlng")
                        if (inspectionObj.isNull("address_latlng")) {
                            li_location?.isEnabled = false
                        } else if (address_latlng == null || address_latlng!!.isEmpty()) {
                            li_location?.isEnabled = false
                        } else {
                            val st = StringTokenizer(address_latlng, ",")
                            while (st.hasMoreTokens()) {
                                l_lat = st.nextToken()
                                l_lng = st.nextToken()
                            }
                            if (address == "null" || address == null || address.isEmpty()) {
                                tc_inspectionPlace?.text="-----"
                            } else {
                                tc_inspectionPlace?.text = address
                            }
                        }
                    }
                    this.inspectionPlace = address
                    // Party fields stored raw, as in the individual goods branch.
                    val re_company = newInspection.getJSONArray("inspection_parties")
                    for (k in 0 until re_company.length()) {
                        val parties = re_company.getJSONObject(k)
                        val networkName = parties.getString("network_name")
                        val companyEmail = parties.getString("company_email")
                        val addressLine = parties.getString("address_line")
                        val contactPersonName = parties.getString("contact_person_name")
                        val officePhone = parties.getString("phone")
                        networkNameForm = networkName
                        companyEmailForm = companyEmail
                        addressLineForm = addressLine
                        contactPersonNameForm = contactPersonName
                        phoneForm = officePhone
                    }
                    val employeeObj = newTrade.getJSONObject("employee")
                    val userObj = employeeObj.getJSONObject("user")
                    val userObjNew = userObj.getJSONObject("user")
                    val firstName = userObjNew.getString("first_name")
                    val lastName = userObjNew.getString("last_name")
                    val companyObj = employeeObj.getJSONObject("company")
                    val address1 = companyObj.getString("address_line1")
                    val address2 = companyObj.getString("address_line2")
                    val companyAddress = "$address1 $address2"
                    val companyName = companyObj.getString("name")
                    val officeEmail = companyObj.getString("office_email")
                    val fullName = "$firstName $lastName"
                    val phoneNumber = userObj.getString("phone_number")
                    companyAddressUser = companyAddress
                    companyNameUser = companyName
                    companyEmailUser = officeEmail
                    fullNameUser = fullName
                    phoneNumberUser = phoneNumber
                    val productArr =
                        newInspection.getJSONArray("inspection_product")
                    // Unlike the individual branch, invoiceDate is not set here, so visibiltyClick
                    // sends whatever BidInfoModel holds by default.
                    for (j in 0 until productArr.length()) {
                        val productObj = BidInfoModel()
                        val pObj = productArr.getJSONObject(j)
                        val totalValue = pObj.getDouble("total_value")
                        val currency = pObj.getString("currency")
                        val invoiceNumber = pObj.getString("invoice_number")
                        val Pro_name = pObj.getString("product_name")
                        val quantityNo = pObj.getString("quantity")
                        val incoterms = pObj.getString("incoterms")
                        val totalVal = "$totalValue $currency"
                        productObj.invoiceNumber = invoiceNumber
                        productObj.productName = Pro_name
                        productObj.quantityNo = quantityNo
                        productObj.totalValue = totalVal
                        productObj.incoterms = incoterms
                        InspectionProductArr!!.add(productObj)
                    }
                    val shipping_info =
                        newInspection.getJSONArray("inspection_shipping_info")
                    var means_of_transport: String? = null
                    var container_load: String? = null
                    for (l in 0 until shipping_info.length()) {
                        val shippingObj = shipping_info.getJSONObject(l)
                        means_of_transport = shippingObj.getString("means_of_transport")
                        container_load = shippingObj.getString("container_load")
                    }
                    // Stored without the "-----" substitution, so a JSON null shows as the text
                    // "null", and no shipping entry leaves both values null.
                    this.meansOfTransport = means_of_transport
                    this.containerLoad = container_load
                    val requiredIn =
                        newInspection.getJSONArray("required_inspection_type")
                    for (o in 0 until requiredIn.length()) {
                        val reqObj = requiredIn.getJSONObject(o)
                        val reqInsp =
                            reqObj.getString("required_inspection_type")
                        requiredInspectionArr!!.add(reqInsp)
                    }
                    bindData(InspectionProductArr, requiredInspectionArr)
                } else if (inspection_type == "Verification") {
                    // Same self-verification handling as the individual branch, reading from
                    // data.employee.
                    if (verification_type == "Self") {
                        val employee = newTrade.getJSONObject("employee")
                        val userGet = employee.getJSONObject("user")
                        val user = userGet.getJSONObject("user")
                        val fName = user.getString("first_name")
                        val lName = user.getString("last_name")
                        val company = employee.getJSONObject("company")
                        val address1 = company.getString("address_line1")
                        val address2 = company.getString("address_line2")
                        val city = company.getString("city")
                        val country = company.getString("country")
                        val cAddress = "$address1 $address2 $city $country"
                        val cName = company.getString("name")
                        val cEmail = company.getString("office_email")
                        val uFullName = "$fName $lName"
                        val officePhone1 = company.getString("office_phone")
                        if (cAddress == "null" || cAddress.isEmpty()) {
                            companyAddressUser = "-----"
                        } else {
                            companyAddressUser = cAddress
                        }
                        if (cName == "null" || cName.isEmpty()) {
                            companyNameUser = "-----"
                        } else {
                            companyNameUser = cName
                        }
                        if (cEmail == "null" || cEmail.isEmpty()) {
                            companyEmailUser = "-----"
                        } else {
                            companyEmailUser = cEmail
                        }
                        if (uFullName == "null" || uFullName.isEmpty()) {
                            fullNameUser = "-----"
                        } else {
                            fullNameUser = uFullName
                        }
                        if (officePhone1 == "null" || officePhone1.isEmpty()) {
                            officePhone = "-----"
                        } else {
                            officePhone = officePhone1
                        }

                        this.BindDataSelfVerification()

                    }
                    else {
                        // Counterparty for other verification, from inspection_parties, with
                        // per-field placeholders.
                        val re_company =
                            newInspection.getJSONArray("inspection_parties")
                        for (k in 0 until re_company.length()) {
                            val parties = re_company.getJSONObject(k)
                            val networkName = parties.getString("network_name")
                            val companyEmail = parties.getString("company_email")
                            val addressLine = parties.getString("address_line")
                            val contactPersonName = parties.getString("contact_person_name")
                            val officePhone1 = parties.getString("phone")
                            if (networkName == "null" || networkName.isEmpty()) {
                                networkNameForm = "-----"
                            } else {
                                networkNameForm = networkName
                            }
                            if (companyEmail == "null" || companyEmail.isEmpty()) {
                                companyEmailForm = "-----"
                            } else {
                                companyEmailForm = companyEmail
                            }
                            if (addressLine == "null" || addressLine.isEmpty()) {
                                addressLineForm = "-----"
                            } else {
                                addressLineForm = addressLine
                            }
                            if (contactPersonName == "null" || contactPersonName.isEmpty()) {
                                contactPersonNameForm = "-----"
                            } else {
                                contactPersonNameForm = contactPersonName
                            }
                            if (officePhone1 == "null" || officePhone1.isEmpty()) {
                                phoneForm = "-----"
                            } else {
                                phoneForm = officePhone1
                            }
                        }
                        this.BindDataOtherVerification()
                    }
                } else if (inspection_type == "Certification") {
                    // Same certification handling as the individual branch, from
                    // inspection_certification.
                    li_location?.isEnabled = false
                    val certificateArr =
                        newInspection.getJSONArray("inspection_certification")
                    for (k in 0 until certificateArr.length()) {
                        val productObj = BidInfoModel()
                        val certificateObj = certificateArr.getJSONObject(k)
                        val certificationTitle = certificateObj.getString("certification_title")
                        val currency = certificateObj.getString("currency")
                        val rate = certificateObj.getDouble("rate")
                        val totalVal = "$rate $currency"
                        productObj.name = certificationTitle
                        productObj.unit_price = totalVal
                        InspectionProductArr!!.add(productObj)
                    }
                    bindDataCertification(InspectionProductArr)
                }else {
                    //audit
                    val re_company = newInspection.getJSONArray("inspection_parties")
                    // Audit parties: name, email, address and contact get placeholders; the phone
                    // is stored raw and is only passed through StaticFunctions.nullCheckString
                    // when displayed.
                    for (k in 0 until re_company.length()) {
                        val parties = re_company.getJSONObject(k)
                        val networkName = parties.getString("network_name")
                        val companyEmail = parties.getString("company_email")
                        val addressLine = parties.getString("address_line")
                        val contactPersonName = parties.getString("contact_person_name")
                        val officePhone1 = parties.getString("phone")
                        if (networkName == "null" || networkName.isEmpty()) {
                            networkNameForm = "-----"
                        } else {
                            networkNameForm = networkName
                        }
                        if (companyEmail == "null" || companyEmail.isEmpty()) {
                            companyEmailForm = "-----"
                        } else {
                            companyEmailForm = companyEmail
                        }
                        if (addressLine == "null" || addressLine.isEmpty()) {
                            addressLineForm = "-----"
                        } else {
                            addressLineForm = addressLine
                        }
                        if (contactPersonName == "null" || contactPersonName.isEmpty()) {
                            contactPersonNameForm = "-----"
                        } else {
                            contactPersonNameForm = contactPersonName
                        }
                        phoneForm = officePhone1
                    }
                    //audit inspection data
                    val requiredIn =
                        newInspection.getJSONArray("audit_required_inspection_type")
                    // Audit required types, read from the same audit-specific key as the
                    // individual branch.
                    for (o in 0 until requiredIn.length()) {
                        val reqObj = requiredIn.getJSONObject(o)
                        val reqInsp =
                            reqObj.getString("audit_required_inspection_type")
                        requiredInspectionArr!!.add(reqInsp)
                    }
                    li_location?.isEnabled = false
                    bindAuditData(requiredInspectionArr)
                }
            }
        }catch (e:Exception){}
    }

    /**
     * Plain vertical list of certificate rows; AdapterCertificationDetail is created without a
     * callback, so these rows do not reach visibiltyClick.
     */
    private fun setCertificationAdapter(inspectionProductArr: ArrayList<BidInfoModel>?) {
        val myAdapter = AdapterCertificationDetail(inspectionProductArr)
        val linearLayoutManager =
            LinearLayoutManager(context)
        rv_certificationDetail?.layoutManager = linearLayoutManager
        rv_certificationDetail?.adapter = myAdapter
    }


    /**
     * Passes this fragment as the adapter's callback, which routes product-row taps to
     * visibiltyClick.
     */
    private fun setProductInformationAdapter(inspectionProductArr: ArrayList<BidInfoModel>?) {
        val myAdapter = AdapterInspectionBody(inspectionProductArr, this)
        val linearLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context)
        rv_productInformation?.layoutManager = linearLayoutManager
        rv_productInformation?.adapter = myAdapter
    }

    /**
     * Looks up every view that parseData and the bind methods write to; parseData depends on this
     * running first.
     */
    private fun bindViews(view: View) {
        li_location = view.findViewById(R.id.li_location)
        li_inspection_address = view.findViewById(R.id.li_inspection_address)
        btnBack = view.findViewById(R.id.btnBack)
        tv_inspectionType = view.findViewById(R.id.tv_inspectionType)
        li_supplier = view.findViewById(R.id.li_supplier)
        li_buyer = view.findViewById(R.id.li_buyer)
        li_seller = view.findViewById(R.id.li_seller)

        tv_networkNameAudit = view.findViewById(R.id.tv_networkNameAudit)
        tv_networkEmailAudit = view.findViewById(R.id.tv_networkEmailAudit)
        tv_networkAddressAudit = view.findViewById(R.id.tv_networkAddressAudit)
        networkAdminAudit = view.findViewById(R.id.networkAdminAudit)
        tv_networkAdminNumberAudit = view.findViewById(R.id.tv_networkAdminNumberAudit)


        tv_remarks = view.findViewById(R.id.tv_remarks)
        li_remarks = view.findViewById(R.id.li_remarks)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tc_inspectionPlace = view.findViewById(R.id.tc_inspectionPlace)
        tvInspecPlaceTitle = view.findViewById(R.id.tvInspecPlaceTitle)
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
        tvChargesDet = view.findViewById(R.id.tvChargesDet)
        tv_inspectionPlaceAudit = view.findViewById(R.id.tv_inspectionPlaceAudit)
        rv_inspectionRequiredAudit = view.findViewById(R.id.rv_inspectionRequiredAudit)


    }

    /**
     * Goods-inspection binder: fills the header, remarks, required-type grid, buy and sell panels,
     * product list and transport, then hides the audit and certification sections.
     */
    private fun bindData(
        inspectionProductArr: ArrayList<BidInfoModel>?,
        requiredInspectionArr: ArrayList<String>?
    ) {
        tv_ref_no_header?.text = referanceNo
        tv_ref_no?.text = referanceNo
        // Shows "-----" when the remarks are the text "null" or empty.
        if (remarks == "null" || remarks!!.isEmpty()) {
            tv_remarks?.text ="-----"
        } else {
            tv_remarks?.text = remarks
        }

        tv_validDate?.text = validTill
        tv_publishDate?.text = publishDate
        setInspectionRequiredAdapter(requiredInspectionArr)
        // For "Buy", the parsed party fills the Buy panel and the trade's own company fills the
        // Sell panel. Any other trade type, not only "Sell", uses the reverse layout.
        if (tradeType == "Buy") {
            tv_networkNameBuy?.text = networkNameForm
            tv_networkEmailBuy?.text = companyEmailForm
            tv_networkAddressBuy?.text = addressLineForm
            tv_networkAdminNameBuy?.text = contactPersonNameForm
            // Only the party phone goes through StaticFunctions.nullCheckString; phoneNumberUser
            // is shown as read.
            tv_networkAdminNumBuy?.text = StaticFunctions.nullCheckString(phoneForm)

            tv_networkNameSell?.text = companyNameUser
            tv_networkEmailSell?.text = companyEmailUser
            tv_networkAddressSell?.text = companyAddressUser
            tv_networkAdminNameSell?.text = fullNameUser
            tv_networkAdminNumSell?.text = phoneNumberUser

        } else {

            tv_networkNameSell?.text = networkNameForm
            tv_networkEmailSell?.text = companyEmailForm
            tv_networkAddressSell?.text = addressLineForm
            tv_networkAdminNameSell?.text = contactPersonNameForm
            tv_networkAdminNumSell?.text = StaticFunctions.nullCheckString(phoneForm)

            tv_networkNameBuy?.text = companyNameUser
            tv_networkEmailBuy?.text = companyEmailUser
            tv_networkAddressBuy?.text = companyAddressUser
            tv_networkAdminNameBuy?.text = fullNameUser
            tv_networkAdminNumBuy?.text = phoneNumberUser
        }
        setProductInformationAdapter(inspectionProductArr)
        tv_meanOfTransport?.text = meansOfTransport
        tv_meanTransportDetail?.text = containerLoad
        tv_inspectionType?.text = inspection_type
        // Only the audit and certification sections are hidden; li_goodsInspection is left as the
        // layout defines it.
        li_auditInspection?.visibility = View.GONE
        li_certificationInspection?.visibility = View.GONE

    }

    /**
     * Self-verification binder: shows the trade's own company on the audit panel and hides the
     * goods, certification and inspection-type sections.
     */
    private fun BindDataSelfVerification() {
        tv_ref_no_header?.text = referanceNo
        tv_ref_no?.text = referanceNo
        if (remarks == "null" || remarks!!.isEmpty()) {
            tv_remarks?.text ="-----"
        } else {
            tv_remarks?.text = remarks
        }

        tv_validDate?.text = validTill
        tv_publishDate?.text = publishDate
        tv_inspectionType?.text = inspection_type
        // These headings replace the "Inspection Charges" heading that parseData may have set for
        // individual inspections.
        tv_headingPlace?.text = "Inspection Company Name"
        tv_headingBuyer?.text = "Company To Be Varified"
        tv_inspectionPlaceAudit?.text = "come on which user click"
        tv_networkNameAudit?.text = companyNameUser
        tv_networkEmailAudit?.text = companyEmailUser
        tv_networkAddressAudit?.text = companyAddressUser
        networkAdminAudit?.text = fullNameUser
        // Uses officePhone from company office_phone rather than phoneNumberUser, which is not set
        // on this path.
        tv_networkAdminNumberAudit?.text = officePhone
        li_typyesOfInspection?.visibility = View.GONE
        li_certificationInspection?.visibility = View.GONE
        li_goodsInspection?.visibility = View.GONE
        li_auditInspection?.visibility = View.VISIBLE

    }

    /**
     * Other-verification binder: shows the parsed party on the audit panel. Unlike the self path,
     * it does not write the remarks text and hides the remarks section.
     */
    private fun BindDataOtherVerification() {
        tv_ref_no_header?.text = referanceNo
        tv_ref_no?.text = referanceNo
        tv_validDate?.text = validTill
        tv_publishDate?.text = publishDate
        tv_inspectionType?.text = inspection_type
        tv_headingPlace?.text = "Inspection Company Name"
        tv_headingBuyer?.text = "Company To Be Varified"
        tv_inspectionPlaceAudit?.text = "come on which user click"
        tv_networkNameAudit?.text = networkNameForm
        tv_networkEmailAudit?.text = companyEmailForm
        tv_networkAddressAudit?.text = addressLineForm
        networkAdminAudit?.text = contactPersonNameForm
        tv_networkAdminNumberAudit?.text = StaticFunctions.nullCheckString(phoneForm)
        li_typyesOfInspection?.visibility = View.GONE
        li_remarks?.visibility = View.GONE
        li_certificationInspection?.visibility = View.GONE
        li_goodsInspection?.visibility = View.GONE
        li_auditInspection?.visibility = View.VISIBLE

    }

    /**
     * Certification binder: shows only the certificate list and remarks, hiding the goods and
     * audit sections.
     */
    private fun bindDataCertification(inspectionProductArr: ArrayList<BidInfoModel>?) {
        tv_ref_no_header?.text = referanceNo
        tv_ref_no?.text = referanceNo
        tv_validDate?.text = validTill
        tv_publishDate?.text = publishDate
        if (remarks == "null" || remarks!!.isEmpty()) {
            tv_remarks?.text ="-----"
        } else {
            tv_remarks?.text = remarks
        }
        tv_inspectionType?.text = inspection_type
        setCertificationAdapter(inspectionProductArr)
        li_goodsInspection?.visibility = View.GONE
        li_auditInspection?.visibility = View.GONE
        li_remarks?.visibility = View.VISIBLE
        li_certificationInspection?.visibility = View.VISIBLE
    }

    /**
     * Audit binder: shows the parsed party and the audit required-type grid, with both the
     * inspection-type and remarks sections visible.
     */
    private fun bindAuditData(requiredInspectionArr: ArrayList<String>?) {
        tv_ref_no_header?.text = referanceNo
        tv_ref_no?.text = referanceNo
        tv_validDate?.text = validTill
        tv_publishDate?.text = publishDate
        if (remarks == "null" || remarks!!.isEmpty()) {
            tv_remarks?.text ="-----"
        } else {
            tv_remarks?.text = remarks
        }
        tv_inspectionType?.text = inspection_type
        // Only the buyer heading is renamed here; tv_headingPlace keeps whatever text it already
        // has.
        tv_headingBuyer?.text = "Supplier Information"
        tv_networkNameAudit?.text = networkNameForm
        tv_networkEmailAudit?.text = companyEmailForm
        tv_networkAddressAudit?.text = addressLineForm
        networkAdminAudit?.text = contactPersonNameForm
        tv_networkAdminNumberAudit?.text = StaticFunctions.nullCheckString(phoneForm)
        li_goodsInspection?.visibility = View.GONE
        li_auditInspection?.visibility = View.VISIBLE
        li_typyesOfInspection?.visibility=View.VISIBLE
        li_remarks?.visibility = View.VISIBLE

        //auditInspectionRequired
        val myAdapter = AdapterInspectionRequired(requiredInspectionArr)
        // Two columns filled row by row; for example, five required types take three rows, with
        // one cell empty in the last row.
        val gridLayoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        rv_inspectionRequiredAudit?.layoutManager = gridLayoutManager
        rv_inspectionRequiredAudit?.adapter = myAdapter
        //auditInspectionRequired
        li_certificationInspection?.visibility = View.GONE

    }

    /**
     * Same two-column grid as the audit binder, but bound to rv_inspectionRequired on the goods
     * path.
     */
    private fun setInspectionRequiredAdapter(requiredInspectionArr: ArrayList<String>?) {
        val myAdapter = AdapterInspectionRequired(requiredInspectionArr)
        val gridLayoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        rv_inspectionRequired?.layoutManager = gridLayoutManager
        rv_inspectionRequired?.adapter = myAdapter
    }

    /**
     * requireArguments throws when the fragment has no arguments bundle, so the creator must
     * always supply one. This method also writes the header views, so it depends on onCreateView
     * having bound them.
     */
    private fun getIntentData() {
        referanceNo = requireArguments().getString("referanceNo")
        secUserEmail = requireArguments().getString("secUserEmail")
        trade_type = requireArguments().getString("inspection")
        quotationRoomType = requireArguments().getString("quotationType")
        international = requireArguments().getString("industryDescription")
        val baseObjStr = requireArguments().getString("baseObj")
        // Replaces the empty default baseObj; a string that is not valid JSON throws JSONException
        // here, outside the catch in parseData.
        baseObj = JSONObject(baseObjStr)
        tv_trade_type!!.text = trade_type
        tradeStatus!!.text = quotationRoomType
        tvinternational!!.text = international
        // Runs after tradeStatus has already shown the quotationType value, so the view and the
        // field can end up holding different values.
        quotationRoomType = requireArguments().getString(Constants.QUOTATION_ROOM_TYPE)
    }

    /**
     * Must run before parseData, which appends to requiredInspectionArr and InspectionProductArr
     * through !!.
     */
    private fun createObjects() {
        bidModelArr = ArrayList()
        requiredInspectionArr = ArrayList()
        InspectionProductArr = ArrayList()
        // Reads the login token from preferences; the methods shown here never use it after
        // storing it.
        token = requireContext().getStringFromLoginPref(requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
    }

    /**
     * Called by AdapterInspectionBody with the tapped row's position; type is ignored.
     * Out-of-range positions throw from ArrayList.get.
     */
    override fun visibiltyClick(position: Int, type: String) {

        val intent = Intent(context, InspectionContractDetailActivity::class.java)
        // Each extra repeats the list lookup at position, sending one product's fields to
        // InspectionContractDetailActivity; invoiceDate is only set for rows from the
        // individual_inspection path.
        intent.putExtra("productName", InspectionProductArr?.get(position)?.productName)
        intent.putExtra("invoiceNumber", InspectionProductArr?.get(position)?.invoiceNumber)
        intent.putExtra("quantityNo", InspectionProductArr?.get(position)?.quantityNo)
        intent.putExtra("incoterms", InspectionProductArr?.get(position)?.incoterms)
        intent.putExtra("totalValue", InspectionProductArr?.get(position)?.totalValue)
        intent.putExtra("invoiceDate",InspectionProductArr?.get(position)?.invoiceDate)
        startActivity(intent)
    }
}
