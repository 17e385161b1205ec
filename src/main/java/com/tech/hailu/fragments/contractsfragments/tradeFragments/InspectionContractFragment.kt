/*
 * Shows one inspection contract, read from the fragment's arguments, as a read-only detail screen.
 * onCreateView inflates the layout and then runs init, which reads the arguments, looks up the
 * views, fills them and wires the download click, in that order. The contract's filled_as value
 * picks the mode: when it is non-null, values are shown in the primary colour with payment status,
 * reference card and the first receipt; when it is null, gray placeholders are shown. Only the
 * first receipt is shown, and only it can be downloaded.
 */
package com.tech.hailu.fragments.contractsfragments.tradeFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.tech.hailu.R
import com.tech.hailu.models.mdInspectionContract.MDInspectionContract
import com.tech.hailu.models.mdInsuranceContract.MDAttachment
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

class InspectionContractFragment : Fragment() {
    /**
     * Set only by getBundleData. populateData and downloadImage dereference it and its data with
     * !!, so both must be non-null before init reaches populateData.
     */
    var mdInspectionContract: MDInspectionContract? = null
    /**
     * Assigned in onCreateView before init runs; bindViews reads from it, so calling init earlier
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var fragmentView : View
    /**
     * The view fields are nullable and always used with ?., so an id missing from the layout skips
     * that update instead of crashing.
     */
    var tvPaidBy: TextView? = null
    var tvInspectionCompany: TextView? = null
    var tvInspectionType: TextView? = null
    var tvInspectionPlace: TextView? = null
    var ivPaymentStatus: ImageView? = null
    var tvPaymentStatus: TextView? = null
    var tvInspectionCharges: TextView? = null
    var ivDownload: ImageView? = null
    var attachments_layout: LinearLayout? = null
    var tv_attachmentName: TextView? = null
    var tv_size: TextView? = null
    var tvNoAttachment: TextView? = null

    /**
     * Reference views are revealed only for contracts filled from a quotation or a contract.
     */
    var tvRefNo: TextView? = null
    var ivRefIcon: ImageView? = null
    var cvReference: CardView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentView =  inflater.inflate(R.layout.fragment_inspection, container, false)
        init()
        return  fragmentView
    }

    /**
     * getBundleData and bindViews must run before populateData, which reads both the contract and
     * the bound views.
     */
    private fun init() {
        getBundleData()
        bindViews()
        populateData()
        clicks()
    }

    private fun bindViews(){
        tvRefNo = fragmentView.findViewById(R.id.tvRefNo)
        ivRefIcon = fragmentView.findViewById(R.id.ivRefIcon)
        cvReference = fragmentView.findViewById(R.id.cvReference)
        attachments_layout = fragmentView.findViewById(R.id.attachments_layout)
        ivPaymentStatus = fragmentView.findViewById(R.id.ivPaymentStatus)
        tvPaymentStatus = fragmentView.findViewById(R.id.tvPaymentStatus)
        tvInspectionCompany = fragmentView.findViewById(R.id.tvInspectionCompany)
        tvInspectionType = fragmentView.findViewById(R.id.tvInspectionType)
        tvInspectionPlace = fragmentView.findViewById(R.id.tvInspectionPlace)
        tvInspectionCharges = fragmentView.findViewById(R.id.tvInspectionCharges)

        tv_attachmentName = fragmentView.findViewById(R.id.tv_attachmentName)
        tv_size = fragmentView.findViewById(R.id.tv_size)
        ivDownload = fragmentView.findViewById(R.id.ivDownload)
        tvNoAttachment = fragmentView.findViewById(R.id.tvNoAttachment)
        tvPaidBy = fragmentView.findViewById(R.id.tvPaidBy)
    }
    /**
     * Leaves tvPaymentStatus alone, because paymentStatus sets its colour.
     */
    private fun setBlueTextView(){
        tvPaidBy?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvInspectionCompany?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvInspectionType?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvInspectionPlace?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvInspectionCharges?.setTextColor(resources.getColor(R.color.colorPrimary))
        tv_attachmentName?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvNoAttachment?.setTextColor(resources.getColor(R.color.colorPrimary))
    }
    /**
     * Matching ignores case, so "PAID" takes the paid branch. A non-null value other than paid or
     * unpaid keeps the layout's default colour and icon. A null value hides both the status text
     * and the icon.
     */
    private fun paymentStatus(premiumAmount: String?) {
        premiumAmount?.also {
            if (premiumAmount.equals("Unpaid", true)) {
                tvPaymentStatus?.setTextColor(resources.getColor(R.color.red))
                ivPaymentStatus?.setImageResource(R.drawable.ic_cross)
            } else if (premiumAmount.equals("Paid", true)) {
                tvPaymentStatus?.setTextColor(resources.getColor(R.color.green_300))
                ivPaymentStatus?.setImageResource(R.drawable.ic_completion_fab)
            }
        } ?: run {
            tvPaymentStatus?.setTextColor(resources.getColor(R.color.headingColor))
            tvPaymentStatus?.visibility = View.GONE
            ivPaymentStatus?.visibility = View.GONE
        }
    }
    private fun setReferenceCard(){
        // String?.equals(null, false) is true only when filled_as is null, so this branch handles
        // a non-null filled_as. A non-null value other than the three below leaves the card at its
        // layout visibility.
        if(!mdInspectionContract!!.data!!.filled_as.equals(null,false)){
            if(mdInspectionContract!!.data!!.filled_as.equals("manual",true)){
                cvReference?.let { hide(it) }
            }
            else if(mdInspectionContract!!.data!!.filled_as.equals("quotation",true)){
                cvReference?.let { show(it) }
                ivRefIcon?.setImageResource(R.drawable.ic_bid_offer)
                tvRefNo?.text = mdInspectionContract!!.data!!.referenace_no
            }
            else if(mdInspectionContract!!.data!!.filled_as.equals("contract",true)){
                ivRefIcon?.setImageResource(R.drawable.linked_contracts)
                tvRefNo?.text = mdInspectionContract!!.data!!.referenace_no
                cvReference?.let { show(it) }
            }
        }
        else{
            cvReference?.let { hide(it) }
        }
    }
    private fun populateData(){
        // A null filled_as is treated as an unfilled contract and gets the placeholder branch
        // below.
        if(!mdInspectionContract!!.data!!.filled_as.equals(null,false)){
            setBlueTextView()
            setReferenceCard()
            // The inspection status string drives the paid or unpaid styling.
            paymentStatus(mdInspectionContract!!.data!!.inspection_status)
            tvPaidBy?.text = mdInspectionContract!!.data!!.inspection_paid_by
            tvInspectionCompany?.text = mdInspectionContract!!.data!!.company
            tvInspectionType?.text = mdInspectionContract!!.data!!.type
            tvInspectionPlace?.text = mdInspectionContract!!.data!!.inspection_place
            // Charges and currency are joined with a space, for example 250 and USD give "250
            // USD".
            tvInspectionCharges?.text = "${mdInspectionContract!!.data!!.inspection_charges} ${mdInspectionContract!!.data!!.currency}"

            // receipt itself is dereferenced with !!; only an empty list reaches the no-attachment
            // branch.
            if(mdInspectionContract!!.data!!.receipt!!.size > 0){
                attachments_layout?.visibility = View.VISIBLE
                tvNoAttachment?.visibility = View.GONE
                // Only the first receipt is displayed, even when the list holds several.
                val attachment : MDAttachment = mdInspectionContract!!.data!!.receipt!![0]

                tv_attachmentName?.let {
                    it.text = attachment.file_name
                }

                tv_size?.let {
                    it.text = StaticFunctions.getFileSize(attachment.fileSize!!.toLong())
                }
            }
            else{
                attachments_layout?.visibility = View.GONE
                tvNoAttachment?.visibility = View.VISIBLE
            }
        }
        else{
            attachments_layout?.visibility = View.GONE
            tvNoAttachment?.visibility = View.VISIBLE
            // Unlike setBlueTextView, the gray variant also recolours tvPaymentStatus, which shows
            // "--" here.
            setGaryTextView()
            tvPaymentStatus?.text ="--"
            tvPaymentStatus?.visibility = View.VISIBLE
            // The status icon is hidden, so only the "--" text marks the missing status.
            ivPaymentStatus?.visibility = View.GONE
            setReferenceCard()
        }
    }
    private fun setGaryTextView(){
        tvPaidBy?.setTextColor(resources.getColor(R.color.headingColor))
        tvInspectionCompany?.setTextColor(resources.getColor(R.color.headingColor))
        tvInspectionType?.setTextColor(resources.getColor(R.color.headingColor))
        tvInspectionPlace?.setTextColor(resources.getColor(R.color.headingColor))
        tvPaymentStatus?.setTextColor(resources.getColor(R.color.headingColor))
        tvInspectionCharges?.setTextColor(resources.getColor(R.color.headingColor))
    }

    private fun clicks(){
        // The listener is attached whether or not a receipt exists; downloadImage reports a
        // failure through its catch instead.
        ivDownload?.setOnClickListener {
            downloadImage()
        }
    }
    private fun downloadImage(){
        try {
            // The started message appears before the file lookup, so it shows even when the
            // attempt then fails.
            showSuccessMessage(context!!,"Download started..")
            val fileNameAndExtension: String = mdInspectionContract!!.data!!.receipt!![0].file_name!!
            // For "docs/scan.v2.pdf", substringAfterLast gives "scan.v2.pdf" and
            // substringBeforeLast gives "scan.v2". A string without "/" or "." is kept whole at
            // that step.
            val fileName = fileNameAndExtension.substringAfterLast("/").substringBeforeLast(".")
            StaticFunctions.downloadFile(mdInspectionContract!!.data!!.receipt!![0].filePath!!, fileName, context)
        } catch (e: Exception) {
            showErrorMessage(context!!,"Image could not be downloaded..")
        }
    }

    private fun getBundleData(){
       // requireArguments throws IllegalStateException when the fragment was created without
       // arguments.
       mdInspectionContract = requireArguments().getParcelable("mdInspectionContract")
    }
}
