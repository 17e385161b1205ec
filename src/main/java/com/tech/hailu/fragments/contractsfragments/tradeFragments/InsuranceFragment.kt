/*
 * Shows one insurance contract that arrives as a parcelable in the fragment arguments.
 * onCreateView inflates the layout, then init reads the contract, binds the views, fills them and
 * wires the download button. Whether filled_as is set decides the branch: either the fields are
 * filled in primary colour, or only the empty state is shown in heading colour. The attachment row
 * and its download both use only the first receipt entry.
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
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.models.mdInsuranceContract.MDInsuranceContract
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.StaticFunctions

class InsuranceFragment : BaseFragment() {
    /**
     * Null until getBundleData runs; populateData, setReferenceCard and downloadImage then
     * dereference it with !!, so a missing argument throws.
     */
    var mdInsuranceContract: MDInsuranceContract?=null
    var attachments_layout: LinearLayout?=null
    var tv_attachmentName: TextView?=null
    var tv_size: TextView? = null
    var ivDownload: ImageView? = null

    var tvInsuranceCompany: TextView? = null
    var tvPolicyNo: TextView? = null
    var tvRiskType: TextView? = null
    var tvAmountInsured: TextView? = null
    var tvPremiumAmount: TextView? = null
    var ivPaymentStatus: ImageView? = null
    var tvPaymentStatus: TextView? = null
    var tvPaidBy: TextView? = null
    var tvRefNo: TextView? = null
    var ivRefIcon: ImageView? = null
    var cvReference: CardView? = null
    var tvNoAttachment: TextView? = null
    /**
     * Assigned in onCreateView before init, because bindViews reads it.
     */
    lateinit var fragmentView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_insurance,container,false)
        init()
        return fragmentView
    }

    /**
     * Order matters: populateData needs the contract from getBundleData and the views from
     * bindViews, since every write goes through the nullable view fields.
     */
    private fun init() {
        getBundleData()
        bindViews()
        populateData()
        clicks()
    }

    private fun clicks() {
        ivDownload?.setOnClickListener {
            downloadImage()
        }
    }

    private fun bindViews() {
        tvRefNo = fragmentView.findViewById(R.id.tvRefNo)
        ivRefIcon = fragmentView.findViewById(R.id.ivRefIcon)
        cvReference = fragmentView.findViewById(R.id.cvReference)

        attachments_layout= fragmentView.findViewById(R.id.attachments_layout)
        tvNoAttachment= fragmentView.findViewById(R.id.tvNoAttachment)
        tv_size = fragmentView.findViewById(R.id.tv_size)
        tv_attachmentName  = fragmentView.findViewById(R.id.tv_attachmentName)
        ivDownload = fragmentView.findViewById(R.id.ivDownload)

        ivPaymentStatus = fragmentView.findViewById(R.id.ivPaymentStatus)
        tvInsuranceCompany = fragmentView.findViewById(R.id.tvInsuranceCompany)
        tvPolicyNo = fragmentView.findViewById(R.id.tvPolicyNo)
        tvRiskType = fragmentView.findViewById(R.id.tvRiskType)
        tvAmountInsured = fragmentView.findViewById(R.id.tvAmountInsured)
        tvPremiumAmount = fragmentView.findViewById(R.id.tvPremiumAmount)
        tvPaymentStatus = fragmentView.findViewById(R.id.tvPaymentStatus)
        tvPaidBy = fragmentView.findViewById(R.id.tvPaidBy)

    }

    /**
     * A non-null filled_as marks the insurance as entered. In that case receipt must also be
     * non-null because of the !!, and an empty list falls back to the no-attachment message.
     */
    private fun populateData() {

        if (mdInsuranceContract!!.data!!.filled_as != null) {
            setBlueTextView()
            setReferenceCard()

            tvInsuranceCompany?.text = mdInsuranceContract!!.data!!.company
            tvPolicyNo?.text = mdInsuranceContract!!.data!!.policy_num
            tvRiskType?.text = mdInsuranceContract!!.data!!.type_of_risk_coverage
            tvAmountInsured?.text =
                "${mdInsuranceContract!!.data!!.amount_insured} ${mdInsuranceContract!!.data!!.currency}"
            tvPremiumAmount?.text =
                "${mdInsuranceContract!!.data!!.premium_amount} ${mdInsuranceContract!!.data!!.currency}"
            tvPaymentStatus?.text = mdInsuranceContract!!.data!!.insurance_status
            tvPaidBy?.text = mdInsuranceContract!!.data!!.insurance_paid_by

            // The status string goes to paymentStatus, which picks the colour and icon from it.
            paymentStatus(mdInsuranceContract!!.data!!.insurance_status)
            if (mdInsuranceContract!!.data!!.receipt!!.size > 0) {
                attachments_layout?.visibility=View.VISIBLE
                tvNoAttachment?.visibility=View.GONE
                // Only index 0 is shown, which matches the entry downloadImage fetches.
                val attachment = mdInsuranceContract!!.data!!.receipt!![0]
                tv_attachmentName?.text = attachment.file_name
                // fileSize must be non-null and parse as a whole number for toLong;
                // StaticFunctions formats the byte count for display.
                tv_size?.text =
                    StaticFunctions.getFileSize(attachment.fileSize!!.toLong())
            } else {
                attachments_layout?.visibility=View.GONE
                tvNoAttachment?.visibility=View.VISIBLE
            }
        } else {
            // Empty state: the attachment row is hidden, and setReferenceCard hides the card
            // because filled_as is null here too.
            attachments_layout?.visibility=View.GONE
            tvNoAttachment?.visibility=View.VISIBLE
            setGaryTextView()
            setReferenceCard()
        }

    }

    /**
     * Matching ignores case. "manual" hides the card, "quotation" and "contract" show it with
     * different icons and the reference number, and any other value leaves the card's visibility
     * as it was.
     */
    private fun setReferenceCard() {
        if (mdInsuranceContract!!.data!!.filled_as != null) {
            when {
                mdInsuranceContract!!.data!!.filled_as.equals(
                    "manual",
                    ignoreCase = true
                ) -> cvReference?.hide()
                mdInsuranceContract!!.data!!.filled_as.equals(
                    "quotation",
                    ignoreCase = true
                ) -> {
                    cvReference?.show()
                    ivRefIcon?.setImageResource(R.drawable.ic_bid_offer)
                    tvRefNo?.text = mdInsuranceContract!!.data!!.referenace_no
                }
                mdInsuranceContract!!.data!!.filled_as.equals(
                    "contract",
                    ignoreCase = true
                ) -> {
                    ivRefIcon?.setImageResource(R.drawable.linked_contracts)
                    tvRefNo?.text = "link"
                    tvRefNo?.text = mdInsuranceContract!!.data!!.referenace_no
                    cvReference?.show()
                }
            }
        } else {
            cvReference?.hide()
        }
    }


    /**
     * The success toast appears before the download is requested. Any exception, such as a null
     * context, an empty receipt list or a null path, is caught and turned into an error toast.
     */
    private fun downloadImage() {
        try {
            showSuccessMessage(context!!,getString(R.string.download_started))
            // Keeps the base name only; for example "files/receipt.v2.pdf" becomes "receipt.v2".
            val attachAsName =
                mdInsuranceContract!!.data!!.receipt!![0].file_name!!.substringAfterLast("/")
                    .substringBeforeLast(".")
            val url = mdInsuranceContract!!.data!!.receipt!![0].filePath!!
            StaticFunctions.downloadFile(url, attachAsName, context)
        } catch (e: Exception) {
            showErrorMessage(context!!, "Image could not be downloaded..")
        }
    }

    /**
     * tvPaymentStatus is left out here because paymentStatus sets its colour from the status
     * value.
     */
    private fun setBlueTextView() {
        tvInsuranceCompany?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvPolicyNo?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvRiskType?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvAmountInsured?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvPremiumAmount?.setTextColor(resources.getColor(R.color.colorPrimary))
        tvPaidBy?.setTextColor(resources.getColor(R.color.colorPrimary))
    }

    /**
     * The parameter holds insurance_status, not an amount. "Paid" and "Unpaid" match regardless of
     * case, other non-null values keep the layout's defaults, and null hides both the status text
     * and its icon.
     */
    private fun paymentStatus(premiumAmount: String?) {
        if (premiumAmount!=null) {
            when {
                premiumAmount.equals("Unpaid", ignoreCase = true) -> {
                    tvPaymentStatus?.setTextColor(resources.getColor(R.color.red))
                    ivPaymentStatus?.setImageResource(R.drawable.ic_cross)
                }
                premiumAmount.equals("Paid", ignoreCase = true) -> {
                    tvPaymentStatus?.setTextColor(resources.getColor(R.color.green_300))
                    ivPaymentStatus?.setImageResource(R.drawable.ic_completion_fab)
                }
            }
        } else {
            tvPaymentStatus?.setTextColor(resources.getColor(R.color.headingColor))
            tvPaymentStatus?.visibility = View.GONE
            ivPaymentStatus?.visibility = View.GONE
        }
    }

    /**
     * Only the payment icon is hidden; tvPaymentStatus is recoloured but stays visible unless
     * paymentStatus hides it.
     */
    private fun setGaryTextView() {
        tvInsuranceCompany?.setTextColor(resources.getColor(R.color.headingColor))
        tvPolicyNo?.setTextColor(resources.getColor(R.color.headingColor))
        tvRiskType?.setTextColor(resources.getColor(R.color.headingColor))
        tvAmountInsured?.setTextColor(resources.getColor(R.color.headingColor))
        tvPremiumAmount?.setTextColor(resources.getColor(R.color.headingColor))
        tvPaymentStatus?.setTextColor(resources.getColor(R.color.headingColor))
        tvPaidBy?.setTextColor(resources.getColor(R.color.headingColor))

        ivPaymentStatus?.visibility = View.GONE
    }

    private fun getBundleData() {
        // requireArguments throws if the fragment was created without arguments; a missing key
        // leaves the field null.
        mdInsuranceContract = requireArguments().getParcelable("mdInsuranceContract")
    }

}
