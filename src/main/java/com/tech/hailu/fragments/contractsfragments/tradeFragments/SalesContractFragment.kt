/*
 * Shows the details of one sales contract and lets the buyer or seller mark their signature and
 * stamp on it. On view creation the fragment binds its views, reads the contract, sender and
 * receiver ids from its arguments, builds a VolleyService with the stored login token, and
 * requests the contract detail as a string. The string response fills the text fields, decides
 * which company is seller and which is buyer from the quotation's trade type, works out the
 * current user's role, loads any sign and stamp images already set, and fills the product list. A
 * tap on a sign or stamp image sets that flag locally, shows the image, and sends the tapping
 * party's flags in a PUT whose JSON reply only hides the progress bar and shows a message. The
 * role, the image paths and salesContractId all come from the detail response, so the tap handlers
 * depend on it having arrived.
 */
package com.tech.hailu.fragments.contractsfragments.tradeFragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterSalesContract
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsSalesModel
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
 * Acts as the Volley result listener for its own requests and tells the two kinds of success apart
 * by URL: the JSON callback handles the sign/stamp update, the string callback handles the
 * contract detail.
 */
class SalesContractFragment : BaseFragment(), Communicator.IVolleResult {
    /**
     * Set in onAttach, which runs before onCreateView, so createObjects can read preferences and
     * build the VolleyService from it.
     */
    private var mContext: Context? = null
    private var rv_saleContract: RecyclerView? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    /**
     * Created empty once in createObjects and then filled only by the detail response, one model
     * per product, before the adapter is built from it.
     */
    private var salesArrayList: ArrayList<ContractsSalesModel>? = null
    /**
     * These three ids come from the fragment arguments and default to 0 when absent; together they
     * form the path of the detail request.
     */
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    private var progressBar: ProgressBar? = null
    private var tvIntercoms: TextView? = null
    private var tvPol: TextView? = null
    private var tvPod: TextView? = null
    private var tvSellerNetworkAddress: TextView? = null
    private var tvBuyerNetworkAddress: TextView? = null
    private var tvIssueDate: TextView? = null
    private var tvRefNo: TextView? = null
    private var tvTotal: TextView? = null
    private var tvRemarks: TextView? = null
    private var tvPaymentTerms: TextView? = null
    private var tvTotalSay: TextView? = null
    private var tvSellerNetwork: TextView? = null
    private var tvBuyerNetwork: TextView? = null
    private var ivSellerNetworkPic: ImageView? = null
    private var ivBuyerNetworkPic: ImageView? = null
    private var ivSellerSign: ImageView? = null
    private var ivSellerStamp: ImageView? = null
    private var ivBuyerSign: ImageView? = null
    private var ivBuyerStamp: ImageView? = null
    /**
     * Null until the detail response carries a non-null sale_contract; updateStampSignatureApi
     * sends nothing while it is null.
     */
    private var salesContractId: Int? = null
    /**
     * The four flags start false, are overwritten from sale_contract when the detail loads, and
     * are set to true locally by a tap before the update request goes out.
     */
    private var isSellerSigned: Boolean = false
    private var isSellerStamped: Boolean = false
    private var isBuyerSigned: Boolean = false
    private var isBuyerStamped: Boolean = false
    /**
     * Holds "Seller", "Buyer" or "Viewer" once the detail is parsed and stays empty before that,
     * so until then every tap takes the handlers' error branch.
     */
    private var currentIs = ""
    /**
     * These four paths are assigned from either the sender's or the receiver's company depending
     * on trade_type, and are what the setXxx methods pass on for the sign and stamp images.
     */
    private var sellerSiganturePath = ""
    private var sellerStampPath = ""
    private var buyerSiganturePath = ""
    private var buyerStampPath = ""
    /**
     * Read from the login preferences under "myEmployId" and compared with the sender and receiver
     * ids to choose currentIs.
     */
    private var mEmployeeId: Int? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val mView: View = inflater.inflate(R.layout.fragment_sales_contract, container, false)
        // All setup runs before the view is returned, so the network request starts as soon as the
        // view is created.
        init(mView)
        return mView
    }


    private fun getBundleData() {
        // requireArguments throws if the fragment was created without arguments; a missing key
        // only yields 0.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
    }


    private fun init(mView: View) {
        // The order matters: views must be bound before the response can fill them, and the ids,
        // service and token must exist before getSalesData builds the request URL.
        bindViews(mView)
        getBundleData()
        createObjects()
        getSalesData()
        clicks()
    }

    private fun clicks() {
        ivSellerSign?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    // The tapper must hold the seller role and the image must not be signed yet; a
                    // second tap on an already signed image takes the else branch and shows the
                    // rights message instead.
                    if (currentIs.equals("Seller") && !isSellerSigned) {
                        setSellerSigned()
                        // The flag is set before the request so that updateStampSignatureApi sends
                        // the new value in its body.
                        isSellerSigned = true
                        // Sends both seller flags, so a seller who has already stamped sends
                        // is_seller_stamped true along with the new signature.
                        updateStampSignatureApi()
                    } else {
                        // Buyers, viewers and an empty role before the data loads all end up here,
                        // as does a seller tapping an image already signed.
                        mContext?.let {
                            showErrorMessage(
                                it,
                                "Only seller has rights to sign and stamp"
                            )
                        } ?: throw NullPointerException()

                    }
                } catch (e: Exception) {

                    // Any exception thrown in the try block, for example from requireContext or a
                    // view lookup inside setSellerSigned, is reported with this loading message.
                    mContext?.let {
                        showErrorMessage(
                            it,
                            "Please wait until the data is loaded"
                        )
                    } ?: throw NullPointerException()
                }
            }
        })

        ivSellerStamp?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                try {
                    // Same rule as the signature handler, with the stamp flag and image.
                    if (currentIs.equals("Seller") && !isSellerStamped) {
                        setSellerStamped()
                        isSellerStamped = true
                        updateStampSignatureApi()

                    } else {
                        mContext?.let {
                            showErrorMessage(
                                it,
                                "Only seller has rights to sign and stamp"
                            )
                        } ?: throw NullPointerException()
                    }
                } catch (e: Exception) {

                    mContext?.let {
                        showErrorMessage(
                            it,
                            "Please wait until the data is loaded"
                        )
                    } ?: throw NullPointerException()
                }
            }
        })
        ivBuyerSign?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                try {
                    // The buyer handlers mirror the seller ones, with "Buyer" as the required role
                    // and the buyer flags and images.
                    if (currentIs.equals("Buyer") && !isBuyerSigned) {

                        setBuyerSigned()
                        isBuyerSigned = true
                        updateStampSignatureApi()
                    } else {

                        mContext?.let {
                            showErrorMessage(
                                it,
                                "Only buyer has rights to sign and stamp"
                            )
                        } ?: throw NullPointerException()
                    }
                } catch (e: Exception) {
                    mContext?.let {
                        showErrorMessage(
                            it,
                            "Please wait until the data is loaded"
                        )
                    } ?: throw NullPointerException()
                }

            }
        })
        ivBuyerStamp?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    if (currentIs.equals("Buyer") && !isBuyerStamped) {

                        setBuyerStamped()
                        isBuyerStamped = true
                        updateStampSignatureApi()

                    } else {

                        mContext?.let {
                            showErrorMessage(
                                it,
                                "Only buyer has rights to sign and stamp"
                            )
                        } ?: throw NullPointerException()
                    }
                } catch (e: Exception) {
                    mContext?.let {
                        showErrorMessage(
                            it,
                            "Please wait until the data is loaded"
                        )
                    } ?: throw NullPointerException()
                }
            }
        })

    }

    /**
     * Sends the tapping party's two sign/stamp flags in one PUT, not the other party's, whose
     * loaded flags may be stale by now. If the contract data has not arrived yet, the flags are
     * still false and the request is never sent, because salesContractId stays null until then.
     */
    private fun updateStampSignatureApi() {
        // salesContractId is only set when the detail response has a sale_contract, so a contract
        // without one can never be signed or stamped from this screen.
        if (salesContractId != null) {
            showProgress()
            // The body carries the sale contract id and the parent contract id, plus two flags
            // chosen by role.
            var signObj = JSONObject()
            signObj.put("id", salesContractId!!)
            signObj.put("contract", contractId)
            // Any role other than "Seller" reaches the else branch, but the tap handlers only call
            // this method for "Seller" or "Buyer".
            if (currentIs.equals("Seller")) {
                signObj.put("is_seller_signed", isSellerSigned)
                signObj.put("is_seller_stamped", isSellerStamped)
            } else {
                signObj.put("is_buyer_signed", isBuyerSigned)
                signObj.put("is_buyer_stamped", isBuyerStamped)
            }
            Log.d("signObj", signObj.toString())
            // For salesContractId 42 the request goes to updateSalesContractStampSign followed by
            // "42/"; the JSON reply comes back through the first notifySuccess.
            volleyService!!.putDataVolley(
                RequestType.JsonObjectRequest,
                Urls.updateSalesContractStampSign + salesContractId!! + "/",
                signObj,
                token!!
            )
        } else {
            // The progress bar is not shown on this path, so nothing else has to hide it.
            mContext?.let {
                showErrorMessage(
                    it,
                    "Please wait until data is loaded.."
                )
            }
        }
    }

    private fun getSalesData() {
        val context = requireContext()
        // Without a connection only a toast appears and no request is sent, so the fields stay
        // empty and currentIs stays empty.
        if (StaticFunctions.isNetworkAvailable(context)) {
            contractDetailVolleyRequest()
        } else {
            Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
                .show()
        }

    }

    private fun contractDetailVolleyRequest() {
        // For contractId 7, senderId 3 and receiverId 9 the URL ends in "7/3/9/"; the reply
        // arrives as a string in the second notifySuccess.
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.contratDetailsUrl + contractId + "/" + senderId + "/" + receiverId + "/",
            token!!
        ) ?: throw NullPointerException()
    }

    private fun createObjects() {
        // The fragment passes itself as the result listener, so both notifySuccess methods and
        // notifyError receive this service's results.
        volleyService = VolleyService(this, mContext ?: throw NullPointerException())
        // The same token is later passed with both the detail GET and the sign/stamp PUT.
        token = getStringFromLoginPref(
            mContext ?: throw NullPointerException(),
            mContext ?: throw NullPointerException(),
            "token"
        )
        // Creating the list here, before getSalesData, means the response never adds to a null
        // list.
        salesArrayList = ArrayList()
        // The stored id is later compared with the id fields of the detail's sender and receiver
        // objects.
        mEmployeeId = getIntFromLoginPref(
            mContext ?: throw NullPointerException(),
            requireActivity(),
            "myEmployId"
        )
    }

    private fun bindViews(mView: View?) {
        // Every lookup below uses this inflated layout, so the ids must exist in
        // fragment_sales_contract.
        var view = mView ?: throw NullPointerException()
        rv_saleContract = view.findViewById<RecyclerView>(R.id.rv_saleContract)
        tvIntercoms = view.findViewById<TextView>(R.id.tvIntercoms)
        tvPol = view.findViewById<TextView>(R.id.tvPol)
        tvPod = view.findViewById<TextView>(R.id.tvPod)
        tvSellerNetworkAddress = view.findViewById<TextView>(R.id.tvSellerNetworkAddress)
        tvBuyerNetworkAddress = view.findViewById<TextView>(R.id.tvBuyerNetworkAddress)
        tvIssueDate = view.findViewById<TextView>(R.id.tvIssueDate)
        tvRefNo = view.findViewById<TextView>(R.id.tvRefNo)
        tvRemarks = view.findViewById<TextView>(R.id.tvRemarks)
        tvPaymentTerms = view.findViewById<TextView>(R.id.tvPaymentTerms)
        tvTotal = view.findViewById<TextView>(R.id.tvTotal)
        tvTotalSay = view.findViewById<TextView>(R.id.tvTotalSay)
        tvSellerNetwork = view.findViewById<TextView>(R.id.tvSellerNetwork)
        tvBuyerNetwork = view.findViewById<TextView>(R.id.tvBuyerNetwork)
        ivSellerNetworkPic = view.findViewById<ImageView>(R.id.ivSellerNetworkPic)
        ivBuyerNetworkPic = view.findViewById<ImageView>(R.id.ivBuyerNetworkPic)
        // The progress bar is declared in the layout as hk_progress.
        progressBar = view.findViewById<ProgressBar>(R.id.hk_progress)
        ivSellerSign = view.findViewById<ImageView>(R.id.ivSellerSign)
        ivSellerStamp = view.findViewById<ImageView>(R.id.ivSellerStamp)
        ivBuyerSign = view.findViewById<ImageView>(R.id.ivBuyerSign)
        ivBuyerStamp = view.findViewById<ImageView>(R.id.ivBuyerStamp)
    }

    private fun showProgress() {
        progressBar?.show()
    }

    private fun hideProgress() {
        progressBar?.hide()
    }

    private fun setAdapter() {
        // The adapter gets the same list object that the parsing loop filled, and a
        // LinearLayoutManager lays the products out in one scrolling list.
        val contract = AdapterSalesContract(mContext ?: throw NullPointerException(), salesArrayList)
        val manager = LinearLayoutManager(mContext)
        rv_saleContract?.layoutManager = manager
        rv_saleContract?.adapter = contract
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so the callbacks can show messages and load images without calling requireContext
        // each time.
        mContext = context
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only the sign/stamp update is sent as a JSON request here, so this branch covers every
        // JSON success this fragment handles.
        if (url.contains(Urls.updateSalesContractStampSign)) {
            showSuccessMessage(
                mContext ?: throw NullPointerException(),
                getString(R.string.updated)
            )
            // Hides the progress bar that updateStampSignatureApi showed before sending.
            hideProgress()
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Parsing happens only for the detail URL; any other string response is ignored and the
        // progress bar keeps its state.
        if (url.contains(Urls.contratDetailsUrl)) {
            try {
                // Any JSON error, a missing key, or a bad number anywhere below stops parsing at
                // that point and jumps to the catch, leaving the fields filled so far in place.
                val obj = JSONObject(response)
                val detail = obj.getJSONObject("detail")
                val sender = detail.getJSONObject("sender")
                val companySenderId = sender.getInt("id")


                //sender data
                var senderName = ""
                var senderSignaturePath = ""
                var senderStampPath = ""
                var senderImagePath: String? = null
                var senderCity = ""
                var senderStateProvince = ""
                var senderCountry = ""
                val senderCompany = sender.getJSONObject("company")


                // With org.json, get returns JSONObject.NULL for a JSON null, and
                // JSONObject.NULL.equals(null) is true, so these checks keep the empty default
                // when the server sends null.
                if (!(senderCompany.get("signaturePath").equals(null))) {
                    senderSignaturePath = senderCompany.getString("signaturePath")
                }
                if (!(senderCompany.get("stampPath").equals(null))) {
                    senderStampPath = senderCompany.getString("stampPath")
                }
                // name is read without a null check, so a null name is stored as whatever
                // getString returns for JSON null rather than as the empty default.
                senderName = senderCompany.getString("name")
                if (!(senderCompany.get("imagePath").equals(null))) {
                    senderImagePath = senderCompany.getString("imagePath")
                }
                if (!(senderCompany.get("city").equals(null))) {
                    senderCity = senderCompany.getString("city")
                }
                if (!(senderCompany.get("state_province").equals(null))) {
                    senderStateProvince = senderCompany.getString("state_province")
                }
                if (!(senderCompany.get("country").equals(null))) {
                    senderCountry = senderCompany.getString("country")
                }


                val senderUser = sender.getJSONObject("user")
                val senderUserDetail = senderUser.getJSONObject("user")
                val senderFirstName = senderUserDetail.getString("first_name")
                val senderLastName = senderUserDetail.getString("last_name")

                // The nested user image is read only when imgUrl is not null; the path it yields
                // is not used later on.
                if (!(senderUser.get("imgUrl").equals(null))) {
                    val sender_img_detail = senderUser.getJSONObject("imgUrl")
                    val sender_image_path = sender_img_detail.getString("imagePath")
                }

                //receiver data
                val receiver = detail.getJSONObject("receiver")
                // Like companySenderId, this id is compared with mEmployeeId to decide the role.
                val companyReceiverId = receiver.getInt("id")
                var receiverName = ""
                var receiverSignaturePath = ""
                var receiverStampPath = ""
                var receiverImagePath: String? = null
                var receiverCity = ""
                var receiverStateProvince = ""
                var receiverCountry = ""
                val receiverCompany = receiver.getJSONObject("company")


                if (!(receiverCompany.get("signaturePath").equals(null))) {
                    receiverSignaturePath = receiverCompany.getString("signaturePath")
                }
                if (!(receiverCompany.get("stampPath").equals(null))) {
                    receiverStampPath = receiverCompany.getString("stampPath")
                }
                receiverName = receiverCompany.getString("name")
                if (!(receiverCompany.get("imagePath").equals(null))) {
                    receiverImagePath = receiverCompany.getString("imagePath")
                }
                if (!(receiverCompany.get("city").equals(null))) {
                    receiverCity = receiverCompany.getString("city")
                }
                if (!(receiverCompany.get("state_province").equals(null))) {
                    receiverStateProvince = receiverCompany.getString("state_province")
                }
                if (!(receiverCompany.get("country").equals(null))) {
                    receiverCountry = receiverCompany.getString("country")
                }


                val receiverUser = receiver.getJSONObject("user")
                val receiverUserDetail = receiverUser.getJSONObject("user")
                val receiverFirstName = receiverUserDetail.getString("first_name")
                val receiverLastName = receiverUserDetail.getString("last_name")

                if (!(receiverUser.get("imgUrl").equals(null))) {
                    val receiver_img_detail = receiverUser.getJSONObject("imgUrl")
                    val receiver_image_path = receiver_img_detail.getString("imagePath")
                }

                // The quotation supplies the header fields and trade_type, which decides which
                // party is seller and which is buyer.
                val quotation = detail.getJSONObject("quotation")
                val reference_no = quotation.getString("reference_no")
                tvRefNo?.text = reference_no
                val payment_terms = quotation.getString("payment_terms")
                tvPaymentTerms?.text = payment_terms
                val remarks = quotation.getString("remarks")
                tvRemarks?.text = remarks
                val publish_date = quotation.getString("publish_date")
                // The raw publish_date string is passed through StaticFunctions.dateConvert before
                // display.
                tvIssueDate?.text = StaticFunctions.dateConvert(publish_date)
                val trade_type = quotation.getString("trade_type")
                // For "Buy" the sender is the buyer and the receiver the seller; any other value,
                // including "Sell", swaps them.
                if (trade_type.equals("Buy")) {
                    // Example: with trade_type "Buy" and mEmployeeId equal to the receiver's id,
                    // the first test fails, the second matches, and currentIs becomes "Seller"; a
                    // match on neither gives "Viewer".
                    if (mEmployeeId != null && (mEmployeeId == companySenderId)) {
                        currentIs = "Buyer"
                    } else if (mEmployeeId != null && (mEmployeeId == companyReceiverId)) {
                        currentIs = "Seller"
                    } else {
                        currentIs = "Viewer"
                    }
                    // The seller's sign and stamp paths come from the receiver's company here
                    // because the receiver is the seller in a "Buy" quotation.
                    sellerSiganturePath = receiverSignaturePath
                    sellerStampPath = receiverStampPath
                    tvSellerNetworkAddress!!.text = "${receiverFirstName} ${receiverLastName}"
                    tvSellerNetwork!!.text = receiverName
                    StaticFunctions.glideImage(
                        mContext,
                        receiverImagePath,
                        ivSellerNetworkPic ?: throw NullPointerException(),
                        R.drawable.ic_group
                    )
                    buyerSiganturePath = senderSignaturePath
                    buyerStampPath = senderStampPath
                    tvBuyerNetworkAddress!!.text = "${senderFirstName} ${senderLastName}"
                    tvBuyerNetwork!!.text = senderName
                    StaticFunctions.glideImage(
                        mContext,
                        senderImagePath,
                        ivBuyerNetworkPic ?: throw NullPointerException(),
                        R.drawable.ic_group
                    )

                } else {

                    // When trade_type is not "Buy", the sender is the seller, so a sender match
                    // makes the current user "Seller".
                    if (mEmployeeId != null && (mEmployeeId == companySenderId)) {
                        currentIs = "Seller"
                    } else if (mEmployeeId != null && (mEmployeeId == companyReceiverId)) {
                        currentIs = "Buyer"
                    } else {
                        currentIs = "Viewer"
                    }
                    sellerSiganturePath = senderSignaturePath
                    sellerStampPath = senderStampPath
                    tvSellerNetworkAddress!!.text = "${senderFirstName} ${senderLastName}"
                    tvSellerNetwork!!.text = senderName
                    StaticFunctions.glideImage(
                        mContext,
                        senderImagePath,
                        ivSellerNetworkPic ?: throw NullPointerException(),
                        R.drawable.ic_defualt_network
                    )

                    buyerSiganturePath = receiverSignaturePath
                    buyerStampPath = receiverStampPath
                    tvBuyerNetworkAddress!!.text = "${receiverFirstName} ${receiverLastName}"
                    tvBuyerNetwork!!.text = receiverName
                    StaticFunctions.glideImage(
                        mContext,
                        receiverImagePath,
                        ivBuyerNetworkPic ?: throw NullPointerException(),
                        R.drawable.ic_defualt_network
                    )
                }
                // Totals, ports, the sale contract and the products are all inside
                // individual_trade, so when it is null none of them are filled and salesContractId
                // stays null.
                if (!(quotation.get("individual_trade").equals(null))) {
                    val individual_trade = quotation.getJSONObject("individual_trade")
                    val totalCharges = individual_trade.getString("totalCharges")
                    val currency = individual_trade.getString("currency")
                    tvTotal?.text = "${totalCharges} ${currency}"
                    val total_say = individual_trade.getString("total_say")
                    tvTotalSay?.text = total_say
                    val incoterms = individual_trade.getString("incoterms")
                    tvIntercoms!!.text = incoterms
                    val point_of_loading = individual_trade.getJSONObject("point_of_loading")
                    val address = point_of_loading.getString("address")
                    tvPol!!.text = address
                    val point_of_destination =
                        individual_trade.getJSONObject("point_of_destination")
                    val address_ = point_of_destination.getString("address")
                    tvPod!!.text = address_

                    // isNull is true both for a missing key and for a JSON null, so either case
                    // leaves the flags false and salesContractId null.
                    if (!detail.isNull("sale_contract")) {
                        val sale_contract = detail.getJSONObject("sale_contract")

                        // Set before the flags, so once this line runs the tap handlers can send
                        // updates.
                        salesContractId = sale_contract.getInt("id")
                        isSellerSigned = sale_contract.getBoolean("is_seller_signed")
                        // Each setXxx call reads the path field chosen by trade_type above, which
                        // is why the seller and buyer paths are assigned before this block.
                        if (isSellerSigned) {
                            setSellerSigned()
                        }
                        isSellerStamped = sale_contract.getBoolean("is_seller_stamped")
                        if (isSellerStamped) {
                            setSellerStamped()
                        }
                        isBuyerSigned = sale_contract.getBoolean("is_buyer_signed")
                        if (isBuyerSigned) {
                            setBuyerSigned()
                        }
                        isBuyerStamped = sale_contract.getBoolean("is_buyer_stamped")
                        if (isBuyerStamped) {
                            setBuyerStamped()
                        }


                    }
                    // Each array element becomes one ContractsSalesModel; an empty array leaves
                    // the list empty and the adapter shows no rows.
                    val product = individual_trade.getJSONArray("product")
                    for (i in 0 until product.length()) {
                        val modal = ContractsSalesModel()
                        val objProduct = product.getJSONObject(i)
                        modal.marks = objProduct.getString("marks")
                        modal.hsCode = objProduct.getString("hs_code")
                        modal.productName = objProduct.getString("name")
                        modal.description = objProduct.getString("description")
                        modal.measurementUnit = objProduct.getString("measurement_unit")
                        // quantity is read with getInt, so a decimal quantity is cut down to a
                        // whole number, for example 12.75 becomes 12. unit_price keeps its fraction.
                        modal.quantity = objProduct.getInt("quantity")
                        // toBigDecimal throws NumberFormatException on a non-numeric string, which
                        // goes to the catch and skips setAdapter, so no product rows are shown.
                        modal.unitPrice = objProduct.getString("unit_price").toBigDecimal()
                        modal.currency = objProduct.getString("currency")
                        // Models are appended to the list created in createObjects; nothing clears
                        // it, so it holds only the products of the single detail request.
                        salesArrayList?.add(modal) ?: throw NullPointerException()
                    }
                    // The adapter is attached only after all products are parsed, so the
                    // RecyclerView gets its data in one step.
                    setAdapter()
                }
            } catch (ex: Exception) {
                // The failure is only printed to the log; the user sees whatever fields were
                // filled before the exception.
                hideProgress()
                ex.printStackTrace()
            }

            // Runs after both a successful parse and a caught exception, so the progress bar is
            // hidden either way.
            hideProgress()

        }

    }

    private fun setBuyerStamped() {
        // The four setXxx methods call StaticFunctions.glideImage with the stored path, the
        // matching image view and a placeholder drawable; requireContext throws if the fragment is
        // not attached.
        StaticFunctions.glideImage(
            requireContext(),
            buyerStampPath,
            ivBuyerStamp ?: throw NullPointerException(),
            R.drawable.ic_no_productplaceholder
        )
    }

    private fun setBuyerSigned() {
        StaticFunctions.glideImage(
            requireContext(),
            buyerSiganturePath,
            ivBuyerSign ?: throw NullPointerException(),
            R.drawable.ic_no_productplaceholder
        )
    }

    private fun setSellerStamped() {
        StaticFunctions.glideImage(
            requireContext(),
            sellerStampPath,
            ivSellerStamp ?: throw NullPointerException(),
            R.drawable.ic_no_productplaceholder
        )
    }

    private fun setSellerSigned() {
        StaticFunctions.glideImage(
            requireContext(),
            sellerSiganturePath,
            ivSellerSign ?: throw NullPointerException(),
            R.drawable.ic_no_productplaceholder
        )
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // A failed GET or PUT only hides the progress bar; a flag already set to true by a tap
        // keeps that value.
        hideProgress()
    }
}
