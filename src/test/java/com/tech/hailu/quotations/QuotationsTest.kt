/*
 * Runs the quotation screens under Robolectric against the backend held by AppHost. Each test
 * registers JSON replies per path with host.backend.reply, launches or follows screens, then
 * checks both what is on screen, through screenText polled by idleUntil, and which requests and
 * bodies went out. Small JSON builders (list items, room detail, products, deals, messages,
 * contacts, viewers) feed composed flows. openRoom primes a room and opens it from the list;
 * tradeForm and createForm walk the create screen through its participants and industry steps
 * before a form is filled; goodsInspection and freightOffer publish and return the body sent.
 * Login prefs are written before each test and the host is closed after it, and every reply must
 * be registered before the screen that asks for it opens.
 */
package com.tech.hailu.quotations

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.baidu.mapapi.model.LatLng
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.utils.Constants
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.AttachmentsFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.ChooseIndustryFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.InspectionFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.LogisticFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.ParticipantsFragment
import com.tech.hailu.fragments.quotationsfragments.createqutationfragments.TradeFragment
import com.tech.hailu.models.alldropdowns.MDAllDropDowns
import com.tech.hailu.models.alldropdowns.Currency
import com.tech.hailu.activities.QuotationsDoBidsActivity
import com.tech.hailu.activities.QuotationsHistoryActivity
import com.tech.hailu.activities.hwork.HworkActivity
import com.tech.hailu.activities.quotationsactivities.QuotationFilterActivity
import com.tech.hailu.activities.quotationsactivities.AttachmentQuotationActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.quotationsactivities.NewQuotationChatActivity
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationParticipantsActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsSummaryActivity
import com.tech.hailu.activities.watchlist.PersonDetailsFrameActivity
import com.tech.hailu.fragments.quotationsfragments.UserPublicQuotationsFragment
import com.tech.hailu.services.SocketService
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.run.wordBeside
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Quotation lists and filter, create, quotation room, bids, room chat. */
@RunWith(RobolectricTestRunner::class)
class QuotationsTest {
    /**
     * Owns the backend that answers the app's requests and launches and follows screens; it is
     * closed after every test.
     */
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()

    /**
     * These prefs make up the logged-in user. Employee id 5 matches items built with emp 5, which
     * the profile test treats as the user's own quotation, and the username is part of the room,
     * bid, lock and connection paths.
     */
    @Before fun login() {
        putStringInLoginPref(app, "token", "demo-token")
        putIntInLoginPref(app, "myEmployId", 5); putStringInLoginPref(app, "username", "demo@example.com")
    }

    @After fun close() = host.close()

    /**
     * JSON for one list entry. Its id is the reference's length, so "Q-101" gives id 5. emp sets
     * the owning employee, and pub sets is_public, which decides between the public and the
     * private room.
     */
    private fun item(ref: String, emp: Int, company: String, product: String, pub: Boolean = false) = """{"id":${ref.length},"blink_status":false,"sharing_link":"s","as_viewer":false,
        "is_sponsered":false,"is_public":$pub,"employee":{"id":$emp,"user":{"user":{"username":"u$emp@example.com","first_name":"Ann","last_name":"Lee"}}},
        "company":{"name":"$company","imagePath":null},"participants":[$emp],"reference_no":"$ref","trade_type":"Buy","industry_type":{"industry_type":"Trade"},
        "publish_date":"2026-01-02T10:00:00","valid_till":"2030-01-01T00:00:00","industry_sub_cat":null,"new_insurance":null,"trade":{"product":[{"name":"$product"}]}}"""

    /**
     * Both quotations arrive on a single page (totalPages 1): the other employee's Q-101 first and
     * the user's Q-102 second. listed() clicks the first row, so rooms open for Q-101.
     */
    private fun quotationList(pub: Boolean = false) = host.backend.reply("/network/employee-quotation-all-android/", 200,
        """{"totalPages":1,"result":[${item("Q-101", 7, "Acme Rice", "Basmati", pub)},${item("Q-102", 5, "Demo Trading", "Sugar")}]}""")

    @Test
    fun workCardListsQuotationsAndFilterSendsTheKeyword() {
        quotationList()
        // Built directly, not through host, so the test keeps the controller and can pause and
        // resume the screen below.
        val hwork = Robolectric.buildActivity(HworkActivity::class.java, Intent(app, HworkActivity::class.java).putExtra("from", "Quotation")).setup()
        val list = hwork.get().findViewById<RecyclerView>(R.id.rv_quotationAll)
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        // The first row must show its reference, company and product, and no line may read just
        // "Retry"; the screen text is the failure message.
        assertTrue(screenText(hwork.get()), idleUntil { screenText(hwork.get()).let { it.contains("Q-101") && it.contains("Acme Rice") && it.contains("Basmati") && it.lines().none { l -> l.trim() == "Retry" } } })
        // Scrolling to the second row brings its reference into the rendered text.
        list.scrollToPosition(1)
        assertTrue(screenText(hwork.get()), idleUntil { screenText(hwork.get()).contains("Q-102") })

        hwork.get().findViewById<View>(R.id.liSearch).performClick()
        // The search click starts the filter screen, which host.follow opens from that start.
        val filter = host.follow(hwork.get(), QuotationFilterActivity::class.java)
        filter.findViewById<EditText>(R.id.etSearch).setText("basmati")
        filter.findViewById<View>(R.id.btnApply).performClick()
        assertTrue(filter.isFinishing)
        // Pausing and resuming the list screen leads to a second list request. The test waits for
        // it and checks that its body carries the keyword typed in the filter.
        hwork.pause().resume()
        assertTrue(idleUntil { host.backend.requests().count { it.path.startsWith("/network/employee-quotation-all-android/") } == 2 })
        val sent = host.backend.requests().last { it.path.startsWith("/network/employee-quotation-all-android/") }
        assertTrue(sent.body, sent.body.contains("\"keyword\":\"basmati\""))
    }

    /**
     * Detail path of Q-101 as seen by the logged-in user; later tests answer it with a failure, a
     * file list or an accepted state.
     */
    private val room = "/network/quotation-complete-detail/Q-101/demo@example.com/"
    /**
     * JSON for one traded product with quantity 2, whose product id is the row id plus 10.
     */
    private fun product(id: Int, name: String, price: Int) =
        """{"id":$id,"product":${id + 10},"name":"$name","marks":"M$id","currency":"USD","measurement_unit":"MT","unit_price":$price,"quantity":2,"hs_code":null,"description":null}"""
    /**
     * A room in which the user (participant 5, company 21) sees quotation 41, owned by employee 7,
     * from Karachi to Dubai with two products. Id 41 and the owner's username are what the
     * bid-history, lock, participants and files paths are built from.
     */
    private fun roomDetail(path: String = room) = host.backend.reply(path, 200, """{"participant":{"id":5,"user":{"user":{"username":"demo@example.com"}},"company":{"id":21,"name":"Demo Trading"}},
        "history_latest":null,"buyer_accepted":null,"seller_accepted":null,"quotation_acceptance":null,"quotation_cancel":null,
        "data":{"id":41,"reference_no":"Q-101","employee":{"id":7,"user":{"user":{"id":70,"username":"u7@example.com"}}},"quotation_lock":null,"trade_type":"Buy",
        "accepted":false,"rejected":false,"industry_sub_cat":null,"remarks":"Fast","publish_date":"2026-01-02T10:00:00","valid_till":"2030-01-01T00:00:00",
        "quotationAmount":[{"amount":2400,"currency":"USD"}],"individual_trade":{"id":3,"totalCharges":"2400","incoterms":"FOB","point_of_loading":{"address":"Karachi"},
        "point_of_destination":{"address":"Dubai"},"product":[${product(1, "Basmati", 600)},${product(2, "Sella", 700)}]}}}""")

    /**
     * Primes the list, the detail, an empty chat and a bid history of one offer at 650 and one bid
     * at 610, then opens the room from the first list row.
     */
    private fun openRoom(): QuotationRoomActivity {
        quotationList(); roomDetail(); chatRoom()
        host.backend.reply("/network/offer-bid-history-general-android/41/u7@example.com/demo@example.com/", 200,
            """{"offer_bid_list":[${deal(9, "Offer", 650)},${deal(8, "Bid", 610)}]}""")
        return host.follow(listed(), QuotationRoomActivity::class.java)
    }

    /**
     * The chat lookup by reference answers with room 77. The attachments path and the socket
     * frames use that id, and history holds the messages the chat screen lists; it is empty unless
     * given.
     */
    private fun chatRoom(history: String = "") =
        host.backend.reply("/chat/QuotationChatByReference/", 200, """{"totalPages":1,"room":{"id":77},"history":[$history]}""")

    /**
     * Launches the work screen in quotation mode, waits until a row is laid out and clicks the
     * first one. That click starts a room, which the caller then opens with host.follow.
     */
    private fun listed(): HworkActivity {
        val hwork = host.launch(HworkActivity::class.java, Intent(app, HworkActivity::class.java).putExtra("from", "Quotation"))
        val list = hwork.findViewById<RecyclerView>(R.id.rv_quotationAll)
        assertTrue(idleUntil { list.childCount > 0 })
        list.getChildAt(0).performClick()
        return hwork
    }

    @Test
    fun roomShowsTheQuotationAndLockSendsItsIdAndShowsTheReply() {
        val qr = openRoom()
        assertTrue(screenText(qr), idleUntil { screenText(qr).let { it.contains("Karachi") && it.contains("Basmati") && it.contains("2400") } })
        // The chat and options icons must carry these labels, as read by wordBeside.
        assertEquals(listOf("Quotation chat", "Options"), listOf(R.id.ivQutChat, R.id.iv_options).map { wordBeside(qr, it) })
        // The lock reply is registered before the menu is used. The toast shows the server's
        // detail, and the request must be a POST to quotation 41 with lock=true in its query.
        host.backend.reply("/network/quotation-response/41/demo@example.com/", 200, """{"detail":"Quotation locked"}""")
        qr.findViewById<View>(R.id.iv_options).performClick()
        qr.findViewById<View>(R.id.lock_layout).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Quotation locked" })
        val lock = host.backend.requests().last { it.path.startsWith("/network/quotation-response/") }
        assertEquals("POST", lock.method)
        assertTrue(lock.path, lock.path.startsWith("/network/quotation-response/41/demo@example.com/?") && lock.path.contains("lock=true"))
    }

    /**
     * JSON for an offer or bid of 4 units, where the deal amount and total price are price × 4:
     * 650 gives 2600 and 610 gives 2440.
     */
    private fun deal(id: Int, type: String, price: Int) = """{"id":$id,"deal_type":"$type","deal_amount":${price * 4},"buyer_acceptance":null,"seller_acceptance":null,
        "buyer_employee":{"id":5,"company":{"name":"Demo Trading","imagePath":""}},"seller_employee":{"id":7,"company":{"name":"Acme Rice","imagePath":""}},
        "deal_on_product":[{"product":{"name":"Basmati","currency":"USD"},"measurement_unit":"MT","quantity":4,"unit_price":$price,"total_price":${price * 4}}]}"""

    @Test
    fun offerSendsTheEnteredPriceAndHistoryListsTheDeals() {
        // The company object supplies id 21, which becomes the middle segment of the send-offer
        // path.
        putStringInLoginPref(app, "myCompanyObject", """{"id":21}""")
        val qr = openRoom()
        assertTrue(idleUntil { screenText(qr).contains("Karachi") })
        qr.findViewById<View>(R.id.li_bid_button).performClick()
        val bids = host.follow(qr, QuotationsDoBidsActivity::class.java)
        val rows = bids.findViewById<RecyclerView>(R.id.rv_allBids)
        // One bid row is shown per room product, so there are two. The price is typed into the
        // first row only.
        assertTrue(screenText(bids), idleUntil { rows.childCount == 2 && screenText(bids).contains("Sella") })
        rows.getChildAt(0).findViewById<EditText>(R.id.et_price).setText("650")
        host.backend.reply("/network/send-offer-trade/41/21/demo@example.com/", 200, """{"detail":"Offer sent"}""")
        bids.findViewById<View>(R.id.tv_bid_button).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Offer sent" })
        val offer = host.backend.requests().last { it.path == "/network/send-offer-trade/41/21/demo@example.com/" }
        // The body must carry the typed 650 as a string and must also name the second product,
        // Sella.
        assertTrue(offer.body, offer.body.contains("\"unit_price\":\"650\"") && offer.body.contains("\"name\":\"Sella\""))
        // The history screen reached from the bids screen lists both deals from openRoom's
        // history, and 650 is the offer's unit price.
        val history = host.follow(bids, QuotationsHistoryActivity::class.java)
        val deals = history.findViewById<RecyclerView>(R.id.rv_Dobid)
        assertTrue(screenText(history), idleUntil { deals.adapter?.itemCount == 2 && screenText(history).contains("650") })
    }

    private fun msg(id: Int, emp: Int, text: String) = """{"id":$id,"user":{"id":$emp,"company":null,"user":{"imgUrl":null,"user":{"first_name":"Ann"}}},"chat_text":"$text",
        "chat_log":"","chat_forwarded":false,"chat_type":"text","chat_file":"","file_name":"","chat_inspect":"","created_at":"Just now","location":null,"contacts_shared":[]}"""

    @Test
    fun roomChatShowsTheHistoryAndSendsTheTypedMessageOverTheSocket() {
        // Collects every text frame a second socket client receives. The list is locked because
        // OkHttp calls the listener on its own thread while the test reads from the main one.
        val frames = mutableListOf<String>()
        // This peer connects to the backend's socket before the app's service starts. What the app
        // sends is expected to reach it, which is how the typed message is checked.
        OkHttpClient().newWebSocket(okhttp3.Request.Builder().url(host.backend.wsUrl() + "peer").build(),
            object : WebSocketListener() { override fun onMessage(webSocket: WebSocket, text: String) { synchronized(frames) { frames.add(text) } } })
        // The socket service is created and started by hand, and the test waits for its connected
        // flag before using the chat.
        Robolectric.buildService(SocketService::class.java).create().startCommand(0, 1)
        val qr = openRoom()
        assertTrue(idleUntil { screenText(qr).contains("Karachi") && SocketService.isSocketConnected })
        // The chat reply is registered again with two messages just before the chat opens, in
        // place of the empty history openRoom set.
        chatRoom("${msg(1, 7, "Is FOB fine?")},${msg(2, 5, "Yes, FOB Karachi")}")
        qr.findViewById<View>(R.id.ivQutChat).performClick()
        val chat = host.follow(qr, NewQuotationChatActivity::class.java)
        assertTrue(screenText(chat), idleUntil { screenText(chat).let { it.contains("Is FOB fine?") && it.contains("Yes, FOB Karachi") } })
        // The chat request names the room by the quotation's reference in its body.
        assertTrue(host.backend.requests().last { it.path.startsWith("/chat/QuotationChatByReference/") }.body.contains("\"reference\":\"Q-101\""))

        // A message of only spaces is refused with a toast and sends nothing.
        chat.findViewById<EditText>(R.id.et_mytxt).setText("  ")
        chat.findViewById<View>(R.id.iv_send).performClick()
        assertEquals("Empty spaces are not allowed", ShadowToast.getTextOfLatestToast())
        chat.findViewById<EditText>(R.id.et_mytxt).setText("Price ok?")
        chat.findViewById<View>(R.id.iv_send).performClick()
        assertTrue(idleUntil { synchronized(frames) { frames.any { it.contains("\"message\":\"Price ok?\"") && it.contains("\"room\":77") } } })
        // Exactly one frame proves that the blank attempt sent nothing; the one frame is the typed
        // message for room 77.
        assertEquals(1, synchronized(frames) { frames.size })
        assertTrue(screenText(chat), idleUntil { screenText(chat).contains("Price ok?") })
    }

    @Test
    fun refusedListShowsTheServersMessage() {
        // A 400 whose body has a Message field must show that text as a toast, and the list must
        // never get an adapter.
        host.backend.reply("/network/employee-quotation-all-android/", 400, """{"Message":"Network not approved"}""")
        val hwork = host.launch(HworkActivity::class.java, Intent(app, HworkActivity::class.java).putExtra("from", "Quotation"))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Network not approved" })
        assertEquals(null, hwork.findViewById<RecyclerView>(R.id.rv_quotationAll).adapter)
    }

    private fun friend(id: Int, name: String) = """{"id":$id,"user":{"imgUrl":null,"user":{"username":"$name@example.com","first_name":"$name","last_name":"Lee"}}}"""
    /**
     * Finds the create screen's current fragment of type F and returns its view. It throws if that
     * step's fragment is not attached or has no view, so the preceding steps must already have
     * moved the form on.
     */
    private inline fun <reified F : Fragment> CreateNewQuotationsActivity.form(): View =
        supportFragmentManager.fragments.first { it is F }.requireView()

    /** Through the "+" popover's create screen: participants, industry, then the trade form up to its first product. */
    private fun tradeForm(): CreateNewQuotationsActivity {
        // The dropdowns live in a static field of MainActivity that the create screens read. FOB
        // is the first incoterm and Trade the first industry, and those defaults are what the
        // publish body is expected to carry.
        MainActivity.mdAllDropDowns = Gson().fromJson("""{"incoterms":[{"incoterm_type":"FOB","display_incoterm_type":"FOB"},{"incoterm_type":"CIF","display_incoterm_type":"CIF"}],
            "industry_types":[{"industry_type":"Trade","display_industry_type":"Trade","sub_types":[{"id":1,"industry_type":"International","display_industry_type":"International","category":[]},
            {"id":2,"industry_type":"Domestic","display_industry_type":"Domestic","category":[]}]},{"industry_type":"Services","display_industry_type":"Services","sub_types":[]}]}""", MDAllDropDowns::class.java)
        // Two contacts give three participant rows. The row at index 1 is clicked, and contact 7
        // is the one the publish body lists.
        host.backend.reply("/network/employee-connection-list/demo@example.com/", 200, """{"data":{"Friends":[${friend(7, "Ann")},${friend(8, "Bob")}]}}""")
        host.backend.reply("/network/reference-existance/Q-300/", 200, """{"result":true}""")
        // Adding a product answers 201 with id 31, which the publish body must list under product.
        host.backend.reply("/network/add-product/", 201, """{"detail":"Product added","data":{"id":31,"created_at":"","modified_at":"","company":21}}""")
        val create = host.launch(CreateNewQuotationsActivity::class.java, Intent(app, CreateNewQuotationsActivity::class.java).putExtra("extra", "quotation"))
        val people = create.form<ParticipantsFragment>().findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { people.adapter?.itemCount == 3 && screenText(create).contains("Bob Lee") })
        people.getChildAt(1).performClick()
        create.form<ParticipantsFragment>().findViewById<View>(R.id.tvSave).performClick()
        // A condition that never holds, used only to let pending work run for a short while so the
        // next step's fragment is in place before it is looked up.
        idleUntil(1) { false }
        create.form<ChooseIndustryFragment>().findViewById<View>(R.id.tvSave).performClick()
        idleUntil(1) { false }
        val trade = create.form<TradeFragment>()
        trade.findViewById<EditText>(R.id.et_POD).setText("Dubai")
        trade.findViewById<View>(R.id.cvAddProduct).performClick()
        // The add-product dialog is the most recently shown dialog. Its five fields are filled,
        // and the add-product body must carry the quantity 20 as a number.
        val product = ShadowDialog.getLatestDialog()
        mapOf(R.id.et_product_name to "Basmati", R.id.et_product_price to "600", R.id.et_currency to "USD", R.id.et_quantity to "20", R.id.et_uom to "MT")
            .forEach { (id, text) -> product.findViewById<EditText>(id).setText(text) }
        product.findViewById<View>(R.id.btn_addProduct).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Product added" })
        // Typing the reference sends the existence check for Q-300, which answers true; the test
        // waits until that request has gone out.
        trade.findViewById<EditText>(R.id.et_refNo).setText("Q-300")
        assertTrue(idleUntil { host.paths().contains("/network/reference-existance/Q-300/") })
        idleUntil(1) { false }
        return create
    }

    @Test
    fun createTradeQuotationPublishesTheEnteredValues() {
        val create = tradeForm()
        val trade = create.form<TradeFragment>()
        trade.findViewById<EditText>(R.id.et_POL).setText("Karachi")
        // The Trade publish reply is registered before save. The body must hold participant 7,
        // product 31, the reference, both points, and the default FOB and Trade, and a successful
        // publish finishes the create screen.
        host.backend.reply("/network/publish-quotation/Trade/", 201, """{"id":300}""")
        trade.findViewById<View>(R.id.tvSave).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Quotation Created" })
        val post = host.backend.requests().last { it.path.startsWith("/network/publish-quotation/Trade/") }
        listOf("\"participants\":[7]", "\"product\":[31]", "\"reference_no\":\"Q-300\"", "\"pol\":\"Karachi\"", "\"pod\":\"Dubai\"", "\"incoterms\":\"FOB\"", "\"industry_type\":\"Trade\"")
            .forEach { assertTrue(post.body, post.body.contains(it)) }
        assertTrue(host.backend.requests().first { it.path == "/network/add-product/" }.body.let { it.contains("\"name\":\"Basmati\"") && it.contains("\"quantity\":20") })
        assertTrue(create.isFinishing)
    }

    @Test
    fun aDocumentAttachedToATradeQuotationIsUploadedAndListed() {
        val create = tradeForm()
        // The attachments fragment sits in the trade fragment's child manager. Its result is
        // delivered directly, with one document path under "SELECTED_DOCS".
        val attachments = create.supportFragmentManager.fragments.first { it is TradeFragment }.childFragmentManager.fragments.first { it is AttachmentsFragment }
        val doc = java.io.File(app.filesDir, "spec.pdf").apply { writeText("spec") }
        host.backend.reply("/network/upload_files_hdrive/0/", 200, """{"data":{"id":5,"file_name":"spec.pdf"}}""")
        // The upload to hdrive folder 0 answers with one file, and the attachment list must then
        // show exactly one row.
        attachments.onActivityResult(Constants.REQUEST_CODE_DOC, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_DOCS", arrayListOf(doc.path)))
        assertTrue(idleUntil { attachments.requireView().findViewById<RecyclerView>(R.id.rv_attachment).adapter?.itemCount == 1 })
    }

    @Test
    fun tradeFormWithoutLoadingPointShowsItsMessageAndPublishesNothing() {
        val create = tradeForm()
        val trade = create.form<TradeFragment>()
        // With no loading point, save puts the polEmpty text on that field, and no publish request
        // goes out.
        trade.findViewById<View>(R.id.tvSave).performClick()
        idleUntil(1) { false }
        assertEquals(create.getString(R.string.polEmpty), trade.findViewById<EditText>(R.id.et_POL).error)
        assertTrue(host.paths().none { it.startsWith("/network/publish-quotation/") })
    }

    /**
     * JSON for one added participant with a company name and an empty image path.
     */
    private fun viewer(id: Int, name: String) = """{"participantAdded":{"id":$id,"company":{"name":"$name Co"},"user":{"imgUrl":{"imagePath":""},"user":{"first_name":"$name","last_name":"Lee"}}}}"""

    @Test
    fun roomOptionsListTheParticipants() {
        host.backend.reply("/network/get-all-referenced-participants-quotation/41/demo@example.com/", 200,
            """{"data":{"addedParticipant":[${viewer(8, "Bob")},${viewer(9, "Cid")}]}}""")
        val qr = openRoom()
        assertTrue(idleUntil { screenText(qr).contains("Karachi") })
        // Before the options menu opens, no line reads just "Participants".
        assertTrue(screenText(qr).lines().none { it.trim() == "Participants" })
        qr.findViewById<View>(R.id.iv_options).performClick()
        // Opening the menu shows every option label and hides the quotation's own text, so
        // "Karachi" must be gone.
        assertTrue(screenText(qr), screenText(qr).let { s -> listOf("Lock", "Edit quotation", "Participants", "Attachments", "Sign").all { s.contains(it) } && !s.contains("Karachi") })
        qr.findViewById<View>(R.id.participant_layout).performClick()
        val people = host.follow(qr, QuotationParticipantsActivity::class.java)
        assertTrue(screenText(people), idleUntil { people.findViewById<RecyclerView>(R.id.rv_viewer).adapter?.itemCount == 2 && screenText(people).contains("Bob Lee") })
        people.findViewById<View>(R.id.iv_add_participants).performClick()
        // The add-participants picker answers with ids 8, 9 and 10. All three go out as
        // participant_list in that order, including the two the list already shows.
        shadowOf(people).receiveResult(shadowOf(people).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putIntegerArrayListExtra("participantsIdArr", arrayListOf(8, 9, 10)))
        assertTrue(idleUntil { host.paths().any { it.startsWith("/network/add-participant-to-existing-quotation/41/") } })
        val added = JSONObject(host.backend.requests().last { it.path.startsWith("/network/add-participant-to-existing-quotation/41/") }.body)
        assertEquals("[8,9,10]", added.getJSONArray("participant_list").toString())
    }

    @Test
    fun roomOptionsAndChatIconKeepTheRoomOpenWhenItsDetailFails() {
        quotationList(); chatRoom()
        // The detail fails with 500. Its Message must appear as a toast while the room stays
        // usable.
        host.backend.reply(room, 500, """{"Message":"Try again later"}""")
        val qr = host.follow(listed(), QuotationRoomActivity::class.java)
        assertTrue(idleUntil { host.paths().contains(room) && ShadowToast.getTextOfLatestToast() == "Try again later" })
        // After the failed detail, the chat icon starts no screen, but the options menu still
        // opens with its labels.
        qr.findViewById<View>(R.id.ivQutChat).performClick()
        qr.findViewById<View>(R.id.iv_options).performClick()
        assertTrue(screenText(qr), screenText(qr).let { s -> listOf("Lock", "Participants", "Attachments").all { s.contains(it) } })
        assertEquals(null, shadowOf(qr).nextStartedActivity)
    }

    @Test
    fun roomAttachmentsListTheFilesSharedInTheRoomsChat() {
        val qr = openRoom()
        assertTrue(idleUntil { screenText(qr).contains("Karachi") })
        // The room id becomes known once the chat lookup answers; the chat documents are read at
        // room 77's path.
        idleUntil { qr.roomId != null }
        // The detail is answered again with no files and the individual files are empty too, so
        // the two attachment rows can only come from the room chat's documents.
        host.backend.reply(room, 200, """{"files":[]}""")
        host.backend.reply("/network/get_individual_files_quotation/41/demo@example.com/", 200, """{"data":[]}""")
        host.backend.reply("/chat/getAllChatDocuments/77", 200, """{"result":[{"chat_file":"c/prices.pdf"},{"chat_file":"c/bags.jpg"}]}""")
        qr.findViewById<View>(R.id.iv_options).performClick()
        qr.findViewById<View>(R.id.attachments_layout).performClick()
        val files = host.follow(qr, AttachmentQuotationActivity::class.java)
        assertTrue(host.paths().toString(), idleUntil { files.findViewById<RecyclerView>(R.id.rv_attachment).adapter?.itemCount == 2 })
    }

    @Test
    fun aProfilesPublicQuotationsOpenMineAsItsSummaryAndAnothersRoomWithTheSendersEmail() {
        // Both items are public. The one owned by employee 7 belongs to another user, and the one
        // owned by employee 5 belongs to the logged-in user.
        host.backend.reply("/network/public_quotations_network-by-username/u7@example.com/", 200,
            """{"data":[${item("Q-101", 7, "Acme Rice", "Basmati", true)},${item("Q-102", 5, "Demo Trading", "Sugar", true)}]}""")
        val screen = host.launch(PersonDetailsFrameActivity::class.java, Intent(app, PersonDetailsFrameActivity::class.java)
            .putExtra("dataStringObj", """{"title":"Public Quotations","userEmail":"u7@example.com","secUserId":7,"userId":7}"""))
        val list = screen.supportFragmentManager.fragments.first { it is UserPublicQuotationsFragment }.requireView().findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        // A tall layout pass creates both rows, so each one can be reached by adapter position and
        // clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 40000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Another user's quotation opens the public room, passing the profile's email as
        // secUserEmail; the user's own quotation opens its summary instead.
        shadowOf(screen).nextStartedActivity.let { assertEquals(PublicQuotationRoomActivity::class.java.name, it.component!!.className); assertEquals("u7@example.com", it.getStringExtra("secUserEmail")) }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(QuotationsSummaryActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun summaryListsAParticipantWithoutAPictureAndOpensItsRoomWithItsEmail() {
        // The only participant has a null company and a null picture but must still be listed. Its
        // visibility card opens the room with that participant's username as secUserEmail.
        host.backend.reply("/network/search-quotation/Q-102/quotation-summary/", 200, """{"viewed_by":1,"max_bid":0,"min_bid":0,"participants":[{"is_viewed":true,"h_match":80,
            "is_accepted":null,"is_cancelled":null,"employee":{"id":7,"company":null,"user":{"imgUrl":null,"user":{"username":"u7@example.com","first_name":"Ann","last_name":"Lee"}}}}],
            "data":{"bids":[],"offers":[],"quotation":{"reference_no":"Q-102","trade_type":"Buy","publish_date":"2026-01-02T10:00:00","valid_till":"2030-01-01T00:00:00",
            "industry_type":{"industry_type":"Trade"},"industry_sub_cat":null}}}""")
        val summary = host.launch(QuotationsSummaryActivity::class.java, Intent(app, QuotationsSummaryActivity::class.java).putExtra("referanceNo", "Q-102"))
        val list = summary.findViewById<RecyclerView>(R.id.rv_summaryQuotation)
        assertTrue(screenText(summary), idleUntil { list.childCount == 1 && screenText(summary).contains("Ann") })
        list.getChildAt(0).findViewById<View>(R.id.cv_Visibility).performClick()
        assertEquals("u7@example.com", shadowOf(summary).nextStartedActivity.getStringExtra("secUserEmail"))
    }

    @Test
    fun publicQuotationShowsItsDetailsAndJoiningAddsMeAndOpensTheRoom() {
        // In public mode the list item is public and the detail is answered at the path without
        // the username. Joining posts to add the user to quotation 41 under Trade and opens the
        // private room.
        quotationList(pub = true); roomDetail("/network/quotation-complete-detail/Q-101/"); chatRoom()
        val pub = host.follow(listed(), PublicQuotationRoomActivity::class.java)
        assertTrue(screenText(pub), idleUntil { screenText(pub).let { it.contains("Karachi") && it.contains("Basmati") } })
        pub.findViewById<View>(R.id.li_bid).performClick()
        host.follow(pub, QuotationRoomActivity::class.java)
        assertTrue(idleUntil { host.backend.requests().any { it.method == "POST" && it.path == "/network/adding-myself-participant-to-existing-public-quotation/41/Trade/" } })
    }

    @Test
    fun servicesFormTotalFollowsAPriceEditedInAnAddedRow() {
        MainActivity.mdAllDropDowns = Gson().fromJson("""{"currencies":[{"code":"USD","display_currency":"US Dollar"}],
            "industry_types":[{"industry_type":"Trade","display_industry_type":"Trade","sub_types":[]},{"industry_type":"Services","display_industry_type":"Services","sub_types":[]}]}""", MDAllDropDowns::class.java)
        host.backend.reply("/network/employee-connection-list/demo@example.com/", 200, """{"data":{"Friends":[${friend(7, "Ann")}]}}""")
        val create = host.launch(CreateNewQuotationsActivity::class.java, Intent(app, CreateNewQuotationsActivity::class.java).putExtra("extra", "quotation"))
        val people = create.form<ParticipantsFragment>().findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { people.childCount > 1 })
        people.getChildAt(1).performClick()
        create.form<ParticipantsFragment>().findViewById<View>(R.id.tvSave).performClick()
        idleUntil(1) { false }
        // Services is the second industry, so the spinner is moved to index 1 before that step is
        // saved.
        create.form<ChooseIndustryFragment>().findViewById<android.widget.Spinner>(R.id.spinner_industry).setSelection(1)
        idleUntil(1) { false }
        create.form<ChooseIndustryFragment>().findViewById<View>(R.id.tvSave).performClick()
        idleUntil(1) { false }
        val form = create.form<com.tech.hailu.fragments.quotationsfragments.createqutationfragments.ServicesFragment>()
        form.findViewById<EditText>(R.id.et_sub_cat).setText("Cleaning")
        // The form's price 12.5 and the one picked currency fill the row that is added next.
        form.findViewById<EditText>(R.id.etPrice).setText("12.5")
        pickTheOnlyCurrency(form.findViewById(R.id.et_currency))
        form.findViewById<View>(R.id.ivAddServicesItem).performClick()
        val rows = form.findViewById<RecyclerView>(R.id.rv_service)
        assertTrue(idleUntil { rows.childCount == 1 })
        rows.getChildAt(0).findViewById<EditText>(R.id.et_price).setText("15")
        // Editing the added row's price to 15 must show a total of 15.0 USD, so the total follows
        // the row and not the form's 12.5.
        assertEquals("15.0 USD", form.findViewById<android.widget.TextView>(R.id.tvTotalCharges).text.toString())
    }

    @Test
    fun roomAcceptedByBothSidesOffersNoAcceptOrRejectRequest() {
        quotationList(); chatRoom()
        // Buyer and seller have both accepted and the quotation is accepted, so the accept/reject
        // request area must be hidden.
        host.backend.reply(room, 200, """{"participant":{"id":5,"user":{"user":{"username":"demo@example.com"}},"company":{"id":21,"name":"Demo Trading"}},
            "history_latest":null,"buyer_accepted":true,"seller_accepted":true,"quotation_acceptance":null,"quotation_cancel":null,
            "data":{"id":41,"reference_no":"Q-101","employee":{"id":7,"user":{"user":{"id":70,"username":"u7@example.com"}}},"quotation_lock":null,"trade_type":"Buy",
            "accepted":true,"rejected":false,"industry_sub_cat":null,"remarks":"Fast","publish_date":"2026-01-02T10:00:00","valid_till":"2030-01-01T00:00:00",
            "quotationAmount":[{"amount":2400,"currency":"USD"}],"individual_trade":{"id":3,"totalCharges":"2400","incoterms":"FOB","point_of_loading":{"address":"Karachi"},
            "point_of_destination":{"address":"Dubai"},"product":[${product(1, "Basmati", 600)}]}}}""")
        val qr = host.follow(listed(), QuotationRoomActivity::class.java)
        assertTrue(screenText(qr), idleUntil { screenText(qr).contains("Karachi") })
        assertEquals(View.GONE, qr.findViewById<View>(R.id.li_accept_reject_req).visibility)
    }

    /** Opens the currency (or unit) list of [field] and picks its one entry. */
    private fun pickTheOnlyCurrency(field: View) {
        field.performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyDialog)
        // The dialog list fills asynchronously. With a single entry, the first child is the only
        // possible pick, which is how the dropdowns set by the tests decide which currency or unit
        // is chosen.
        assertTrue(idleUntil { picker.childCount == 1 })
        picker.getChildAt(0).performClick()
    }

    /** The create screen past its participants and industry steps, for the first industry of [dropdowns]. */
    private fun createForm(dropdowns: String): CreateNewQuotationsActivity {
        // Unlike tradeForm, one contact and reference Q-400 are answered, and the first industry
        // of the given dropdowns is kept, so its form is the one that opens.
        MainActivity.mdAllDropDowns = Gson().fromJson(dropdowns, MDAllDropDowns::class.java)
        host.backend.reply("/network/employee-connection-list/demo@example.com/", 200, """{"data":{"Friends":[${friend(7, "Ann")}]}}""")
        host.backend.reply("/network/reference-existance/Q-400/", 200, """{"result":true}""")
        val create = host.launch(CreateNewQuotationsActivity::class.java, Intent(app, CreateNewQuotationsActivity::class.java).putExtra("extra", "quotation"))
        val people = create.form<ParticipantsFragment>().findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { people.childCount > 1 })
        people.getChildAt(1).performClick()
        create.form<ParticipantsFragment>().findViewById<View>(R.id.tvSave).performClick()
        idleUntil(1) { false }
        create.form<ChooseIndustryFragment>().findViewById<View>(R.id.tvSave).performClick()
        idleUntil(1) { false }
        return create
    }

    /** Publishes a goods inspection of one item of 20 picked Metric Ton priced in the picked US Dollar, charged in the Euro picked after it, carried by the transport in row [transport] (Rail, Sea, Air, Road), with the stage box [stage] checked; returns the body sent. */
    private fun goodsInspection(transport: Int, stage: Int): String {
        // Inspection is the only industry and Goods its only category, so the inspection form
        // shows its goods part.
        val form = createForm("""{"currencies":[{"code":"USD","display_currency":"US Dollar"}],"incoterms":[{"incoterm_type":"FOB","display_incoterm_type":"FOB"}],"uom":[{"unit_name":"MT","display_unit":"Metric Ton"}],"industry_types":[{"industry_type":"Inspection","display_industry_type":"Inspection",
            "sub_types":[{"id":1,"industry_type":"International","display_industry_type":"International","category":[{"id":3,"industry_type":"Goods","display_industry_type":"Goods"}]}]}]}""").form<InspectionFragment>()
        // The transport row index picks the means of transport; index 2 is expected to send "Air".
        form.findViewById<Spinner>(R.id.spinner_goods_transport).setSelection(transport)
        mapOf(R.id.et_refNo to "Q-400", R.id.et_goods_address to "Dock 4", R.id.et_goods_price to "150", R.id.et_goods_network to "Acme", R.id.et_product_name to "Basmati",
            R.id.et_invoice_num to "INV-1", R.id.et_quantity to "20", R.id.et_total_value to "600").forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        // The unit and the item currency are picked while USD is the only currency. The list is
        // then swapped for a single Euro, so the charges currency picked next is EUR and the body
        // can tell the two currencies apart.
        pickTheOnlyCurrency(form.findViewById(R.id.et_quantityuom))
        pickTheOnlyCurrency(form.findViewById(R.id.etGoodsCurrency))
        MainActivity.mdAllDropDowns!!.currencies = arrayListOf(Currency("EUR", null, null, "Euro"))
        pickTheOnlyCurrency(form.findViewById(R.id.et_goods_currency))
        // The given stage box is checked, and its label is meant to reach
        // required_inspection_type_list.
        form.findViewById<View>(stage).performClick()
        idleUntil(1) { false }
        host.backend.reply("/network/publish-inspection-quotation/", 201, """{"id":400}""")
        // The save control is reached through a static field of InspectionFragment.
        InspectionFragment.tvSave!!.performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Quotation Created" })
        return host.backend.requests().last { it.path.startsWith("/network/publish-inspection-quotation/") }.body
    }

    @Test
    fun goodsInspectionSendsTheStageOfTheCheckedBox() {
        // Checking the loading box must send the lower-case stage text as the list's only entry.
        val body = goodsInspection(0, R.id.cb_Loading_inspection)
        assertTrue(body, body.contains("\"required_inspection_type_list\":[\"loading inspection\"]"))
    }

    @Test
    fun goodsInspectionByAirPublishesWithoutALoadCapacity() {
        // By air the body must send an empty container_load directly after the transport.
        val body = goodsInspection(2, R.id.cb_pre_shipment)
        assertTrue(body, body.contains("\"means_of_transport\":\"Air\",\"container_load\":\"\""))
    }

    @Test
    fun auditInspectionSendsTheCodeOfThePickedCurrency() {
        // The Audit category opens the audit part of the inspection form, and USD is the only
        // currency on offer.
        val form = createForm("""{"currencies":[{"code":"USD","display_currency":"US Dollar"}],"industry_types":[{"industry_type":"Inspection","display_industry_type":"Inspection",
            "sub_types":[{"id":1,"industry_type":"International","display_industry_type":"International","category":[{"id":4,"industry_type":"Audit","display_industry_type":"Audit"}]}]}]}""").form<InspectionFragment>()
        mapOf(R.id.et_refNo to "Q-400", R.id.et_audit_price to "150", R.id.et_audit_network_name to "Acme").forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        pickTheOnlyCurrency(form.findViewById(R.id.et_audit_currency))
        form.findViewById<View>(R.id.cb_audit_pqa).performClick()
        host.backend.reply("/network/publish-inspection-quotation/", 201, """{"id":400}""")
        InspectionFragment.tvSave!!.performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Quotation Created" })
        val body = host.backend.requests().last { it.path.startsWith("/network/publish-inspection-quotation/") }.body
        // The body must send the currency as an object holding only its code, not its display
        // name.
        assertTrue(body, body.contains("\"inspection_currency\":{\"code\":\"USD\"}"))
    }

    /** Publishes a freight offer of 100 at 4 USD from Karachi (24.8,67.0) to Dubai (25.2,55.3), by Sea as LCL or by Air; returns the body sent. */
    private fun freightOffer(air: Boolean): String {
        // Sea and Air are the transports and freight is by weight per kg; Logistic is the only
        // industry, so the logistic form opens.
        val create = createForm("""{"currencies":[{"code":"USD","display_currency":"US Dollar"}],"means_of_transport":[{"id":1,"industry_type":"Sea","display_industry_type":"Sea"},
            {"id":2,"industry_type":"Air","display_industry_type":"Air"}],"logistic_freight_types":[{"unit_name":"weight","display_unit_name":"By weight","sub_types":[{"unit_name":"kg","display_unit_name":"Per kg"}]}],
            "industry_types":[{"industry_type":"Logistic","display_industry_type":"Logistic","sub_types":[{"id":1,"industry_type":"International","display_industry_type":"International",
            "category":[{"id":3,"industry_type":"Freight Forwarding","display_industry_type":"Freight Forwarding"}]}]}]}""")
        val form = create.form<LogisticFragment>()
        // For air the transport spinner moves to its second entry, Air; otherwise the
        // load-capacity spinner moves to its second entry.
        form.findViewById<Spinner>(if (air) R.id.spinner_transport else R.id.spinner_load_capacity).setSelection(1)
        form.findViewById<EditText>(R.id.et_refNo).setText("Q-400")
        idleUntil(1) { false }
        form.findViewById<View>(R.id.cvAddProduct).performClick()
        val offer = ShadowDialog.getLatestDialog()
        // Each point field starts a location pick on the create screen. The answer carries
        // REQUEST_CODE_LOCATION and an MDBaiduMape with the place's name and coordinates, the same
        // shape the Baidu pickers return.
        mapOf(R.id.et_point_of_loading to LatLng(24.8, 67.0), R.id.et_point_of_destination to LatLng(25.2, 55.3)).forEach { (id, at) ->
            offer.findViewById<View>(id).performClick()
            shadowOf(create).receiveResult(shadowOf(create).nextStartedActivityForResult.intent, Constants.REQUEST_CODE_LOCATION,
                Intent().putExtra(Constants.LOCATION, MDBaiduMape().apply { dis = if (id == R.id.et_point_of_loading) "Karachi" else "Dubai"; latLong = at }))
        }
        offer.findViewById<EditText>(R.id.etPrice).setText("4")
        offer.findViewById<EditText>(R.id.et_quantity).setText("100")
        // The offer of 100 at 4 USD is added with the one currency before the form is saved.
        pickTheOnlyCurrency(offer.findViewById(R.id.et_currency))
        offer.findViewById<View>(R.id.btn_addProduct).performClick()
        host.backend.reply("/network/publish-quotation/Logistic/", 201, """{"id":400}""")
        form.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Quotation Created" })
        return host.backend.requests().last { it.path.startsWith("/network/publish-quotation/Logistic/") }.body
    }

    @Test
    fun freightOfferSendsEachPointWithItsOwnCoordinates() {
        val body = freightOffer(false)
        // Each point must keep its own name and coordinates, and the expected body lists
        // pod_latlng before pol_latlng.
        assertTrue(body, body.contains("\"pol\":\"Karachi\",\"pod\":\"Dubai\"") && body.contains("\"pod_latlng\":\"25.2,55.3\",\"pol_latlng\":\"24.8,67.0\""))
    }

    @Test
    fun airFreightOfferWithoutATransportLinePublishes() {
        val body = freightOffer(true)
        // The air offer must publish with Air as its transport even though no load capacity was
        // picked.
        assertTrue(body, body.contains("\"means_of_transport\":\"Air\""))
    }

    @Test
    fun goodsItemCompletedAtPublishKeepsItsPickedCurrency() {
        val body = goodsInspection(0, R.id.cb_pre_production)
        // The item's total of 600 must keep USD, picked before the currency list was switched to
        // Euro.
        assertTrue(body, body.contains("\"total_value\":600,\"currency\":{\"code\":\"USD\"}"))
    }

    @Test
    fun goodsInspectionChargesSendTheCodeOfThePickedCurrency() {
        val body = goodsInspection(0, R.id.cb_during_production)
        // The charges of 150 must carry EUR, the currency picked after the switch.
        assertTrue(body, body.contains("\"inspection_charges\":150,\"currency\":{\"code\":\"EUR\"}"))
    }

    @Test
    fun goodsItemCompletedAtPublishSendsTheCodeOfItsPickedUnit() {
        val body = goodsInspection(0, R.id.cb_Post_Shipment)
        // The unit goes out as its code MT rather than its display name, followed by the quantity
        // 20 as a number.
        assertTrue(body, body.contains("\"uom\":\"MT\",\"quantity\":20"))
    }
}
