/*
 * Tests the market screens end to end under Robolectric: the three listing tabs, a listing's
 * details with its bid, chat, vote and share actions, the add and edit forms, and deleting and
 * paging listings. Each test registers canned server answers on `host.backend` for the paths it
 * expects, then drives the real activities with clicks and typed text. It follows each screen the
 * app starts through `host.follow`. It then checks two things: what the screens show, and the
 * path, method and JSON body of each request the app sent. A few tests first set static fields the
 * screens read, such as `MeTabFragment.isCompany`, `MainActivity.mdAllDropDowns` and
 * `MyListingFragment.modelOfClicked`, because those screens take their data from there rather than
 * from the server.
 */
package com.tech.hailu.market

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import android.widget.EditText
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.Listing.ProductServicesDetailsActivity
import com.tech.hailu.activities.market.MarketHomeActivity
import com.tech.hailu.activities.market.FiltredListingActivity
import com.tech.hailu.activities.market.editmarket.EditMarketOptionActivity
import android.widget.TextView
import android.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import com.tech.hailu.fragments.morefragments.MeTabFragment
import org.json.JSONObject
import com.tech.hailu.activities.market.marketdetailsactivities.TradeDetailActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.google.gson.Gson
import com.tech.hailu.MainActivity
import com.tech.hailu.models.alldropdowns.MDAllDropDowns
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.utils.putStringInLoginPref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The market, a listing's details and actions, creating a listing. */
@RunWith(RobolectricTestRunner::class)
class MarketTest {
    /**
     * One host per test instance; it owns the canned backend and the activities launched in the
     * test, and `close` releases them after each test.
     */
    private val host = AppHost(null)
    private val app = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, so no launched screen or canned reply carries into the next test.
     */
    @After fun close() = host.close()

    /**
     * Builds one listing as JSON: `id` is used both as the listing id and the trade id, and
     * `wished` sets `is_wished`. For example, `trade(6, "Sidamo")` yields a listing whose wishlist
     * request body later reads `{"productId":6}`.
     */
    private fun trade(id: Int, title: String, wished: Boolean = false) =
        """{"id":$id,"emp_id":7,"company_address":"Addis Ababa","industry_type":"Trade","industry_subtype":"Coffee","is_wished":$wished,
           "files":[],"linked_contracts":[],"about_product":{"company_name":"Kaffa Exports","emp_company_id":31,"rating":4.0,"product_Rating":3.5,"hmatch":80.0,"Quotations":2},"trade":{"id":$id,"title":"$title","uom":"kg","currency":"USD","price":12.5,"min_orders":100,"description":"Washed beans"}}"""

    /**
     * Wraps listings in a single result page whose `totalRecords` is the number of items passed.
     * The `listing` helper below rewrites `totalPages` to test paging.
     */
    private fun page(vararg items: String) = """{"totalRecords":${items.size},"recordsPerPage":10,"totalPages":1,"page":1,"result":[${items.joinToString(",")}]}"""

    /**
     * Logs in, answers the explore request with two trade listings (ids 5 and 6), and opens the
     * market home. It returns the fragments whose class package name ends in "Listing". The tests
     * rely on their order: index 0 is explore, 1 is my listings and 2 is favourites.
     */
    private fun market(): List<androidx.fragment.app.Fragment> {
        putStringInLoginPref(app, "token", "demo-token")
        host.backend.reply("/prodNservices/getFilteredproductAndSerivices-android/", 200, page(trade(5, "Yirgacheffe"), trade(6, "Sidamo")))
        val market = host.launch(MarketHomeActivity::class.java)
        return market.supportFragmentManager.fragments.filter { it.javaClass.`package`!!.name.endsWith("Listing") }
    }

    /**
     * Returns -1 while the list has no adapter yet, so a wait for a given count cannot pass before
     * the adapter exists.
     */
    private fun rows(fragment: androidx.fragment.app.Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.rvExplore).adapter?.itemCount ?: -1

    @Test
    fun marketShowsExploreMyListingsAndFavouritesAndLikeAndIndustryFilterSendTheirValues() {
        // My listings wraps each listing in a `product` object with its visits and bids.
        // `totalRecords` says 1, but the test expects two rows, one per entry in `result`.
        host.backend.reply("/prodNservices/getFilteredproductAndSerivicesloggedInUser-android/", 200,
            """{"totalRecords":1,"result":[{"product":${trade(8, "My beans")},"visits":3,"bids":1},{"product":${trade(9, "My tea")},"visits":4,"bids":0}]}""")
        // Favourites returns two wished listings; one shares id 5 with the explore page.
        host.backend.reply("/prodNservices/get-favt-productAndSerivices-android/", 200, page(trade(5, "Yirgacheffe", true), trade(11, "Harar", true)))
        val frags = market()
        // Explore, my listings and favourites are each expected as a separate fragment.
        assertEquals(3, frags.size)
        // Every tab must reach exactly two rows; `rows` returns -1 until an adapter is attached.
        assertTrue(idleUntil { frags.all { rows(it) == 2 } })
        // The rows are counted before they are laid out, so the text is awaited too.
        assertTrue(screenText(frags[0].requireActivity()), idleUntil { screenText(frags[0].requireActivity()).let { it.contains("Yirgacheffe") && it.contains("Sidamo") } })
        val explore = frags[0].requireView().findViewById<RecyclerView>(R.id.rvExplore)
        // Row 1 of explore is the listing with id 6, so the wishlist request must carry productId
        // 6, as checked two lines below.
        explore.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivWished).performClick()
        assertTrue(idleUntil { host.paths().contains("/prodNservices/addProdinWishlist/") })
        assertEquals("{\"productId\":6}", host.backend.requests().first { it.path == "/prodNservices/addProdinWishlist/" }.body)
        // The trade industry tile opens the filtered listing screen. That screen sends its own
        // filtered request, whose `industry_type` is expected as the string "1".
        frags[0].requireView().findViewById<View>(R.id.liTrade).performClick()
        val trade = host.follow(frags[0].requireActivity(), FiltredListingActivity::class.java)
        assertTrue(idleUntil { trade.findViewById<RecyclerView>(R.id.rvExplore).adapter?.itemCount == 2 })
        // `last` is used because the market home already sent an earlier request to a path with
        // the same prefix.
        assertEquals("1", JSONObject(host.backend.requests().last { it.path.startsWith("/prodNservices/getFilteredproductAndSerivices-") }.body).getString("industry_type"))
    }

    @Test
    fun myArbitrationListingWithoutItsArbitrationPartLogsTheFailedBind() {
        // This listing has no `arbitration` object, only the base fields, for a listing of
        // industry type Arbitration.
        host.backend.reply("/prodNservices/getFilteredproductAndSerivicesloggedInUser-android/", 200,
            """{"totalRecords":1,"result":[{"product":{"id":8,"industry_type":"Arbitration","company_address":"Addis Ababa","files":[]},"visits":3,"bids":1}]}""")
        val mine = market()[1]
        val list = mine.requireView().findViewById<RecyclerView>(R.id.rvExplore)
        assertTrue(idleUntil { rows(mine) == 1 })
        // Measuring and laying out the list forces its rows to bind. The error log under the
        // adapter's tag is only written during binding.
        list.measure(0, 0); list.layout(0, 0, 600, 1000)
        // Expects the bind failure to be logged as an ERROR entry carrying a NullPointerException,
        // rather than crashing the test.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AdapterMyMarket").any { it.type == android.util.Log.ERROR && it.throwable is NullPointerException })
    }

    @Test
    fun listingDetailShowsTheListingAndBidOpensTheQuotationRoomWithTheReference() {
        val explore = market()[0]
        assertTrue(idleUntil { rows(explore) == 2 })
        // Row 0 is the listing with id 5. Its detail is expected to show the title, description,
        // "100 kg" (min_orders with uom) and the company name.
        explore.requireView().findViewById<RecyclerView>(R.id.rvExplore).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvTrade).performClick()
        val detail = host.follow(explore.requireActivity(), TradeDetailActivity::class.java)
        val screen = screenText(detail)
        assertTrue(screen, screen.contains("Yirgacheffe") && screen.contains("Washed beans") && screen.contains("100 kg") && screen.contains("Kaffa Exports"))
        // The bid path carries listing id 5. The reply's `reference` must reach the quotation
        // room, and its `data` must appear as the toast.
        host.backend.reply("/prodNservices/send_bid_product/5/0/", 200, """{"data":"Bid sent","reference":"Q-77"}""")
        // The quotation room loads its chat by reference as soon as it opens, so this answer is
        // registered before the bid click.
        host.backend.reply("/chat/QuotationChatByReference/", 200, """{"totalPages":1,"room":{"id":3},"history":[]}""")
        detail.findViewById<View>(R.id.liBid).performClick()
        val room = host.follow(detail, QuotationRoomActivity::class.java)
        // The extra key is spelled `referanceNo`, exactly as the activity reads it.
        assertEquals("Q-77", room.intent.getStringExtra("referanceNo"))
        assertEquals("Bid sent", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Sets the static company flag, opens the market, and follows its add button to the add form,
     * where it switches to the services section.
     */
    private fun servicesForm(): AddProductServicesActivity {
        MeTabFragment.isCompany = true
        val home = market()[0].requireActivity()
        home.findViewById<View>(R.id.ivAddProduct).performClick()
        val add = host.follow(home, AddProductServicesActivity::class.java)
        add.findViewById<View>(R.id.li_servicesClicked).performClick()
        // The condition never holds, so this call only lets pending UI work run before fields are
        // filled; its result is ignored.
        idleUntil(1) { false }
        return add
    }

    /** The services form with one offer added (customs clearance at 250 USD), its publish answered. */
    private fun servicesFormWithAnOffer(): AddProductServicesActivity {
        // Registered before the form opens, so the publish click later finds its answer.
        host.backend.reply("/prodNservices/add-productAndSerivices/", 200, """{"detail":"Listing published","data":{"id":55}}""")
        val add = servicesForm()
        add.findViewById<EditText>(R.id.et_inspection_type).setText("Customs clearance")
        add.findViewById<EditText>(R.id.et_rate).setText("250")
        add.findViewById<EditText>(R.id.et_currency).setText("USD")
        // Moves the typed offer (description, rate, currency) into the form's offer list.
        add.findViewById<View>(R.id.iv_add_item).performClick()
        return add
    }

    @Test
    fun newServiceListingPostsTheOffersTheUserAdded() {
        val add = servicesFormWithAnOffer()
        add.findViewById<EditText>(R.id.et_service_title).setText("Brokerage")
        add.findViewById<View>(R.id.ivSave).performClick()
        // The form is expected to finish only after a successful publish.
        assertTrue(idleUntil { add.isFinishing })
        val body = JSONObject(host.backend.requests().first { it.path == "/prodNservices/add-productAndSerivices/" }.body)
        assertEquals("Brokerage", body.getString("type"))
        // A services listing is expected to be posted with industry type 15.
        assertEquals(15, body.getInt("industry_type"))
        // `offers_list` is sent as a JSON string inside the body, so it is parsed a second time as
        // an array.
        val offer = org.json.JSONArray(body.getString("offers_list")).getJSONObject(0)
        assertEquals("Customs clearance", offer.getString("description"))
        assertEquals(250.0, offer.getDouble("rate"), 0.0)
        assertEquals("Listing published", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aServiceOfferTypedButNotAddedIsPostedOnSave() {
        // Same answer as the offer helper, but the offer below is typed and never added with the
        // add button.
        host.backend.reply("/prodNservices/add-productAndSerivices/", 200, """{"detail":"Listing published","data":{"id":55}}""")
        val add = servicesForm()
        add.findViewById<EditText>(R.id.et_service_title).setText("Brokerage")
        add.findViewById<EditText>(R.id.et_inspection_type).setText("Customs clearance")
        add.findViewById<EditText>(R.id.et_rate).setText("250")
        add.findViewById<EditText>(R.id.et_currency).setText("USD")
        add.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { add.isFinishing })
        val body = JSONObject(host.backend.requests().first { it.path == "/prodNservices/add-productAndSerivices/" }.body)
        // On save, the typed but unadded offer is expected to be posted as the first offer.
        assertEquals("Customs clearance", org.json.JSONArray(body.getString("offers_list")).getJSONObject(0).getString("description"))
    }

    @Test
    fun anOfferEditedInTheListIsPostedWithTheEditedRate() {
        val add = servicesFormWithAnOffer()
        val offers = add.findViewById<RecyclerView>(R.id.rv_services_product)
        // Lets the list receive the offer that was just added before it is laid out.
        idleUntil(1) { false }
        // Layout creates the row views, so the single added offer becomes child 0.
        offers.measure(0, 0); offers.layout(0, 0, 600, 1000)
        assertEquals(1, offers.childCount)
        // This `et_rate` is the field inside the offer row, not the form's own field with the same
        // id. Changing it from 250 to 300 must change the posted rate.
        offers.getChildAt(0).findViewById<EditText>(R.id.et_rate).setText("300")
        add.findViewById<EditText>(R.id.et_service_title).setText("Brokerage")
        add.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { add.isFinishing })
        val body = JSONObject(host.backend.requests().first { it.path == "/prodNservices/add-productAndSerivices/" }.body)
        assertEquals(300.0, org.json.JSONArray(body.getString("offers_list")).getJSONObject(0).getDouble("rate"), 0.0)
    }

    @Test
    fun refusedListingShowsTheServersMessageAndStaysOpen() {
        // The refusal carries its text under `Message`; that text is expected as the toast.
        host.backend.reply("/prodNservices/add-productAndSerivices/", 400, """{"Message":"Listing limit reached"}""")
        val add = servicesForm()
        add.findViewById<EditText>(R.id.et_inspection_type).setText("Customs clearance")
        add.findViewById<EditText>(R.id.et_rate).setText("250")
        add.findViewById<EditText>(R.id.et_currency).setText("USD")
        add.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Listing limit reached" })
        // After the refusal, the form must neither finish nor leave the save button hidden, so the
        // user can save again.
        assertTrue(!add.isFinishing && add.findViewById<View>(R.id.ivSave).visibility == View.VISIBLE)
    }

    @Test
    fun serviceListingWithoutAnOfferShowsTheMessageAndSendsNothing() {
        // Only the title is filled: no offer is typed or added.
        val add = servicesForm()
        add.findViewById<EditText>(R.id.et_service_title).setText("Brokerage")
        add.findViewById<View>(R.id.ivSave).performClick()
        idleUntil(1) { false }
        assertEquals(add.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast())
        // Validation must stop the save before any add request is sent.
        assertTrue(host.paths().none { it.startsWith("/prodNservices/add-") })
    }

    @Test
    fun myListingDetailShowsItsCountsAndDeleteRemovesTheListing() {
        // Listing 8 reports 12 bids, which the detail screen must show unchanged.
        host.backend.reply("/prodNservices/getFilteredproductAndSerivicesloggedInUser-android/", 200,
            """{"totalRecords":1,"result":[{"product":${trade(8, "My beans")},"visits":3,"bids":12},{"product":${trade(9, "My tea")},"visits":4,"bids":0}]}""")
        val mine = market()[1]
        assertTrue(idleUntil { rows(mine) == 2 })
        mine.requireView().findViewById<RecyclerView>(R.id.rvExplore).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvTrade).performClick()
        val detail = host.follow(mine.requireActivity(), TradeDetailActivity::class.java)
        assertEquals("12", detail.findViewById<TextView>(R.id.tvBids).text.toString())
        assertTrue(screenText(detail).contains("My beans"))
        detail.findViewById<View>(R.id.ivOptions).performClick()
        val options = host.follow(detail, EditMarketOptionActivity::class.java)
        // The delete path carries listing id 8, from row 0 of my listings.
        host.backend.reply("/prodNservices/deleteProductforUser/8/", 200, """{"detail":"Listing deleted"}""")
        options.findViewById<View>(R.id.liDeleteProduct).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { options.isFinishing })
        // The delete must use the HTTP DELETE method on that path.
        assertEquals("DELETE", host.backend.requests().first { it.path == "/prodNservices/deleteProductforUser/8/" }.method)
        assertEquals("Listing deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editingATradeListingKeepsItsUnitWhenTheUnitIsNotPickedAgain() {
        // Dropdown data the edit form reads from a static field: trade subtypes Tea (id 1) and
        // Coffee (id 2). The listing's subtype is "Coffee", so the edit must post subtype 2.
        MainActivity.mdAllDropDowns = Gson().fromJson("""{"incoterms":[{"incoterm_type":"CIF","display_incoterm_type":"CIF"},{"incoterm_type":"FOB","display_incoterm_type":"FOB"}],
            "industry_types":[{"industry_type":"Trade","display_industry_type":"Trade","sub_types":[{"id":1,"industry_type":"Tea","display_industry_type":"Tea","category":[]},
            {"id":2,"industry_type":"Coffee","display_industry_type":"Coffee","category":[]}]}]}""", MDAllDropDowns::class.java)
        // Inserts `address_pol` and `incoterms` in front of the `uom` key of each trade listing,
        // giving those listings a port and an incoterm.
        val mine = { id: Int, title: String -> """{"product":${trade(id, title).replace("\"uom\"", "\"address_pol\":\"Djibouti\",\"incoterms\":\"FOB\",\"uom\"")},"visits":3,"bids":0}""" }
        host.backend.reply("/prodNservices/getFilteredproductAndSerivicesloggedInUser-android/", 200, """{"totalRecords":2,"result":[${mine(8, "My beans")},${mine(9, "My tea")}]}""")
        val listings = market()[1]
        assertTrue(idleUntil { rows(listings) == 2 })
        listings.requireView().findViewById<RecyclerView>(R.id.rvExplore).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvTrade).performClick()
        val detail = host.follow(listings.requireActivity(), TradeDetailActivity::class.java)
        detail.findViewById<View>(R.id.ivOptions).performClick()
        val options = host.follow(detail, EditMarketOptionActivity::class.java)
        // The update option opens the add form in edit mode, filled from the chosen listing.
        options.findViewById<View>(R.id.liUpdate).performClick()
        val edit = host.follow(options, AddProductServicesActivity::class.java)
        assertTrue(screenText(edit), screenText(edit).let { it.contains("My beans") && it.contains("kg") })
        host.backend.reply("/prodNservices/edit_productAndSerivices/8/", 200, """{"detail":"Listing updated"}""")
        edit.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { edit.isFinishing })
        val put = host.backend.requests().first { it.path == "/prodNservices/edit_productAndSerivices/8/" }
        // Nothing is picked again, yet the PUT must still carry the stored unit "kg", incoterm FOB
        // and subtype id 2.
        assertTrue(put.body, put.method == "PUT" && put.body.contains("\"uom\":\"kg\"") && put.body.contains("\"incoterms\":\"FOB\"") && put.body.contains("\"industry_subtype\":2"))
    }

    @Test
    fun chatOnASearchedListingWithoutARoomCreatesTheRoomAndOpensTheChat() {
        putStringInLoginPref(app, "token", "demo-token")
        // `room_id` is null, so opening chat must first create a room; `totalLiked` is included
        // for the vote count.
        host.backend.reply("/prodNservices/getDetailsofproductAndSerivices/5/", 200, """{"result":{"Quotations":2,"Contracts":1,"totalLiked":4,"room_id":null,"Bids":3,"Visits":9,
            "product":{"files":[],"user":{"online_status":"online","company":{"name":"Kaffa Exports"},"user":{"id":7,"imgUrl":null,"user":{"id":3,"username":"abebe","first_name":"Abebe","last_name":"Kebede"}}},
              "trade":{"title":"Yirgacheffe","description":"Washed beans","currency":"USD","price":12.5,"min_orders":100,"uom":"kg","address_pol":{"address_title":"Djibouti"}}}}}""")
        // The new room's id 12 is what the started chat screen must receive.
        host.backend.reply("/chat/NewSingleRoom/", 200, """{"result":{"id":12,"users":[{"id":7,"online_status":"online","company":{"name":"Kaffa Exports"},
            "user":{"user":{"id":3,"username":"abebe","first_name":"Abebe","last_name":"Kebede","email":"abebe@example.com"}}}]}}""")
        // The detail screen reads the type, item id and origin from these extras; "Searched" is
        // the origin used for search results.
        val intent = android.content.Intent(app, ProductServicesDetailsActivity::class.java).putExtra("Type", "Trade").putExtra("itemId", 5).putExtra("From", "Searched")
        val detail = host.launch(ProductServicesDetailsActivity::class.java, intent)
        assertTrue(idleUntil { screenText(detail).contains("Yirgacheffe") })
        // The trade layout uses the `li_chat11` button, while the logistic and insurance tests
        // below use `li_chat`.
        detail.findViewById<View>(R.id.li_chat11).performClick()
        assertTrue(idleUntil { org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null })
        val chat = org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity()
        assertEquals(com.tech.hailu.activities.ChatTabsActivity::class.java.name, chat.component!!.className)
        // The room id from the room-creation reply is passed as the `roomId` extra.
        assertEquals(12, chat.getIntExtra("roomId", 0))
    }

    @Test
    fun chatOnALogisticListingWithoutARoomCreatesTheRoomAndOpensTheChat() {
        putStringInLoginPref(app, "token", "demo-token")
        // A sea-freight listing with only a sea route; the other route lists are empty. The
        // poster's image is an object here.
        host.backend.reply("/prodNservices/getDetailsofproductAndSerivices/5/", 200, """{"result":{"Quotations":2,"Contracts":1,"room_id":null,"Bids":3,"Visits":9,"product":{
            "user":{"online_status":"online","company":{"name":"Nile Freight"},"user":{"id":7,"imgUrl":{"imagePath":"a.png"},"user":{"id":3,"username":"abebe","first_name":"Abebe","last_name":"Kebede"}}},
            "logistic":{"means_of_transport":"Sea","load_capacity":"FCL","sea_shipping_company":"Maersk","logistic_rail":[],"logistic_air":[],"logistic_roadroute":[],
              "logistic_searoute":[{"pol":{"address_title":"Djibouti"},"pod":{"address_title":"Jeddah"},"freight_currency":"USD","freight_price":1200}]}}}}""")
        // An empty user list in the new room is still expected to open the chat.
        host.backend.reply("/chat/NewSingleRoom/", 200, """{"result":{"id":12,"users":[]}}""")
        val intent = android.content.Intent(app, ProductServicesDetailsActivity::class.java).putExtra("Type", "Logistic").putExtra("itemId", 5).putExtra("From", "Searched")
        val detail = host.launch(ProductServicesDetailsActivity::class.java, intent)
        assertTrue(screenText(detail), idleUntil { screenText(detail).contains("Nile Freight") })
        detail.findViewById<View>(R.id.li_chat).performClick()
        assertTrue(idleUntil { org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null })
        assertEquals(12, org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity().getIntExtra("roomId", 0))
    }

    @Test
    fun aLogisticListingWhosePosterHasNoPictureShowsItsRoute() {
        putStringInLoginPref(app, "token", "demo-token")
        // Unlike the chat tests, a room already exists and the poster's `imgUrl` is null; the
        // screen must still render.
        host.backend.reply("/prodNservices/getDetailsofproductAndSerivices/5/", 200, """{"result":{"Quotations":2,"Contracts":1,"room_id":12,"Bids":3,"Visits":9,"product":{
            "user":{"online_status":"online","company":{"name":"Nile Freight"},"user":{"id":7,"imgUrl":null,"user":{"id":3,"username":"abebe","first_name":"Abebe","last_name":"Kebede"}}},
            "logistic":{"means_of_transport":"Sea","load_capacity":"FCL","sea_shipping_company":"Maersk","logistic_rail":[],"logistic_air":[],"logistic_roadroute":[],
              "logistic_searoute":[{"pol":{"address_title":"Djibouti"},"pod":{"address_title":"Jeddah"},"freight_currency":"USD","freight_price":1200}]}}}}""")
        val intent = android.content.Intent(app, ProductServicesDetailsActivity::class.java).putExtra("Type", "Logistic").putExtra("itemId", 5).putExtra("From", "Searched")
        val detail = host.launch(ProductServicesDetailsActivity::class.java, intent)
        // The route's port of discharge and "1200 USD" (freight price, then currency) are expected
        // on screen.
        assertTrue(screenText(detail), idleUntil { screenText(detail).let { it.contains("Nile Freight") && it.contains("Jeddah") && it.contains("1200 USD") } })
    }

    @Test
    fun productDetailFromABroadcastShowsTheListingAndUpvoteSendsIt() {
        putStringInLoginPref(app, "token", "demo-token")
        // Two files are attached; the origin below is "My Product", not "Searched".
        host.backend.reply("/prodNservices/getDetailsofproductAndSerivices/5/", 200, """{"result":{"Quotations":2,"Contracts":1,"totalLiked":4,"room_id":null,"Bids":3,"Visits":9,
            "product":{"files":[{"filePath":"a.png"},{"filePath":"b.png"}],"user":{"online_status":"online","company":{"name":"Kaffa Exports"},
              "user":{"id":7,"imgUrl":null,"user":{"id":3,"username":"abebe","first_name":"Abebe","last_name":"Kebede"}}},
              "trade":{"title":"Yirgacheffe","description":"Washed beans","currency":"USD","price":12.5,"min_orders":100,"uom":"kg","address_pol":{"address_title":"Djibouti"}}}}}""")
        val intent = android.content.Intent(app, ProductServicesDetailsActivity::class.java).putExtra("Type", "Trade").putExtra("itemId", 5).putExtra("From", "My Product")
        val detail = host.launch(ProductServicesDetailsActivity::class.java, intent)
        assertTrue(screenText(detail), idleUntil { screenText(detail).contains("Yirgacheffe") })
        val screen = screenText(detail)
        // "12.5 USD" is the price followed by the currency, and "100 kg" is min_orders followed by
        // uom.
        assertTrue(screen, screen.contains("Kaffa Exports") && screen.contains("12.5 USD") && screen.contains("100 kg") && screen.contains("Djibouti"))
        host.backend.reply("/prodNservices/addProdinWishlist/", 200, """{"detail":"Voted"}""")
        detail.findViewById<View>(R.id.iv_upvote).performClick()
        // After the upvote reply arrives, the vote count shown is expected to read "1".
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.tv_totalVote).text == "1" })
        assertEquals("{\"productId\":5}", host.backend.requests().first { it.path == "/prodNservices/addProdinWishlist/" }.body)
    }

    @Test
    fun editingAWarehouseListingPostsItsStoredSubIndustryAndUnits() {
        putStringInLoginPref(app, "token", "demo-token")
        // The dropdown lists the edit form reads from a static field. Index 5 of `industry_types`
        // holds Warehouse, with Dry (40) and Cold (41); the first five entries are empty.
        MainActivity.mdAllDropDowns = Gson().fromJson("""{"market_time_unit":[{"displayname":"Day","name":"day"},{"displayname":"Month","name":"month"}],
            "industry_types":[{},{},{},{},{},{"industry_type":"Warehouse","sub_types":[{"id":40,"industry_type":"Dry","display_industry_type":"Dry"},{"id":41,"industry_type":"Cold","display_industry_type":"Cold"}]}],
            "logistic_freight_types":[{"unit_name":"Weight","display_unit_name":"Weight","sub_types":[{"unit_name":"kg","display_unit_name":"Kg"}]},
              {"unit_name":"Area","display_unit_name":"Area","sub_types":[{"unit_name":"sqft","display_unit_name":"Sq ft"},{"unit_name":"sqm","display_unit_name":"Sq m"}]}]}""", MDAllDropDowns::class.java)
        // The edit form takes the listing id (8) from this static field, set before launch.
        com.tech.hailu.fragments.Listing.MyListingFragment.modelOfClicked = Gson().fromJson("""{"product":{"id":8,"industry_type":"Warehouse","files":[]}}""", com.tech.hailu.models.MDMarket.MDMyMarket::class.java)
        // The stored subtype is "Cold" (id 41), the unit is "sqm" and the time unit is "month".
        // The key `warehousse` is spelled as the server sends it.
        host.backend.reply("/prodNservices/getDetailsofproductAndSerivices/8/", 200, """{"result":{"product":{"id":8,"industry_type":{"industry_type":"Warehouse"},"industry_subtype":{"industry_type":"Cold"},
            "warehousse":[{"id":3,"duration":6,"quantity":200,"unit_price":4.5,"currency":"USD","uom":"sqm","timeUnit":"month","location":"Djibouti"}]}}}""")
        host.backend.reply("/prodNservices/edit_productAndSerivices/8/", 200, """{"detail":"Listing updated"}""")
        // Opens the form straight into update mode with a selected industry id of 12.
        val edit = host.launch(AddProductServicesActivity::class.java, android.content.Intent(app, AddProductServicesActivity::class.java).putExtra("update", true).putExtra("selectedIndustryId", 12))
        val rows = edit.findViewById<RecyclerView>(R.id.rv_warehouseProduct)
        assertTrue(idleUntil { rows.adapter?.itemCount == 1 })
        // Lays out the warehouse rows, so the stored row's values are in its views when save reads
        // them.
        rows.measure(0, 0); rows.layout(0, 0, 600, 1000)
        edit.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { host.paths().contains("/prodNservices/edit_productAndSerivices/8/") })
        val body = JSONObject(host.backend.requests().first { it.path == "/prodNservices/edit_productAndSerivices/8/" }.body)
        val warehouse = body.getJSONObject("warehouse")
        // The stored subtype name "Cold" must map back to its id 41.
        assertEquals(41, body.getInt("industry_subtype"))
        // `rateBy` is expected to be the name of the freight group that holds the stored unit
        // "sqm", which is "Area".
        assertEquals(listOf("Area", "sqm", "month"), listOf(warehouse.getString("rateBy"), warehouse.getString("uom"), warehouse.getString("timeUnit")))
        assertTrue(body.toString(), warehouse.getString("warehouse_specification").contains("Djibouti"))
    }

    @Test
    fun chatOnAnInsuranceListingWhoseDetailDidNotLoadOpensNoChat() {
        putStringInLoginPref(app, "token", "demo-token")
        // The detail request fails with 500, so the screen holds no listing.
        host.backend.reply("/prodNservices/getDetailsofproductAndSerivices/5/", 500, """{"detail":"Server error"}""")
        val intent = android.content.Intent(app, ProductServicesDetailsActivity::class.java).putExtra("Type", "Insurance").putExtra("itemId", 5).putExtra("From", "Searched")
        val detail = host.launch(ProductServicesDetailsActivity::class.java, intent)
        assertTrue(idleUntil { host.paths().contains("/prodNservices/getDetailsofproductAndSerivices/5/") })
        // Lets the failed reply be handled before the chat click.
        idleUntil(1) { false }
        detail.findViewById<View>(R.id.li_chat).performClick()
        // With no detail loaded, no screen must be started and the message below must be toasted.
        assertEquals(null, org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity())
        assertEquals("Cannot open chat", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun warehouseListingOpenedOfflineLoadsOnRetryOnceTheNetworkIsBack() {
        putStringInLoginPref(app, "token", "demo-token")
        host.backend.reply("/prodNservices/getDetailsofproductAndSerivices/5/", 200, """{"result":{"Quotations":2,"Contracts":1,"Visits":9,"Bids":3,"room_id":12,"product":{
            "user":{"online_status":"online","company":{"name":"Kaffa Stores"},"user":{"id":7,"imgUrl":null,"user":{"id":3,"username":"abebe","first_name":"Abebe","last_name":"Kebede"}}},
            "industry_subtype":{"industry_type":"Cold"},"warehousse":[{"location":"Djibouti","uom":"sqm","timeUnit":"month","currency":"USD","duration":6,"quantity":200,"unit_price":5}]}}}""")
        // Robolectric's shadow of the connectivity service, so the test can switch the default
        // network off and on.
        val connectivity = org.robolectric.Shadows.shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java))
        connectivity.setDefaultNetworkActive(false)
        val intent = android.content.Intent(app, ProductServicesDetailsActivity::class.java).putExtra("Type", "Warehouse").putExtra("itemId", 5).putExtra("From", "Searched")
        val detail = host.launch(ProductServicesDetailsActivity::class.java, intent)
        // While offline, the detail screen must not request the listing at all.
        assertTrue(host.paths().none { it.startsWith("/prodNservices/getDetailsofproductAndSerivices/") })
        connectivity.setDefaultNetworkActive(true)
        detail.findViewById<View>(R.id.btn_retry).performClick()
        // After the network is back and retry is pressed, the listing loads; "5 USD" is the unit
        // price with its currency.
        assertTrue(screenText(detail), idleUntil { screenText(detail).let { it.contains("Kaffa Stores") && it.contains("Djibouti") && it.contains("5 USD") } })
    }

    /**
     * Opens the filtered listing for one industry type and waits until every item passed is a row.
     * `pages` replaces the total page count in the first answer.
     */
    private fun listing(type: String, vararg items: String, pages: Int = 1): FiltredListingActivity {
        putStringInLoginPref(app, "token", "demo-token")
        host.backend.reply("/prodNservices/getFilteredproductAndSerivices-android/", 200, page(*items).replace("\"totalPages\":1", "\"totalPages\":$pages"))
        val listing = host.launch(FiltredListingActivity::class.java, android.content.Intent(app, FiltredListingActivity::class.java).putExtra("type", type))
        // Waiting for exactly `items.size` rows makes sure the first page has been bound before
        // the caller clicks a row.
        assertTrue(idleUntil { listing.findViewById<RecyclerView>(R.id.rvExplore).adapter?.itemCount == items.size })
        return listing
    }

    @Test
    fun aWarehouseListingNotYetRatedShowsItsLocationAndSpace() {
        val listing = listing("Warehouse", """{"id":21,"emp_id":7,"industry_type":"Warehouse","industry_subtype":"Bonded","is_wished":false,"files":[],
            "about_product":{"company_name":"Kaffa Stores"},"warehousse":{"id":4,"location":"Modjo dry port","uom":"sqm","timeUnit":"month","duration":6,"quantity":500,"unit_price":3.0,"currency":"USD"}}""")
        listing.findViewById<RecyclerView>(R.id.rvExplore).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvWarehouse).performClick()
        val detail = host.follow(listing, com.tech.hailu.activities.market.marketdetailsactivities.WarehouseDetailsActivity::class.java)
        val screen = screenText(detail)
        // "500 sqm" is the quantity followed by the unit.
        assertTrue(screen, screen.contains("Modjo dry port") && screen.contains("500 sqm") && screen.contains("Kaffa Stores"))
    }

    @Test
    fun scrollingOnAtTheBottomWhileTheNextListingPageLoadsAsksForThatPageOnce() {
        val explore = "/prodNservices/getFilteredproductAndSerivices-android/"
        // Ten listings ("Lot 1" to "Lot 10") fill one page of ten, and three pages are announced,
        // so reaching the bottom should ask for page 2.
        val list = listing("Trade", *Array(10) { trade(it + 1, "Lot ${it + 1}") }, pages = 3).findViewById<RecyclerView>(R.id.rvExplore)
        // A 50-pixel-high list cannot show ten rows, so the scrolls below actually move it.
        list.measure(0, 0); list.layout(0, 0, 1000, 50)
        // Reaches the bottom, moves up slightly and reaches it again while page 2 is still
        // unanswered. Only one page-2 request may result.
        list.scrollBy(0, 10000); list.scrollBy(0, -10); list.scrollBy(0, 10000)
        // The main looper is not run, so no page answer is handled before the requests are counted.
        val deadline = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < deadline && host.paths().count { it.startsWith(explore) } < 3) Thread.sleep(10)
        // The first load is expected as `?page=1`, and the scrolling must add exactly one
        // `?page=2`.
        assertEquals(listOf("?page=1", "?page=2"), host.paths().filter { it.startsWith(explore) }.map { it.removePrefix(explore) })
    }

    @Test
    fun sharingAnInsuranceListingLinksItAsInsurance() {
        val listing = listing("Insurance", """{"id":31,"emp_id":7,"industry_type":"Insurance","industry_subtype":"Marine","is_wished":false,"files":[],
            "about_product":{"company_name":"Nile Cover","rating":4.0,"product_Rating":3.0,"hmatch":70.0},"insurance":{"id":9,"insurance_type":"Cargo","description":"Marine cargo cover","currency":"USD","rate":2.5}}""")
        listing.findViewById<RecyclerView>(R.id.rvExplore).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvInsurance).performClick()
        val detail = host.follow(listing, com.tech.hailu.activities.market.marketdetailsactivities.InsuranceDetailsActivity::class.java)
        detail.findViewById<View>(R.id.ivShare).performClick()
        // The share dialog's option for other apps starts a chooser wrapping the send intent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liOtherApp).performClick()
        val chooser = org.robolectric.Shadows.shadowOf(detail).nextStartedActivity
        // The shared text is on the wrapped intent, not the chooser itself.
        val text = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        // The link must end with the listing id, the industry type "Insurance" and the offer id.
        assertTrue(text, text.endsWith("pid=31&industry_type=Insurance&offer_id=9"))
    }
}
