/*
 * Shows the status of an insurance claim and lets the current employee act on it. Claim data is
 * read from the static claimModel on ClaimManagementTabActivity, and its claim actions are listed
 * in a RecyclerView. The first claim action's two response flags, together with whether the
 * logged-in employee is the claimant, decide whether the accept/reject bar or the activity's
 * reclaim layout is shown. Each branch also records a stage string, and the click listeners read
 * it to choose between opening the host's accept/reject screens and calling its accept/reject API
 * methods. onCreateView must look up views and the employee id before setStatusData and onClick
 * run.
 */
package com.tech.hailu.activities.contractactivities.insurance.claim.claimFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.insurance.claim.ClaimManagementTabActivity
import com.tech.hailu.adapters.contractinsurance.claim.AdapterInsuranceClaimStatus
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.models.MDInsuranceClaim.MDInsuranceClaim
import com.tech.hailu.models.contractinsurance.claim.InsuranceClaimModel
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class StatusFragment : Fragment() {
    private var contractModel: ContractsModel? = null
    private var rvClaimsList: RecyclerView? = null
    private var tvNoData: TextView? = null
    private var claimList: ArrayList<InsuranceClaimModel>? = null
    private var acceptRejectLayout: LinearLayout? = null
    private var rejectClaimBtn: LinearLayout? = null
    private var acceptClaimBtn: LinearLayout? = null
    private var claimDataChangeInterface: Communicator.ClaimDataChange? = null
    private var claimId: Int? = 0
    /**
     * Loaded from the login preference "myEmployId" and compared with claiment and insuranc_party
     * to decide which side of the claim this user is on.
     */
    private var myEmpId: Int? = 0
    private var insuranceParty: Int? =0
    private var claiment: Int? = 0
    private var claimentResponse: String? = null
    private var isCheckInsured: Boolean? = null
    private var currency: String? =null
    var adapter: AdapterInsuranceClaimStatus? = null
    var claimModel: MDInsuranceClaim?=null

    companion object{
        /**
         * On the companion, so the value is shared by every instance and outlives any single
         * fragment.
         */
        var isInsuredISNULL: Boolean? =false
    }

    /**
     * Stays empty until showAcceptRejectBtn picks a branch, and the click listeners match it
     * against exact strings, so both spellings must be kept in step.
     */
    var stage = ""
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_status, container, false)
        acceptRejectLayout?.hide()
        // Views and the host cast are set here, before setStatusData and onClick use them.
        createObjects(view)
        getDataFromIntent()
        setStatusData()
        onClick()
        return view
    }
    private fun createObjects(view: View) {
        rvClaimsList = view.findViewById(R.id.add_claim_recycleview)
        acceptRejectLayout = view.findViewById(R.id.bottom_layout)
        rejectClaimBtn = view.findViewById(R.id.li_reject_claim)
        acceptClaimBtn = view.findViewById(R.id.li_accept_claim)
        tvNoData = view.findViewById(R.id.text_noclaim)
        claimList =  ArrayList()
        // The cast is to a nullable type, so a null activity gives null, but a host of any other
        // activity type throws ClassCastException.
        claimDataChangeInterface = activity as ClaimManagementTabActivity?
    }
    private fun getDataFromIntent() {
        // Throws IllegalStateException if the fragment was added without arguments.
        val bundle = requireArguments()
        contractModel = bundle.getParcelable("model")
        myEmpId = requireActivity().getIntFromLoginPref(requireActivity(), "myEmployId")
    }
    /**
     * claimModel and its data are force-unwrapped, so either being null crashes here; only claims
     * is null-checked. When claims is null, the no-data text shows and the action bar is hidden.
     */
    private fun setStatusData() {
        tvNoData?.hide()
        claimModel = ClaimManagementTabActivity.claimModel
        if (claimModel!!.data!!.claims != null) {
            // claimActions is force-unwrapped, so a claims object with a null action list throws.
            // An empty list skips the adapter but still reaches showAcceptRejectBtn, which then
            // does nothing.
            if (claimModel!!.data!!.claims!!.claimActions!!.isNotEmpty()) {
                setAdapterActions()
            }
            showAcceptRejectBtn()
        } else {
            acceptRejectLayout?.hide()
            tvNoData?.show()
        }
    }
    private fun setAdapterActions() {
        // The adapter receives the whole claims object, not only the action list.
        adapter = AdapterInsuranceClaimStatus(requireContext(),claimModel!!.data!!.claims!!)
        rvClaimsList?.layoutManager = LinearLayoutManager(requireContext())
        rvClaimsList?.adapter = adapter
    }
    /**
     * Only the first claim action is inspected. Combinations that match no branch, such as a
     * claimant response of false, leave stage at its current value and the visibility unchanged.
     */
    private fun showAcceptRejectBtn() {
        val claimActions = claimModel!!.data!!.claims!!.claimActions!!
        if (claimActions.isNotEmpty()) {
            when {
                // Nobody has responded yet. The claimant waits with nothing shown, and every other
                // user gets the bar in the "Reason or Form" stage.
                claimActions[0].claimentResponse == null && claimActions[0].isInsureResponse == null -> {
                    when {
                        claimModel!!.data!!.claiment == myEmpId -> {
                            acceptRejectLayout?.hide()
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                        }
                        else -> {
                            stage = "Reason or Form"
                            acceptRejectLayout?.show()
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                        }
                    }

                }

                // The insurer declined and the claimant has not replied, so only the claimant sees
                // the reclaim layout.
                claimActions[0].isInsureResponse == false && claimActions[0].claimentResponse == null -> {
                    when {
                        claimModel!!.data!!.claiment == myEmpId -> {
                            acceptRejectLayout?.hide()
                            stage = "Reclaim"
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.show()
                        }
                        else -> {
                            acceptRejectLayout?.hide()
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                        }
                    }

                }

                // The claimant has agreed while the insurer has not, so the non-claimant gets the
                // bar in the "reject form Accept" stage.
                claimActions[0].isInsureResponse == null && claimActions[0].claimentResponse == true -> {
                    when {
                        claimModel!!.data!!.claiment == myEmpId -> {
                            acceptRejectLayout?.hide()
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                        }
                        else -> {
                            stage = "reject form Accept"
                            acceptRejectLayout?.show()
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                        }
                    }

                }

                // The insurer agreed and the claimant has not replied, so the claimant gets the
                // bar. For example, if claiment equals myEmpId, stage becomes "reject form Accept"
                // and accepting calls createBuyerAcceptClaimApiCall.
                claimActions[0].isInsureResponse == true && claimActions[0].claimentResponse == null -> {
                    when {
                        claimModel!!.data!!.claiment == myEmpId -> {
                            stage = "reject form Accept"
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                            acceptRejectLayout?.show()
                        }
                        else -> {
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                            acceptRejectLayout?.hide()
                        }
                    }

                }

                claimActions[0].isInsureResponse == true && claimActions[0].claimentResponse == null -> {
                    when {
                        claimModel!!.data!!.claiment == myEmpId -> {
                            acceptRejectLayout?.show()
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                        }
                        else -> {
                            stage = "reject form Accept"
                            (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                            acceptRejectLayout?.hide()
                        }
                    }

                }

                // Both sides agreed, so no further action is offered.
                claimActions[0].isInsureResponse == true && claimActions[0].claimentResponse == true -> {
                    (requireContext() as ClaimManagementTabActivity).reclaimLayout?.hide()
                    acceptRejectLayout?.hide()
                }

            }
        }
    }
    private fun onClick() {
        // In "Reason or Form", the first action's id, trade type, currency, claimant and insurance
        // party are forwarded to the host's accept screen. Any of them being null throws.
        acceptClaimBtn?.setOnClickListener {
            if (stage == "Reason or Form") {
                (activity as ClaimManagementTabActivity?)?.openAcceptActivity(claimModel!!.data!!.claims!!.claimActions!![0].id!!, contractModel?.tradeType!!,claimModel!!.data!!.claims!!.currency!!,claimModel!!.data!!.claiment!!,claimModel!!.data!!.insuranc_party!!)
            } else if (stage == "reject form Accept") {
                // In the "reject form Accept" stage, the API method is chosen by role: the
                // claimant uses the buyer accept call and anyone else uses the seller accept call,
                // both with the first action's id.
                if (claimModel!!.data!!.claiment ==myEmpId){
                    (requireContext() as ClaimManagementTabActivity).createBuyerAcceptClaimApiCall(claimModel!!.data!!.claims!!.claimActions!![0].id!!)
                }else{
                    (requireContext() as ClaimManagementTabActivity).sellerAcceptClaimApiCall(claimModel!!.data!!.claims!!.claimActions!![0].id!!)
                }

            }
        }
        // Reject is keyed on insuranc_party rather than claiment. The insurance party opens the
        // reject screen in "Reason or Form" or calls Reclaim(true) in "reject form Accept".
        rejectClaimBtn?.setOnClickListener {
            if (claimModel!!.data!!.insuranc_party == myEmpId) {
                if (stage == "Reason or Form") {
                    (activity as ClaimManagementTabActivity?)?.openRejectActivity(claimModel!!.data!!.claims!!.claimActions!![0].id!!, contractModel?.tradeType!!,claimModel!!.data!!.claims!!.currency!!,claimModel!!.data!!.claiment!!,claimModel!!.data!!.insuranc_party!!)
                } else if (stage == "reject form Accept") {
                    (activity as ClaimManagementTabActivity).Reclaim(true)

                }
            } else {
                // A user who is not the insurance party can only reject in the "reject form
                // Accept" stage, through the buyer reject API call. In other stages a tap does
                // nothing.
                if (stage == "reject form Accept") {
                    (requireContext() as ClaimManagementTabActivity).createBuyerRejectClaimApiCall(claimModel!!.data!!.claims!!.claimActions!![0].id!!)
                }
            }
        }
    }
}
