/*
 * Robolectric tests that drive the broadcasts feed screens against a scripted backend held by
 * AppHost. Each test registers canned JSON replies by path before the screen that fetches them is
 * launched or followed. It then lays out RecyclerView rows so they bind, clicks views, waits with
 * idleUntil, and checks the requests sent, toasts, dialogs and started intents. The login prefs
 * written in init are shared by every screen and mark employee 11 as the signed-in user, so posts
 * whose creator is 11 count as the user's own. The post, product, quotation and feed helpers build
 * the reply bodies.
 */
package com.tech.hailu.watchlist

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.ProductServicesDetailsActivity
import com.tech.hailu.activities.moreactivities.DownloadFullScreenImgActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsSummaryActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity
import com.tech.hailu.activities.watchlist.ContactList_watchlist
import com.tech.hailu.activities.watchlist.WatchListTabsActivity
import com.tech.hailu.fragments.watchlistFragment.AllWatchlistFragment
import com.tech.hailu.fragments.watchlistFragment.ExternalWatchlistFragment
import com.tech.hailu.fragments.watchlistFragment.InternalWatchlistFragment
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The broadcasts feed's three tabs (every post type, row clicks, paging, offline retry), like/unlike/share, the options sheet, posting from the feed. */
@RunWith(RobolectricTestRunner::class)
class WatchlistFeedTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own host and backend,
     * and close() releases it afterwards.
     */
    private val host = AppHost(null)
    /**
     * Used both to write the login prefs and to resolve string resources that the toast assertions
     * compare against.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before any screen is launched. Employee 11 is the id the screens compare creators
     * against: post 1 is deletable and the Q-91 quotation opens as "Sent". The same id ends the
     * membership-check path /90/11/.
     */
    init { putStringInLoginPref(app, "token", "demo-token"); putIntInLoginPref(app, "myEmployId", 11) }

    @After fun close() = host.close()

    /**
     * Builds one watchlist post as JSON. The creator id becomes the employee id, for example in
     * the company click and the hide-employee body. Company 40 becomes network_id 40. Inner user
     * 3, "Ana Li", is what the profile click passes. voted lists the employee ids that liked the
     * post, so "[11]" means the signed-in user already liked it. media is spliced raw inside the
     * brackets of media_watchlist.
     */
    private fun post(id: Int, creator: Int, caption: String, voted: String = "[]", media: String = "", ps: String = "null", type: Int = 1) = """{"id": $id, "creator": {"id": $creator,
        "company": {"id": 40, "name": "Acme", "country": "KE", "gmatch": null}, "user": {"user": {"id": 3, "first_name": "Ana",
        "last_name": "Li"}, "imgUrl": null}}, "votedWatchlist": $voted, "reshareWatchlist": [], "createdAt": "2024-01-01T10:00:00.000Z",
        "caption": "$caption", "tag_watchlist": [], "location": null, "media_watchlist": [$media], "quotation_watchlist": null,
        "productservices_watchlist": $ps, "watchlist_type": $type}"""

    /**
     * Wraps posts in the paged envelope. pages sets totalPages, which decides whether reaching the
     * list's end requests another page.
     */
    private fun feed(vararg posts: String, pages: Int = 1) = """{"totalPages": $pages, "result": [${posts.joinToString()}]}"""

    /**
     * Builds a product post by creator 7 with an empty caption. Its product id is id * 10, so
     * product(4, …) yields 40, the itemId the trade row passes on. kind is raw JSON that must
     * start with a comma, because it is appended after the files array.
     */
    private fun product(id: Int, kind: String, arbitration: String = "[]", warehouse: String = "[]") = post(id, 7, "", ps = """{"product": {"id": ${id * 10},
        "arbitration": $arbitration, "warehousse": $warehouse, "industry_type": {"industry_type": "Arbitration"}, "industry_subtype": {"industry_type": "Bonded"},
        "files": [{"filePath": "/f/$id.jpg"}] $kind}}""")

    /**
     * Post 8 by employee 7, made by textual replacement of the null quotation field. The replaced
     * text must match post()'s output exactly, or the quotation silently stays null. Its quotation
     * id 90 and reference Q-90 appear in the membership path and intent extras.
     */
    private val quotation = post(8, 7, "Steel quotation").replace(""""quotation_watchlist": null""", """"quotation_watchlist": {"quotation": {
            "id": 90, "reference_no": "Q-90", "trade_type": "Sell", "employee": {"id": 7, "company": {"name": "Acme", "imagePath": null},
            "user": {"user": {"username": "ana@x.io", "first_name": "Ana", "last_name": "Li"}}}, "industry_type": {"industry_type": "Trade"},
            "publish_date": "2024-01-01T10:00:00", "valid_till": "2030-01-01T00:00:00", "industry_sub_cat": null, "new_insurance": null,
            "trade": {"product": [{"name": "Steel"}, {"name": "Iron"}]}}}""")

    /**
     * Every tab's layout uses the same list id, so this works for the All, External and Internal
     * fragments alike.
     */
    private fun list(tab: Fragment): RecyclerView = tab.requireView().findViewById<RecyclerView>(R.id.rv_watchlistAll)

    private fun row(list: RecyclerView, i: Int, id: Int): View {
        // A 40000-pixel-tall layout binds every row down to index i. Binding the last row is also
        // what triggers loading the next page in the paging test. Without the layout,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 40000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById(id)
    }

    /**
     * Waits until a request whose path starts with path has been sent, then returns the latest
     * such request. The wait's result is ignored, so a request that never arrives surfaces as the
     * exception from last.
     */
    private fun sent(path: String) = idleUntil { host.paths().any { it.startsWith(path) } }.let { host.backend.requests().last { it.path.startsWith(path) } }

    /**
     * Throws if the activity has not attached a fragment of type T.
     */
    private inline fun <reified T : Fragment> tab(screen: WatchListTabsActivity) = screen.supportFragmentManager.fragments.first { it is T }

    /**
     * Post 1 belongs to the signed-in user and is not yet liked. Post 2 belongs to employee 7 and
     * is already liked by 11, so its row shows the unlike control.
     */
    private fun allFeed() = host.backend.reply("/watchlist/get-all-watchlist/", 200, feed(post(1, 11, "My steel offer"), post(2, 7, "Reefer space", "[11]")))

    private fun openFeed(): WatchListTabsActivity = allFeed().let { host.launch(WatchListTabsActivity::class.java) }

    @Test
    fun workTabOpensTheFeedWhoseExternalAndInternalTabsListTheirPosts() {
        // The feed opens from the main screen's broadcasts card here, unlike the other tests,
        // which launch the tabs activity directly.
        host.backend.reply("/watchlist/get-external-watchlist/", 200, feed(post(3, 7, "Coffee beans",
            media = """{"filePath": "/m/a.jpg", "fileName": "a.jpg"}, {"filePath": "/m/b.jpg", "fileName": "b.jpg"}"""), post(4, 8, "Tea leaves")))
        host.backend.reply("/watchlist/get-internal-watchlist/", 200, feed(post(5, 9, "Team lunch"), post(6, 11, "New hire")))
        allFeed()
        val main = host.launch(MainActivity::class.java)
        main.findViewById<View>(R.id.cvbroadcasts).performClick()
        val screen = host.follow(main, WatchListTabsActivity::class.java)
        val ext = list(tab<ExternalWatchlistFragment>(screen)); val int = list(tab<InternalWatchlistFragment>(screen))
        assertTrue(idleUntil { ext.adapter?.itemCount == 2 && int.adapter?.itemCount == 2 })
        // Binds rows in both lists so their captions become part of screenText.
        row(ext, 1, R.id.tv_caption); row(int, 0, R.id.tv_caption)
        val shown = screenText(screen)
        assertTrue(shown, listOf("All", "External", "Coffee beans", "Tea leaves", "Team lunch", "New hire").all { shown.contains(it) })
        // Confirms the internal tab asks for page 1 of its own feed.
        assertTrue(host.paths().any { it.startsWith("/watchlist/get-internal-watchlist/?page=1") })
    }

    @Test
    fun likeUnlikeAndShareSendThePostIdAndShowTheReply() {
        val all = list(tab<AllWatchlistFragment>(openFeed()))
        assertTrue(idleUntil { all.adapter?.itemCount == 2 })
        // Post 1 is not liked, so the like control is shown. The request body carries only the
        // post id.
        row(all, 0, R.id.iv_like_post).performClick()
        assertEquals("""{"watchlist_id":1}""", sent("/watchlist/PostVotedWatchlist/").body)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.post_liked) })
        // Post 2 is already liked by 11, so row 1 offers unlike instead.
        row(all, 1, R.id.iv_unlike).performClick()
        assertEquals("""{"watchlist_id":2}""", sent("/watchlist/deleteVotedWatchlist/").body)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.post_unliked) })
        row(all, 1, R.id.iv_notShared).performClick()
        assertEquals("""{"watchlist_id":2}""", sent("/watchlist/ReshareWatchlist/").body)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.post_shared) })
        // The share count starts from the empty reshareWatchlist array, and a successful reshare
        // raises it to 1 on the row.
        assertEquals("1", (row(all, 1, R.id.tv_shareCount) as TextView).text.toString())
    }

    @Test
    fun optionsDeleteMyPostAndHideAnothersPoster() {
        val all = list(tab<AllWatchlistFragment>(openFeed()))
        assertTrue(idleUntil { all.adapter?.itemCount == 2 })
        row(all, 0, R.id.ivWatchOptions).performClick()
        val mine = ShadowDialog.getLatestDialog()
        // On the user's own post, the option to hide the poster is hidden and delete is offered.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.li_hideBroadcastPerson).visibility)
        mine.findViewById<View>(R.id.li_deleteBroadCast).performClick()
        assertEquals("DELETE", sent("/watchlist/DeleteWatchlist/1/").method)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.broadcast_deleted) })
        // A successful delete removes the row locally, leaving only post 2.
        assertEquals(1, all.adapter!!.itemCount)

        // A 400 reply's Message field is shown as the toast text verbatim.
        host.backend.reply("/watchlist/PostHideWatchlist/", 400, """{"Message": "Already hidden"}""")
        row(all, 0, R.id.ivWatchOptions).performClick()
        val other = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, other.findViewById<View>(R.id.li_deleteBroadCast).visibility)
        // The hide-poster option is labelled with the creator's first name.
        assertEquals("Ana", other.findViewById<TextView>(R.id.tvHidePerson).text.toString())
        other.findViewById<View>(R.id.li_hideBroadcastPerson).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Already hidden" })
        // Re-registering the path swaps the reply for later requests, so the next hide succeeds.
        host.backend.reply("/watchlist/PostHideWatchlist/", 200, "{}")
        row(all, 0, R.id.ivWatchOptions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_hideBroadcastPerson).performClick()
        assertEquals("""{"hide_type":"employee","employee_id":7}""", sent("/watchlist/PostHideWatchlist/").body)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.broadcast_has_been_hidden) })
        // A successful hide of the poster re-requests page 1, giving two page-1 fetches in all:
        // the first load plus the reload.
        assertTrue(idleUntil { host.paths().count { it.startsWith("/watchlist/get-all-watchlist/?page=1") } == 2 })
        // Each pair is an option view and the tail of the body expected after {"hide_type":. For
        // example, hiding the single post sends {"hide_type":"single","watchlist_id":2}. Network
        // hiding uses the company id 40.
        for ((option, body) in listOf(R.id.li_hideBroadcast to """"single","watchlist_id":2}""", R.id.li_hideBroadcastNetwork to """"network","network_id":40}""")) {
            // Waits for the list to hold both posts again before opening the options on row 1.
            assertTrue(idleUntil { all.adapter?.itemCount == 2 })
            row(all, 1, R.id.ivWatchOptions).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
            assertTrue(idleUntil { host.backend.requests().any { it.body == """{"hide_type":$body""" } })
        }
    }

    @Test
    fun optionsSendToContactListsTheContacts() {
        // Two single chat rooms that the contact picker lists as shareable contacts.
        host.backend.reply("/chat/single-rooms-limited-info/", 200, """{"room": [
            {"id": 21, "room_type": "single", "user2": {"id": 5, "company": "Acme", "full_name": "Bo Chen", "username": "bo@x.io", "image_path": "", "user_id": 50}},
            {"id": 22, "room_type": "single", "user2": {"id": 6, "company": "Zed", "full_name": "Cy Diaz", "username": "cy@x.io", "image_path": "", "user_id": 60}}]}""")
        val screen = openFeed()
        val all = list(tab<AllWatchlistFragment>(screen))
        assertTrue(idleUntil { all.adapter?.itemCount == 2 })
        row(all, 1, R.id.ivWatchOptions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liShareOnInternet).performClick()
        // Sharing to the internet starts a chooser whose wrapped intent's text is
        // Constants.shareBroadcast followed by the post id, here 2.
        assertEquals(Constants.shareBroadcast + 2, shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        row(all, 1, R.id.ivWatchOptions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_share).performClick()
        val contacts = host.follow(screen, ContactList_watchlist::class.java)
        val rv = contacts.findViewById<RecyclerView>(R.id.rv_addressBook)
        assertTrue(idleUntil { rv.adapter?.itemCount == 2 })
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        val shown = screenText(contacts)
        assertTrue(shown, shown.contains("Bo Chen") && shown.contains("Cy Diaz"))
        // Selecting one contact sets the selected count to 1.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("1", contacts.findViewById<TextView>(R.id.tv_count).text.toString())
        // The search filters immediately, without waiting. "bo" keeps Bo Chen and drops Cy Diaz.
        contacts.findViewById<EditText>(R.id.et_group_search).setText("bo")
        assertEquals(1, rv.adapter!!.itemCount)
    }

    @Test
    fun anotherCompanysQuotationChecksMembershipAndOpensThePublicRoom() {
        host.backend.reply("/watchlist/get-all-watchlist/", 200, feed(quotation, post(2, 7, "Reefer space")))
        // The membership check's path is the quotation id 90 followed by the signed-in employee
        // 11.
        host.backend.reply("/network/is-participant-already-added-pquotation/90/11/", 200, """{"status": false}""")
        val screen = host.launch(WatchListTabsActivity::class.java)
        val all = list(tab<AllWatchlistFragment>(screen))
        assertTrue(idleUntil { all.adapter?.itemCount == 2 })
        assertEquals("Q-90", (row(all, 0, R.id.tv_ref_no) as TextView).text.toString())
        // Clicking a quotation by employee 7 first sends the membership check. With status false,
        // the public room opens.
        row(all, 0, R.id.li_container).performClick()
        sent("/network/is-participant-already-added-pquotation/90/11/")
        val room = host.follow(screen, PublicQuotationRoomActivity::class.java).intent
        assertEquals("Q-90", room.getStringExtra("referanceNo"))
        // The room receives the signed-in employee id, not the quotation author's.
        assertEquals(11, room.getSerializableExtra("secUserEmployeeId"))
    }

    @Test
    fun eachTabListsEveryPostTypeAndItsRowsOpenTheirScreens() {
        // Twelve posts, one per row type: plain text, image plus video, type-4 join notice, then
        // trade, logistic, insurance, inspection, arbitration, warehouse and service products with
        // ids 4 to 10. The last two are quotations: Q-90 by employee 7 and Q-91 by employee 11,
        // the user.
        val posts = arrayOf(post(1, 7, "Plain text"), post(2, 7, "Harbour photos", media = """{"filePath": "/m/a.jpg", "fileName": "a.jpg"},
            {"filePath": "/m/b.mp4", "fileName": "b.mp4"}"""), post(3, 7, "Joined Acme", type = 4),
            product(4, """, "trade": {"address_pol": "Mombasa", "currency": "USD", "uom": "t", "title": "Steel coil", "min_orders": 5, "price": 700}"""),
            product(5, """, "logistic": {"means_of_transport": "Sea", "load_capacity": "20 t", "container_type": "Reefer", "logistic_rail": [], "logistic_air": [],
                "logistic_roadroute": [], "logistic_searoute": [{"pol": {"address_title": "Durban"}, "pod": {"address_title": "Rotterdam"}}]}"""),
            product(6, """, "insurance": {"insurance_offers": [{"description": "Cargo cover", "currency": "EUR", "rate": 3}]}"""),
            product(7, """, "inspection": {"type": "Pre-shipment", "inspection_offers": [{"description": "Goods check", "rate": 90, "currency": "USD"}]}"""),
            product(8, "", arbitration = """[{"description": "Dispute help", "rate": 200, "currency": "USD"}]"""),
            product(9, "", warehouse = """[{"location": "Nairobi depot", "unit_price": 12, "currency": "KES"}]"""),
            product(10, """, "prod_service": {"type": "Customs", "service_offers": [{"description": "Clearance", "rate": 40, "currency": "USD"}]}"""), quotation,
            quotation.replace(""""employee": {"id": 7""", """"employee": {"id": 11""").replace("Q-90", "Q-91"))
        // All three tabs get the same list, so each tab must render every type.
        for (feed in listOf("all", "external", "internal")) host.backend.reply("/watchlist/get-$feed-watchlist/", 200, feed(*posts))
        val screen = host.launch(WatchListTabsActivity::class.java)
        val lists = listOf(tab<AllWatchlistFragment>(screen), tab<ExternalWatchlistFragment>(screen), tab<InternalWatchlistFragment>(screen)).map { list(it) }
        for (rv in lists) {
            assertTrue(idleUntil { rv.adapter?.itemCount == posts.size })
            // Binding the last row binds all twelve, so every type's text is present in the
            // screen.
            row(rv, 11, R.id.tv_ref_no)
            val shown = screenText(screen)
            // The expected strings show derived formats, for example price and currency as "700
            // USD" and transport with capacity as "Sea (20 t)". The absence of "Retry" shows that
            // no tab fell into its offline state.
            assertTrue(shown, listOf("Plain text", "Harbour photos", "Joined Acme", "Steel coil", "700 USD", "Mombasa", "Sea (20 t)", "Rotterdam", "Cargo cover",
                "Pre-shipment", "Dispute help", "Nairobi depot", "12 KES", "Clearance", "Q-90", "Q-91", "Iron").all { shown.contains(it) } && !shown.contains("Retry"))
        }
        val all = lists[0]
        fun opened() = shadowOf(screen).nextStartedActivity
        // Clicking the type-4 join notice starts no activity.
        row(all, 2, R.id.li_container).performClick()
        assertEquals(null, opened())
        row(all, 3, R.id.li_container).performClick()
        // Type comes from the product block present, and itemId is the product id 4 × 10 = 40.
        opened().let { assertEquals(ProductServicesDetailsActivity::class.java.name, it.component!!.className); assertEquals("trade", it.getStringExtra("Type")); assertEquals(40, it.getIntExtra("itemId", 0)) }
        row(all, 0, R.id.tv_fName).performClick()
        // The profile screen gets the inner user id 3 as roomId, not the creator id.
        opened().let { assertEquals(ProfileViewActivity::class.java.name, it.component!!.className); assertEquals("Ana Li", it.getStringExtra("secUserName")); assertEquals(3, it.getIntExtra("roomId", 0)) }
        row(all, 0, R.id.tv_company_name).performClick()
        // Clicking the company passes the creator id 7 as employeeId.
        opened().let { assertEquals(NetworkHomeActivity::class.java.name, it.component!!.className); assertEquals(7, it.getIntExtra("employeeId", 0)) }
        // The media row holds its own list, one tile per media entry.
        val tiles = row(all, 1, R.id.simpleRecycler) as RecyclerView
        assertEquals(2, tiles.adapter!!.itemCount)
        row(tiles, 0, R.id.mImageView).performClick()
        // Every media path is passed to the full-screen viewer, the video included, in feed order.
        assertEquals(listOf("/m/a.jpg", "/m/b.mp4"), host.follow(screen, DownloadFullScreenImgActivity::class.java).intent.getStringArrayListExtra("imagesArray"))
        // Only the three feed requests have been sent, so none of the clicks above reached the
        // backend.
        assertEquals(3, host.paths().size)
        // In the external tab, the quotation by employee 7 opens the public room.
        row(lists[1], 10, R.id.li_container).performClick()
        opened().let { assertEquals(PublicQuotationRoomActivity::class.java.name, it.component!!.className); assertEquals("Q-90", it.getStringExtra("referanceNo")) }
        // The user's own quotation, Q-91, opens the summary screen marked as sent.
        row(lists[2], 11, R.id.li_container).performClick()
        opened().let { assertEquals(QuotationsSummaryActivity::class.java.name, it.component!!.className); assertEquals("Sent", it.getStringExtra("qutationType")) }
    }

    @Test
    fun aPostMissingAFieldIsLeftOutAndEachTabStillListsTheOthers() {
        for (feed in listOf("all", "external", "internal"))
            // Post 2's votedWatchlist is null instead of a list, and each tab is expected to drop
            // just that post.
            host.backend.reply("/watchlist/get-$feed-watchlist/", 200, feed(post(1, 7, "Steel"), post(2, 7, "No votes", voted = "null"), post(3, 7, "Reefer")))
        val screen = host.launch(WatchListTabsActivity::class.java)
        for (t in listOf(tab<AllWatchlistFragment>(screen), tab<ExternalWatchlistFragment>(screen), tab<InternalWatchlistFragment>(screen))) {
            assertTrue(idleUntil { list(t).adapter?.itemCount == 2 })
            // Row 1 is post 3, which shows that the dropped post left no gap.
            assertEquals("Reefer", (row(list(t), 1, R.id.tv_caption) as TextView).text.toString())
            // The tab's li_container view must stay visible despite the bad post.
            assertEquals(View.VISIBLE, t.requireView().findViewById<View>(R.id.li_container).visibility)
        }
    }

    @Test
    fun eachTabOfflineShowsRetryWhichLoadsItsFeedOnceOnline() {
        host.backend.reply("/watchlist/get-external-watchlist/", 200, feed(post(3, 7, "Coffee beans"), post(4, 8, "Tea leaves")))
        host.backend.reply("/watchlist/get-internal-watchlist/", 200, feed(post(5, 9, "Team lunch"), post(6, 11, "New hire")))
        allFeed()
        // The network is marked inactive before launch, so every tab starts offline.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java)).apply { setDefaultNetworkActive(false) }
        val screen = host.launch(WatchListTabsActivity::class.java)
        val tabs = listOf(tab<AllWatchlistFragment>(screen), tab<ExternalWatchlistFragment>(screen), tab<InternalWatchlistFragment>(screen))
        // The condition never holds, so this only gives queued work time to run before the request
        // count is checked.
        idleUntil(1) { false }
        assertEquals(0, host.backend.requests().size)
        // Reconnecting alone does not reload. Each tab waits for its own retry click.
        connectivity.setDefaultNetworkActive(true)
        for (t in tabs) {
            val offline = t.requireView().findViewById<View>(R.id.li_noInternet)
            assertEquals(View.VISIBLE, offline.visibility)
            t.requireView().findViewById<View>(R.id.btn_retry).performClick()
            // Retry hides the offline panel at once, before the reply arrives.
            assertEquals(View.GONE, offline.visibility)
            assertTrue(idleUntil { list(t).adapter?.itemCount == 2 })
        }
        // One request per tab in total: nothing was sent while offline, and each retry fetched
        // once.
        assertEquals(3, host.backend.requests().size)
    }

    @Test
    fun theEndOfAListLoadsTheNextPageAndAFailedPageShowsItsMessage() {
        // totalPages 2 means the first page is not the end, so reaching the last row asks for page
        // 2.
        host.backend.reply("/watchlist/get-all-watchlist/", 200, feed(post(1, 7, "Steel"), post(2, 7, "Reefer"), pages = 2))
        host.backend.reply("/watchlist/get-external-watchlist/", 200, feed(post(3, 7, "Coffee"), post(4, 8, "Tea"), pages = 2))
        val screen = host.launch(WatchListTabsActivity::class.java)
        val all = list(tab<AllWatchlistFragment>(screen)); val ext = list(tab<ExternalWatchlistFragment>(screen))
        assertTrue(idleUntil { all.adapter?.itemCount == 2 && ext.adapter?.itemCount == 2 })
        // These replies answer the page-2 requests: two more posts for All and a 500 error for
        // External.
        host.backend.reply("/watchlist/get-all-watchlist/", 200, feed(post(5, 7, "Copper"), post(6, 7, "Tanker"), pages = 2))
        host.backend.reply("/watchlist/get-external-watchlist/", 500, """{"Message": "Feed unavailable"}""")
        // Binding row 1, the last loaded row, triggers the next-page request.
        row(all, 1, R.id.tv_caption)
        // Page 2's posts are appended after page 1's, giving 4 rows, with Tanker last.
        assertTrue(idleUntil { all.adapter?.itemCount == 4 })
        assertEquals("Tanker", (row(all, 3, R.id.tv_caption) as TextView).text.toString())
        row(ext, 1, R.id.tv_caption)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Feed unavailable" })
        // A failed page leaves the rows already loaded in place and shows the reply's Message as a
        // toast.
        assertEquals(2, ext.adapter!!.itemCount)
        assertTrue(host.paths().containsAll(listOf("/watchlist/get-all-watchlist/?page=2", "/watchlist/get-external-watchlist/?page=2")))
    }

    @Test
    fun aBroadcastPostedFromTheFeedOpensAFeedListingEachPostOnce() {
        // Posting text answers with the new post's id, after which the compose screen opens a
        // fresh feed screen.
        host.backend.reply("/watchlist/add-text-watchlist/", 200, """{"watchlist": {"id": 5}}""")
        val feed = openFeed()
        feed.findViewById<View>(R.id.iv_add_user).performClick()
        val compose = host.follow(feed, NewBroadcastActivity::class.java)
        compose.findViewById<EditText>(R.id.etCaption).setText("Reefer space")
        compose.findViewById<View>(R.id.btnPost).performClick()
        // The feed screen that follows the post is a new WatchListTabsActivity, separate from the
        // first.
        val all = list(tab<AllWatchlistFragment>(host.follow(compose, WatchListTabsActivity::class.java)))
        assertTrue(idleUntil { all.adapter?.itemCount == 2 })
        // The extra idle gives any second load time to run, to show the list stays at two rows
        // rather than duplicating posts.
        idleUntil(1) { false }
        assertEquals(2, all.adapter!!.itemCount)
        // Exactly two all-feed requests were made: one from the first screen and one from the
        // screen opened after posting.
        assertEquals(2, host.paths().count { it.startsWith("/watchlist/get-all-watchlist/") })
    }
}
