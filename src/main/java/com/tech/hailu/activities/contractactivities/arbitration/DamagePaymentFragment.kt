/*
 * Shows the damages payment state of an arbitration dispute for one contract and lets the paying
 * party record a payment with an uploaded receipt. On creation it binds the views, reads the login
 * token, employee id and contract id, and sends a GET whose response notifySuccess turns into
 * amounts, a status card and the add button. The add button opens a dialog whose receipt button
 * goes through the host activity's permission check, a file picker, onActivityResult and a media
 * upload; notifyMediaSuccess stores the receipt id that the dialog's POST later sends. GET parsing
 * must run first because it sets amount, currency and paymentDetails, which the dialog reads. A
 * successful POST, or a contract-update broadcast while resumed, sends the GET again.
 */
package com.tech.hailu.activities.contractactivities.arbitration

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RealPathUtils
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import java.io.File

import org.json.JSONObject

/**
 * Receives results from VolleyService (notifySuccess/notifyError), VolleyPlusService
 * (notifyMediaSuccess/notifyMediaError) and the permission flow (permissionGranted); it casts its
 * context to DisputeResolutionActivity, so it only works inside that activity.
 */
class DamagePaymentFragment : BaseFragment(), Communicator.IVolleResult,  VolleyPlusCommunicator ,Communicator.IRunTimePermissions{
    var tv_total_amount: TextView? = null
    var tv_due_amount: TextView? = null
    var payment_status: LinearLayout? = null
    var iv_status: ImageView? = null
    var tv_status: TextView? = null
    var cd_payment_status: CardView? = null
    var cd_transaction_refno: CardView? = null
    var liProgress: View? = null
    /**
     * Read once in createObjects; every request unwraps it with !!, so a missing login token
     * throws at the first request.
     */
    var token: String? = null
    var volleyService: VolleyService? = null
    var volleyPlusService: VolleyPlusService? = null
    /**
     * Compared with DisputeResolutionActivity.claimant_ID and defenent_ID to decide whether this
     * user may add a payment.
     */
    var myEmployId: Int? = null
    var tv_transc_referenceno: TextView? = null
    var tv_amount_paid: TextView? = null
    var tv_payment_receive_date: TextView? = null
    var tv_payment_type: TextView? = null
    var attachmentName: TextView? = null
    var btn_add: Button? = null
    var btn_receipt: Button? = null
    /**
     * Read from the fragment arguments and appended to the GET URL.
     */
    var contractId: Int? = null
    /**
     * Id of the damages_payment object from the last GET; the dialog's submit unwraps it, so a
     * submit before that object was parsed throws.
     */
    var paymentDetails: Int? = null
    /**
     * Request code passed to the file chooser and matched in onActivityResult.
     */
    val PICK_IMAGE_REQUEST = 123
    /**
     * Set from the upload response in notifyMediaSuccess and sent as text in the POST body.
     */
    var receipt_id: Int? = null
    /**
     * Total amount and currency from the last GET, used to prefill the read-only fields of the
     * dialog.
     */
    var amount: Double? = null
    var currency: String? = null
    var fileName: String? = null
    var fileSize: String? = null
    /**
     * Size view of the transaction card in the main layout; tv_size below belongs to the dialog
     * instead.
     */
    var size: TextView? = null
    var attachments_layout: LinearLayout? = null
    var li_noinfo: RelativeLayout? = null
    /**
     * Created in each onResume and unregistered and cleared in onPause, so only one instance is
     * registered at a time.
     */
    var mReceiver: BroadcastReceiver? = null
    var tv_attachmentName: TextView? = null
    var tv_size: TextView? = null
    /**
     * Routes each response by URL substring: the dispute GET redraws the screen, and the damages
     * payment POST confirms and reloads.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Any JSON exception (missing key, wrong type, null response) lands in the catch below and
        // leaves the views partly updated.
        try {
            liProgress?.let {
                hide(
                    it
                )
            }
            // The GET URL is the base plus the contract id, so contains() matches it for every
            // contract.
            if (url.contains(Urls.get_Acceptence_type)) {
                Log.d("response", response.toString())
                val detail = response?.getString("detail")
                val data = response!!.getJSONObject("data")
                // JSONObject.get returns JSONObject.NULL for a JSON null, and NULL.equals(null) is
                // true, so this tests for an explicit null; an absent key throws instead.
                if (!data.get("arbitration_disputes").equals(null)) {
                    if (!data.get("arbitration_disputes").equals(null)) {
                        val arbitration_disputes = data.getJSONObject("arbitration_disputes")

                        // A present claimant or defender must carry an int id; a missing id throws
                        // and stops all later parsing, including the payment fields.
                        if (!data.get("claimant").equals(null)) {
                            val claimant = data.getJSONObject("claimant")
                            val claim_Id = claimant?.getInt("id")
                            if (!claimant.get("company").equals(null)){
                                if ( claimant!= null) {
                                    val company = claimant?.getJSONObject("company")
                                }
                            }

                        }
                        if (!data.get("defender").equals(null)) {
                            val defender = data.getJSONObject("defender")

                            val dem_Id = defender?.getInt("id")
                            if (!defender.get("company").equals(null)) {
                                val company = if (defender != null) {
                                    defender?.getJSONObject("company")
                                } else null

                            }
                        }

                        // Missing key counts as disabled, so the status card is hidden unless the
                        // server sends true.
                        val damages_payment_enable =
                            if (arbitration_disputes!!.has("damages_payment_enable")) arbitration_disputes.getBoolean(
                                "damages_payment_enable"
                            ) else false
                        // A null damages_payment shows the no-info panel and hides the status card
                        // instead.
                        if (!arbitration_disputes.get("damages_payment").equals(null)) {

                            val damages_payment =
                                arbitration_disputes?.getJSONObject("damages_payment")
                            val totalAmount = damages_payment?.getDouble("totalAmount")
                            val dueAmount = damages_payment?.getDouble("dueAmount")
                            val paymentCurrency = damages_payment?.getString("currency")
                            val paymentStatus = damages_payment?.getString("paymentStatus")
                            val paymentMode = damages_payment?.getString("paymentMode")
                            paymentDetails = damages_payment?.getInt("id")
                            val person_role = damages_payment?.getString("person_role")

                            // Double is printed with its decimal part, e.g. totalAmount 1500 and
                            // currency "USD" give "1500.0 USD".
                            tv_total_amount?.text = "$totalAmount $paymentCurrency"
                            tv_due_amount?.text = "$dueAmount $paymentCurrency"
                            // Kept for the add dialog; the !! throws here if totalAmount could not
                            // be read.
                            amount = totalAmount!!
                            currency = paymentCurrency


                            // Payment status card is shown only when damages payment is enabled
                            if (damages_payment_enable == true) {
                                cd_payment_status?.let {
                                    show(
                                        it
                                    )
                                }
                            } else {
                                cd_payment_status?.let {
                                    hide(
                                        it
                                    )
                                }
                            }

                            // Pending payment: hide the transaction details, let the paying party add one
                            if (paymentStatus == "Pending") {
                                cd_transaction_refno?.let {
                                    hide(
                                        it
                                    )
                                }

                                // Both checks must match: the user must be the claimant and the
                                // payment role "claimant", or be the defender with role
                                // "defender". A defender viewing a claimant-role payment leaves
                                // the button as it was.
                                if (DisputeResolutionActivity.claimant_ID == myEmployId) {
                                    if (person_role == "claimant") {
                                        btn_add?.let {
                                            show(
                                                it
                                            )
                                        }
                                    }
                                } else if (DisputeResolutionActivity.defenent_ID == myEmployId) {
                                    if (person_role == "defender") {
                                        btn_add?.let {
                                            show(
                                                it
                                            )
                                        }
                                    }
                                }
                            }

                            // Completed shows the transaction card, hides the add button and swaps
                            // status text and icon; any status other than Pending or Completed
                            // changes none of these.
                            if (paymentStatus == "Completed") {
                                cd_transaction_refno?.let {
                                    show(
                                        it
                                    )
                                }
                                btn_add?.let {
                                    hide(
                                        it
                                    )
                                }
                                tv_status?.text = getString(R.string.completed)
                                iv_status?.setImageResource(R.drawable.completed)
                                tv_due_amount?.text = "$dueAmount  $paymentCurrency"
                            }


                            if (!damages_payment!!.get("payment_person").equals(null)) {
                                damages_payment.getJSONObject("payment_person")
                                damages_payment.getInt("id")

                            }

                            // Each transaction overwrites the same card views, so only the last
                            // array entry stays visible; with two transactions, the second one's
                            // values remain.
                            if (!damages_payment.get("payment_transection").equals(null)) {

                                val payment_transection =
                                    damages_payment?.getJSONArray("payment_transection")
                                val jsonarrayLength = payment_transection!!.length()


                                for (i in 0 until jsonarrayLength) {
                                    var transactionObj = payment_transection.getJSONObject(i)
                                    val transection_reference_no =
                                        transactionObj.getString("transection_reference_no")
                                    val amount = transactionObj.getDouble("amount")
                                    val currency = transactionObj.getString("currency")
                                    val payment_type = transactionObj.getString("payment_type")
                                    val payment_received_date =
                                        transactionObj.getString("payment_received_date")
                                    // The received date is converted by
                                    // StaticFunctions.dateConvert before display.
                                    val system_date =
                                        StaticFunctions.dateConvert(payment_received_date)

                                    tv_payment_receive_date?.text = system_date
                                    tv_amount_paid?.text = "$amount  $currency"
                                    tv_payment_type?.text = payment_type
                                    tv_transc_referenceno?.text = transection_reference_no


                                    // Every transaction must carry a receipt object with file_name
                                    // and an int fileSize, otherwise parsing stops here.
                                    val receipt = transactionObj.getJSONObject("receipt")
                                    val file_name = receipt.getString("file_name")
                                    val fileSize = receipt.getInt("fileSize")

                                    attachmentName?.text = file_name
                                    size?.text = fileSize.toString()

                                }
                            }
                        } else {

                            // Reached when arbitration_disputes or damages_payment is JSON null.
                            li_noinfo?.let {
                                show(
                                    it
                                )
                            }
                            cd_payment_status?.let {
                                hide(
                                    it
                                )
                            }
                        }
                    } else {
                        li_noinfo?.let {
                            show(
                                it
                            )
                        }
                        cd_payment_status?.let {
                            hide(
                                it
                            )
                        }
                    }
                } else {
                    li_noinfo?.let {
                        show(
                            it
                        )
                    }
                    cd_payment_status?.let {
                        hide(
                            it
                        )
                    }
                }
            }
            // After a successful POST the screen is reloaded so the new status and transaction
            // appear.
            if (url.contains(Urls.damages_payment)) {
                val detail = response?.getString("detail")
                val data = response?.getJSONObject("data")
                context?.let { showSuccessMessage(it, detail.toString()) }
                VolleyGetRequest()
            }
        } catch (ex: Exception) {
            // Hides the spinner that VolleyGetRequest or PostVolleyRequest showed, since no other
            // code hides it on a parse failure.
            liProgress?.let { hide(it) }
            ex.printStackTrace()
        }
    }

    /**
     * Order matters: views must be bound before createObjects and the GET, and createObjects must
     * set token and contractId before VolleyGetRequest builds its URL.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Hides the host activity's save button; the cast throws if the host is not
        // DisputeResolutionActivity.
        val view = inflater.inflate(R.layout.item_damages_payment, container, false)

        ((context as DisputeResolutionActivity)).findViewById<ImageButton>(R.id.iv_saved)?.let { hide(it) }
        bindview(view)
        createObjects()
        VolleyGetRequest()
        click()
        return view
    }

    /**
     * Registration follows the resumed state so reloads only happen while the fragment is visible.
     */
    override fun onResume() {
        super.onResume()
        setSocketRec()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the field keeps a second onPause from unregistering the same receiver twice.
        mReceiver?.let { context?.unregisterReceiver(it) }
        mReceiver = null
    }

    /**
     * recvBroadCast must run first because it creates the mReceiver that is registered next;
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    private fun setSocketRec() {
        val myFilter = IntentFilter("android.intent.action.MAIN")
        recvBroadCast()
        context?.registerReceiver(mReceiver, myFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun recvBroadCast() {
        // Only intents carrying the CONTRACT_UPDATE extra trigger a reload; other intents with the
        // same action are ignored.
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra(Constants.CONTRACT_UPDATE)) {
                    Log.d("ContractUpdated", intent.getStringExtra(Constants.CONTRACT_UPDATE).toString())
                    VolleyGetRequest()
                }
            }
        }
    }

    /**
     * Builds the JSON body for the damages payment POST; amount is sent as the text from the
     * dialog and paymentDetails as an int. The response returns through notifySuccess or
     * notifyError.
     */
    private fun PostVolleyRequest(
        transection_reference_no: String, payment_type: String,
        payment_received_date: String, amount: String, currency: String, receipt: String, paymentDetails: Int
    ) {
        liProgress?.let {
            show(
                it
            )
        }
        val obj = JSONObject()

        obj.put("transection_reference_no", transection_reference_no)
        obj.put("payment_type", payment_type)
        obj.put("payment_received_date", payment_received_date)
        obj.put("amount", amount)
        obj.put("currency", currency)
        obj.put("paymentDetails", paymentDetails)
        obj.put("receipt", receipt)
        Log.d("obj", obj.toString())
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest, Urls.damages_payment,
            obj, token!!
        )
        Log.d("url", Urls.damages_payment)

    }

    /**
     * requireArguments throws when the fragment has no arguments; getInt returns 0 when the
     * contract id key is absent.
     */
    private fun createObjects() {
        token = getStringFromLoginPref(requireActivity(), requireContext(), "token")

        volleyService = VolleyService(this, requireContext())
        myEmployId = getIntFromLoginPref(
            requireActivity(),
            requireContext(),
            "myEmployId"
        )

        contractId = requireArguments().getInt(Constants.CONTRACT_ID)
        volleyPlusService = VolleyPlusService(this, requireContext())

    }

    /**
     * btn_add is bound from the main layout by bindview, so click must run after it.
     */
    fun click() {
        btn_add?.setOnClickListener {
            Show_Dialog()
        }
    }


    /**
     * For contractId 42 the URL is Urls.get_Acceptence_type followed by "42/".
     */
    private fun VolleyGetRequest() {
        liProgress?.let {
            show(
                it
            )
        }
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.get_Acceptence_type + contractId + "/", token!!
        )
        Log.d("url", Urls.get_Acceptence_type + contractId + "/")
    }

    //    Upload Receipt(Files)
    private fun UploadReceipt(
        file: String
    ) {
        // The upload gets the local file path; its result arrives in notifyMediaSuccess or
        // notifyMediaError.
        liProgress?.let {
            show(
                it
            )
        }
        volleyPlusService!!.uploadMediaRequest(Urls.upload_recept, file, token!!)
        Log.d("url", Urls.upload_recept)
    }

    /**
     * Fills the views of the currently open dialog, which Show_Dialog bound to these fields;
     * hiding the receipt button allows one receipt per dialog. A response without detail or data
     * throws here, as nothing catches it.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        val detail = responseObj.getString("detail")
        val data = responseObj.getJSONObject("data")
        context?.let { showSuccessMessage(it, detail.toString()) }

        receipt_id = data?.getInt("id")
        fileName = data?.getString("file_name")
        fileSize = data?.getString("fileSize")
        btn_receipt?.let {
            hide(
                it
            )
        }
        attachment(fileName!!, fileSize.toString())
        attachments_layout?.let {
            show(
                it
            )
        }
        liProgress?.let { hide(it) }

    }

    /**
     * Hides the spinner shown by UploadReceipt and reports the failure.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        liProgress?.let { hide(it) }
        showErrorMessage(requireContext(), volleyError.toString())
        showVolleyPlusErrorBody(volleyError)
    }


    /**
     * Hides the spinner for a failed GET or POST and shows the error body.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        liProgress?.let { hide(it) }
        showErrorBody(error)
        Log.d("ERrorHEre", error?.toString())
        showErrorBody(error)
    }


    // Dialog for adding a payment transaction with its receipt

    @SuppressLint("ResourceType")
    private fun Show_Dialog() {
        // Without a network connection the add button does nothing.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            val paymentDialogBuilder = AlertDialog.Builder(context)
            val dialogContractPaymentView: View = layoutInflater.inflate(
                R.layout.item_add_transaction_history,
                null
            )
            val iv_done: Button = dialogContractPaymentView.findViewById(R.id.iv_done)
            val et_trans_ref_no: EditText =
                dialogContractPaymentView.findViewById(R.id.et_trans_ref_no)
            val tv_amount_paid: TextView = dialogContractPaymentView.findViewById(R.id.tv_amount_paid)
            val tv_currency: TextView = dialogContractPaymentView.findViewById(R.id.tv_currency)
            val iv_close: ImageView = dialogContractPaymentView.findViewById(R.id.iv_close)

            // Points the fragment fields at this dialog's views so the upload callback fills the
            // dialog that started it.
            btn_receipt =
                dialogContractPaymentView.findViewById(R.id.btn_receipt_file)
            attachments_layout = dialogContractPaymentView.findViewById(R.id.attachments_layout)
            tv_attachmentName = dialogContractPaymentView.findViewById(R.id.tv_attachmentName)
            tv_size = dialogContractPaymentView.findViewById(R.id.tv_size)


            // Prefilled from the last GET, e.g. "1500.0" and "USD"; the POST sends these texts.
            tv_amount_paid?.text = amount.toString()
            tv_currency?.text = currency

            val et_payment_received_date: EditText =
                dialogContractPaymentView.findViewById(R.id.tv_payment_receivedate)
            val tv_payment_type: TextView =
                dialogContractPaymentView.findViewById(R.id.tv_payment_type)
            // The payment type is preset, so its empty check below only fails if the string
            // resource is empty.
            tv_payment_type.setText(getString(R.string.complete))

            //// SetOnClick Calendar _et_payment_received_date
            if (et_payment_received_date != null) {
                // Tapping the date field opens StaticFunctions.showCalendar2, which writes the
                // chosen date into the field.
                et_payment_received_date.setOnClickListener(View.OnClickListener { v ->
                    StaticFunctions.showCalendar2(
                        context,
                        et_payment_received_date
                    )
                })
            }

            btn_receipt?.setOnClickListener {

                // Asks the host activity for storage permissions; on grant permissionGranted opens
                // the picker.
                getPermissions(Constants.DOCUMENT)

            }


            paymentDialogBuilder.setCancelable(true)
            paymentDialogBuilder.setView(dialogContractPaymentView)
            val paymentDialog = paymentDialogBuilder.create()
            paymentDialog.show()

            iv_close.setOnClickListener({
                paymentDialog.dismiss()
            })

            // Checks fields in order and marks only the first empty one with an error, leaving the
            // dialog open.
            iv_done.setOnClickListener ({
                if (et_trans_ref_no.text.isNullOrEmpty()) {
                    et_trans_ref_no.error = getString(R.string.enter_value)
                } else if (tv_payment_type.text.isNullOrEmpty()) {
                    tv_payment_type.error = getString(R.string.enter_value)
                } else if (et_payment_received_date.text.isNullOrEmpty()) {
                    et_payment_received_date.error = getString(R.string.enter_value)

                } else if (tv_amount_paid.text.isNullOrEmpty()) {
                    tv_amount_paid.error = getString(R.string.enter_value)

                } else if (tv_currency.text.isNullOrEmpty()) {
                    tv_currency.error = getString(R.string.enter_value)

                } else {
                    var trans_ref_no = et_trans_ref_no.text.toString()
                    var payment_type = tv_payment_type.text.toString()
                    var payment_receiving_date = et_payment_received_date.text.toString()
                    var amount = tv_amount_paid.text.toString()
                    var currency = tv_currency.text.toString()
                    // The network is checked again at submit because it may have dropped while the
                    // dialog was open.
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        liProgress?.let { show(it) }
                        PostVolleyRequest(
                           trans_ref_no,
                            payment_type,
                            payment_receiving_date,
                            amount,
                            currency,
                            receipt_id.toString(),
                            paymentDetails!!)
                        // The dialog closes as soon as the request is sent; success or failure is
                        // shown later by the callbacks.
                        paymentDialog.dismiss()


                    } else {
                        Toast.makeText(
                            context,
                            resources.getString(R.string.no_internert), Toast.LENGTH_SHORT
                        ).show()
                    }


                }

            })

        }

    }

    fun PICK_RECEIPT() {
        val mimeTypes = arrayOf("application/pdf", "image/*")
        val intent = Intent()
        intent.type = "*/*"
        intent.action = Intent.ACTION_GET_CONTENT
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(
            Intent.createChooser(intent, "Select Picture"),
            PICK_IMAGE_REQUEST
        )
    }


    /**
     * Writes into the dialog's attachment views, so it needs Show_Dialog to have bound them;
     * otherwise the !! throws.
     */
    fun attachment(
        attachment_name: String,
        attachment_size: String
    ) {
        tv_attachmentName!!.text = attachment_name
        tv_size!!.text = attachment_size
    }


   //get_PERMISSION

    private fun getPermissions(callerName: String) {
        // Passes this fragment as the permission callback together with callerName.
        val activity = context as DisputeResolutionActivity
        activity.getPermission(
            activity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), this, callerName
        )
    }
    /**
     * A cancelled pick or another request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            val uri = data!!.data
            var realPath: String? = null
            // Picks the RealPathUtils helper matching the device API level to turn the content URI
            // into a file path; the !! on the result throws if no path could be resolved.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                realPath = RealPathUtils().getRealPathFromURI_BelowAPI11(requireContext(), uri)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                realPath = RealPathUtils().getRealPathFromURI_API11to18(requireContext(), uri)
            } else {
                realPath = RealPathUtils().getRealPathFromURI_API19(requireContext(), uri)
            }
            val file = File(realPath!!)
            Log.d("realpath", "File Path: $realPath")
            Log.d("file", "File Path: $file")
            // The resolved path, not the File object, is what gets uploaded.
            UploadReceipt(realPath)
        }
    }

    /**
     * Binds the main layout's views; the tv_attachmentName and tv_size ids here feed
     * attachmentName and size, not the dialog fields with similar names.
     */
    fun bindview(view:View) {

        (view.findViewById(R.id.tv_total_amount) as TextView?).also { tv_total_amount = it }
        (view.findViewById(R.id.tv_due_amount) as TextView?).also { tv_due_amount = it }
        payment_status = view.findViewById(R.id.li_status)
        (view.findViewById(R.id.iv_status) as ImageView?).also { iv_status = it }
        (view.findViewById(R.id.tv_status) as TextView?).also { tv_status = it }
         cd_payment_status =  view.findViewById(R.id.cd_payment_status)
        cd_transaction_refno = view.findViewById(R.id.cd_transaction_refno)
        liProgress = view.findViewById(R.id.progress_circular)
        (view.findViewById(R.id.tv_transc_referenceno) as TextView?).also { tv_transc_referenceno = it }
        (view.findViewById(R.id.tv_amount_paid) as TextView?).also { tv_amount_paid = it }
        (view.findViewById(R.id.tv_payment_receive_date) as TextView?).also { tv_payment_receive_date = it }
        (view.findViewById(R.id.tv_payment_type) as TextView?).also { tv_payment_type = it }
        (view.findViewById(R.id.tv_attachmentName) as TextView?).also { attachmentName = it }
        (view.findViewById(R.id.tv_size) as TextView?).also { size = it }
        (view.findViewById(R.id.btn_add) as Button?).also { btn_add = it }
        li_noinfo = view.findViewById(R.id.li_noinfo)

    }

    /**
     * callerName is not checked, so any granted request opens the receipt picker.
     */
    override fun permissionGranted(callerName: String) {
        PICK_RECEIPT()
    }
}
