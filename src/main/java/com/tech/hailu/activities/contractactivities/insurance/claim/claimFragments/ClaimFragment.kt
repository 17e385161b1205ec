/*
 * Shows the claim tab of an insurance contract: either the details and attachments of a claim
 * already filed, or an add-claim button, or a no-claim note. onCreateView binds the views, reads
 * the contract from the fragment arguments to set the heading, then picks the claim state from
 * static data held by ClaimManagementTabActivity and InsuranceContractBodyFragment, and finally
 * wires the add button. The claim's files are copied into a local attachment list that feeds
 * AdapterAttachment. The adapter reports taps back through onItemClick with a position into that
 * same list. Views must be found before any text or visibility is set, so the call order in
 * onCreateView matters.
 */
package com.tech.hailu.activities.contractactivities.insurance.claim.claimFragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.insurance.claim.ClaimManagementTabActivity
import com.tech.hailu.adapters.AdapterAttachment
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.InsuranceContractBodyFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.models.FilesModel
import com.tech.hailu.models.contractinsurance.claim.InsuranceClaimModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

/**
 * Implements Communicator.IQuotationRoom so the fragment itself can be handed to AdapterAttachment
 * as the receiver of attachment taps.
 */
class ClaimFragment : Fragment(),Communicator.IQuotationRoom{
    private var tvDateOfLoss : TextView? = null
    private var tvValueInsured : TextView? = null
    private var tvEstimatedLoss : TextView? = null
    private var tvCauseOfLoss : ExpandableTextView? = null
     private var tvClaimDate : TextView? = null
     private var claimHeadingTv : TextView?=null
     private var claimCard : CardView? = null
    private var rlAddClaim : LinearLayout?=null
    private var tvNoClaim : TextView?=null
    private var liAttachmentsLayout : LinearLayout?=null
    private var rvAttachment  : RecyclerView?=null
    /**
     * Holds the same list given to the adapter, so a position passed to onItemClick indexes this
     * list directly and both must keep the same order.
     */
    private var claimAttachmentsList : ArrayList<FilesModel>?=null
    private var contractModel : ContractsModel?=null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_claim, container, false)
        createObjects(view)
        // Runs before setClaimFiledData because that method reads contractModel.tradeType to
        // decide who may add a claim.
        getDataFromIntent()
        setClaimFiledData()
        addClick()
        return view
    }

    private fun createObjects(view: View) {
        tvDateOfLoss = view.findViewById(R.id.tv_dateloss)
        tvValueInsured = view.findViewById(R.id.tv_totalvalueinsured)
        tvEstimatedLoss = view.findViewById(R.id.tv_estimatedloss)
        tvCauseOfLoss = view.findViewById(R.id.tv_expand)
        tvClaimDate = view.findViewById(R.id.tv_dateClaim)
        claimHeadingTv = view.findViewById(R.id.tvClaimHeading)
        claimCard = view.findViewById(R.id.mainClaimCard)
        rlAddClaim = view.findViewById(R.id.add_layout)
        tvNoClaim = view.findViewById(R.id.text_noclaim)
        liAttachmentsLayout = view.findViewById(R.id.attachmentsLayout)
        rvAttachment = view.findViewById(R.id.claim_files_recycleview)
        claimAttachmentsList = ArrayList()
    }

    /**
     * Chooses one of three states. If a claim exists, the card is shown and filled. Otherwise the
     * add button is offered only to a "Buy" party on a sent contract or a "Sell" party on a
     * received one. For example, a "Sell" party on a sent contract falls through to the no-claim
     * text. ClaimManagementTabActivity.claimModel and its data must already be loaded, since both
     * are dereferenced with !!.
     */
    private fun setClaimFiledData() {
        //checking if claims are null
        if(ClaimManagementTabActivity.claimModel!!.data!!.claims != null){
            //if claim already filed then hide that add button
            rlAddClaim?.visibility = View.GONE
            tvNoClaim?.visibility = View.GONE
            claimCard?.visibility = View.VISIBLE
            setClaimFiledDataInView()
        }else{
            claimCard?.visibility = View.GONE
            //buyer on a sent contract can add a claim
            if(contractModel?.tradeType == "Buy" &&
                InsuranceContractBodyFragment.isContractRecievedOrSent == Constants.CONTRACT_IS_SENT){
                rlAddClaim?.visibility = View.VISIBLE
                tvNoClaim?.visibility = View.GONE
            }else if(contractModel?.tradeType == "Sell" &&
                InsuranceContractBodyFragment.isContractRecievedOrSent == Constants.CONTRACT_IS_RECIEVED){
                rlAddClaim?.visibility = View.VISIBLE
                tvNoClaim?.visibility = View.GONE
            }else{
                //otherwise show the no claim text
                rlAddClaim?.visibility = View.GONE
                tvNoClaim?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * requireArguments throws if the fragment was created without arguments. The "model" entry
     * supplies the contract. When tradeType is null the heading keeps whatever the layout sets.
     */
    private fun getDataFromIntent() {
        contractModel = requireArguments().getParcelable<ContractsModel>("model")
        if(contractModel?.tradeType != null){
            // Uses the same two party conditions as setClaimFiledData: the party allowed to file
            // sees "claim filed" in green, and any other party sees "claim received" in amber.
            if(contractModel?.tradeType == "Buy" &&
                InsuranceContractBodyFragment.isContractRecievedOrSent == Constants.CONTRACT_IS_SENT){
                claimHeadingTv?.text = requireContext().getString(R.string.claim_filed)
                claimHeadingTv?.setTextColor(requireContext().getColor(R.color.md_green_A800))
            }else if(contractModel?.tradeType == "Sell" &&
                InsuranceContractBodyFragment.isContractRecievedOrSent == Constants.CONTRACT_IS_RECIEVED){
                claimHeadingTv?.text = requireContext().getString(R.string.claim_filed)
                claimHeadingTv?.setTextColor(requireContext().getColor(R.color.md_green_A800))
            }else{
                claimHeadingTv?.text = requireContext().getString(R.string.claim_recieved)
                claimHeadingTv?.setTextColor(requireContext().getColor(R.color.md_amber_A800))
            }
        }
    }

    private fun setClaimFiledDataInView() {
        //if claim is filed
        if(ClaimManagementTabActivity.claimModel!!.data!!.claims != null){
          try {
              var claims = ClaimManagementTabActivity.claimModel!!.data!!.claims
              val mapData = ClaimManagementTabActivity.claimFiledData
              val claimModel = InsuranceClaimModel()
              claimModel.dateOfLoss = mapData?.getString(Constants.DATE_OF_LOSS)
              claimModel.causeOFLoss = mapData?.getString(Constants.CAUSE_OF_LOSS)
              claimModel.totalLoss = mapData?.getString(Constants.TOTAL_LOSS)
              claimModel.totalLossCurrency = mapData?.getString(Constants.TOTAL_LOSS_CURRENCY)
              claimModel.claimGeneratedDate = mapData?.getString(Constants.CLAIM_DATE)
              claimModel.totalValueInsured = InsuranceContractBodyFragment.totalInsureValue
              claimModel.totalLossCurrency = InsuranceContractBodyFragment.totalInsureCurrency
              claimModel.claimAutoGeneratedID = mapData?.getString(Constants.CLAIM_NUMBER)

              // The claim date shown comes from the claim's createdAt, reformatted by
              // StaticFunctions.dateConvert, not from the CLAIM_DATE map entry read above.
              tvClaimDate?.text =
                  StaticFunctions.dateConvert(claims!!.createdAt.toString())
              // Joins amount and currency with a space, for example a totalLoss of 500 and
              // currency "USD" display as "500 USD".
              tvEstimatedLoss?.text = claims!!.totalLoss.toString()  + " " + claims.currency
              tvDateOfLoss?.text = claims!!.dateOfLoss
              // Pairs the contract-wide insured value from InsuranceContractBodyFragment with the
              // claim's currency.
              tvValueInsured?.text = InsuranceContractBodyFragment.totalInsureValue.toString() + " " + claims!!.currency
              tvCauseOfLoss?.text = claims!!.causeOfLoss

              // A null claimFiles list throws here, before setClaimFileAdapter runs, so the catch
              // below logs it and the attachment section is left as the layout defines it.
              for(i in 0 until claims!!.claimFiles!!.size) {
                  val filesModel = FilesModel()
                  filesModel.fileName = claims.claimFiles!![i].file_name
                  filesModel.filePath = claims.claimFiles!![i].filePath
                  filesModel.fileSize = claims.claimFiles!![i].fileSize
                  // The type is derived from the file path. onItemClick compares it with "image"
                  // to choose between full-screen view and download.
                  filesModel.fileType = StaticFunctions.getFileType(filesModel.filePath.toString())
                  claimModel.claimFilesList?.add(filesModel)
                  //adding files to attachment list
                  this.claimAttachmentsList?.add(filesModel)
              }
              //setting files to adapter
              setClaimFileAdapter()
          }catch (e:Exception){
              // Any failure in the block ends here. Texts already assigned before the failure keep
              // their values.
              e.printStackTrace()
              Log.d("Error_Claim_Fragment",e.message.toString())
          }
        }
    }

    /**
     * An empty attachment list hides the whole attachments section. Otherwise a fresh adapter and
     * layout manager are attached on each call.
     */
    private fun setClaimFileAdapter() {
        when {
            claimAttachmentsList != null && claimAttachmentsList!!.size == 0 -> {
                liAttachmentsLayout?.visibility = View.GONE
            }
            else -> {
                liAttachmentsLayout?.visibility = View.VISIBLE
                val attachment = AdapterAttachment(
                    requireContext(),
                    claimAttachmentsList, this
                )
                val manager = LinearLayoutManager(requireContext())
                rvAttachment?.layoutManager = manager
                rvAttachment?.adapter = attachment
            }
        }
    }

    private fun addClick() {
        // The click handler casts the context to ClaimManagementTabActivity, so it works only
        // while the fragment is hosted by that activity. Any other host throws ClassCastException
        // on tap.
        rlAddClaim?.setOnClickListener {
            (requireContext() as ClaimManagementTabActivity).openAddClaimActivity()
        }
    }

    /**
     * The position comes from AdapterAttachment and indexes claimAttachmentsList. Images open
     * full-screen from their path. Other files show a "download started" message before
     * StaticFunctions.downloadFile is called. If that call throws, the failure message follows the
     * start message.
     */
    override fun onItemClick(position: Int) {
        val file = claimAttachmentsList?.get(position)!!
        if(file.fileType == "image"){
            OpenFullScreen(requireContext() , file.filePath!!)
        }else{
            try {
                showSuccessMessage(requireContext() , getString(R.string.download_started))
                StaticFunctions.downloadFile(file.filePath!!, file.fileName!!, requireContext())
            }catch (e:Exception){
                showErrorMessage(requireContext() , getString(R.string.downloading_failed))
            }
        }
    }
}
