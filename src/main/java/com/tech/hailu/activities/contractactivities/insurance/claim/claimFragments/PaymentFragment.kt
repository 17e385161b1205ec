/*
 * Shows the payment stage of an insurance claim and lets the two sides attach a receipt and
 * confirm payment. It reads the claim from the shared ClaimManagementTabActivity.claimModel, which
 * must be loaded before the view is built. onCreateView binds the views, fills them from that
 * model and wires the click listeners. A receipt goes through the options dialog, the host
 * activity's permission request, the camera and crop activities, a media upload and a PUT to the
 * claim payment URL. Confirming paid or received sends a PUT to the same URL, and every successful
 * payment call asks the host activity to refresh the claim.
 */
package com.tech.hailu.activities.contractactivities.insurance.claim.claimFragments

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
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

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.insurance.claim.ClaimManagementTabActivity
import com.tech.hailu.activities.contractactivities.insurance.claim.ClaimManagementTabActivity.Companion.claimModel
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CropActivity
import com.tech.hailu.activities.moreactivities.CropCapturedImageActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.contractinsurance.claim.InsuranceClaimModel
import com.tech.hailu.utils.Constants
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
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import org.json.JSONObject

/**
 * Implements the callbacks that VolleyService, VolleyPlusService, ProfilePictureOptionsDialog and
 * the host activity's permission helper call back into, so each of those results arrives as one of
 * the overrides below.
 */
class PaymentFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IRunTimePermissions, Communicator.IProfilePicture,VolleyPlusCommunicator {

    var liAddReciept: LinearLayout? = null
    private var mainPaymentLayout: LinearLayout? = null
    var liAttchmentView: LinearLayout? = null
    private var paidOrReceivedButton: LinearLayout? = null
    var attachments_layout: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var token: String? = null
    private var statusImage: ImageView? = null
    private var paymentDueDate: TextView? = null
    /**
     * Read from the same "myEmployId" login preference as myEmpId below. Only
     * checkPaidOrReceivedBtn reads this one.
     */
    var myEmployeeId: Int? = 0
    private var tvTotalCompensation: TextView? = null
    private var tvClaimStatus: TextView? = null
    private var tvPaymentText: TextView? = null
    private var tvPAidReceived: TextView? = null
    private var tvNoClaim: TextView? = null
    private var companyName: String? = null
    /**
     * Compared against the claim's claiment field in setPaymentData to decide which side of the
     * claim the user is on.
     */
    private var myEmpId: Int? = 0
    private var claimId: Int? = 0
    lateinit var mview: View
    private var paymentUrl: String? = null
    /**
     * Set from the host activity in createObjects and called after a successful response to the
     * payment URL.
     */
    private var claimDataChangeInterface: Communicator.ClaimDataChange? = null
    private var volleyService: VolleyService? = null
    var volleyPlusService: VolleyPlusService? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mview = inflater.inflate(R.layout.fragment_payment, container, false)

        // createObjects must run first, because setPaymentData and onClick use the view fields and
        // services it assigns. setPaymentData throws if claimModel or its data is still null.
        createObjects(mview)
        setPaymentData()
        onClick()

        return mview
    }

    private fun createObjects(view: View) {

        attachments_layout = view.findViewById(R.id.attachments_layout)
        liAttchmentView = view.findViewById(R.id.liAttchmentView)
        liAddReciept = view.findViewById(R.id.liAddReciept)
        paidOrReceivedButton = view.findViewById(R.id.li_paid_recieved)
        paymentDueDate = view.findViewById(R.id.tv_duedate)
        tvTotalCompensation = view.findViewById(R.id.tv_total_compensation_amount)
        tvClaimStatus = view.findViewById(R.id.claim_status)
        statusImage = view.findViewById(R.id.status_img)
        tvPAidReceived = view.findViewById(R.id.tv_paid)
        mainPaymentLayout = view.findViewById(R.id.main_payment_layout)
        tvNoClaim = view.findViewById(R.id.tv_no_payment)
        // Both network services take this fragment as their listener, so upload results arrive in
        // notifyMediaSuccess/notifyMediaError and JSON results in notifySuccess/notifyError.
        volleyPlusService=VolleyPlusService(this, requireContext())
        companyName = requireContext().getStringFromLoginPref(
            requireContext(),
            "companyname"
        )
        myEmployeeId =
            requireContext().getIntFromLoginPref(requireContext(), "myEmployId")
        volleyService = VolleyService(this, requireContext())
        token =
            requireContext().getStringFromLoginPref(requireContext(), "token")
        progressBar = view.findViewById(R.id.add_prog_bar)

        myEmpId =
            requireActivity().getIntFromLoginPref(
                requireActivity(),
                "myEmployId"
            )
         // The cast `as ClaimManagementTabActivity?` lets a null activity through, but it throws
         // if the fragment is hosted by any other activity type.
         claimDataChangeInterface =
            activity as ClaimManagementTabActivity?
    }

    private fun setPaymentData() {

        // A missing claims object or a status other than "Accepted" hides the whole payment layout
        // and shows the no-payment text instead.
        if (claimModel!!.data!!.claims != null) {
            if (claimModel!!.data!!.claims!!.status.equals("Accepted")) {
                mainPaymentLayout?.let {
                    show(it)
                }
                // A receipt counts as present only when it is neither null nor empty. In that case
                // the file row with its name is shown and the add-receipt button is hidden.
                if (claimModel!!.data!!.receipt != null && claimModel!!.data!!.receipt != "") {

                    liAttchmentView?.let { show(it) }
                    attachments_layout?.let { show(it) }
                    liAddReciept?.let { hide(it) }
                    mview.findViewById<TextView>(R.id.tv_attachmentName)
                        ?.setText(claimModel!!.data!!.receipt_name)
                } else {
                    // With no receipt yet, the claimant gets neither the attachment area nor the
                    // add button. Only the other party is offered the add-receipt button.
                    if (claimModel!!.data!!.claiment == myEmpId) {
                        liAttchmentView?.let { hide(it) }
                        liAddReciept?.let { hide(it) }

                    } else {
                        liAttchmentView?.let { show(it) }
                        liAddReciept?.let { show(it) }
                        attachments_layout?.let { hide(it) }
                    }
                }
                // Due date and amount come from the first claim action's insurer assessment. An
                // empty claimActions list or a null assessment throws here.
                paymentDueDate?.let {
                    it.setText(
                        StaticFunctions.dateMMMDDYYY(claimModel!!.data!!.claims!!.claimActions!![
                            0
                        ].insureAssessment!!.paymentDate
                        )
                    )
                }
                // Amount and currency are joined with one space, so an amount of 1500 in USD shows
                // as "1500 USD".
                tvTotalCompensation?.let {
                    it.setText(
                        "${claimModel!!.data!!.claims!!.claimActions!![0].insureAssessment!!.paymentAmount} ${claimModel!!.data!!.claims!!.claimActions!![
                            0
                        ].insureAssessment!!.paymentCurrency}"

                    )
                }
                // The status is only changed when both flags are non-null, and otherwise the
                // layout's default stays. This block runs after the receipt block, so when both
                // flags are true it hides the attachment and add-receipt views that the receipt
                // block may have shown.
                if (claimModel!!.data!!.isReceived != null && claimModel!!.data!!.isPaid != null) {
                    if (claimModel!!.data!!.isReceived == true && claimModel!!.data!!.isPaid == true) {
                        tvClaimStatus?.let {
                            it.setText(getString(R.string.approved))
                        }
                        statusImage?.setImageResource(R.drawable.acceptance_done)
                        liAttchmentView?.let { hide(it) }
                        liAddReciept?.let { hide(it) }
                    } else {
                        tvClaimStatus?.let {
                            it.setText(getString(R.string.pending))
                        }
                        statusImage?.setImageResource(R.drawable.ic_status_pending)
                    }
                }
                // The claimant confirms receipt and the other party confirms payment. Each sees
                // the button, labelled for their own action, until their own flag is true.
                if (claimModel!!.data!!.claiment == myEmpId) {

                    // A null isReceived for the claimant, or isPaid for the other party below, is
                    // treated as not yet confirmed.
                    if (claimModel!!.data!!.isReceived == true) {
                        paidOrReceivedButton?.let { hide(it) }

                    } else {
                        paidOrReceivedButton?.let {
                            show(it)
                        }
                        tvPAidReceived?.let {
                            it.setText(getString(R.string.received))

                        }
                    }
                } else {

                    if (claimModel!!.data!!.isPaid == true) {
                        paidOrReceivedButton?.let { hide(it) }
                    } else {
                        paidOrReceivedButton?.let { show(it) }

                        tvPAidReceived?.let {
                            it.setText(getString(R.string.paid))
                        }
                    }
                }
            } else {
                // Looks the views up again by id. These are the same views that createObjects
                // stored in mainPaymentLayout and tvNoClaim.
                mview.findViewById<LinearLayout>(R.id.main_payment_layout)?.let { hide(it) }

                mview.findViewById<TextView>(R.id.tv_no_payment)?.let { show(it) }
            }
        } else {
            mview.findViewById<LinearLayout>(R.id.main_payment_layout)?.let { hide(it) }

            mview.findViewById<TextView>(R.id.tv_no_payment)?.let { show(it) }
        }
    }


    private fun checkPaidOrReceivedBtn(claimModel: InsuranceClaimModel?) {
        claimModel?.run {
            if (isRecieved == false && claiment == myEmployeeId) {
                paidOrReceivedButton?.visibility = View.VISIBLE
                tvPAidReceived?.setText(getString(R.string.received))

            } else if (isRecieved == true && claiment == myEmployeeId) {
                tvPaymentText?.visibility = View.GONE
                tvPaymentText?.setText(
                    "${ContractRoomActivity.company_Name!!} has already confirmed that payment has been made"
                )
            }

            if (isPAid == false && insuranceParty == myEmployeeId) {

                paidOrReceivedButton?.visibility = View.VISIBLE
                tvPAidReceived?.setText(getString(R.string.paid))

            } else if (isPAid == true && insuranceParty == myEmployeeId) {
                tvPaymentText?.visibility = View.GONE
                tvPaymentText?.setText(
                    "${ContractRoomActivity.company_Name!!} has already confirmed that payment has been received"
                )
            }

            if (isRecieved != false && isPAid != false) {
                statusImage?.setImageResource(R.drawable.ic_accept)
                tvClaimStatus?.setText("Approved")

            } else {
                statusImage?.setImageResource(R.drawable.ic_pending_status)
                tvClaimStatus?.setText("Pending")
            }

        }

    }


    private fun onClick() {
        // The "download started" message shows before the download is attempted. A missing receipt
        // or receipt_name throws on `!!` inside the try, so the user then also sees the
        // "downloading failed" message.
        mview.findViewById<ImageView>(R.id.ivDownload)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                try {
                    requireContext().showSuccessMessage(requireContext().getString(R.string.download_started))
                    StaticFunctions.downloadFile(
                        claimModel!!.data!!.receipt!!,
                        claimModel!!.data!!.receipt_name!!,
                        this@PaymentFragment.context
                    )

                }
                catch (e:Exception)
                {
                    requireContext().showErrorMessage(requireContext().getString(R.string.downloading_failed))
                }
            }
        })
        // Add-receipt starts the upload flow, and the paid/received button asks for confirmation
        // before sending the PUT.
        liAddReciept?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openAttachmentDialog()

            }
        })
        paidOrReceivedButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showPaidReceivedAlert()

            }
        })
    }


    /**
     * The dialog calls back into selectFromGallery or openCamera on this fragment. addFiles =
     * false is passed so it is configured not to offer file picking.
     */
    private fun openAttachmentDialog() {
        ProfilePictureOptionsDialog(
            requireContext(),
            this, getString(R.string.attachment),
            addFiles = false
        ).openDialog()
    }

    /**
     * Permission handling is delegated to the host activity. It reports back through
     * permissionGranted with callerName, which is how the result is routed.
     */
    private fun checkPermissions(permissionName: String, callerName: String) {
        (context as ClaimManagementTabActivity).getPermission(
            (context as ClaimManagementTabActivity),
            arrayOf(permissionName),
            this,
            callerName
        )
    }

    private fun showPaidReceivedAlert() {

        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setMessage("Are you Sure?")

        // Confirmation sends the PUT only when a network is available. Otherwise it just hides the
        // progress bar.
        builder.setPositiveButton(android.R.string.yes) { dialog, which ->

            if (StaticFunctions.isNetworkAvailable(requireContext())){
                // Empty receipt fields with response = true mark the current user's paid or
                // received confirmation, in contrast to the receipt upload, which sends response =
                // false.
                hitFileNotify("","",true)
            }
            else {
                hideProgress()
            }

        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, which ->
            dialog.dismiss()

        }
        builder.show()
    }

    private fun sendPaymentStatusApiCall() {
        showProgress()
        paymentUrl = "${Urls.CLAIM_PAYMENT_URL}$claimId/"
    }

    private fun showProgress() {

        progressBar?.let { show(it) }
    }

    private fun hideProgress() {

        progressBar?.visibility = View.INVISIBLE
    }


    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.i("response",response.toString())
        super.notifySuccess(requestType, response, url, netWorkResponse)
        hideProgress()
        // Any URL containing the payment URL counts here. This covers both the receipt PUT and the
        // confirmation PUT, which are built in hitFileNotify with the claim id appended.
        if (url.contains(Urls.CLAIM_PAYMENT_URL))
        {
            requireContext().showSuccessMessage("done ")
            (context as ClaimManagementTabActivity).refreshClaimData()
        }
        if (url.equals(paymentUrl)) {
            val string=response!!.getString("detail")
            Toast.makeText(requireContext(),string,Toast.LENGTH_SHORT).show()

            claimDataChangeInterface?.let {
                it.refreshClaimData()

            }

        }


    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifyError(requestType, error, url, netWorkResponse)
        hideProgress()
        showErrorBody(error)
        if (url.equals(paymentUrl)) {
            showErrorBody(error)
        }

    }

    /**
     * Asks for both storage permissions under the GALLERY tag, so permissionGranted opens the crop
     * gallery.
     */
    override fun selectFromGallery() {
        (context as ClaimManagementTabActivity).getPermission(
            (context as ClaimManagementTabActivity),
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            this,
            Constants.GALLERY
        )
    }

    override fun openCamera() {

        checkPermissions(
            Manifest.permission.CAMERA,
            Constants.CAMERA
        )
    }

    /**
     * Any tag other than GALLERY or CAMERA is ignored.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.GALLERY) {
            openCropGallery()
        } else if (callerName == Constants.CAMERA) {
            navigateToCamera()
        }
    }

    private fun openCropGallery() {
        val intent = Intent(requireContext(), CropActivity::class.java)
        startActivityForResult(intent, Constants.CROP_IMG_RESULT_CODE)
    }

    private fun navigateToCamera() {
        val intent = Intent(requireContext(), CameraActivity::class.java)
        intent.putExtra(Constants.IS_VIDEO_ENABLED, false)
        startActivityForResult(intent, Constants.REQUEST_CAMERA)
    }
    /**
     * resultCode is not checked. A result with a null Intent, as a cancelled activity usually
     * returns, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Gallery picks and cropped camera shots both return under CROP_IMG_RESULT_CODE. The
            // image name in the "galleryImgName" extra is uploaded, and the separate "progress"
            // bar is shown until notifyMediaSuccess hides it.
            if (requestCode == Constants.CROP_IMG_RESULT_CODE) {
                val imageName = data.getStringExtra("galleryImgName")
                volleyPlusService!!.uploadMediaRequest(
                    Urls.uploadhDriveUrl + "0/",
                    imageName!!, token!!
                )
                requireView().findViewById<ProgressBar>(R.id.progress)?.let { show(it) }
            } else if (requestCode == Constants.REQUEST_CAMERA) {

                // A camera result is not uploaded directly. It is sent to the crop screen first,
                // which comes back through the branch above.
                sendToCrop(data)
            }
        }
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        showVolleyPlusErrorBody(volleyError)

    }

    /**
     * The upload response must carry a top-level "file_url" and a "file_name" inside "data". Those
     * values are then attached to the claim through hitFileNotify with response = false.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url.contains(Urls.uploadhDriveUrl)) {

            try {
                requireContext().showSuccessMessage(responseObj.toString())
                val fileUrl = responseObj.getString("file_url")
                val fileName = responseObj.getJSONObject("data").getString(
                    "file_name"
                )
                hitFileNotify(fileName, fileUrl,false)
                requireView().findViewById<ProgressBar>(R.id.progress)?.let { hide(it) }

            }catch (e:Exception)
            {

            }

        }
    }

    /**
     * Both the receipt attachment and the paid/received confirmation use this PUT to the claim
     * payment URL with the claim's data id. It throws if the claim model, its data or the login
     * token is null.
     */
    private fun hitFileNotify(fileName: String, fileUrl: String, responce: Boolean) {
        val videoObj = JSONObject()
        videoObj.put("receipt", fileUrl)
        videoObj.put("receipt_name", fileName)
        videoObj.put("response",responce)
        volleyService?.putDataVolley(RequestType.JsonObjectRequest, "${Urls.CLAIM_PAYMENT_URL}${claimModel!!.data!!.id}/", videoObj, token!!)
    }

    private fun sendToCrop(data: Intent) {
        val uri = Uri.parse(data.getStringExtra("data"))
        startCropForResult(uri)
    }
    /**
     * Passes the captured image URI as a string extra and reuses CROP_IMG_RESULT_CODE, so the
     * cropped image gets the same upload handling as a gallery pick.
     */
    private fun startCropForResult(imageUri: Uri) {
        val intent = Intent(context, CropCapturedImageActivity::class.java)
        intent.putExtra("imageUri", imageUri.toString())
        startActivityForResult(intent, Constants.CROP_IMG_RESULT_CODE)
    }

}
