/*
 * Drives the contract screens under Robolectric against canned server replies: the contract lists,
 * the contract room, payment bank details and transactions, dispute resolution, completion rating
 * and verification. Each test first registers a reply per request path with host.backend.reply,
 * then launches an activity and clicks through it. It then checks what was drawn with screenText
 * or view state, and checks what was sent with host.paths() and host.backend.requests(). The
 * fixtures keep the logged-in employee id equal to the receiver or defender id, so the screens act
 * as that party.
 */
package com.tech.hailu.contracts

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.tech.hailu.activities.contractactivities.commentabs.verification.VerificationActivity
import android.widget.RatingBar
import com.tech.hailu.activities.contractactivities.commentabs.CompletionRatingPostActivity
import com.tech.hailu.activities.contractactivities.arbitration.DisputeResolutionActivity
import com.tech.hailu.activities.contractactivities.arbitration.FinalRullingFormActivity
import android.app.DatePickerDialog
import org.robolectric.shadows.ShadowDialog
import com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.PaymentInformationActivity
import com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.bankinformation.BankInformationTabsActivity
import com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.transaction.AddTransactionContractActivity
import com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.transaction.TransactionTabsActivity
import android.widget.Spinner
import com.tech.hailu.utils.Constants
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.hwork.HworkActivity
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.run.tabsAbovePager
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import com.tech.hailu.fragments.quotationsfragments.QuotationTabsFragment

/** Contract lists, the contract room, payment information and transactions, arbitration. */
@RunWith(RobolectricTestRunner::class)
class ContractsTest {
    /**
     * Shared by every test in the class and closed after each one. The backend replies, launched
     * activities and recorded requests used below all go through it.
     */
    private val host = AppHost(null)
    /**
     * The Robolectric application, used as the context for every launch Intent and for the login
     * preferences.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so every screen starts with a token and employee id 6 stored. Id 6 is
     * the receiver in contract() and room(), which is why those screens treat the user as the
     * receiving party.
     */
    @Before fun login() {
        putStringInLoginPref(app, "token", "demo-token")
        putIntInLoginPref(app, "myEmployId", 6)
    }

    /**
     * Closes the host after every test, including failed ones, so one test's activities and
     * replies are not reused by the next.
     */
    @After fun close() = host.close()

    /**
     * Builds one party as JSON text with a nested user and company. For example, party(5, "Acme")
     * gives username u5@x, first name F5, last name L5 and company name Acme. Image, signature and
     * stamp paths are null.
     */
    private fun party(id: Int, name: String) =
        """{"id":$id,"user":{"user":{"username":"u$id@x","first_name":"F$id","last_name":"L$id"},"imgUrl":null},"company":{"name":"$name","imagePath":null,"address_line1":"A","city":"C","state_province":"S","country":"K","signaturePath":null,"stampPath":null}}"""

    /**
     * Builds one contract list row: sender is party 5 with the given company name, and receiver is
     * party 6, "Me Ltd". The reference and product carry the id, so contract(2, "Beta") shows
     * REF-2 and Rice 2.
     */
    private fun contract(id: Int, name: String) =
        """{"id":$id,"blink_status":false,"sender":${party(5, name)},"receiver":${party(6, "Me Ltd")},"quotation":{"id":$id,"sharing_link":"l","reference_no":"REF-$id","trade_type":"Buy","publish_date":"2020-01-02T00:00:00","valid_till":"2020-03-01","industry_type":{"industry_type":"Trade"},"industry_sub_cat":null,"new_insurance":null,"trade":{"product":[{"name":"Rice $id"}]}}}"""

    @Test
    fun contractListShowsTheContractsAndOpensTheRoom() {
        // The three list endpoints all get the same two-row page, because the screen holds one
        // fragment per list and each fetches its own path.
        for (list in listOf("all", "sender", "receiver")) host.backend.reply("/contract/$list-contract-list-android/", 200,
            """{"totalPages":1,"totalRecords":2,"recordsPerPage":10,"page":1,"result":[${contract(1, "Acme")},${contract(2, "Beta")}]}""")
        val work = host.launch(HworkActivity::class.java, Intent(app, HworkActivity::class.java).putExtra("from", "Contract"))
        val list = work.findViewById<RecyclerView>(R.id.rc_contract)
        // Waits until the adapter has loaded both rows, then sizes the RecyclerView. Without a
        // measure and layout pass no rows are bound, and screenText would not see their text.
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        val screen = screenText(work)
        // The row text must show company names, a reference and a product, and no line may be
        // exactly "Retry". The screen must be in its loaded state, not its error state.
        assertTrue(screen, screen.contains("Acme") && screen.contains("Beta") && screen.contains("REF-2") && screen.contains("Rice 1") && screen.lines().none { it.trim() == "Retry" })
        // Registered before the click because the room opened for contract 2 asks for this rating.
        // Adapter position 1 is the second row, contract 2 from Beta.
        host.backend.reply("/contract/get-rating-contract/2/", 200, """{"data":{"receiverRating":null,"senderRating":null}}""")
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.follow(work, ContractRoomActivity::class.java)
        // The detail path carries contract id, sender id and receiver id in that order: contract
        // 2, sender 5, receiver 6.
        assertTrue(idleUntil { host.paths().contains("/contract/contract-detail/2/5/6/") })
    }

    @Test
    fun contractListOpenedWhileAFilterIsAppliedShowsEachContractOnce() {
        // A static flag on the quotation tabs fragment. It is set before launch so the contract
        // lists start as if a filter were applied.
        QuotationTabsFragment.filterApplyed = true
        for (list in listOf("all", "sender", "receiver")) host.backend.reply("/contract/$list-contract-list-android/", 200,
            """{"totalPages":1,"totalRecords":2,"recordsPerPage":10,"page":1,"result":[${contract(1, "Acme")},${contract(2, "Beta")}]}""")
        val work = host.launch(HworkActivity::class.java, Intent(app, HworkActivity::class.java).putExtra("from", "Contract"))
        val list = work.findViewById<RecyclerView>(R.id.rc_contract)
        // With the flag set the all-list path is requested twice. The test waits for both requests
        // so that both answers can reach the adapter.
        assertTrue(idleUntil { host.paths().count { it.startsWith("/contract/all-contract-list-android/") } == 2 && list.adapter?.itemCount != null })
        // Its condition never holds, so this call only lets any late reply or posted work run
        // before the count is read.
        idleUntil(1) { false }
        // Two requests each returned the same two contracts. The count must stay 2, so a second
        // answer must replace the rows rather than add to them.
        assertEquals(2, list.adapter?.itemCount)
    }

    /**
     * Opens the room for contract 1 with a pending direct contract: acceptance, receiver
     * acceptance, completion and cancellation are all null. The detail path 1/5/6 matches the
     * contract, sender and receiver ids in the model.
     */
    private fun room(): ContractRoomActivity {
        host.backend.reply("/contract/contract-detail/1/5/6/", 200,
            """{"detail":{"quotation":{"id":1,"reference_no":"REF-1","isDirectContract":true,"industry_type":{"id":3,"industry_type":"Trade"}},"contract_cancelled_status":null,"acceptance":null,"receiver_acceptance":null,"completed":null,"sender":${party(5, "Acme")},"receiver":${party(6, "Me Ltd")}}}""")
        host.backend.reply("/contract/get-rating-contract/1/", 200, """{"data":{"receiverRating":null,"senderRating":null}}""")
        // otherParticipantId is 5, the sender, so the room's counter-party is Acme while the user,
        // id 6, is the receiver.
        val model = ContractsModel().apply { contractId = 1; senderId = 5; receiverId = 6; referenceNo = "REF-1"; industryType = "Arbitration"; otherParticipantId = 5 }
        return host.launch(ContractRoomActivity::class.java, Intent(app, ContractRoomActivity::class.java).putExtra("model", model))
    }

    @Test
    fun receiverAcceptsAPendingDirectContract() {
        val room = room()
        val acceptReject = room.findViewById<View>(R.id.liAcceptReject)
        // The accept/reject bar only appears once the detail reply has been applied, so it is
        // polled, not checked at once.
        assertTrue(idleUntil { acceptReject.visibility == View.VISIBLE })
        room.findViewById<View>(R.id.li_accept_quotation).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/accept-direct-contract/1/") })
        // Success is judged both by the accept path being requested and by the toast matching the
        // app's accepted string.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == room.getString(R.string.accepted) })
    }

    /**
     * Loads payment details for contract 1, then goes from the payment screen to the bank tabs.
     * The beneficiary is First Bank, with account 111, SWIFT SW1 and IBAN IB1, and the
     * intermediate and consignee banks are null.
     */
    private fun bankInformation(): BankInformationTabsActivity {
        host.backend.reply("/contract/get-payment-details/1/", 200,
            """{"data":{"id":4,"contract":1,"benificaryBank":{"bankName":"First Bank","address":"Main St","account_num":"111","account_title":"Acme","swiftcode":"SW1","iban":"IB1"},"intermediateBank":null,"consigneeBank":null,"files":null}}""")
        // A static flag on the room activity, set before launch. Both payment tests set it the
        // same way before opening PaymentInformationActivity.
        ContractRoomActivity.CMC = true
        val pay = host.launch(PaymentInformationActivity::class.java, Intent(app, PaymentInformationActivity::class.java).putExtra(Constants.CONTRACT_ID, 1))
        pay.findViewById<View>(R.id.li_bankInfo).performClick()
        // Returns the activity opened by the click, so callers work on the bank tabs and not on
        // the payment screen.
        return host.follow(pay, BankInformationTabsActivity::class.java)
    }

    @Test
    fun paymentBankInformationShowsAndSavesTheBeneficiary() {
        val bank = bankInformation()
        assertTrue(idleUntil { screenText(bank).contains("First Bank") })
        // Before editing, the screen text has a "[tab]" entry and the bank name edit field is not
        // shown. Only the read-only text is visible.
        assertTrue(screenText(bank).contains("[tab]") && !bank.findViewById<View>(R.id.etBankName).isShown)
        bank.findViewById<View>(R.id.ivEdit).performClick()
        // Clicking ivEdit swaps each read-only TextView for its EditText. The test checks the bank
        // name pair both ways.
        assertTrue(bank.findViewById<View>(R.id.etBankName).isShown && !bank.findViewById<View>(R.id.tvBankName).isShown)
        bank.findViewById<EditText>(R.id.etBankName).setText("Second Bank")
        bank.findViewById<View>(R.id.btnSave).performClick()
        // Only the bank name was changed, yet the body must still carry IBAN IB1. Saving sends the
        // whole beneficiary, with untouched fields taken from what was loaded.
        assertTrue(idleUntil { host.backend.requests().any { it.path == "/contract/save-payment-beneficiary/1/" && it.body.contains("\"bankName\":\"Second Bank\"") && it.body.contains("\"iban\":\"IB1\"") } })
    }

    @Test
    fun anAddedTransactionSendsThePaymentModeAndTypeChosen() {
        // One paid transaction per id, 20.0 each in cash; the id also feeds the reference TX-1 or
        // TX-2.
        val paid = { id: Int -> """{"id":$id,"receipt":null,"transection_reference_no":"TX-$id","amount":20.0,"payment_type":"Cash","payment_received_date":"2024-01-0${id}T10:00:00.000Z","is_seller_verified":false}""" }
        host.backend.reply("/contract/get-payment-transection/1/", 200, """{"data":{"id":4,"totalAmount":100.5,"dueAmount":60.0,"currency":"USD","paymentStatus":"unpaid","payment_details":[${paid(1)},${paid(2)}]}}""")
        ContractRoomActivity.CMC = true
        val pay = host.launch(PaymentInformationActivity::class.java, Intent(app, PaymentInformationActivity::class.java).putExtra(Constants.CONTRACT_ID, 1))
        pay.findViewById<View>(R.id.li_payment_receipt).performClick()
        val tabs = host.follow(pay, TransactionTabsActivity::class.java)
        // mdTransaction is read straight from the activity. A non-null value means the transaction
        // reply has been parsed.
        assertTrue(idleUntil { tabs.mdTransaction != null })
        // The total of 100.5 and the currency USD are shown together as "100.5 USD".
        assertTrue(screenText(tabs), idleUntil { screenText(tabs).contains("100.5 USD") })
        tabs.findViewById<View>(R.id.ibOptions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liAddTransaction).performClick()
        val add = host.follow(tabs, AddTransactionContractActivity::class.java)
        val amount = add.findViewById<EditText>(R.id.etInsuredAmount)
        // The amount field starts at the due amount: 60.0 from the reply is shown as "60".
        assertTrue(idleUntil { amount.text.toString() == "60" })
        // Position 1 of each spinner is chosen without animation. Position 1 must map to "Partial"
        // for the mode and "Cheque" for the type, as the body check at the end asserts.
        add.findViewById<Spinner>(R.id.spPaymentMode).setSelection(1, false)
        add.findViewById<Spinner>(R.id.spPaymentType).setSelection(1, false)
        // Changing the selection clears the prefilled amount, so the test waits for the field to
        // be empty before typing 40.
        assertTrue(idleUntil { amount.text.isEmpty() })
        amount.setText("40")
        add.findViewById<EditText>(R.id.etTransactionNo).setText("TX-3")
        // The date is written straight into the TextView, skipping the picker, in day-month-year
        // form.
        add.findViewById<TextView>(R.id.tv_qut_strt).text = "02-01-2024"
        add.findViewById<View>(R.id.btnPostRating).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/save-payment-transection/") })
        val post = host.backend.requests().first { it.path == "/contract/save-payment-transection/" }.body
        // The body must carry the two spinner choices by their text and the typed amount as the
        // number 40.
        assertTrue(post, post.contains("\"payment_mode\":\"Partial\"") && post.contains("\"payment_type\":\"Cheque\"") && post.contains("\"amount\":40"))
    }

    @Test
    fun disputeAcceptanceShowsThePartiesAndSavesTheChosenType() {
        // The user, id 6, is the defender, party 5 is the claimant and party 7 is the arbitrator.
        // No dispute type has been chosen yet.
        host.backend.reply("/contract/get_acceptance_type_arbitration/1/", 200,
            """{"detail":"ok","data":{"id":2,"claimant":${party(5, "Claim Co")},"arbitrator":${party(7, "Judge Co")},"defender":${party(6, "Me Ltd")},"arbitration_dispute_type":null}}""")
        host.backend.reply("/contract/add_acceptance_type_arbitration/1/", 200, """{"detail":"Acceptance saved","data":{"arbitration_disputes":2}}""")
        val dispute = host.launch(DisputeResolutionActivity::class.java, Intent(app, DisputeResolutionActivity::class.java).putExtra(Constants.CONTRACT_ID, 1))
        assertTrue(idleUntil { screenText(dispute).contains("Judge Co") })
        // The dispute screen must have five tabs, and tabsAbovePager must hold for the tab layout
        // and pager ids.
        assertEquals(5, dispute.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tb_layout).tabCount)
        assertTrue(screenText(dispute), tabsAbovePager(dispute, R.id.tb_layout, R.id.pager))
        // Checking cb_binding chooses the type sent as "Final and Binding".
        dispute.findViewById<CheckBox>(R.id.cb_binding).isChecked = true
        dispute.findViewById<View>(R.id.iv_saved).performClick()
        // The toast shows the detail text from the add reply, so it proves the save request
        // succeeded.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Acceptance saved" })
        val post = host.backend.requests().first { it.path == "/contract/add_acceptance_type_arbitration/1/" }
        assertTrue(post.body, post.body.contains("\"acceptanceType\":\"Final and Binding\""))
    }

    @Test
    fun arbitratorsFinalRulingIsPostedWithThePickedDate() {
        // side(id, name) gives a company id of id + 10: claimant 5 gets 15, arbitrator 6 gets 16,
        // defender 7 gets 17.
        val side = { id: Int, name: String -> """{"id":$id,"company":{"id":${id + 10},"name":"$name"}}""" }
        // damage(id) claims id * 100 USD, so the two damages are 100 and 200. The defender has
        // responded and the claimant has not.
        val damage = { id: Int -> """{"id":$id,"currency":"USD","amount":${id * 100},"claimentResponse":false,"defenderResponse":true}""" }
        host.backend.reply("/contract/get_acceptance_type_arbitration/1/", 200, """{"detail":"ok","data":{"id":2,"claimant":${side(5, "Claim Co")},"arbitrator":${side(6, "Judge Co")},
            "defender":${side(7, "Defend Co")},"arbitration_dispute_type":"Final and Binding","arbitration_disputes":{"dispute_damages":[${damage(1)},${damage(2)}],"arbitrator_findings":null}}}""")
        val dispute = host.launch(DisputeResolutionActivity::class.java, Intent(app, DisputeResolutionActivity::class.java).putExtra(Constants.CONTRACT_ID, 1))
        // Tab index 3 holds the ruling page, and its add button only appears once the dispute
        // reply has loaded.
        dispute.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tb_layout).getTabAt(3)!!.select()
        val add = dispute.findViewById<View>(R.id.iv_add_ruling)
        assertTrue(idleUntil { add.visibility == View.VISIBLE })
        add.performClick()
        val form = host.follow(dispute, FinalRullingFormActivity::class.java)
        mapOf(R.id.et_ruling_explanation to "Goods arrived late", R.id.et_currency to "USD", R.id.et_compensationpayment to "300")
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.tv_compensation_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2021, 7, 25); getButton(DatePickerDialog.BUTTON_POSITIVE).performClick() }
        assertTrue(idleUntil { form.findViewById<EditText>(R.id.tv_compensation_date).text.toString() == "2021-08-25" })
        val payment = form.findViewById<EditText>(R.id.et_compensationpayment)
        // A lone "." is not a usable number. Saving must put the enter_value error on the field
        // and send nothing.
        payment.setText(".")
        form.findViewById<View>(R.id.iv_btn_save).performClick()
        assertEquals(form.getString(R.string.enter_value), payment.error.toString())
        // Checked right after the click with no wait, so the form must reject the value before any
        // request is made.
        assertTrue(host.paths().none { it.startsWith("/contract/add_ruling_arbitration") })
        payment.setText("300")
        form.findViewById<View>(R.id.iv_btn_save).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/add_ruling_arbitration/1/") })
        val post = host.backend.requests().first { it.path == "/contract/add_ruling_arbitration/1/" }
        // The date is sent as picked, and inFavourOf is "15", the claimant's company id from
        // side(5, ...) and not the party id 5.
        assertTrue(post.body, post.body.contains("\"date\":\"2021-08-25\"") && post.body.contains("\"inFavourOf\":\"15\""))
    }

    @Test
    fun arbitratorMayAddARulingWhenNoDamagesWereClaimed() {
        // Same parties as the ruling test, but dispute_damages is empty.
        val side = { id: Int, name: String -> """{"id":$id,"company":{"id":${id + 10},"name":"$name"}}""" }
        host.backend.reply("/contract/get_acceptance_type_arbitration/1/", 200, """{"detail":"ok","data":{"id":2,"claimant":${side(5, "Claim Co")},"arbitrator":${side(6, "Judge Co")},
            "defender":${side(7, "Defend Co")},"arbitration_dispute_type":"Final and Binding","arbitration_disputes":{"dispute_damages":[],"arbitrator_findings":null}}}""")
        val dispute = host.launch(DisputeResolutionActivity::class.java, Intent(app, DisputeResolutionActivity::class.java).putExtra(Constants.CONTRACT_ID, 1))
        dispute.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tb_layout).getTabAt(3)!!.select()
        val add = dispute.findViewById<View>(R.id.iv_add_ruling)
        // The add-ruling button must still become visible, so a ruling does not depend on any
        // damage being claimed.
        assertTrue(idleUntil { add.visibility == View.VISIBLE })
    }

    @Test
    fun defendersPartialAcceptanceSendsTheAmountAndDateEntered() {
        val side = { id: Int, name: String -> """{"id":$id,"company":{"id":${id + 10},"name":"$name"}}""" }
        // One claim of 500 USD that the claimant accepted and the defender has not answered. The
        // user, id 6, is the defender.
        host.backend.reply("/contract/get_acceptance_type_arbitration/1/", 200, """{"detail":"ok","data":{"id":2,"claimant":${side(5, "Claim Co")},"arbitrator":${side(7, "Judge Co")},
            "defender":${side(6, "Me Ltd")},"arbitration_dispute_type":"Final and Binding","arbitration_disputes":{"dispute_damages":[{"id":3,"currency":"USD","amount":500,"created_at":"2021-01-02T00:00:00","compensationDate":"2021-02-01T00:00:00","type":"claim","claimentResponse":true,"defenderResponse":null}],"arbitrator_findings":null}}}""")
        val dispute = host.launch(DisputeResolutionActivity::class.java, Intent(app, DisputeResolutionActivity::class.java).putExtra(Constants.CONTRACT_ID, 1))
        // The claims page is found among the activity's own fragments, and its view is searched so
        // the wrong tab's ids are not matched.
        val claims = dispute.supportFragmentManager.fragments.filterIsInstance<com.tech.hailu.activities.contractactivities.arbitration.ClaimCompensationFragment>().first().requireView()
        assertTrue(idleUntil { claims.findViewById<TextView>(R.id.tv_type)?.text.toString() == "claim" })
        claims.findViewById<View>(R.id.cv_accept).performClick()
        // Choosing partial acceptance in the first dialog opens a second dialog, which is why the
        // latest dialog is fetched again for the form.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_partial_acceptence).performClick()
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.et_total_damage_p).setText("250")
        form.findViewById<EditText>(R.id.tv_paymentdate_p).setText("2021-08-25")
        form.findViewById<View>(R.id.img_done).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/partial_accept_dispue_arbitration/1/") })
        val post = host.backend.requests().first { it.path == "/contract/partial_accept_dispue_arbitration/1/" }
        // The body carries the partial amount, 250 instead of the 500 claimed, and the payment
        // date typed into the form.
        assertTrue(post.body, post.body.contains("\"amount\":250") && post.body.contains("\"compensationDate\":\"2021-08-25\""))
    }

    @Test
    fun completionRatingShowsTheOtherNetworkAndPostsTheRatings() {
        host.backend.reply("/contract/rate-the-contract-android/1/", 200, """{"data":{"isRatingCompleted":false,"my_rating":null,"other_network_name":"Acme Trading"}}""")
        host.backend.reply("/contract/rate-the-contract/1/", 200, """{"detail":"ok"}""")
        // ComReq is passed as true together with contract 1, and the other network name comes from
        // the rate-the-contract-android reply.
        val rate = host.launch(CompletionRatingPostActivity::class.java, Intent(app, CompletionRatingPostActivity::class.java).putExtra(Constants.CONTRACT_ID, 1).putExtra("ComReq", true))
        assertTrue(idleUntil { screenText(rate).contains("Acme Trading") })
        rate.findViewById<RatingBar>(R.id.rbPostNetwork).rating = 4f
        rate.findViewById<RatingBar>(R.id.rbProductRating).rating = 5f
        rate.findViewById<EditText>(R.id.etRatingComment).setText("Good partner")
        rate.findViewById<View>(R.id.btnPostRating).performClick()
        // A successful post finishes the activity. The rated_successfully toast is read only after
        // that.
        assertTrue(idleUntil { rate.isFinishing })
        assertEquals(rate.getString(R.string.rated_successfully), ShadowToast.getTextOfLatestToast())
        val post = host.backend.requests().first { it.path == "/contract/rate-the-contract/1/" }
        // The network and product ratings are sent as whole numbers: 4f becomes starRating 4 and
        // 5f becomes productRating 5.
        assertTrue(post.body, post.body.contains("\"starRating\":4") && post.body.contains("\"productRating\":5") && post.body.contains("\"comment\":\"Good partner\""))
    }

    @Test
    fun beneficiaryWithAnEmptyBankNameIsNotSentAndAServerRefusalIsShown() {
        val bank = bankInformation()
        assertTrue(idleUntil { screenText(bank).contains("First Bank") })
        bank.findViewById<View>(R.id.ivEdit).performClick()
        val name = bank.findViewById<EditText>(R.id.etBankName)
        name.setText("")
        bank.findViewById<View>(R.id.btnSave).performClick()
        // An empty bank name sets the error "Empty" and returns before any request, as the next
        // line checks.
        assertEquals("Empty", name.error)
        assertTrue(host.paths().none { it.startsWith("/contract/save-payment-beneficiary") })
        // The refusal is registered only after the failed validation, so it answers just the
        // second save. The 400 body's Message text is then shown as a toast.
        host.backend.reply("/contract/save-payment-beneficiary/1/", 400, """{"Message":"Invalid IBAN"}""")
        name.setText("Second Bank")
        bank.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid IBAN" })
    }

    private fun verification(manualLeft: Int): VerificationActivity {
        // The plan reply sets both remaining counts: 3 automatic and the given number of manual.
        // The first verification-status reply says nothing has been requested.
        host.backend.reply("/payments/get_current_plan/", 200, """{"subscription":{"auto_verification_remaining":3,"manual_verification_remaining":$manualLeft}}""")
        host.backend.reply("/contract/is-verification-requested/1/", 200, """{"exist":false,"data":{}}""")
        return host.launch(VerificationActivity::class.java, Intent(app, VerificationActivity::class.java).putExtra(Constants.CONTRACT_ID, 1))
    }

    @Test
    fun manualVerificationShowsTheRemainingRequestsAndSendsOne() {
        val ver = verification(2)
        assertTrue(idleUntil { ver.findViewById<TextView>(R.id.tvManualRemaining).text == "2" && ver.findViewById<TextView>(R.id.tvRemainingAuto).text == "3" })
        // Swapped in before the click, so the status check after sending sees a pending manual
        // request.
        host.backend.reply("/contract/is-verification-requested/1/", 200, """{"exist":true,"data":{"contract":"1","is_completed":false,"is_verified":false,"type":"manual"}}""")
        ver.findViewById<View>(R.id.liManualVer).performClick()
        // A pending request shows the pending status block and hides the send-request block.
        assertTrue(idleUntil { ver.findViewById<View>(R.id.liPandingStatus).visibility == View.VISIBLE && ver.findViewById<View>(R.id.liSendReq).visibility != View.VISIBLE })
        val post = host.backend.requests().first { it.path == "/contract/send-manual-verification-request-android/" }
        // The whole body is compared, so it must be exactly the contract id as a number and the
        // type "manual", with no other fields.
        assertEquals("{\"contract\":1,\"type\":\"manual\"}", post.body)
    }

    @Test
    fun manualVerificationPastThePlansLimitIsNotSent() {
        val ver = verification(0)
        assertTrue(idleUntil { ver.findViewById<TextView>(R.id.tvManualRemaining).text == "0" })
        ver.findViewById<View>(R.id.liManualVer).performClick()
        // With 0 manual requests left, the click only shows a "Limit Exceeded" toast, checked at
        // once, and no send-manual path is requested.
        assertEquals("Limit Exceeded", ShadowToast.getTextOfLatestToast())
        assertTrue(host.paths().none { it.startsWith("/contract/send-manual") })
    }

    @Test
    fun scrollingOnAtTheBottomWhileTheNextReceivedContractPageLoadsStillShowsThatPage() {
        // page(n) returns rows 2n-1 and 2n out of 3 pages of 2, so page 1 holds contracts 1 and 2
        // and page 2 holds 3 and 4.
        val page = { n: Int -> """{"totalPages":3,"totalRecords":6,"recordsPerPage":2,"page":$n,"result":[${contract(2 * n - 1, "Acme")},${contract(2 * n, "Beta")}]}""" }
        for (list in listOf("all", "sender", "receiver")) host.backend.reply("/contract/$list-contract-list-android/", 200, page(1))
        val work = host.launch(HworkActivity::class.java, Intent(app, HworkActivity::class.java).putExtra("from", "Contract"))
        // Collects every fragment, including those in child managers, because the list fragments
        // sit inside other fragments.
        fun pages(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + pages(it.childFragmentManager) }
        val received = pages(work.supportFragmentManager).filterIsInstance<com.tech.hailu.fragments.ReceviedContractFragment>().single()
        val list = received.requireView().findViewById<RecyclerView>(R.id.rc_contract)
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        // Only the receiver list gets page 2. The reply is changed after page 1 has loaded, so the
        // next receiver request returns the second page.
        host.backend.reply("/contract/receiver-contract-list-android/", 200, page(2))
        // A 50-pixel height shows only part of the two rows, so scrolling can reach the bottom and
        // trigger loading.
        list.measure(0, 0); list.layout(0, 0, 1000, 50)
        // Scrolls to the bottom, moves up 10 pixels, and reaches the bottom again while page 2 may
        // still be loading. The count must still reach 4, with the later bottom hit not losing the
        // page.
        list.scrollBy(0, 10000); list.scrollBy(0, -10); list.scrollBy(0, 10000)
        assertTrue(idleUntil { list.adapter?.itemCount == 4 })
    }

    @Test
    fun contractRowsFromBeforeAFilterAreGoneWhileTheFilteredListLoads() {
        for (list in listOf("all", "sender", "receiver")) host.backend.reply("/contract/$list-contract-list-android/", 200,
            """{"totalPages":1,"totalRecords":2,"recordsPerPage":10,"page":1,"result":[${contract(1, "Acme")},${contract(2, "Beta")}]}""")
        // Built with buildActivity instead of the host, so the test can pause and resume it. The
        // finally block destroys it even when an assertion fails.
        val work = org.robolectric.Robolectric.buildActivity(HworkActivity::class.java, Intent(app, HworkActivity::class.java).putExtra("from", "Contract")).setup()
        try {
            fun pages(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + pages(it.childFragmentManager) }
            val all = pages(work.get().supportFragmentManager).filterIsInstance<com.tech.hailu.fragments.AllContractsFragment>().single()
            val list = all.requireView().findViewById<RecyclerView>(R.id.rc_contract)
            assertTrue(idleUntil { list.adapter?.itemCount == 2 })
            QuotationTabsFragment.filterApplyed = true
            // Pausing and resuming with the filter flag set makes the list react to the filter.
            work.pause().resume()
            list.measure(0, 0); list.layout(0, 0, 1000, 3000)
            // The click uses safe calls, so it does nothing when no row exists. If an old row
            // remained, clicking its summary would act on a stale contract.
            list.getChildAt(0)?.findViewById<View>(R.id.liSummary)?.performClick()
            // No child views may remain once the filter is applied, even before the filtered list
            // has loaded.
            assertEquals(0, list.childCount)
        } finally {
            work.destroy()
        }
    }

    @Test
    fun arbitrationContractWithoutACounterPartyShowsTheDisputeAndTheOtherCompany() {
        // An arbitration quotation whose individual_arbitration has counterParty null and carries
        // the dispute nature and the other network's details.
        host.backend.reply("/contract/contract-detail/1/5/6/", 200,
            """{"detail":{"quotation":{"id":1,"reference_no":"REF-1","isDirectContract":true,"trade_type":"Buy","payment_terms":"T/T","remarks":"Settle soon","created_at":"2020-01-02T00:00:00","valid_till":"2020-03-01T00:00:00","industry_type":{"id":3,"industry_type":"Arbitration"},
            "individual_arbitration":{"natrueOfDispute":"Late delivery","networkName":"Other Co","email":"o@x","address":"Road 1","keyPerson":"Kim","phone":"123","counterParty":null,"individual_arbitration_additional_charges":[]}},
            "contract_cancelled_status":null,"acceptance":null,"receiver_acceptance":null,"completed":null,"sender":${party(5, "Acme")},"receiver":${party(6, "Me Ltd")}}}""")
        host.backend.reply("/contract/get-rating-contract/1/", 200, """{"data":{"receiverRating":null,"senderRating":null}}""")
        val model = ContractsModel().apply { contractId = 1; senderId = 5; receiverId = 6; referenceNo = "REF-1"; industryType = "Arbitration"; otherParticipantId = 5 }
        val room = host.launch(ContractRoomActivity::class.java, Intent(app, ContractRoomActivity::class.java).putExtra("model", model))
        // The screen must show the nature of the dispute and the created_at value as
        // day/month/year.
        assertTrue(screenText(room), idleUntil { screenText(room).contains("Late delivery") && screenText(room).contains("02/01/2020") })
        // The company name shown is Acme, the sender's company, since otherParticipantId 5 is the
        // sender.
        assertEquals("Acme", room.findViewById<TextView>(R.id.tvCompanyName).text.toString())
    }

    @Test
    fun aClaimantWhoRejectedTheAcceptanceTypeIsNotAskedAgainAndOthersDoNotWait() {
        // The user, id 6, is the claimant here, and the type record says the claimant has already
        // rejected.
        host.backend.reply("/contract/get_acceptance_type_arbitration/1/", 200, """{"detail":"ok","data":{"id":2,"claimant":${party(6, "Me Ltd")},"arbitrator":${party(7, "Judge Co")},"defender":${party(5, "Defend Co")},
            "arbitration_dispute_type":{"acceptanceType":"Final and Binding","isClaimantAccepted":false,"isClaimantRejected":true,"isDefenderAccepted":false,"isDefenderRejected":false,"isArbitratorAccepted":false,"isArbitratorRejected":false,"isDeleted":false}}}""")
        val dispute = host.launch(DisputeResolutionActivity::class.java, Intent(app, DisputeResolutionActivity::class.java).putExtra(Constants.CONTRACT_ID, 1))
        val acceptance = dispute.supportFragmentManager.fragments.filterIsInstance<com.tech.hailu.activities.contractactivities.arbitration.AcceptenceFragment>().first().requireView()
        assertTrue(idleUntil { acceptance.findViewById<View>(R.id.tv_claimant_response).visibility == View.VISIBLE })
        // After a rejection the claimant's response text is shown, and the accept, reject and
        // waiting controls are all GONE, so the claimant is not asked again.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.c_accept_claimant, R.id.c_reject_claimant, R.id.c_waiting_claimant).map { acceptance.findViewById<View>(it).visibility })
    }
}
