/*
 * Shows one contract's inspection invoice and lets the party acting as seller mark it signed and
 * stamped. onCreateView binds the views, reads the contract and party ids from the fragment
 * arguments, and requests the contract details. The string notifySuccess fills in the parties, the
 * quotation fields and the inspection sections from that reply, then asks for the current sign and
 * stamp flags. Those flags, together with currentIs, decide whether a tap on the signature or
 * stamp area shows the seller's image and sends both flags back with a PUT. Each network reply
 * comes in through the IVolleResult callbacks and is routed by the URL it was sent to.
 */
package com.tech.hailu.fragments.contractsfragments.inspectionfragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.adapters.AdapterInspectionBody
import com.tech.hailu.adapters.AdapterInspectionRequired
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.InvoiceTabPopOverDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.RequestType
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Volley replies, invoice popover clicks and visibility clicks all land on this fragment. Most
 * fields are view references that bindViews fills; the rest is state shared between the response
 * handlers and the click listeners.
 */
class GoodsInspectionInvoiceFragment : BaseFragment(),Communicator.IVolleResult,Communicator.IInvoiceClicks,Communicator.IVisibilty {

    /**
     * Built in createObjects with this fragment as the result listener, so each request sent
     * through it reports back to the notifySuccess and notifyError overrides below.
     */
    private lateinit var volleyService: VolleyService
    /**
     * The logged-in employee id from the login prefs. It is compared with the sender and receiver
     * ids parsed from the details reply to choose currentIs, and a null never matches, which gives
     * "Viewer".
     */
    private var mEmployeeId: Int? = null
    /**
     * Set in onAttach. createObjects, getContractDetails and the click listeners unwrap it with
     * !!, so they can only run once the fragment is attached.
     */
    private var mContext: Context?=null
    /**
     * Read from the arguments, falling back to 0 when the key is missing. It forms the path of the
     * details, flag and update URLs.
     */
    private var contractId: Int? =null
    private var progressbar: ProgressBar?=null
    private var iv_tradeParty: CircleImageView?=null
    private var signatureImage: ImageView?=null
    private var stampImage: ImageView?=null
    private var signatureLayout: LinearLayout?=null
    private var stampLayout: LinearLayout?=null
    private var liSignStamp: ConstraintLayout?=null
    private var token: String? = null
    private var iv_buyerNetworkPic: CircleImageView?=null
    private var iv_sellerNetworkPic: CircleImageView?=null
    private var tv_tradeNetworkAddress: TextView?=null
    private var tv_tradeNetwork: TextView?=null
    private var tv_sellerNetwork: TextView?=null
    private var tv_sellerNetworkAddress: TextView?=null
    private var tv_buyerNetwork: TextView?=null
    private var tv_buyerNetworkAddress: TextView?=null
    private var tvRefNo: TextView?=null
    private var tvIssueDate: TextView?=null
    private var tvInspectionPlace: TextView?=null
    private var rv_saleContract: RecyclerView?=null
    private var tvContainerLoad: TextView?=null
    private var tvMeansOfTransport: TextView?=null
    private var rv_inspectionRequired: RecyclerView?=null
    private var tvTotalSay: TextView?=null
    private var tvTotal: TextView?=null
    private var tvPaymentTerms: TextView?=null
    private var tvRemarks: TextView?=null
    private var ivOptions: ImageView?=null
    /**
     * senderId and receiverId come from the arguments and are used only in the details URL. The
     * role check relies on the ids inside the reply instead.
     */
    private var receiverId: Int? =null
    private var senderId: Int? =null
    /**
     * Empty until the details reply is parsed, then "Buyer", "Seller" or "Viewer". While it is
     * empty, the sign and stamp taps short-circuit to the "only seller" message.
     */
    private var currentIs = ""
    /**
     * Null until the flag reply arrives. When currentIs is already "Seller", the click listeners'
     * !! throws on null, and the catch turns that into the "Please wait" message.
     */
    private var isSignedBySeller: Boolean? = null
    private var isStampedBySeller: Boolean? = null
    private var liInspectionPlace: LinearLayout?=null
    private var liTradeParty: LinearLayout?=null
    private var liShippingInfo: LinearLayout?=null
    private var liProduct: LinearLayout?=null
    private var liAudit: LinearLayout?=null
    private var liInspectionReq: LinearLayout?=null
    private var liCertificationDet: LinearLayout?=null
    private var tvCertificationTitle: TextView?=null
    /**
     * The signature path of whichever company counts as seller for this trade type, set by the
     * details handler. It is "" when the reply holds JSON null, and setSignatureImage loads from
     * it.
     */
    private var sellerSiganturePath: String = ""
    private var sellerStampPath: String = ""
    private var tvCertificationRate: TextView?=null
    private var tv_networkNameAudit: TextView?=null
    private var tv_networkEmailAudit: TextView?=null
    private var tv_networkAddressAudit: TextView?=null
    private var networkAdminAudit: TextView?=null
    private var tv_networkAdminNumberAudit: TextView?=null


    private var ivAuditNetwork: CircularImageView?=null

    /**
     * Created empty in createObjects and appended to by the details handler. This same list
     * instance is handed to AdapterInspectionBody.
     */
    private var inspectionProductArr: ArrayList<BidInfoModel>? = null
    /**
     * Created empty in createObjects. The Audit and Goods Inspection branches append one string
     * per required-inspection entry, and the grid adapter shows them.
     */
    private var requiredInspectionArr: ArrayList<String>? = null

    /**
     * The order of calls matters. The views must be bound before the handlers write to them.
     * createObjects must build volleyService and read the token before getContractDetails uses
     * them. getBundleData must set contractId before the URL is built. The request is
     * asynchronous, so the response handlers run after this method returns the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_goods_inspection_invoice, container, false)
        bindViews(view)
        createObjects()
        getBundleData()
        getContractDetails()
        clicks()
        conditions()
        return view
    }

    /**
     * Shows the sign and stamp block only when ContractRoomActivity.CMC is true. The !! throws if
     * that value is still null when the view is created.
     */
    private fun conditions() {
        if (ContractRoomActivity.CMC!!) {
            liSignStamp?.show()
        } else {
            liSignStamp?.hide()
        }
    }

    /**
     * Handles both string GETs: the contract details and the sign and stamp flags. An exception
     * while parsing the details stops the remaining fields from being filled. The flag request is
     * still sent because it sits after the catch, so the flag reply always follows the parsing of
     * currentIs and the image paths.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String,netWorkResponse: Int?) {
        hideProgress()
        // The match uses contains, so the request URL with the contract and party ids appended
        // still matches its base URL.
        if (url.contains(Urls.contratDetailsUrl)) {
            try {
                val jsonObject = JSONObject(response)
                val detail: JSONObject = jsonObject.getJSONObject("detail")

                //////////SENDER
                val sender: JSONObject = detail.getJSONObject("sender")
                val senderID:Int
                senderID=sender.getInt("id")

                val companyOBjSender: JSONObject = sender.getJSONObject("company")

                // Optional text fields fall back to "" on JSON null, so the address strings built
                // later never contain the word null. Logo and user picture paths fall back to null
                // instead, and that null is what glideImage receives.
                val sellerSignaturePath = if (companyOBjSender.get("signaturePath") != JSONObject.NULL)
                    companyOBjSender.getString("signaturePath")
                else
                    ""

                val sellerStampPath = if (companyOBjSender.get("stampPath") != JSONObject.NULL)
                    companyOBjSender.getString("stampPath")
                else
                    ""

                // The company name is read without a null check, so a JSON null or missing name
                // throws and ends the parsing here.
                val sellerCompanyName = companyOBjSender.getString("name")
                val sellerLogoPath = if (companyOBjSender.get("imagePath") != JSONObject.NULL)
                    companyOBjSender.getString("imagePath")
                else
                    null


                val sellerCity = if (companyOBjSender.get("city") != JSONObject.NULL)
                    companyOBjSender.getString("city")
                else
                    ""

                val sellerState = if (companyOBjSender.get("state_province") != JSONObject.NULL)
                    companyOBjSender.getString("state_province")
                else
                    ""

                val sellerCountry =if (companyOBjSender.get("country") != JSONObject.NULL)
                    companyOBjSender.getString("country")
                else
                    ""
                /////////SENDER USER////

                val senderUser: JSONObject = sender.getJSONObject("user")
                // The first and last names sit in a user object nested inside the party's own user
                // object.
                val userSeller: JSONObject = senderUser.getJSONObject("user")

                val sellerName = userSeller.getString("first_name")
                val sellerLastName  = userSeller.getString("last_name")
                // imgUrl is an object that holds imagePath rather than a plain string, so the path
                // is read one level down.
                val sellerUserPic  = if (senderUser.get("imgUrl") != JSONObject.NULL)
                    senderUser.getJSONObject("imgUrl").getString("imagePath")
                else
                    null


                //////////RECEIVER
                val receiver: JSONObject = detail.getJSONObject("receiver")

                // Compared with mEmployeeId in the trade-type branch to decide whether the viewer
                // is the receiver.
                val receiverID = receiver.getInt("id")

                val companyOBjReceiver: JSONObject = receiver.getJSONObject("company")

                val buyerSignaturePath = if (companyOBjReceiver.get("signaturePath") != JSONObject.NULL)
                    companyOBjReceiver.getString("signaturePath")
                else
                    ""

                val buyerStampPath = if (companyOBjReceiver.get("stampPath") != JSONObject.NULL)
                    companyOBjReceiver.getString("stampPath")
                else
                    ""
                val buyerCompanyName  = companyOBjReceiver.getString("name")
                val buyerLogoPath = if (companyOBjReceiver.get("imagePath") != JSONObject.NULL)
                    companyOBjReceiver.getString("imagePath")
                else
                    null

                val buyerCity = if (companyOBjReceiver.get("city") != JSONObject.NULL)
                    companyOBjReceiver.getString("city")
                else
                    ""
                val buyerState = if (companyOBjReceiver.get("state_province") != JSONObject.NULL)
                    companyOBjReceiver.getString("state_province")
                else
                    ""
                val buyerCountry = if (companyOBjReceiver.get("country") != JSONObject.NULL)
                    companyOBjReceiver.getString("country")
                else
                    ""
                /////////RECEIVER USER////////
                val receiverUser: JSONObject = receiver.getJSONObject("user")
                val userBuyer: JSONObject = receiverUser.getJSONObject("user")

                val buyerName = userBuyer.getString("first_name")
                val buyerLastName  = userBuyer.getString("last_name")

                val buyerUserPic  =
                    if (receiverUser.get("imgUrl") != JSONObject.NULL)
                        receiverUser.getJSONObject("imgUrl").getString("imagePath")
                    else
                        null
                ////QUOTATION OBJ
                val quotation: JSONObject = detail.getJSONObject("quotation")

                // Quotation fields are written to the screen as soon as they are read, so they
                // stay shown even if a later field throws.
                val referenceNumber = quotation.getString("reference_no")
                tvRefNo?.text = referenceNumber


                val paymentTerms   = quotation.getString("payment_terms")
                tvPaymentTerms?.text = paymentTerms

                val publishDate = quotation.getString("publish_date")
                tvIssueDate?.text = StaticFunctions.dateConvert(publishDate)


                // For a "Buy" quotation the receiver acts as seller. The sender is labelled Buyer,
                // the receiver is labelled Seller, and the receiver's company fills the seller
                // slots and supplies the signature and stamp paths. Any other value keeps the
                // sender as seller. Example: trade_type "Buy", mEmployeeId 12 and sender id 12
                // give currentIs "Buyer", so this user cannot sign.
                val tradeType = quotation.getString("trade_type")
                if (tradeType == "Buy") {
                    //Seller has right to sign
                    currentIs = if (mEmployeeId == senderID) {
                        "Buyer"
                    } else if (mEmployeeId == receiverID) {
                        "Seller"
                    } else {
                        "Viewer"
                    }
                    // These assignments pick which company's images setSignatureImage and
                    // setStampImage load later. The stamp field needs this. because a local val of
                    // the same name shadows it.
                    sellerSiganturePath = buyerSignaturePath
                    this.sellerStampPath = buyerStampPath

                    // Empty parts still keep their separating spaces: city "A", state "" and
                    // country "B" give "A  B".
                    tv_sellerNetworkAddress!!.text = "${buyerCity} ${buyerState} ${buyerCountry}"
                    tv_sellerNetwork!!.text = buyerCompanyName

                    // In this branch a missing logo falls back to ic_group, while the other branch
                    // uses ic_defualt_network.
                    StaticFunctions.glideImage(
                        mContext?.applicationContext,
                        buyerLogoPath,
                        iv_sellerNetworkPic!!,
                        R.drawable.ic_group
                    )

                    tv_buyerNetworkAddress!!.text = "${sellerCity} ${sellerState} ${sellerCountry}"
                    tv_buyerNetwork!!.text = sellerCompanyName
                    StaticFunctions.glideImage(
                        mContext?.applicationContext,
                        sellerLogoPath,
                        iv_buyerNetworkPic!!,
                        R.drawable.ic_group
                    )


                } else {
                    // Non-"Buy" trades keep the response's own sides: the sender is the seller and
                    // the receiver is the buyer.
                    currentIs = if (mEmployeeId == senderID) {
                        "Seller"
                    } else if (mEmployeeId == receiverID) {
                        "Buyer"
                    } else {
                        "Viewer"
                    }
                    sellerSiganturePath = sellerSignaturePath
                    this.sellerStampPath = sellerStampPath

                    tv_sellerNetworkAddress!!.text = "$sellerCity $sellerState $sellerCountry"
                    tv_sellerNetwork!!.text = sellerCompanyName
                    StaticFunctions.glideImage(
                        mContext?.applicationContext,
                        sellerLogoPath,
                        iv_sellerNetworkPic!!,
                        R.drawable.ic_defualt_network
                    )


                    tv_buyerNetworkAddress!!.text = "$buyerCity $buyerState $buyerCountry"
                    tv_buyerNetwork!!.text = buyerCompanyName
                    StaticFunctions.glideImage(
                        mContext?.applicationContext,
                        buyerLogoPath,
                        iv_buyerNetworkPic!!,
                        R.drawable.ic_defualt_network
                    )
                }

                // JSONObject.NULL.equals(null) is true, so the whole inspection block is skipped
                // when the field is JSON null. A missing key makes get throw instead.
                if (!quotation.get("individual_inspection").equals(null)) {
                    val individual_inspection = quotation.getJSONObject("individual_inspection")
                    val inspectionReferenceNo = individual_inspection.getString("remarks")
                    tvRemarks?.text = inspectionReferenceNo
                    val totalCharges = individual_inspection.getString("totalCharges")
                    val currenecy = individual_inspection.getString("currency")
                    tvTotal?.text = "$totalCharges $currenecy"
                    // The total is rounded before it is turned into words. For example,
                    // totalCharges "1250.6" with currency "USD" shows "1250.6 USD" in tvTotal and
                    // the words for 1251 followed by USD. toFloat throws on a non-numeric string.
                    tvTotalSay?.text = StaticFunctions.convertNumberToWords(Math.round(totalCharges.toFloat())).toString() + " " + currenecy
                    // The inspection type picks the sections that get filled: "Audit", "Goods
                    // Inspection", or anything else, which goes to certification. Sections never
                    // reached stay as laid out.
                    val inspectionType = individual_inspection.getString("inspection_type")

                    if (inspectionType ==  "Audit"){
                        // isNull is true both for a missing key and for JSON null, so either one
                        // skips this section without throwing.
                        if (!individual_inspection.isNull("audit_required_inspection_type")) {
                            val audit_required_inspection_type: JSONArray?
                            audit_required_inspection_type = individual_inspection.getJSONArray("audit_required_inspection_type")
                            val arrSize = audit_required_inspection_type.length()
                            for (index in 0 until arrSize) {
                                val obj = audit_required_inspection_type.getJSONObject(index)
                                val audit_required_inspection_type_str = obj.getString("audit_required_inspection_type")
                                requiredInspectionArr!!.add(audit_required_inspection_type_str)
                            }
                            // Called once, after the loop, so the adapter is built over the
                            // complete list. It also makes the required-inspection section
                            // visible.
                            setInspectionRequiredAdapter()
                        }

                        if (!individual_inspection.isNull("individual_inspection_parties")) {
                            val individual_inspection_parties: JSONArray?
                            individual_inspection_parties = individual_inspection.getJSONArray("individual_inspection_parties")
                            val arrSize = individual_inspection_parties.length()
                            // Each party writes into the same views, so when there are several
                            // parties the last one is what stays on screen.
                            for (index in 0 until arrSize) {
                                val obj = individual_inspection_parties.getJSONObject(index)
                                val network_name = obj.getString("network_name")
                                tv_networkNameAudit?.text = network_name
                                val address_line = obj.getString("address_line")
                                tv_networkAddressAudit?.text = address_line
                                val company_email = obj.getString("company_email")
                                tv_networkEmailAudit?.text = company_email
                                val contact_person_name = obj.getString("contact_person_name")
                                networkAdminAudit?.text = contact_person_name
                                val phone = obj.getString("phone")
                                tv_networkAdminNumberAudit?.text = phone
                                val network_image = obj.getString("network_image")
                                StaticFunctions.glideImage(mContext?.applicationContext,network_image,ivAuditNetwork!!,R.drawable.ic_group)

                            }
                            // Shown even when the array is empty, in which case the audit views
                            // keep their layout text.
                            liAudit?.show()
                        }
                    }else if (inspectionType ==  "Goods Inspection"){

                        if (!individual_inspection.isNull("required_inspection_type")) {
                            val required_inspection_type: JSONArray?
                            required_inspection_type = individual_inspection.getJSONArray("required_inspection_type")
                            val arrSize = required_inspection_type.length()
                            for (index in 0 until arrSize) {
                                val obj = required_inspection_type.getJSONObject(index)
                                val audit_required_inspection_type_str = obj.getString("required_inspection_type")
                                requiredInspectionArr!!.add(audit_required_inspection_type_str)
                            }
                            setInspectionRequiredAdapter()
                        }

                        // Each product entry becomes one BidInfoModel row. total_value is read as
                        // a double, so 1500 with currency "USD" is shown as "1500.0 USD".
                        if (!individual_inspection.isNull("individual_inspection_product")) {
                            val individual_inspection_product: JSONArray?
                            individual_inspection_product = individual_inspection.getJSONArray("individual_inspection_product")
                            val arrSize = individual_inspection_product.length()
                            for (index in 0 until arrSize) {
                                val bidInfoModel = BidInfoModel()
                                val obj = individual_inspection_product.getJSONObject(index)
                                val total_value = obj.getDouble("total_value")
                                val currency = obj.getString("currency")
                                val invoice_number = obj.getString("invoice_number")
                                val product_name = obj.getString("product_name")
                                val quantity = obj.getString("quantity")
                                val totalValue = "$total_value $currency"
                                val incoterms = obj.getString("incoterms")
                                val created_at = obj.getString("created_at")
                                bidInfoModel.invoiceNumber = invoice_number
                                // created_at goes through the same dateConvert used for the issue
                                // date.
                                bidInfoModel.invoiceDate = StaticFunctions.dateConvert(created_at)
                                bidInfoModel.productName = product_name
                                bidInfoModel.quantityNo = quantity
                                bidInfoModel.totalValue = totalValue
                                bidInfoModel.incoterms = incoterms
                                inspectionProductArr!!.add(bidInfoModel)
                            }
                            // The adapter is built only after every product has been added, and
                            // then the product section is made visible.
                            setProductInformationAdapter()
                            liProduct?.show()
                        }

                        if (!individual_inspection.isNull("individual_inspection_shipping_info")) {
                            val individual_inspection_shipping_info: JSONArray?
                            individual_inspection_shipping_info = individual_inspection.getJSONArray("individual_inspection_shipping_info")
                            val arrSize = individual_inspection_shipping_info.length()
                            // Each shipping entry overwrites the same two views, so with several
                            // entries only the last transport mode and container load remain.
                            for (index in 0 until arrSize) {
                                val obj = individual_inspection_shipping_info.getJSONObject(index)
                                val means_of_transport = obj.getString("means_of_transport")
                                tvMeansOfTransport?.text = means_of_transport
                                val container_load = obj.getString("container_load")
                                tvContainerLoad?.text = container_load
                            }
                            liShippingInfo?.show()
                        }

                        // In the goods branch the party fills the trade-party views rather than
                        // the audit views used in the Audit branch.
                        if (!individual_inspection.isNull("individual_inspection_parties")) {
                            val individual_inspection_parties: JSONArray?
                            individual_inspection_parties = individual_inspection.getJSONArray("individual_inspection_parties")
                            val arrSize = individual_inspection_parties.length()
                            for (index in 0 until arrSize) {
                                val obj = individual_inspection_parties.getJSONObject(index)
                                val network_name = obj.getString("network_name")
                                tv_tradeNetwork?.text = network_name
                                val address_line = obj.getString("address_line")
                                tv_tradeNetworkAddress?.text = address_line
                                val network_image = obj.getString("network_image")
                                StaticFunctions.glideImage(mContext?.applicationContext,network_image,iv_tradeParty!!,R.drawable.ic_group)
                            }
                            liTradeParty?.show()
                        }

                        // As with the other arrays, the last place's address is the one left in
                        // tvInspectionPlace.
                        if (!individual_inspection.isNull("individual_inspection_place")) {
                            var individual_inspection_place: JSONArray?
                            individual_inspection_place = individual_inspection.getJSONArray("individual_inspection_place")
                            val arrSize = individual_inspection_place.length()
                            for (index in 0 until arrSize) {
                                val obj = individual_inspection_place.getJSONObject(index)
                                val address = obj.getString("address")
                                tvInspectionPlace?.text = address
                                val inspection_charges = obj.getDouble("inspection_charges")
                                val currencyobj = obj.getString("currency")
                            }
                            liInspectionPlace?.show()
                        }

                    }else{
                        // Any inspection type other than the two above reads certification
                        // entries. The rate is shown with the currency first, for example "USD
                        // 200.0", unlike the total, which puts the amount first.
                        if (!individual_inspection.isNull("individual_inspection_certification")) {
                            val individual_inspection_certification: JSONArray?
                            individual_inspection_certification = individual_inspection.getJSONArray("individual_inspection_certification")
                            val arrSize = individual_inspection_certification.length()
                            for (index in 0 until arrSize) {
                                val obj = individual_inspection_certification.getJSONObject(index)
                                val certification_title = obj.getString("certification_title")
                                val rate: Double = obj.getDouble("rate")
                                val currency = obj.getString("currency")
                                tvCertificationTitle?.text = certification_title
                                tvCertificationRate?.text = "$currency $rate"
                            }
                            liCertificationDet?.show()
                        }
                    }
                }
            } catch (e: Exception) {}
            // Requests the flags even if the parsing above threw, because this call sits outside
            // the try block.
            checkForSignStampApi()
        }


        // Only a true flag changes the screen, swapping its tap area for the loaded image. A false
        // flag leaves the tap area as laid out, so the seller can still tap it.
        if (url.contains(Urls.GET_INVOICE_STAMP_SIGN)) {
            val jsonObject = JSONObject(response)
            val data = jsonObject.getJSONObject("data")

            // getBoolean throws if a key is missing, in which case neither image is set and the
            // flags keep their earlier values.
            isSignedBySeller = data.getBoolean("is_seller_signed")
            isStampedBySeller = data.getBoolean("is_seller_stamped")

            if (isSignedBySeller!!) {
                setSignatureImage()
            }

            if (isStampedBySeller!!) {
                setStampImage()
            }
        }
    }

    /**
     * Receives the PUT reply. It copies the server's flags over the values the click listener set
     * locally. The images already shown are left as they are.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String,netWorkResponse: Int?) {
        hideProgress()
        if (url.contains(Urls.UPDATE_INVOICE_STAMP_SIGN)) {
            val data = response!!.getJSONObject("data")
            isSignedBySeller = data.getBoolean("is_seller_signed")
            isStampedBySeller = data.getBoolean("is_seller_stamped")
            // Context and string are read with !! and requireContext, so this handler expects the
            // fragment to still be attached when the reply arrives.
            showSuccessMessage(mContext!!, requireContext().getString(R.string.update))
        }
    }

    /**
     * Shows the stamp image and hides the tap area. The image's own listener then answers taps
     * with "Stamp is already added".
     */
    private fun setStampImage() {
        stampImage?.show()
        stampLayout?.hide()
        StaticFunctions.glideImage(requireContext(),sellerStampPath,stampImage!!,R.drawable.ic_no_productplaceholder)
    }

    /**
     * Same swap as setStampImage, for the signature area, loading from the path the details
     * handler chose.
     */
    private fun setSignatureImage() {
        signatureImage?.show()
        signatureLayout?.hide()
        StaticFunctions.glideImage(requireContext(),sellerSiganturePath,signatureImage!!,R.drawable.ic_no_productplaceholder)
    }


    /**
     * Runs after the details reply has been handled. It shows the spinner, which the flag reply or
     * an error then hides.
     */
    private fun checkForSignStampApi() {
        showProgress()
        volleyService.getDataVolley(
            RequestType.StringRequest,
            Urls.GET_INVOICE_STAMP_SIGN + contractId + "/",
            token!!
        )
    }

    /**
     * show and hide are the project's view extensions, and the progress bar may be null before
     * bindViews runs.
     */
    private fun showProgress() {
        progressbar?.show()
    }

    /**
     * Hides the bar only when it is currently visible.
     */
    private fun hideProgress() {
        if (progressbar?.isVisible!!) {
            progressbar?.hide()
        }
    }

    /**
     * Passes the error to showErrorBody, then clears the spinner so a failed request does not
     * leave it running.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String,netWorkResponse: Int?) {
        showErrorBody(error)
        hideProgress()
    }

    /**
     * Delegates to the base class, and this screen does nothing further with PDF replies.
     */
    override fun notifyPdfSuccess(bytes: ByteArray?, url: String) {
        super.notifyPdfSuccess(bytes, url)
    }

    /**
     * Only the string and JSONObject replies are handled here. A JSON array reply is passed
     * straight to the base class.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONArray?, url: String,netWorkResponse: Int?) {
        super.notifySuccess(requestType, response, url,netWorkResponse)
    }

    /**
     * Lays out the required inspections in a vertical grid with two columns. Each call creates a
     * new adapter over the same list.
     */
    private fun setInspectionRequiredAdapter() {
        liInspectionReq?.show()
        val adapter = AdapterInspectionRequired(requiredInspectionArr)
        val gridLayoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        rv_inspectionRequired?.layoutManager = gridLayoutManager
        rv_inspectionRequired?.adapter = adapter
    }

    /**
     * Passes the full product list and this fragment, which implements the Communicator
     * interfaces, to AdapterInspectionBody.
     */
    private fun setProductInformationAdapter() {
        val contractAdapter = AdapterInspectionBody(inspectionProductArr,this)
        val layoutManager = LinearLayoutManager(context)
        rv_saleContract?.layoutManager = layoutManager
        rv_saleContract?.adapter = contractAdapter
    }

    /**
     * With no connection only a message is shown, so neither the details nor the flag request is
     * sent and the screen stays unfilled.
     */
    private fun getContractDetails() {
        if (StaticFunctions.isNetworkAvailable(mContext!!)) {
            volleyRequest()
        } else {
            showErrorMessage(mContext!!, mContext!!.getString(R.string.no_internet))
        }
    }

    /**
     * The URL is the base path followed by the contract, sender and receiver ids, each ending in
     * "/". With ids 7, 3 and 9 that is the base followed by "7/3/9/".
     */
    private fun volleyRequest() {
        volleyService.getDataVolley(RequestType.StringRequest,
            Urls.contratDetailsUrl + contractId +"/" + senderId + "/" + receiverId + "/",
            token!!
        )
    }

    private fun clicks() {
        // Opens the invoice popover with this fragment as its callback target and false as its
        // flag.
        ivOptions?.setOnClickListener {
            val dialog = InvoiceTabPopOverDialog()
            dialog.showPopOver(mContext!!, this, false)
        }

        signatureImage?.setOnClickListener {
            showErrorMessage(mContext!!, "Signature is already added")
        }

        stampImage?.setOnClickListener {
            showErrorMessage(mContext!!, "Stamp is already added")
        }

        // Signing works only for a user resolved as "Seller" whose signature flag is false. It
        // shows the image and sets the flag to true before the PUT goes out. Every other role gets
        // the "only seller" message.
        signatureLayout?.setOnClickListener {
            try {
                if (currentIs == "Seller" && !isSignedBySeller!!) {
                    setSignatureImage()
                    isSignedBySeller = true
                    updateSellerStampSignatureApi()
                } else {
                    showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
                }
            } catch (e: Exception) {
                showErrorMessage(mContext!!, "Please wait until the data is loaded")
            }
        }

        stampLayout?.setOnClickListener {
            try {
                // The stamp follows the same flow as the signature. Because the PUT sends both
                // flags, the signature's current state goes along unchanged.
                if (currentIs == "Seller" && !isStampedBySeller!!) {
                    setStampImage()
                    isStampedBySeller = true
                    updateSellerStampSignatureApi()
                }else{
                    showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
                }
            } catch (e: Exception) {
                showErrorMessage(mContext!!, "Please wait until the data is loaded")
            }
        }
    }

    /**
     * Sends both flags together, for example {"is_seller_signed":true,"is_seller_stamped":false}.
     * The reply arrives in the JSONObject notifySuccess, keyed by UPDATE_INVOICE_STAMP_SIGN.
     */
    private fun updateSellerStampSignatureApi() {
        showProgress()
        val signObj = JSONObject()
        signObj.put("is_seller_signed", isSignedBySeller)
        signObj.put("is_seller_stamped", isStampedBySeller)
        Log.d("signObj", signObj.toString())
        volleyService.putDataVolley(RequestType.JsonObjectRequest, Urls.UPDATE_INVOICE_STAMP_SIGN + contractId + "/", signObj, token!!)
    }

    /**
     * Uses mContext from onAttach to build the Volley service and read the token and employee id.
     * It also creates both lists that the details handler appends to.
     */
    private fun createObjects() {
        volleyService = VolleyService(this, mContext!!)
        token = mContext!!.getStringFromLoginPref(mContext!!,"token")
        mEmployeeId = mContext!!.getIntFromLoginPref(requireActivity(),"myEmployId")
        requiredInspectionArr = ArrayList()
        inspectionProductArr = ArrayList()
    }

    /**
     * Every lookup goes through view?. so a null root leaves every reference null rather than
     * throwing. The later !! uses then depend on these ids existing in the layout.
     */
    private fun bindViews(view: View?) {
        progressbar = view?.findViewById(R.id.progressbar)
        iv_tradeParty = view?.findViewById(R.id.iv_tradeParty)
        liSignStamp = view?.findViewById(R.id.liSignStamp)
        iv_sellerNetworkPic = view?.findViewById(R.id.iv_sellerNetworkPic)
        iv_buyerNetworkPic = view?.findViewById(R.id.iv_buyerNetworkPic)
        tv_tradeNetworkAddress = view?.findViewById(R.id.tv_tradeNetworkAddress)
        tv_tradeNetwork = view?.findViewById(R.id.tv_tradeNetwork)
        tv_sellerNetwork = view?.findViewById(R.id.tv_sellerNetwork)
        tv_sellerNetworkAddress = view?.findViewById(R.id.tv_sellerNetworkAddress)
        tv_buyerNetwork = view?.findViewById(R.id.tv_buyerNetwork)
        tv_buyerNetworkAddress = view?.findViewById(R.id.tv_buyerNetworkAddress)
        tvRefNo = view?.findViewById(R.id.tvRefNo)
        tvIssueDate = view?.findViewById(R.id.tvIssueDate)
        tvInspectionPlace = view?.findViewById(R.id.tvInspectionPlace)
        rv_saleContract = view?.findViewById(R.id.rv_saleContract)
        tvMeansOfTransport = view?.findViewById(R.id.tvMeansOfTransport)
        tvContainerLoad = view?.findViewById(R.id.tvContainerLoad)
        rv_inspectionRequired = view?.findViewById(R.id.rv_inspectionRequired)
        tvTotalSay = view?.findViewById(R.id.tvTotalSay)
        tvTotal = view?.findViewById(R.id.tvTotal)
        tvPaymentTerms = view?.findViewById(R.id.tvPaymentTerms)
        tvRemarks = view?.findViewById(R.id.tvRemarks)
        ivOptions = view?.findViewById(R.id.ivOptions)
        stampImage = view?.findViewById(R.id.stampImage)
        signatureImage = view?.findViewById(R.id.signatureImage)
        stampLayout = view?.findViewById(R.id.stampLayout)
        signatureLayout = view?.findViewById(R.id.signatureLayout)
        liInspectionPlace = view?.findViewById(R.id.liInspectionPlace)
        liTradeParty = view?.findViewById(R.id.liTradeParty)
        liShippingInfo = view?.findViewById(R.id.liShippingInfo)
        liProduct = view?.findViewById(R.id.liProduct)
        liAudit = view?.findViewById(R.id.liAudit)
        liInspectionReq = view?.findViewById(R.id.liInspectionReq)
        liCertificationDet = view?.findViewById(R.id.liCertificationDet)
        tvCertificationTitle = view?.findViewById(R.id.tvCertificationTitle)
        tvCertificationRate = view?.findViewById(R.id.tvCertificationRate)
        tv_networkNameAudit = view?.findViewById(R.id.tv_networkNameAudit)
        tv_networkEmailAudit = view?.findViewById(R.id.tv_networkEmailAudit)
        tv_networkAddressAudit = view?.findViewById(R.id.tv_networkAddressAudit)
        networkAdminAudit = view?.findViewById(R.id.networkAdminAudit)
        tv_networkAdminNumberAudit = view?.findViewById(R.id.tv_networkAdminNumberAudit)
        ivAuditNetwork = view?.findViewById(R.id.ivAuditNetwork)

    }

    /**
     * requireArguments throws if the fragment was created without arguments. A missing key gives
     * 0, which then appears in the request URLs.
     */
    private fun getBundleData() {
        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
    }

    /**
     * Keeps the attached context for the !! uses across the fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun editInvoice() {

    }

    override fun showInvoicePdf() {
    }

    override fun visibiltyClick(position: Int,type: String) {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
    }

}
