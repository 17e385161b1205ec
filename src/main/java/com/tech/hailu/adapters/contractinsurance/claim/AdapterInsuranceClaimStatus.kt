/*
 * Shows one insurance claim's history as a RecyclerView list with one row per ClaimAction taken
 * from the Claims object. getItemViewType gives the last action type 0 and every earlier action
 * type 1. onCreateViewHolder inflates the matching layout, and onBindViewHolder picks setCliamFile
 * or setClaimStatus from the holder's class. The claim-file card combines claim-wide values from
 * claims, a static total insured value and the last action's status. Each status row shows the
 * assessment figures of its own action.
 */
package com.tech.hailu.adapters.contractinsurance.claim

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.InsuranceContractBodyFragment
import com.tech.hailu.models.MDInsuranceClaim.ClaimAction
import com.tech.hailu.models.MDInsuranceClaim.Claims
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.StaticFunctions

/**
 * requireContext is used for the success and error messages and is passed to the file download.
 * claims supplies both the row list and the claim-wide fields shown on the last card.
 */
class AdapterInsuranceClaimStatus(
    var requireContext: Context,
    var claims: Claims
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Backs every row. It must be non-null once the list is laid out, because getItemCount,
     * onBindViewHolder and getItemViewType all dereference it with !!.
     */
    var claimActions: List<ClaimAction>? = null

    /**
     * It is read only here, so reassigning claims or claims.claimActions later does not change the
     * rows this adapter shows.
     */
    init {
        claimActions = claims.claimActions
    }

    /**
     * Only getItemViewType writes it, so it holds the type computed for the most recent position
     * asked about.
     */
    var viewOf: Int? = null


    /**
     * Type 0 builds the claim-file card and type 1 builds a status row. Both are inflated with
     * attachToRoot false so RecyclerView can attach them itself. Any other viewType leaves holder
     * null and the !! throws, but getItemViewType only returns 0 or 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null

        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_insurance_claim_file, parent, false)
            holder = CliamFile(view)
        } else if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_claim_status, parent, false)

            holder = ClaimStatus(view)
        }
        return holder!!
    }

    /**
     * One row per action, so an empty action list produces an empty list.
     */
    override fun getItemCount(): Int = claimActions!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model: ClaimAction = claimActions!![position]

        // The binder is chosen from holder's own class, which was created for this position's
        // view type.
        if (holder is CliamFile) {
            setCliamFile(holder, model, position)
        } else if (holder is ClaimStatus) {

            setClaimStatus(holder, model, position)

        }
    }

    /**
     * The adapter gives type 0 only to the last position, so the position test in each branch
     * always holds here and the status string alone picks the branch. A status other than Pending,
     * Rejected or Accepted leaves the recycled card exactly as it was last bound.
     */
    private fun setCliamFile(holder: CliamFile, model: ClaimAction, position: Int) {

        // Pending hides both response cards and fills only the claim summary. Claim number and
        // status text are cleared rather than filled.
        if (position == claimActions?.size!! - 1 && model.status!! == "Pending") {
            hide(holder.cvRejectResponce)

            hide(holder.cvAccept)

            holder.tvTotalLoss.text = claims.totalLoss
            // This value is read from a static field on InsuranceContractBodyFragment, so the card
            // shows whatever that field holds at bind time.
            holder.tvTotalValueInsured.text = InsuranceContractBodyFragment.totalInsureValue.toString()
            holder.tvClaimNo.text = ""
            holder.tvStatus.text = ""
            holder.tvDateOfLoss.text = claims.dateOfLoss
            holder.expandable_text.text = claims.causeOfLoss
            // The filed date comes from this action's createdAt, not from a date in claims.
            holder.tvClaimFiledDate.text = StaticFunctions.dateMMMDDYYY(model.createdAt)

            holder.ivStatus.setImageResource(R.drawable.ic_pending_status)

            // claimFiles must be non-null. Only its first entry is named and offered for download,
            // even when the list holds several files.
            if (claims.claimFiles!!.isNotEmpty()) {
                show(holder.attachmentsLayout)

                holder.tvAttachmentName.text = claims.claimFiles!![0].file_name

                holder.ivDownload?.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The success message is shown before downloadFile runs, so it still
                            // appears if the download then throws. Any exception, including a null
                            // filePath or file_name hitting !!, is caught and replaced by a
                            // generic error message.
                            try {
                                //download file
                                showSuccessMessage(
                                    requireContext, requireContext.getString(R.string.download_started)
                                )
                                StaticFunctions.downloadFile(
                                    claims.claimFiles!![0].filePath!!,
                                    claims.claimFiles!![0].file_name!!, requireContext
                                )

                            } catch (e: Exception) {
                                showErrorMessage(
                                    requireContext,
                                    "Something went wrong"
                                )
                            }
                        }

                    })
            } else {
                // Hiding the section here stops a recycled card from showing another claim's
                // attachment.
                hide(holder.attachmentsLayout)
            }
        } else if (position == claimActions?.size!! - 1 && model.status!! == "Rejected") {
            show(holder.cvRejectResponce)
            hide(holder.cvAccept)


            holder.tvResponceDate.text = StaticFunctions.dateMMMDDYYY(model.createdAt)
            // tvRejectReason is an ExpandableTextView, so a long insurer comment can be collapsed.
            holder.tvRejectReason.text = model.insure_Comment
            holder.tvTotalLoss.text = claims.totalLoss
            holder.tvTotalValueInsured.text = InsuranceContractBodyFragment.totalInsureValue.toString()
            holder.tvClaimNo.text = ""
            holder.tvStatus.text = ""
            holder.tvDateOfLoss.text = claims.dateOfLoss
            holder.expandable_text.text = claims.causeOfLoss
            holder.tvClaimFiledDate.text = StaticFunctions.dateMMMDDYYY(model.createdAt)

            holder.ivStatus.setImageResource(R.drawable.ic_reject)

            if (claims.claimFiles!!.isNotEmpty()) {
                show(holder.attachmentsLayout)

                holder.tvAttachmentName.text = claims.claimFiles!![0].file_name

                holder.ivDownload?.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            try {
                                //download file
                                showSuccessMessage(
                                    requireContext, requireContext.getString(R.string.download_started)
                                )
                                StaticFunctions.downloadFile(
                                    claims.claimFiles!![0].filePath!!,
                                    claims.claimFiles!![0].file_name!!, requireContext
                                )

                            } catch (e: Exception) {
                                showErrorMessage(
                                    requireContext,
                                    "Something went wrong"
                                )
                            }
                        }

                    })
            } else {
                hide(holder.attachmentsLayout)
            }
        } else if (position == claimActions?.size!! - 1 && model.status!! == "Accepted") {
            hide(holder.cvRejectResponce)
            show(holder.cvAccept)
            holder.ivStatusAccpt?.setImageResource(R.drawable.acceptance_done)
            // A claim whose only action is accepted but carries no assessment hides the accept
            // card entirely. In every other accepted case insureAssessment must be non-null, or
            // the !! in the else branch throws.
            if (claimActions!!.size == 1 && model.status!! == "Accepted" && model.insureAssessment == null) {
                hide(holder.cvAccept)
            } else {
                holder.tvPaymentDate.text = StaticFunctions.dateMMMDDYYY(model.insureAssessment!!.paymentDate)
                // Each amount is rendered as "<amount> <currency>". For example, totalLoss 500
                // with totalLossCurrency USD shows "500 USD".
                holder.tvTotalLossAssessment.text = "${model.insureAssessment!!.totalLoss} ${
                    model.insureAssessment!!.totalLossCurrency
                }"
                holder.tvDeductibleAmount.text =
                    "${model.insureAssessment!!.deductablePayment} ${model.insureAssessment!!.deductedCurrency}"
                holder.tvClaim.text = "${model.insureAssessment!!.totalClaim} ${model.insureAssessment!!.claimCurrency}"

            }

            holder.tvTotalLoss.text = claims.totalLoss
            holder.tvTotalValueInsured.text = InsuranceContractBodyFragment.totalInsureValue.toString()
            holder.tvClaimNo.text = ""
            // Only this branch clears tvClaimNo2. In the other branches it keeps whatever text it
            // already has.
            holder.tvClaimNo2.text = ""
            holder.tvStatus.text = ""
            holder.tvDateOfLoss.text = claims.dateOfLoss
            holder.expandable_text.text = claims.causeOfLoss
            holder.tvClaimFiledDate.text = StaticFunctions.dateMMMDDYYY(model.createdAt)

            holder.ivStatus.setImageResource(R.drawable.acceptance_done)

            if (claims.claimFiles!!.isNotEmpty()) {
                show(holder.attachmentsLayout)

                holder.tvAttachmentName.text = claims.claimFiles!![0].file_name

                holder.ivDownload?.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            try {
                                //download file
                                showSuccessMessage(
                                    requireContext, requireContext.getString(R.string.download_started)
                                )
                                StaticFunctions.downloadFile(
                                    claims.claimFiles!![0].filePath!!,
                                    claims.claimFiles!![0].file_name!!, requireContext
                                )

                            } catch (e: Exception) {
                                showErrorMessage(
                                    requireContext,
                                    "Something went wrong"
                                )
                            }
                        }

                    })
            } else {
                hide(holder.attachmentsLayout)
            }
        }


    }

    /**
     * Branches are tested in order and the first match wins. Each branch fills the same assessment
     * fields and differs only in the status icon, so insureAssessment must be non-null whenever
     * any branch matches. If no branch matches, the recycled row keeps its previous contents.
     */
    private fun setClaimStatus(holder: ClaimStatus, model: ClaimAction, position: Int) {

        // Null response flags are replaced by false on the shared ClaimAction itself, so the !!
        // checks below cannot fail on them, and later binds of the same model see false.
        if (model.claimentResponse == null) {
            model.claimentResponse = false
        }

        if (model.isInsureResponse == null) {
            model.isInsureResponse = false
        }

        // The claimant's response is checked before the insurer's. An action with both flags true
        // and status Pending matches here and never reaches the next branch.
        if (model.claimentResponse!! && model.status!! == "Pending") {
            holder.ivStatus.setImageResource(R.drawable.ic_pending_status)

            holder.tvPaymentDate.text = StaticFunctions.dateMMMDDYYY(model.insureAssessment!!.paymentDate)
            holder.tvTotalLossAssessment.text = "${model.insureAssessment!!.totalLoss} ${
                model.insureAssessment!!.totalLossCurrency
            }"
            holder.tvDeductibleAmount.text =
                "${model.insureAssessment!!.deductablePayment} ${model.insureAssessment!!.deductedCurrency}"
            holder.tvClaim.text = "${model.insureAssessment!!.totalClaim} ${model.insureAssessment!!.claimCurrency}"

            holder.tvClaimNo2.text = ""
        } else if (model.isInsureResponse!! && model.status!! == "Pending") {
            holder.ivStatus.setImageResource(R.drawable.ic_pending_status)

            holder.tvPaymentDate.text = StaticFunctions.dateMMMDDYYY(model.insureAssessment!!.paymentDate)
            holder.tvTotalLossAssessment.text = "${model.insureAssessment!!.totalLoss} ${
                model.insureAssessment!!.totalLossCurrency
            }"
            holder.tvDeductibleAmount.text =
                "${model.insureAssessment!!.deductablePayment} ${model.insureAssessment!!.deductedCurrency}"
            holder.tvClaim.text = "${model.insureAssessment!!.totalClaim} ${model.insureAssessment!!.claimCurrency}"

            holder.tvClaimNo2.text = ""
        } else if (model.claimentResponse!! && model.status!! == "Rejected") {
            holder.ivStatus.setImageResource(R.drawable.ic_reject)

            holder.tvPaymentDate.text = StaticFunctions.dateMMMDDYYY(model.insureAssessment!!.paymentDate)
            holder.tvTotalLossAssessment.text = "${model.insureAssessment!!.totalLoss} ${
                model.insureAssessment!!.totalLossCurrency
            }"
            holder.tvDeductibleAmount.text =
                "${model.insureAssessment!!.deductablePayment} ${model.insureAssessment!!.deductedCurrency}"
            holder.tvClaim.text = "${model.insureAssessment!!.totalClaim} ${model.insureAssessment!!.claimCurrency}"

            holder.tvClaimNo2.text = ""
        } else if (model.isInsureResponse!! && model.status!! == "Rejected") {
            holder.ivStatus.setImageResource(R.drawable.ic_reject)

            holder.tvPaymentDate.text = StaticFunctions.dateMMMDDYYY(model.insureAssessment!!.paymentDate)
            holder.tvTotalLossAssessment.text = "${model.insureAssessment!!.totalLoss} ${
                model.insureAssessment!!.totalLossCurrency
            }"
            holder.tvDeductibleAmount.text =
                "${model.insureAssessment!!.deductablePayment} ${model.insureAssessment!!.deductedCurrency}"
            holder.tvClaim.text = "${model.insureAssessment!!.totalClaim} ${model.insureAssessment!!.claimCurrency}"

            holder.tvClaimNo2.text = ""
        } else if (model.claimentResponse!! && model.isInsureResponse!! && model.status!! == "Accepted") {
            holder.ivStatus.setImageResource(R.drawable.acceptance_done)

            holder.tvPaymentDate.text = StaticFunctions.dateMMMDDYYY(model.insureAssessment!!.paymentDate)
            holder.tvTotalLossAssessment.text = "${model.insureAssessment!!.totalLoss} ${
                model.insureAssessment!!.totalLossCurrency
            }"
            holder.tvDeductibleAmount.text =
                "${model.insureAssessment!!.deductablePayment} ${model.insureAssessment!!.deductedCurrency}"
            holder.tvClaim.text = "${model.insureAssessment!!.totalClaim} ${model.insureAssessment!!.claimCurrency}"

            holder.tvClaimNo2.text = ""
        }

    }

    /**
     * The last action in the list is shown as the claim-file card (type 0) and every earlier
     * action as a status row (type 1). For example, with 3 actions, positions 0 and 1 get type 1
     * and position 2 gets type 0. The result is also stored in viewOf.
     */
    override fun getItemViewType(position: Int): Int {
        // With 3 actions this compares position against 2: positions 0 and 1 give 1, and position
        // 2 gives 0.
        if (position == claimActions!!.size.minus(1)) {
            viewOf = 0
        } else {
            viewOf = 1
        }
        return viewOf!!
    }

    /**
     * Holds the views of item_insurance_claim_file, looked up once when the holder is created.
     * Each id must exist in that layout, because a null result assigned to these non-null
     * properties throws.
     */
    class CliamFile(view: View) : RecyclerView.ViewHolder(view) {
        var cvRejectResponce: CardView = view.findViewById(R.id.cvRejectResponce)
        var cvAccept: CardView = view.findViewById(R.id.cvAccept)
        var tvResponceDate: TextView = view.findViewById(R.id.tvResponceDate)
        var tvClaimNo: TextView = view.findViewById(R.id.tvClaimNo)
        var tvClaimNo2: TextView = view.findViewById(R.id.tvClaimNo2)
        var tvStatus: TextView = view.findViewById(R.id.tvStatus)
        var tvClaimFiledDate: TextView = view.findViewById(R.id.tvClaimFiledDate)
        var tvTotalLoss: TextView = view.findViewById(R.id.tvTotalLoss)
        var tvTotalValueInsured: TextView = view.findViewById(R.id.tvTotalValueInsured)
        var tvDateOfLoss: TextView = view.findViewById(R.id.tvDateOfLoss)
        var tvAttachmentName: TextView = view.findViewById(R.id.tvAttachmentName)
        /**
         * This property is bound to the expand_text_view3 id and receives the cause of loss.
         */
        var expandable_text: ExpandableTextView = view.findViewById(R.id.expand_text_view3)
        var tvRejectReason: ExpandableTextView = view.findViewById(R.id.tvRejectReason)
        var ivStatus: ImageView = view.findViewById(R.id.ivStatus)
        var ivDownload: ImageView = view.findViewById(R.id.ivDownload)
        var attachmentsLayout: LinearLayout = view.findViewById(R.id.attachmentsLayout)

        /**
         * These views belong to the accept card and are filled only in the Accepted branch of
         * setCliamFile.
         */
        var ivStatusAccpt: ImageView = view.findViewById(R.id.ivStatusAccpt)
        var tvPaymentDate: TextView = view.findViewById(R.id.tvPaymentDate)
        var tvTotalLossAssessment: TextView = view.findViewById(R.id.tvTotalLossAssessment)
        var tvDeductibleAmount: TextView = view.findViewById(R.id.tvDeductibleAmount)
        var tvClaim: TextView = view.findViewById(R.id.tvClaim)
    }

    /**
     * Holds the views of item_claim_status. These are the icon, the four assessment fields and the
     * claim-number text that setClaimStatus fills.
     */
    class ClaimStatus(view: View) : RecyclerView.ViewHolder(view) {
        var ivStatus: ImageView = view.findViewById(R.id.ivStatus)

        var tvPaymentDate: TextView = view.findViewById(R.id.tvPaymentDate)
        var tvTotalLossAssessment: TextView = view.findViewById(R.id.tvTotalLossAssessment)
        var tvDeductibleAmount: TextView = view.findViewById(R.id.tvDeductibleAmount)
        var tvClaim: TextView = view.findViewById(R.id.tvClaim)

        var tvClaimNo2: TextView = view.findViewById(R.id.tvClaimNo2)

    }


}
