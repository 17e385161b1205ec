/*
 * Supplies the pages and tab titles of a ViewPager by mapping a view type string and a tab
 * position to a newly built fragment and a label. A caller picks one of the constructors, or the
 * one-argument one plus setters, to fill only the fields the chosen view type reads. getCount,
 * getItem and getPageTitle then branch on the same viewType text, so they agree on how many tabs
 * exist, which fragment sits at each index and what each tab says. Data reaches a fragment only
 * through the arguments Bundle built when it is created, so a field changed later matters only for
 * fragments built after the change. A viewType that no branch matches, including null, falls
 * through to the four-tab chat layout.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.insurance.claim.claimFragments.ClaimFragment
import com.tech.hailu.activities.contractactivities.insurance.claim.claimFragments.PaymentFragment
import com.tech.hailu.activities.contractactivities.insurance.claim.claimFragments.StatusFragment
import com.tech.hailu.activities.contractactivities.warehouse.documents.InvoiceDocFragment
import com.tech.hailu.activities.contractactivities.warehouse.documents.StockInFragment
import com.tech.hailu.activities.contractactivities.warehouse.documents.StockOutFragment
import com.tech.hailu.fragments.AllContractsFragment
import com.tech.hailu.fragments.AllQuotationFragment
import com.tech.hailu.fragments.ReceivedQuotationFragment
import com.tech.hailu.fragments.ReceviedContractFragment
import com.tech.hailu.fragments.SendContractFragment
import com.tech.hailu.fragments.SentQuotationFragment
import com.tech.hailu.fragments.bubblesfragments.NewChatFragment
import com.tech.hailu.fragments.bubblesfragments.SummaryFragment
import com.tech.hailu.fragments.contractsfragments.CommenFragment.FilesFragment
import com.tech.hailu.fragments.contractsfragments.ContractsInChatFragment
import com.tech.hailu.fragments.contractsfragments.bankInformationFragments.BeneficiaryFragment
import com.tech.hailu.fragments.contractsfragments.bankInformationFragments.ConsigneeFragment
import com.tech.hailu.fragments.contractsfragments.bankInformationFragments.IntermediateFragment
import com.tech.hailu.fragments.contractsfragments.logiticsfragments.LogisticsInvoiceDuplicateFragment
import com.tech.hailu.fragments.contractsfragments.logiticsfragments.LogisticsInvoiceFragment
import com.tech.hailu.fragments.contractsfragments.servicesfragments.ServicesInvoiceFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.InspectionContractFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.InsuranceFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.PackingListFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.PackingListUploadManuallyFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.SalesContractDuplicateFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.SalesContractFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.TradeInvoiceDuplicateFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.TradeInvoiceFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.UploadManuallyFragment
import com.tech.hailu.fragments.contractsfragments.transactionFragment.HistoryFragment
import com.tech.hailu.fragments.contractsfragments.transactionFragment.PaymentStatusFragment
import com.tech.hailu.fragments.networkfragments.NetworkConnectionRequestsFragment
import com.tech.hailu.fragments.networkfragments.NetworkMembersFragment
import com.tech.hailu.fragments.networkfragments.NetworkPendingRequestsFragment
import com.tech.hailu.fragments.networkfragments.NetworkPermissionRequestsFragment
import com.tech.hailu.fragments.networkfragments.NetworkPermissionsFragment
import com.tech.hailu.fragments.quotationsfragments.QuotationsInChatFragment
import com.tech.hailu.fragments.watchlistFragment.AllWatchlistFragment
import com.tech.hailu.fragments.watchlistFragment.ExternalWatchlistFragment
import com.tech.hailu.fragments.watchlistFragment.InternalWatchlistFragment
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.models.MDTransaction.MDTransaction
import com.tech.hailu.models.mdInspectionContract.MDInspectionContract
import com.tech.hailu.models.mdInsuranceContract.MDInsuranceContract
import com.tech.hailu.models.mdbankinfo.MDBankInformation
import com.tech.hailu.utils.Constants
import org.json.JSONObject

/**
 * Extends FragmentStatePagerAdapter, which asks getItem for a fragment only when a page is needed
 * and saves state instead of keeping live fragments for pages that leave the pager's retained
 * range, so every page must be rebuildable from its arguments alone.
 */
class TabsPagerAdapter : FragmentStatePagerAdapter {

    /**
     * Holds the last tab count computed by getCount; each getCount call overwrites it, so a value
     * stored through setCount lasts only until the pager next asks for the count.
     */
    private var count: Int? = 0
    /**
     * Selects the layout in getCount, getItem and getPageTitle; matching is exact and
     * case-sensitive, so "Sales" and "sales" land in different branches, the latter in the chat
     * default.
     */
    private var viewType: String? = null
    /**
     * Read by getItem only in the default chat layout, for its first tab, although the insurance,
     * inspection, bank and transaction constructors also store it.
     */
    private var roomId: Int? = null
    /**
     * Read by all of the first three chat tabs and unwrapped there with !!, so it must be set
     * before any of them is built.
     */
    private var employeeId: Int? = null
    /**
     * These three describe the other party of a single chat; the name and image may stay null
     * because putString accepts null, but secUserId is unwrapped with !! for the chat tab.
     */
    private var secUserName: String? = null
    private var secUserImg: String? = null
    private var secUserId: Int? = null
    /**
     * Used only by getPageTitle, to read localized strings for the quotation and watchlist tabs;
     * no other layout reads it.
     */
    private var context: Context? = null
    /**
     * Parcelable models that are handed whole to the fragments of one view type each: transaction,
     * inspection, insurance and bank information.
     */
    private var mdTransaction: MDTransaction? = null
    private var mdInspectionContract: MDInspectionContract? = null
    private var mdInsuranceContract: MDInsuranceContract? = null
    private var mdBankInformation: MDBankInformation? = null
    /**
     * Contract id and party ids for the invoice, sales and packing layouts; all three must be
     * non-null when those pages are built, since getItem unwraps them with !!. contractId alone
     * also feeds warehouse_documents and insurance_claim.
     */
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    /**
     * Model passed under the key model to every warehouse_documents and insurance_claim page; both
     * layouts unwrap it.
     */
    private var contractModel: ContractsModel? = null
    /**
     * Reference number for the warehouse_documents pages; it is passed as a nullable string, so it
     * may stay unset.
     */
    private var refNo: String? = null
    /**
     * Quotation filters; the quotation pages receive it as its string form, not as a JSON object.
     */
    private var filtersObj: JSONObject? = null
    /**
     * Heading passed to every quotation page; it is unwrapped there, so the quotation layout needs
     * it set.
     */
    private var title: String? = null

    /**
     * Leaves every field null except count; with viewType null every method takes the chat
     * default, so callers using this form must fill the fields they need through the setters
     * before the pager first asks for pages.
     */
    constructor(fm: FragmentManager) : super(fm)

    /**
     * The getters and setters below read and write the fields directly; a change reaches only
     * fragments built after it, or all pages once notifyDataSetChanged makes the pager rebuild
     * them.
     */
    fun getFiltersObj(): JSONObject? {
        return filtersObj
    }

    fun setFiltersObj(filtersObj: JSONObject?) {
        this.filtersObj = filtersObj
    }

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun getViewType(): String? {
        return viewType
    }

    fun setViewType(viewType: String?) {
        this.viewType = viewType
    }

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getRoomId(): Int? {
        return roomId
    }

    fun setRoomId(roomId: Int?) {
        this.roomId = roomId
    }

    fun getSecUserId(): Int? {
        return secUserId
    }

    fun setSecUserId(secUserId: Int?) {
        this.secUserId = secUserId
    }

    fun getSecUserName(): String? {
        return secUserName
    }

    fun setSecUserName(secUserName: String?) {
        this.secUserName = secUserName
    }

    fun getSecUserImg(): String? {
        return secUserImg
    }

    fun setSecUserImg(secUserImg: String?) {
        this.secUserImg = secUserImg
    }

    fun getContractId(): Int? {
        return contractId
    }

    fun setContractId(contractId: Int?) {
        this.contractId = contractId
    }

    fun getSenderId(): Int? {
        return senderId
    }

    fun setSenderId(senderId: Int?) {
        this.senderId = senderId
    }

    fun getReceiverId(): Int? {
        return receiverId
    }

    fun setReceiverId(receiverId: Int?) {
        this.receiverId = receiverId
    }

    fun getContractModel(): ContractsModel? {
        return contractModel
    }

    fun setContractModel(contractModel: ContractsModel?) {
        this.contractModel = contractModel
    }

    fun getMdInsuranceContract(): MDInsuranceContract? {
        return mdInsuranceContract
    }

    fun setMdInsuranceContract(mdInsuranceContract: MDInsuranceContract?) {
        this.mdInsuranceContract = mdInsuranceContract
    }

    fun getMdInspectionContract(): MDInspectionContract? {
        return mdInspectionContract
    }

    fun setMdInspectionContract(mdInspectionContract: MDInspectionContract?) {
        this.mdInspectionContract = mdInspectionContract
    }

    fun getMdBankInformation(): MDBankInformation? {
        return mdBankInformation
    }

    fun setMdBankInformation(mdBankInformation: MDBankInformation?) {
        this.mdBankInformation = mdBankInformation
    }

    fun getMdTransaction(): MDTransaction? {
        return mdTransaction
    }

    fun setMdTransaction(mdTransaction: MDTransaction?) {
        this.mdTransaction = mdTransaction
    }

    fun getRefNo(): String? {
        return refNo
    }

    fun setRefNo(refNo: String?) {
        this.refNo = refNo
    }

    fun getEmployeeId(): Int? {
        return employeeId
    }

    fun setEmployeeId(employeeId: Int?) {
        this.employeeId = employeeId
    }

    /**
     * Returns the count from the latest getCount or setCount call, or 0 if neither has run yet;
     * unlike getCount it never recomputes.
     */
    fun getCount_2(): Int? {
        return count
    }

    fun setCount(count: Int?) {
        this.count = count
    }

    /**
     * Fills only view type and filters; the quotation branch also unwraps title and reads context
     * for its tab labels, so those must be set separately for that layout.
     */
    constructor(fm: FragmentManager, viewType: String, filtersObj: JSONObject) : super(fm) {
        this.viewType = viewType
        this.filtersObj = filtersObj
    }

    /**
     * Stores a room id and a context; the context is what the quotation and watchlist tab labels
     * need.
     */
    constructor(fm: FragmentManager, viewType: String, roomId: Int, context: Context) : super(fm) {
        this.viewType = viewType
        this.roomId = roomId
        this.context = context
    }

    /**
     * Enough for layouts whose pages read only their tab position, such as network, contracts and
     * req; watchlist also needs a context before its titles are asked for.
     */
    constructor(fm: FragmentManager, viewType: String) : super(fm) {
        this.viewType = viewType
    }

    /**
     * Fills employee id, which chat tabs 1 and 2 need; chat tab 0 also unwraps secUserId, which
     * this form leaves null.
     */
    constructor(fm: FragmentManager, viewType: String, roomId: Int, employeeId: Int) : super(fm) {
        this.viewType = viewType
        this.roomId = roomId
        this.employeeId = employeeId

    }

    /**
     * Fills everything the chat default layout reads. secUserId may be passed as null here, but
     * tab 0 of that layout unwraps it, so a null value fails once that page is built.
     */
    constructor(
        fm: FragmentManager,
        viewType: String,
        roomId: Int,
        employeeId: Int,
        userName: String,
        userImg: String,
        secUserId: Int?
    ) : super(fm) {
        this.viewType = viewType
        this.roomId = roomId
        this.employeeId = employeeId
        this.secUserName = userName
        this.secUserImg = userImg
        this.secUserId = secUserId
    }

    /**
     * Fills every field the quotation layout reads: filters and title for its pages and context
     * for its labels.
     */
    constructor(
        fm: FragmentManager,
        viewType: String,
        filtersObj: JSONObject,
        title: String,
        context: Context
    ) : super(fm) {
        this.viewType = viewType
        this.filtersObj = filtersObj
        this.title = title
        this.context = context
    }

    /**
     * Fills the contract and party ids read by the tradeInvoice, logisticsInvoice,
     * servicesInvoice, Sales and packing layouts; sender and receiver are nullable here yet
     * unwrapped with !! in getItem for all those layouts.
     */
    constructor(
        fm: FragmentManager,
        viewType: String,
        contractId: Int,
        senderId: Int?,
        receiverId: Int?
    ) : super(fm) {
        this.viewType = viewType
        this.contractId = contractId
        this.senderId = senderId
        this.receiverId = receiverId
    }

    /**
     * Fills contract id, reference number and model, the inputs of the warehouse_documents layout.
     */
    constructor(
        fm: FragmentManager,
        viewType: String,
        contractId: String,
        referenceNo: String,
        model: ContractsModel
    ) : super(fm) {
        this.viewType = viewType
        // Parses the id from text: "42" becomes 42, while text that is not a whole decimal number
        // makes toInt throw NumberFormatException before the adapter exists.
        this.contractId = contractId.toInt()
        this.contractModel = model
        this.refNo = referenceNo
    }

    /**
     * This and the three constructors below share one shape and differ only in the type of the
     * fourth argument; Kotlin picks one by that argument's static type, so a bare null literal
     * there does not compile because it matches all four.
     */
    constructor(
        fm: FragmentManager,
        viewType: String,
        roomId: Int,
        mdInsuranceContract: MDInsuranceContract?
    ) : super(fm) {
        this.viewType = viewType
        this.roomId = roomId
        this.mdInsuranceContract = mdInsuranceContract

    }

    /**
     * Fills contract id and model for the warehouse_documents or insurance_claim layouts;
     * contractId is nullable here, but both layouts unwrap it when their pages are built.
     */
    constructor(fm: FragmentManager, viewType: String, contractId: Int?, model: ContractsModel) : super(fm) {
        this.viewType = viewType
        this.contractId = contractId
        this.contractModel = model

    }

    /**
     * Fills the model read by both Inspection tabs.
     */
    constructor(
        fm: FragmentManager,
        viewType: String,
        roomId: Int,
        mdInspectionContract: MDInspectionContract?
    ) : super(fm) {
        this.viewType = viewType
        this.roomId = roomId
        this.mdInspectionContract = mdInspectionContract

    }

    /**
     * Fills the model read by all three BankInformation tabs.
     */
    constructor(
        fm: FragmentManager,
        viewType: String,
        roomId: Int,
        mdBankInformation: MDBankInformation?
    ) : super(fm) {
        this.viewType = viewType
        this.roomId = roomId
        this.mdBankInformation = mdBankInformation

    }

    /**
     * Fills the model read by both Transaction tabs.
     */
    constructor(
        fm: FragmentManager,
        viewType: String,
        roomId: Int,
        mdTransaction: MDTransaction?
    ) : super(fm) {
        this.viewType = viewType
        this.roomId = roomId
        this.mdTransaction = mdTransaction

    }


    /**
     * The pager calls this whenever it needs the page total, and the count is recomputed from
     * viewType each time: "servicesInvoice" gives 2, and an unmatched type such as null gives 4,
     * matching the chat layout's four tabs. Each number must equal the count of titles
     * getPageTitle lists for the same type, since a position beyond that list yields a null title
     * that is then unwrapped.
     */
    override fun getCount(): Int {
        when {
            viewType == "network" -> count = 3
            viewType == "req" -> count = 4
            viewType == "Transaction" -> count = 2
            viewType == "packing" -> count = 2
            viewType == "Isurance" -> count = 2
            viewType == "Inspection" -> count = 2
            viewType == "quotation" -> count = 3
            viewType == "tradeInvoice" -> count = 3
            viewType == "logisticsInvoice" -> count = 3
            viewType == "servicesInvoice" -> count = 2
            viewType == "BankInformation" -> count = 3
            viewType == "Sales" -> count = 3
            viewType == "contracts" -> count = 3
            viewType == "watchlist" -> count = 3
            viewType == "warehouse_documents" -> count = 3
            viewType == "insurance_claim" -> count = 3
            else -> count = 4

        }
        // Every branch above assigns count, so the !! here only unwraps the nullable field.
        return count!!
    }


    /**
     * The pager calls this with i from 0 to getCount() - 1 when it needs a fresh fragment. Each
     * branch creates a new instance and passes its data as arguments, which the FragmentManager
     * keeps when it later recreates that fragment. The last case of every layout is else, so it
     * also covers any index past the listed ones.
     */
    override fun getItem(i: Int): Fragment {

        var fragment: Fragment? = null
        if (viewType == "network") {
            when (i) {
                // the first network tab has no fragment of its own, so it shows an empty page
                0 -> fragment = Fragment()
                1 -> fragment = NetworkPermissionsFragment().apply {
                    val bundle = Bundle().apply {
                        // myValue carries the 1-based tab number: position 1 (Permissions) stores
                        // 2.
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                else -> fragment = NetworkMembersFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "tradeInvoice") {
            when (i) {
                0 -> fragment = TradeInvoiceFragment().apply {
                    val bundle = Bundle().apply {
                        // Inside the nested apply blocks, unqualified names are looked up first on
                        // the Bundle, then on the fragment, then on the adapter, so these read the
                        // adapter's fields unless the fragment class declares a member of the same
                        // name.
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                    }
                    arguments = bundle
                }
                1 -> fragment = TradeInvoiceDuplicateFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                    }
                    arguments = bundle
                }
                else -> fragment = UploadManuallyFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                        // The upload page is the only one in this layout that also receives the
                        // view type, here tradeInvoice; the logistics, services and Sales layouts
                        // pass their own names to the same fragment class.
                        putString(Constants.VIEW_TYPE, viewType!!)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "logisticsInvoice") {
            when (i) {
                0 -> fragment = LogisticsInvoiceFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                    }
                    arguments = bundle
                }
                1 -> fragment = LogisticsInvoiceDuplicateFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                    }
                    arguments = bundle
                }
                else -> fragment = UploadManuallyFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                        putString(Constants.VIEW_TYPE, viewType!!)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "servicesInvoice") {
            // servicesInvoice has only two pages, so index 1 already reaches the upload page
            // through else.
            when (i) {
                0 -> fragment = ServicesInvoiceFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                    }
                    arguments = bundle
                }
                else -> fragment = UploadManuallyFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                        putString(Constants.VIEW_TYPE, viewType!!)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "BankInformation") {
            when (i) {
                0 -> fragment = BeneficiaryFragment().apply {
                    val bundle = Bundle().apply {
                        // putParcelable accepts null, so these tabs are built even when no bank
                        // model has been set, and the fragment receives null under this key.
                        putParcelable(Constants.MODEL, this@TabsPagerAdapter.mdBankInformation)
                    }
                    arguments = bundle
                }
                1 -> fragment = IntermediateFragment().apply {
                    val bundle = Bundle().apply {
                        putParcelable(Constants.MODEL, this@TabsPagerAdapter.mdBankInformation)
                    }
                    arguments = bundle
                }
                else -> fragment = ConsigneeFragment().apply {
                    val bundle = Bundle().apply {
                        putParcelable(Constants.MODEL, this@TabsPagerAdapter.mdBankInformation)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "Isurance") {
            // Two pages: index 0 shows the insurance contract, and any other index shows the files
            // page.
            when (i) {
                0 -> fragment = InsuranceFragment().apply {
                    val bundle = Bundle().apply {
                        // The model may be null here, and its key is plain text rather than a
                        // Constants entry, so the reading fragment must use the same literal.
                        putParcelable("mdInsuranceContract", this@TabsPagerAdapter.mdInsuranceContract)
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                else -> fragment = FilesFragment().apply {
                    val bundle = Bundle().apply {
                        // Fails with a NullPointerException if the model, its data, the contract
                        // id inside it or its industry type is null when this tab is built.
                        putInt(Constants.CONTRACT_ID, this@TabsPagerAdapter.mdInsuranceContract!!.data!!.contract!!)
                        putString(
                            Constants.industryType,
                            this@TabsPagerAdapter.mdInsuranceContract!!.industryType!!
                        )
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "Transaction") {
            when (i) {
                0 -> fragment = PaymentStatusFragment().apply {
                    val bundle = Bundle().apply {
                        putParcelable(Constants.MODEL, this@TabsPagerAdapter.mdTransaction)
                    }
                    arguments = bundle
                }
                else -> fragment =
                    HistoryFragment().apply {
                        val bundle = Bundle().apply {
                            putParcelable(Constants.MODEL, this@TabsPagerAdapter.mdTransaction)
                        }
                        arguments = bundle
                    }

            }
        } else if (viewType == "Inspection") {
            when (i) {
                0 -> fragment = InspectionContractFragment().apply {
                    val bundle = Bundle().apply {
                        putParcelable("mdInspectionContract", this@TabsPagerAdapter.mdInspectionContract)
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                else -> fragment = FilesFragment().apply {
                    val bundle = Bundle().apply {
                        // Needs the same non-null chain as the insurance files tab, but also sets
                        // myValue, here 2.
                        putInt(Constants.CONTRACT_ID, this@TabsPagerAdapter.mdInspectionContract!!.data!!.contract!!)
                        putString(
                            Constants.industryType,
                            this@TabsPagerAdapter.mdInspectionContract!!.industryType!!
                        )
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "Sales") {
            when (i) {
                0 -> fragment = SalesContractFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                    }
                    arguments = bundle
                }
                1 -> fragment = SalesContractDuplicateFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                    }
                    arguments = bundle
                }
                else -> fragment = UploadManuallyFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                        putString(Constants.VIEW_TYPE, viewType!!)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "packing") {
            when (i) {
                0 -> fragment = PackingListFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putInt(Constants.RECEIVER_ID, receiverId!!)
                        putInt(Constants.SENDER_ID, senderId!!)
                    }
                    arguments = bundle
                }
                else -> fragment = PackingListUploadManuallyFragment().apply {
                    val bundle = Bundle().apply {
                        // Qualified with this@TabsPagerAdapter, so these names bind to the
                        // adapter's fields whatever members the fragment class declares.
                        putInt(Constants.CONTRACT_ID, this@TabsPagerAdapter.contractId!!)
                        putInt(Constants.RECEIVER_ID, this@TabsPagerAdapter.receiverId!!)
                        putInt(Constants.SENDER_ID, this@TabsPagerAdapter.senderId!!)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "contracts") {
            when (i) {
                0 -> fragment = AllContractsFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                1 -> fragment = SendContractFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                else -> fragment = ReceviedContractFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "watchlist") {
            when (i) {
                0 -> fragment = AllWatchlistFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                1 -> fragment = ExternalWatchlistFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                else -> fragment = InternalWatchlistFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "quotation") {
            when (i) {
                0 -> fragment = AllQuotationFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                        // The string template turns the JSON into its text form; a null filtersObj
                        // arrives as the four-character text null rather than as a missing key.
                        putString("filtersObj", "${this@TabsPagerAdapter.filtersObj}")
                        // title is unwrapped, so quotation pages can only be built once a title
                        // has been set.
                        putString("title", this@TabsPagerAdapter.title!!)
                    }
                    arguments = bundle
                }
                1 -> fragment = SentQuotationFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                        putString("filtersObj", "${this@TabsPagerAdapter.filtersObj}")
                        putString("title", this@TabsPagerAdapter.title!!)
                    }
                    arguments = bundle
                }
                else -> fragment = ReceivedQuotationFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                        putString("filtersObj", "${this@TabsPagerAdapter.filtersObj}")
                        putString("title", this@TabsPagerAdapter.title!!)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "req") {
            // Every page in this layout gets only its 1-based position as myValue; for example,
            // index 3 stores 4.
            when (i) {
                0 -> fragment = NetworkPermissionRequestsFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                1 -> fragment = NetworkConnectionRequestsFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                2 -> fragment = NetworkPermissionRequestsFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                else -> fragment = NetworkPendingRequestsFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "warehouse_documents") {
            when (i) {
                0 -> fragment = InvoiceDocFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        // putString tolerates a null reference number, but the contract id and
                        // model are unwrapped and must be present.
                        putString("refNo", refNo)
                        putParcelable("model", contractModel!!)
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                1 -> fragment = StockInFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putString("refNo", refNo)
                        putParcelable("model", contractModel!!)
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
                else -> fragment = StockOutFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putString("refNo", refNo)
                        putParcelable("model", contractModel!!)
                        putInt("myValue", i + 1)
                    }
                    arguments = bundle
                }
            }
        } else if (viewType == "insurance_claim") {
            when (i) {
                // Each claim tab receives the contract id and the whole contract model under the
                // key model.
                0 -> fragment = ClaimFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putParcelable("model", contractModel!!)
                    }
                    arguments = bundle
                }
                1 -> fragment = StatusFragment().apply {
                    val bundle = Bundle().apply {
                        putInt(Constants.CONTRACT_ID, contractId!!)
                        putParcelable("model", contractModel!!)
                    }
                    arguments = bundle
                }
                else -> fragment =
                    PaymentFragment().apply {
                        val bundle = Bundle().apply {
                            putInt(Constants.CONTRACT_ID, contractId!!)
                            putParcelable("model", contractModel!!)
                        }
                        arguments = bundle
                    }
            }
        } else {
            // Default layout, used for chat and for any viewType that no branch above matches,
            // including null.
            when (i) {
                0 -> fragment = NewChatFragment().apply {
                    val bundle = Bundle().apply {
                        // Tab 0 is a single chat room and needs roomId, employeeId and secUserId
                        // set; the image and name may be null.
                        putInt("roomId", roomId!!)
                        putInt("employeeId", employeeId!!)
                        putString("roomType", "single")
                        putString("secUserImg", secUserImg)
                        putString("secUserName", secUserName)
                        putInt("secUserId", secUserId!!)
                    }
                    arguments = bundle

                }
                // The quotations and contracts tabs of the chat layout need only employeeId.
                1 -> fragment = QuotationsInChatFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("employeeId", employeeId!!)
                    }
                    arguments = bundle
                }
                2 -> fragment = ContractsInChatFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("employeeId", employeeId!!)
                    }
                    arguments = bundle
                }
                else -> fragment = SummaryFragment().apply {

                    val bundle = Bundle().apply {
                        val fragmentBundle = Bundle()
                        fragmentBundle.putInt("myValue", i + 1)
                        arguments = fragmentBundle

                    }
                    arguments = bundle
                }

            }
        }

        // Each branch ends in an else, so fragment is always assigned before this unwrap.
        return fragment!!
    }

    // Method to determine page titles
    override fun getPageTitle(position: Int): CharSequence {
        // Holds the label for the position. A position missing from the chosen branch leaves it
        // null, which the unwrap at the end turns into a NullPointerException, so each branch
        // lists exactly getCount() titles for its type.
        var pageTitle: String? = null

        if (viewType == "network") {
            when (position) {
                0 ->
                    pageTitle = "Profile"
                1 -> pageTitle = "Permissions"
                2 -> pageTitle = "Members"
            }
        } else if (viewType == "quotation") {
            when (position) {
                // Only the quotation and watchlist labels come from string resources, so only
                // these layouts need a non-null context, either from the five-argument quotation
                // constructor or from setContext.
                0 ->
                    pageTitle = context!!.getString(R.string.all)
                1 -> pageTitle = context!!.getString(R.string.sent)
                2 -> pageTitle = context!!.getString(R.string.received)
            }
        } else if (viewType == "Isurance") {
            when (position) {
                0 ->
                    pageTitle = "Insurance"
                1 -> pageTitle = "Upload manually"
            }
        } else if (viewType == "tradeInvoice") {
            when (position) {
                0 ->
                    pageTitle = "Invoice"
                1 -> pageTitle = "Duplicate"
                2 -> pageTitle = "Upload Manually"
            }
        } else if (viewType == "logisticsInvoice") {
            when (position) {
                0 ->
                    pageTitle = "Invoice"
                1 -> pageTitle = "Duplicate"
                2 -> pageTitle = "Upload Manually"
            }
        } else if (viewType == "servicesInvoice") {
            when (position) {
                0 ->
                    pageTitle = "Invoice"
                1 -> pageTitle = "Additional Documents"
            }
        } else if (viewType == "BankInformation") {
            when (position) {
                0 ->
                    pageTitle = "Beneficiary"
                1 -> pageTitle = "Intermediate"
                2 -> pageTitle = "Consignee"
            }
        } else if (viewType == "Sales") {
            when (position) {
                0 ->
                    pageTitle = "Sales Contract"
                1 -> pageTitle = "Duplicate"
                2 -> pageTitle = "Upload Manually"
            }
        } else if (viewType == "packing") {
            when (position) {
                0 ->
                    pageTitle = "Packing List"
                1 -> pageTitle = "Upload Manually"
            }
        } else if (viewType == "Inspection") {
            when (position) {
                0 ->
                    pageTitle = "Inspection"
                1 -> pageTitle = "Upload Manually"
            }
        } else if (viewType == "Transaction") {
            when (position) {
                0 ->
                    pageTitle = "Status"
                1 -> pageTitle = "History"
            }
        } else if (viewType == "insurance_claim") {
            when (position) {
                0 ->
                    pageTitle = "Claim"
                1 -> pageTitle = "Status"
                2 -> pageTitle = "Payment"
            }
        } else if (viewType == "req") {
            when (position) {
                0 ->
                    pageTitle = "Member"
                1 -> pageTitle = "Connection"
                2 -> pageTitle = "Permission"
                3 -> pageTitle = "Pending"
            }
        } else if (viewType == "contracts") {
            when (position) {
                0 ->
                    pageTitle = "All"
                1 -> pageTitle = "Sent"
                2 -> pageTitle = "Received"
            }
        } else if (viewType == "watchlist") {
            when (position) {
                0 ->
                    pageTitle = context!!.getString(R.string.all)
                1 -> pageTitle = context!!.getString(R.string.external)
                2 -> pageTitle = context!!.getString(R.string.internal)
            }
        } else if (viewType == "warehouse_documents") {
            when (position) {
                0 ->
                    pageTitle = "Invoice"
                1 -> pageTitle = "Stock In"
                2 -> pageTitle = "Stock OUt"
            }
        } else {
            // Labels for the chat default layout: four entries to match its four pages.
            when (position) {
                0 ->
                    pageTitle = "Chat"
                1 -> pageTitle = "Qutations"
                2 -> pageTitle = "Contracts"
                3 -> pageTitle = "Summary"
            }
        }

        return pageTitle!!
    }


    // Always recreate pages when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        // Because getItem reads the adapter's fields at call time, returning POSITION_NONE is what
        // lets a setter change followed by notifyDataSetChanged reach the pages: the pager drops
        // every current page and asks getItem again.
        return PagerAdapter.POSITION_NONE
    }
}
