/*
 * Shows one sales contract duplicate fetched from the server by contract, sender and receiver id,
 * and lets the signed-in employee sign or stamp their own side. When the view is created, the
 * views are bound, the ids are read from the arguments and login preferences, the request helper
 * and token are set up, and a POST is sent. The JSON reply arrives in notifySuccess. It fills the
 * header texts and decides whether the user is Seller, Buyer or Viewer. It copies the signature
 * and stamp paths into the seller and buyer fields, shows the images for sides already signed or
 * stamped, and builds the product list. Taps on the four sign and stamp images check that role and
 * the matching flag, show the image, and post the tapping party's flags back. The host activity's
 * options button opens a pop-over whose callbacks either open the edit screen, whose result
 * reloads the data, or request storage permissions and then download a PDF.
 */
package com.tech.hailu.fragments.contractsfragments.tradeFragments

import android.Manifest
import android.content.Context
import android.content.Intent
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
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.EditSalesDuplicateActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.SalesContractTabsActivity
import com.tech.hailu.adapters.AdapterSalesContract
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.InvoiceTabPopOverDialog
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
import org.json.JSONArray
import org.json.JSONObject

/**
 * Gets network replies, pop-over clicks and permission results through the three Communicator
 * interfaces. The host context must be a SalesContractTabsActivity, because clicks and
 * getDownloadPermissions cast mContext to that type.
 */
class SalesContractDuplicateFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IInvoiceClicks, Communicator.IRunTimePermissions {
    private var ivSellerSign: ImageView? = null
    private var ivSellerStamp: ImageView? = null
    private var ivBuyerSign: ImageView? = null
    private var ivBuyerStamp: ImageView? = null
    /**
     * Set in onAttach, which runs before onCreateView, so the many mContext!! uses below rely on
     * the fragment being attached.
     */
    private var mContext: Context? = null
    /**
     * The three ids come from the fragment arguments, default to 0 when absent, and form the path
     * of the load request and the edit intent.
     */
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    private var rv_saleContract: RecyclerView? = null
    private var token: String? = null
    private var tvIssueDate: TextView? = null
    private var tvRefNo: TextView? = null
    private var tvTotal: TextView? = null
    private var tvTotalSay: TextView? = null
    private var tvSellerNetworkAddress: TextView? = null
    private var tvSellerNetwork: TextView? = null
    private var tvBuyerNetwork: TextView? = null
    private var ivSellerNetworkPic: ImageView? = null
    private var ivBuyerNetworkPic: ImageView? = null
    private var tvPol: TextView? = null
    private var tvPod: TextView? = null
    private var progressBar: ProgressBar? = null
    private var tvRemarks: TextView? = null
    private var tvPaymentTerms: TextView? = null
    private var tvIntercoms: TextView? = null
    private var tvBuyerNetworkAddress: TextView? = null
    /**
     * Compared with the sender and receiver "id" values in the reply to decide currentIs.
     */
    private var mEmployeeId: Int? = null
    /**
     * Created in createObjects, filled row by row in notifySuccess, and cleared in
     * onActivityResult before a reload.
     */
    private var salesArrayList: ArrayList<ContractsSalesModel>? = null
    /**
     * Empty until the first reply is parsed, then "Seller", "Buyer" or "Viewer". Each click
     * handler accepts only its own role, so every tap before loading ends in the rights message.
     */
    private var currentIs = ""
    private var volleyService: VolleyService? = null
    /**
     * The whole last load reply, handed as a string to the edit screen in naivgateToEdit; it stays
     * null until a reply arrives.
     */
    private var responseObj: JSONObject? = null
    /**
     * The four paths are filled in notifySuccess from the company of whichever party holds that
     * role. A path is empty when the server sends JSON null.
     */
    private var sellerSiganturePath = ""
    private var sellerStampPath = ""
    private var buyerSiganturePath = ""
    private var buyerStampPath = ""
    /**
     * Loaded from the server's is_* flags and set true locally on a tap. Once a flag is true,
     * further taps on that image are refused.
     */
    private var isSellerSigned: Boolean = false
    private var isSellerStamped: Boolean = false
    private var isBuyerSigned: Boolean = false
    private var isBuyerStamped: Boolean = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_sales_contract, container, false)
        // init must run before clicks, because clicks attaches listeners to the image views that
        // bindViews sets.
        init(view)
        clicks()
        return view
    }

    private fun hideProgress() {
        progressBar?.hide()
    }

    private fun createObjects() {
        // The fragment passes itself as the result listener, so every reply to a request made here
        // comes back through the notify* methods.
        volleyService = VolleyService(this, mContext!!)
        token = mContext!!.getStringFromLoginPref(mContext!!, "token")
        salesArrayList = ArrayList()
    }

    private fun getSalesData() {
        // When offline, only a toast is shown; no request is sent and the screen stays empty.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            salesContractDuplicateRequest()
        } else {
            Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun salesContractDuplicateRequest() {
        val type = RequestType.JsonObjectRequest
        // For example, contractId 12, senderId 3 and receiverId 7 give the base URL followed by
        // "12/3/7/".
        val url =
            Urls.salesContractDuplicateUrl + contractId + "/" + senderId + "/" + receiverId + "/"
        val requestObj = JSONObject()
        // The body is an empty JSON object; the ids travel only in the path, and token!! needs the
        // login token saved in preferences.
        volleyService!!.postDataVolley(type, url, requestObj, token!!)
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The progress bar is hidden on every error, for both the load request and the sign/stamp
        // update.
        showErrorBody(error)
        hideProgress()
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {

        // Replies are routed by checking which base URL the request URL contains. A failing lookup
        // inside this try stops parsing at that point.
        if (url.contains(Urls.salesContractDuplicateUrl)) {
            try {

                // Kept for the edit screen before any parsing, so it is stored even if parsing
                // later fails.
                responseObj = response
                val responseMainObj = response?.getJSONObject("contract_detail")

                val senderObj = responseMainObj?.getJSONObject("sender")
                val senderIdByEmployee = senderObj?.getInt("id")
                val senderCompanyObj = senderObj?.getJSONObject("company")
                // JSONObject.get returns JSONObject.NULL for a JSON null, and NULL.equals(null) is
                // true, so a null field becomes "" here instead of the text getString would give.
                // A missing key makes get throw, which ends parsing in the catch below.
                val senderSignaturePath =
                    if (!senderCompanyObj!!.get("signaturePath")
                            .equals(null)
                    ) senderCompanyObj.getString("signaturePath") else ""
                val senderStampPath =
                    if (!senderCompanyObj.get("stampPath")
                            .equals(null)
                    ) senderCompanyObj.getString("stampPath") else ""
                val senderNetworkName = senderCompanyObj.getString("name")
                val senderCompanyImgUrl =
                    if (!senderCompanyObj.get("imagePath")
                            .equals(null)
                    ) senderCompanyObj.getString("imagePath") else ""
                val senderCompanyAddressCity =
                    if (!senderCompanyObj.get("city").equals(null)) senderCompanyObj.getString(
                        "city"
                    ) else ""
                val senderCompanyAddressState =
                    if (!senderCompanyObj.get("state_province")
                            .equals(null)
                    ) senderCompanyObj.getString("state_province") else ""
                val senderCompanyAddressCountry =
                    if (!senderCompanyObj.get("country").equals(null)) senderCompanyObj.getString(
                        "country"
                    ) else ""
                // The person's names sit one level deeper, under sender.user.user.
                val userObj = senderObj?.getJSONObject("user")
                val sellerNameify = userObj?.getJSONObject("user")
                val senderFirstName = sellerNameify?.getString("first_name")
                val senderLastName = sellerNameify?.getString("last_name")
                // imgUrl is itself an object; its imagePath is read only when imgUrl is not JSON
                // null.
                val senderImgUrl =
                    if (!userObj!!.get("imgUrl").equals(null)) userObj?.getJSONObject("imgUrl")
                        ?.getString("imagePath") else ""

                // The receiver block is parsed exactly like the sender block above.
                val receiverObj = responseMainObj?.getJSONObject("receiver")
                val receiverIdByEmployee = receiverObj?.getInt("id")
                val recvrCompanyObj = receiverObj?.getJSONObject("company")

                val receiverSignaturePath =
                    if (!recvrCompanyObj!!.get("signaturePath")
                            .equals(null)
                    ) recvrCompanyObj.getString("signaturePath") else ""
                val receiverStampPath =
                    if (!recvrCompanyObj.get("stampPath")
                            .equals(null)
                    ) recvrCompanyObj.getString("stampPath") else ""
                val receiverNetworkName = recvrCompanyObj.getString("name")
                val receiverCompanyImgUrl =
                    if (!recvrCompanyObj.get("imagePath")
                            .equals(null)
                    ) recvrCompanyObj.getString("imagePath") else ""
                val receiverCompanyAddressCity =
                    if (!recvrCompanyObj.get("city")
                            .equals(null)
                    ) recvrCompanyObj.getString("city") else ""
                val receiverCompanyAddressState =
                    if (!recvrCompanyObj.get("state_province")
                            .equals(null)
                    ) recvrCompanyObj.getString("state_province") else ""
                val receiverCompanyAddressCountry =
                    if (!recvrCompanyObj.get("country")
                            .equals(null)
                    ) recvrCompanyObj.getString("country") else ""

                val receiverUserObj = receiverObj?.getJSONObject("user")
                val buyerNameify = receiverUserObj?.getJSONObject("user")
                val receiverFirstName = buyerNameify!!.getString("first_name")
                val receiverLastName = buyerNameify!!.getString("last_name")
                val receiverImgUrl =
                    if (!receiverUserObj!!.get("imgUrl").equals(null)) receiverUserObj?.getJSONObject(
                        "imgUrl"
                    )
                        ?.getString("imagePath") else ""

                // The contract fields live under "data", not "contract_detail". Each text view is
                // set as soon as its value is read, so an error further on leaves the earlier
                // fields already filled.
                val mainSalesObj = response!!.getJSONObject("data")
                val mainObjId = mainSalesObj?.getInt("id")
                val issueDate = mainSalesObj?.getString("issueDate")
                tvIssueDate?.text = issueDate
                val refNo = mainSalesObj?.getString("reference_no")
                tvRefNo?.text = refNo
                val tradeType = mainSalesObj?.getString("trade_type")
                val totalValue = mainSalesObj?.getString("total_value")
                tvTotal?.text = totalValue
                val totalSay = mainSalesObj?.getString("total_say")
                tvTotalSay?.text = totalSay
                val senderLogo = mainSalesObj?.getString("senderLogo")
                val receiverLogo = mainSalesObj?.getString("receiverLogo")
                val senderCompanyAddress = mainSalesObj?.getString("senderCompanyAddress")
                val receiverCompanyAddress = mainSalesObj?.getString("receiverCompanyAddress")
                val senderCompanyName = mainSalesObj?.getString("senderCompanyName")
                val receiverCompanyName = mainSalesObj?.getString("receiverCompanyName")
                val pol = mainSalesObj?.getString("pol")
                tvPol?.text = pol
                val pod = mainSalesObj?.getString("pod")
                tvPod?.text = pod
                val remarks = mainSalesObj?.getString("remarks")
                tvRemarks?.text = remarks
                val paymentTerms = mainSalesObj?.getString("paymentTerms")
                tvPaymentTerms?.text = paymentTerms
                val incoterms = mainSalesObj?.getString("incoterms")
                tvIntercoms?.text = incoterms

                // On a "Buy" contract the sender is the buyer and the receiver the seller
                if (tradeType == "Buy") {
                    // Example: with mEmployeeId 5 and a sender id of 5, a "Buy" contract makes the
                    // user "Buyer", and the seller side of the screen shows the receiver's
                    // company. An id that matches neither party gives "Viewer".
                    currentIs = if (mEmployeeId == senderIdByEmployee) {
                        "Buyer"
                    } else if (mEmployeeId == receiverIdByEmployee) {
                        "Seller"
                    } else "Viewer"
                    // These fields must be set before the is_* flags are checked below, because
                    // setSellerSigned and the other set methods read them.
                    sellerSiganturePath = receiverSignaturePath
                    sellerStampPath = receiverStampPath
                    tvSellerNetworkAddress!!.text = receiverCompanyAddress
                    tvSellerNetwork!!.text = receiverCompanyName
                    StaticFunctions.glideImage(
                        mContext,
                        receiverLogo,
                        ivSellerNetworkPic!!,
                        R.drawable.ic_group
                    )

                    buyerSiganturePath = senderSignaturePath
                    buyerStampPath = senderStampPath
                    tvBuyerNetworkAddress!!.text = senderCompanyAddress
                    tvBuyerNetwork!!.text = senderCompanyName
                    StaticFunctions.glideImage(
                        mContext,
                        senderLogo,
                        ivBuyerNetworkPic!!,
                        R.drawable.ic_group
                    )
                } else {
                    // Any trade_type other than "Buy" treats the sender as seller. This branch
                    // also uses a different placeholder drawable for the logos than the "Buy"
                    // branch.
                    currentIs = if (mEmployeeId == senderIdByEmployee) {
                        "Seller"
                    } else if (mEmployeeId == receiverIdByEmployee) {
                        "Buyer"
                    } else "Viewer"

                    sellerSiganturePath = senderSignaturePath
                    sellerStampPath = senderStampPath
                    tvSellerNetworkAddress!!.text = senderCompanyAddress
                    tvSellerNetwork!!.text = senderCompanyName
                    StaticFunctions.glideImage(
                        mContext,
                        senderLogo,
                        ivSellerNetworkPic!!,
                        R.drawable.ic_defualt_network
                    )

                    buyerSiganturePath = receiverSignaturePath
                    buyerStampPath = receiverStampPath
                    tvBuyerNetworkAddress!!.text = receiverCompanyAddress
                    tvBuyerNetwork!!.text = receiverCompanyName
                    StaticFunctions.glideImage(
                        mContext,
                        receiverLogo,
                        ivBuyerNetworkPic!!,
                        R.drawable.ic_defualt_network
                    )

                }
                // Each flag that is already true shows its image right away, using the paths
                // chosen above for the current trade type.
                isSellerSigned = mainSalesObj!!.getBoolean("is_seller_signed")
                if (isSellerSigned) {
                    setSellerSigned()
                }
                isSellerStamped = mainSalesObj.getBoolean("is_seller_stamped")
                if (isSellerStamped) {
                    setSellerStamped()
                }
                isBuyerSigned = mainSalesObj.getBoolean("is_buyer_signed")
                if (isBuyerSigned) {
                    setBuyerSigned()
                }
                isBuyerStamped = mainSalesObj.getBoolean("is_buyer_stamped")
                if (isBuyerStamped) {
                    setBuyerStamped()
                }

                val productsArray =
                    mainSalesObj.getJSONArray("duplicate_saleContract_products")
                val arrayLength = productsArray!!.length()

                // Each product row is appended in server order. Quantity is read as an int; unit
                // price keeps its fraction.
                for (i in 0 until arrayLength) {
                    val model = ContractsSalesModel()
                    val obj = productsArray.getJSONObject(i)
                    val id = obj.getInt("id")
                    model.id = id
                    model.productName = obj.getString("name")
                    model.hsCode = obj.getString("hs_code")
                    model.marks = obj.getString("marks")
                    model.description = obj.getString("description")
                    model.measurementUnit = obj.getString("measurement_unit")
                    model.quantity = obj.getInt("quantity")
                    // unit_price is parsed from its string form. A value that is not a number
                    // throws, and the catch then leaves the product list unset.
                    model.unitPrice = obj.getString("unit_price").toBigDecimal()
                    model.currency = obj.getString("currency")
                    salesArrayList?.add(model)
                }
                // Called only after the loop, so the list is shown only when every product row
                // parsed.
                setAdapter()
            } catch (e: Exception) {

            }
        }
        // The reply to updateStampSignatureApi has nothing to parse and only produces a
        // confirmation message.
        if (url.contains(Urls.updateSalesContractDuplicateStampSign)){
            mContext!!.showSuccessMessage("Updated..")
        }
        // Runs for every JSON success reply, whichever URL it belongs to.
        hideProgress()
    }

    private fun setAdapter() {
        // A new adapter is built on each load, wrapping the same salesArrayList instance.
        val salesAdapter = AdapterSalesContract(mContext!!, salesArrayList)
        val linearLayoutManager = LinearLayoutManager(mContext)
        rv_saleContract?.layoutManager = linearLayoutManager
        rv_saleContract?.adapter = salesAdapter
    }

    private fun bindViews(view: View?) {
        // view!! requires a view; it is called only from init with the view just inflated.
        rv_saleContract = view!!.findViewById(R.id.rv_saleContract)
        tvIntercoms = view.findViewById(R.id.tvIntercoms)
        tvPol = view.findViewById(R.id.tvPol)
        tvPod = view.findViewById(R.id.tvPod)
        tvRefNo = view.findViewById(R.id.tvRefNo)
        tvIssueDate = view.findViewById(R.id.tvIssueDate)
        tvPaymentTerms = view.findViewById(R.id.tvPaymentTerms)
        tvRemarks = view.findViewById(R.id.tvRemarks)
        tvTotal = view.findViewById(R.id.tvTotal)
        tvTotalSay = view.findViewById(R.id.tvTotalSay)
        tvSellerNetworkAddress = view.findViewById(R.id.tvSellerNetworkAddress)
        tvBuyerNetworkAddress = view.findViewById(R.id.tvBuyerNetworkAddress)
        tvSellerNetwork = view.findViewById(R.id.tvSellerNetwork)
        tvBuyerNetwork = view.findViewById(R.id.tvBuyerNetwork)
        ivSellerNetworkPic = view.findViewById(R.id.ivSellerNetworkPic)
        ivBuyerNetworkPic = view.findViewById(R.id.ivBuyerNetworkPic)
        progressBar = view.findViewById(R.id.progress)
        ivSellerSign = view.findViewById(R.id.ivSellerSign)
        ivSellerStamp = view.findViewById(R.id.ivSellerStamp)
        ivBuyerSign = view.findViewById(R.id.ivBuyerSign)
        ivBuyerStamp = view.findViewById(R.id.ivBuyerStamp)
    }

    private fun init(view: View) {
        bindViews(view)
        // Order matters: the ids and token must exist before getSalesData builds the URL, and
        // createObjects needs mContext from onAttach.
        getBundleData()
        createObjects()
        getSalesData()
    }

    private fun getBundleData() {
        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
        // The employee id saved at login, later matched against the parties' ids.
        mEmployeeId =
            mContext!!.getIntFromLoginPref(requireActivity(), "myEmployId")
    }

    private fun clicks() {
        // ivOptions belongs to the host activity, so this listener replaces any listener set there
        // before. The cast fails if the host is another activity.
        val tab = (mContext as SalesContractTabsActivity).ivOptions
        tab!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val invoiceTabPopOverDialog = InvoiceTabPopOverDialog()
                // The fragment is passed as the click receiver, so the pop-over calls editInvoice
                // or showInvoicePdf here. The third argument tells it whether the duplicate tab is
                // open.
                invoiceTabPopOverDialog.showPopOver(
                    mContext!!,
                    this@SalesContractDuplicateFragment,
                    SalesContractTabsActivity.isSalesDuplicateOpen()
                )
            }
        })
        // The seller's signature may be added only by the user who resolved to "Seller" and only
        // once. The image and the flag change locally before the server answers. Any exception is
        // reported as data still loading.
        ivSellerSign?.setOnClickListener(View.OnClickListener {
            try {
                if (currentIs == "Seller" && !isSellerSigned) {

                    setSellerSigned()
                    isSellerSigned = true
                    updateStampSignatureApi()
                } else {
                    mContext!!.showErrorMessage("Only seller has rights to sign and stamp")
                }
            } catch (e: Exception) {
                mContext!!.showErrorMessage("Please wait until the data is loaded")
            }
        })
        // Same rule as the signature: only a "Seller" can stamp, and only while unstamped.
        ivSellerStamp?.setOnClickListener(View.OnClickListener {
            try {
                if (currentIs == "Seller" && !isSellerStamped) {
                    setSellerStamped()
                    isSellerStamped = true
                    updateStampSignatureApi()
                } else {
                    mContext!!.showErrorMessage("Only seller has rights to sign and stamp")
                }
            } catch (e: Exception) {
                mContext!!.showErrorMessage("Please wait until the data is loaded")
            }
        })
        // The buyer handlers mirror the seller's, and are limited to a user who resolved to
        // "Buyer".
        ivBuyerSign?.setOnClickListener(View.OnClickListener {
            try {
                if (currentIs == "Buyer" && !isBuyerSigned) {
                    setBuyerSigned()
                    isBuyerSigned = true
                    updateStampSignatureApi()
                } else {
                    mContext!!.showErrorMessage("Only buyer has rights to sign and stamp")
                }
            } catch (e: Exception) {
                mContext!!.showErrorMessage("Please wait until the data is loaded")

            }
        })
        // Only a "Buyer" can stamp, and only while unstamped; the flag is set before the update
        // request reads it.
        ivBuyerStamp?.setOnClickListener(View.OnClickListener {
            try {
                if (currentIs == "Buyer" && !isBuyerStamped) {
                    setBuyerStamped()
                    isBuyerStamped = true
                    updateStampSignatureApi()
                } else {
                    mContext!!.showErrorMessage("Only buyer has rights to sign and stamp")
                }
            } catch (e: Exception) {
                mContext!!.showErrorMessage("Please wait until the data is loaded")

            }
        })
    }

    /**
     * Each of the four set methods loads its stored path into its image view, with a shared
     * placeholder. They run both for server flags on load and for taps.
     */
    private fun setBuyerStamped() {
        StaticFunctions.glideImage(
            requireContext(),
            buyerStampPath,
            ivBuyerStamp!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    private fun setBuyerSigned() {
        StaticFunctions.glideImage(
            requireContext(),
            buyerSiganturePath,
            ivBuyerSign!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    private fun setSellerStamped() {
        StaticFunctions.glideImage(
            requireContext(),
            sellerStampPath,
            ivSellerStamp!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    private fun setSellerSigned() {
        StaticFunctions.glideImage(
            requireContext(),
            sellerSiganturePath,
            ivSellerSign!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    private fun updateStampSignatureApi() {
        // The progress bar is hidden again in notifySuccess or notifyError when the reply comes
        // in.
        showProgress()
        val signatureObj = JSONObject()
        // Only the tapping party's two flags are sent; the other party's loaded flags may be
        // stale by now, and sending them would undo a sign or stamp made since.
        if (currentIs == "Seller") {
            signatureObj.put("is_seller_signed", isSellerSigned)
            signatureObj.put("is_seller_stamped", isSellerStamped)
        } else {
            signatureObj.put("is_buyer_signed", isBuyerSigned)
            signatureObj.put("is_buyer_stamped", isBuyerStamped)
        }
        Log.d("signObj", signatureObj.toString())
        val type = RequestType.JsonObjectRequest
        // The update path carries only contractId, unlike the load request.
        val url = Urls.updateSalesContractDuplicateStampSign + contractId + "/"
        volleyService!!.postDataVolley(type, url, signatureObj, token!!)
    }

    private fun showProgress() {
        progressBar?.show()
    }

    override fun editInvoice() {
        // Called by the pop-over when edit is chosen.
        naivgateToEdit()
    }

    override fun showInvoicePdf() {
        getDownloadPermissions()
    }

    /**
     * Asks the host activity for storage read and write permission, tagged Constants.DOWNLOAD. The
     * answer returns through permissionGranted or permissionDenied.
     */
    private fun getDownloadPermissions() {
        val permissionsRequired = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val contractActivity = (mContext as SalesContractTabsActivity)
        contractActivity.getPermission(contractActivity, permissionsRequired, this, Constants.DOWNLOAD)
    }

    override fun permissionDenied(callerName: String) {
        // A denial only runs the interface's default behaviour; no download starts.
        super.permissionDenied(callerName)
    }

    override fun permissionGranted(callerName: String) {
        // Only the DOWNLOAD tag starts a download, so grants for other callers are ignored here.
        if (callerName == Constants.DOWNLOAD) {
            hitPdfApi()
        }
    }

    private fun hitPdfApi() {
        mContext?.showSuccessMessage("Download started..")
        // The tab state picks the URL: the duplicate PDF when the duplicate tab is open, otherwise
        // the plain sales contract PDF. notifyPdfSuccess uses the same URL to pick the file name.
        if (SalesContractTabsActivity.isSalesDuplicateOpen()) {
            volleyService?.getPdfVolley(
                Urls.createSalesContractDuplicatePdfUrl + contractId + "/",
                token!!
            )
        } else {
            volleyService?.getPdfVolley(Urls.createSalesContractPdfUrl + contractId + "/", token!!)
        }

    }

    /**
     * The file name comes from ContractRoomActivity.referenceNumber. For example, a reference R
     * gives "R duplicate" for the duplicate PDF and plain "R" otherwise. A null reference throws,
     * which the catch absorbs, so no file is saved.
     */
    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        Log.d("PDF", response.toString())
        try {
            if (url.contains(Urls.createSalesContractDuplicatePdfUrl)) {
                val fileName =
                    "${ContractRoomActivity.referenceNumber!!} duplicate"
                val invoicePdf = StaticFunctions.downloadPdf(mContext!!, fileName, response!!)
                StaticFunctions.showAlert(mContext!!, invoicePdf, "${ContractRoomActivity.referenceNumber!!} duplicate")
            } else if (url.contains(Urls.createSalesContractPdfUrl)) {
                val fileName = ContractRoomActivity.referenceNumber
                val invoicePdf = StaticFunctions.downloadPdf(mContext!!, fileName!!, response!!)
                StaticFunctions.showAlert(mContext!!, invoicePdf, ContractRoomActivity.referenceNumber!!)
            }
        } catch (e: Exception) {

        }

    }

    /**
     * The string and array reply callbacks are not used by any request here and only pass on to
     * the interface defaults.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse, requestTag)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored here so that init, which runs later from onCreateView, can use mContext.
        mContext = context
    }

    private fun naivgateToEdit() {
        try {
            val intent = Intent(mContext, EditSalesDuplicateActivity::class.java)
            // Passes the raw load reply as a string together with the three ids. The result comes
            // back to onActivityResult under request code Constants.ACTIVITY_RESULT_OK.
            intent.putExtra(Constants.EXTRA_FLAG, responseObj.toString())
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            intent.putExtra(Constants.SENDER_ID, senderId)
            intent.putExtra(Constants.RECEIVER_ID, receiverId)
            startActivityForResult(intent, Constants.ACTIVITY_RESULT_OK)
        } catch (e: Exception) {
            mContext!!.showErrorMessage("Please wait until the data is loaded..")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reload happens only when the edit screen returns data and a resultCode equal to
        // Constants.ACTIVITY_RESULT_OK. The list is cleared first so the products are not added
        // twice. Unlike the first load, this path skips the connectivity check and the progress
        // bar.
        if (data != null && resultCode == Constants.ACTIVITY_RESULT_OK) {
            salesArrayList?.clear()
            salesContractDuplicateRequest()
        }
    }

}
