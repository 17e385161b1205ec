/*
 * Robolectric tests for the broadcasts feed, posting a broadcast, the file drive and the alerts
 * tab, each run against the stub backend that AppHost holds. Each test first registers a canned
 * JSON reply for one endpoint. It then launches the activity and waits with idleUntil until the
 * asynchronous load reaches a view. Finally it checks what is shown or what the backend recorded
 * in requests(). Replies are registered before launch so they are already in place when the screen
 * first asks.
 */
package com.tech.hailu.watchlist

import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import org.junit.After
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tech.hailu.activities.hdrive.DisplayActivity
import com.tech.hailu.activities.hdrive.HDriveActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity
import com.tech.hailu.activities.watchlist.WatchListTabsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The broadcasts feed, post a broadcast, the file drive, the alerts tab. */
@RunWith(RobolectricTestRunner::class)
class WatchlistTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own AppHost.
     */
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs when the instance is built, before any test body and after app above is set, since
     * Kotlin runs property initializers and init blocks in the order they are declared.
     */
    init { putStringInLoginPref(app, "token", "demo-token"); putIntInLoginPref(app, "myEmployId", 11) }

    /**
     * Shuts the host down after every test, whether it passed or failed.
     */
    @After fun close() = host.close()

    /**
     * The day is built as "0" plus the id, so only ids 1 to 9 give a valid timestamp: id 2 gives
     * 2024-01-02T10:00:00Z.
     */
    private fun alert(id: Int, title: String) = """{"id": $id, "type": 3, "android_naviqation": {}, "title": "$title",
        "desc": "d$id", "reciever": "r", "reference_id": "R$id", "buyer": "b", "seller": "s", "seen": false, "muted": false,
        "action": "a", "created_at": "2024-01-0${id}T10:00:00Z", "icon_path": "", "sender": 5}"""

    @Test
    fun alertsTabListsTheBackendsNotifications() {
        // Backend matches on the path without its query string and outer slashes, so any query the
        // screen adds still gets this reply.
        host.backend.reply("/chat/notification_user_all_android/", 200,
            """{"totalPages": 1, "totalRecords": 2, "result": [${alert(1, "Bid received")}, ${alert(2, "Contract signed")}]}""")
        val main = host.launch(MainActivity::class.java)
        val list = main.findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        // A RecyclerView creates row views only during layout, so without measure and layout at
        // 1080x1920 the titles would not appear in the screen text.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val screen = screenText(main)
        // The whole screen text is the failure message, so a failure shows what was rendered
        // instead.
        assertTrue(screen, screen.contains("Bid received") && screen.contains("Contract signed"))
    }

    @Test
    fun newBroadcastPostsTheCaptionAndOpensTheFeed() {
        host.backend.reply("/watchlist/add-text-watchlist/", 200, """{"watchlist": {"id": 5}}""")
        val screen = host.launch(NewBroadcastActivity::class.java)
        screen.findViewById<EditText>(R.id.etCaption).setText("New cargo space to Rotterdam")
        screen.findViewById<View>(R.id.btnPost).performClick()
        host.follow(screen, WatchListTabsActivity::class.java)
        // first throws if the caption was never posted, which fails the test at this line.
        val post = host.backend.requests().first { it.path == "/watchlist/add-text-watchlist/" }
        // Matches the compact JSON form with no space after the colon, so the body must be
        // serialized that way.
        assertTrue(post.body, post.body.contains("\"caption\":\"New cargo space to Rotterdam\""))
        assertEquals(screen.getString(R.string.broadcasted_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun driveShowsTheSpaceAndFoldersAndCreatesAFolder() {
        host.backend.reply("/network/get_hdrive_folders/", 200, """{"data": [], "current_folder": {"id": 1, "nameDir": "Home"}, "next_folders": [{"id": 2, "nameDir": "Invoices", "parentDir": 1},
            {"id": 3, "nameDir": "Photos", "parentDir": 1}], "stats": {"allowed": 10.0, "remainig": 7.5}}""")
        val drive = host.launch(HDriveActivity::class.java)
        // From the reply, used space is 10.0 - 7.5 = 2.5 GB, and 2.5 / 10.0 gives 25.0%; these are
        // the values expected here and below, and the wait covers the asynchronous fetch.
        assertTrue(idleUntil { drive.findViewById<TextView>(R.id.tvSpace).text.toString() == "2.5/10.0 GB" })
        assertEquals("25.0%", drive.findViewById<TextView>(R.id.tvUsageSpace).text.toString())
        assertEquals("7.5 GB", drive.findViewById<TextView>(R.id.tvAvailable).text.toString())

        drive.findViewById<View>(R.id.cvMyFolder).performClick()
        val folders = host.follow(drive, DisplayActivity::class.java)
        assertEquals(3, folders.findViewById<RecyclerView>(R.id.rvDisplay).adapter!!.itemCount)
        // Calls the folder request directly instead of through the screen's controls, then waits,
        // since the request is not recorded at once.
        folders.CreateFolderReq("Contracts")
        assertTrue(idleUntil { host.backend.requests().any { it.path == "/network/make_new_folder/" } })
        val made = host.backend.requests().first { it.path == "/network/make_new_folder/" }
        // id 1 is the current_folder id from the reply above, so the new folder is expected under
        // Home.
        assertTrue(made.body, made.body.contains("\"id\":1") && made.body.contains("\"name\":\"Contracts\""))
    }

    /**
     * votedWatchlist holds 11, the same number stored as myEmployId in init.
     */
    private fun post(id: Int, caption: String) = """{"id": $id, "creator": {"id": 7, "company": null, "user": {"user":
        {"id": 3, "first_name": "Ana", "last_name": "Li"}, "imgUrl": null}}, "votedWatchlist": [11], "reshareWatchlist": [],
        "createdAt": "2024-01-01T10:00:00.000Z", "caption": "$caption", "tag_watchlist": [], "location": null,
        "media_watchlist": [], "quotation_watchlist": null, "productservices_watchlist": null, "watchlist_type": 1}"""

    @Test
    fun broadcastsFeedListsTheBackendsPosts() {
        host.backend.reply("/watchlist/get-all-watchlist/", 200,
            """{"totalPages": 1, "result": [${post(1, "Steel coils available")}, ${post(2, "Looking for reefer space")}]}""")
        val feed = host.launch(WatchListTabsActivity::class.java)
        val list = feed.findViewById<RecyclerView>(R.id.rv_watchlistAll)
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        // paths() keeps the query, so this checks that the feed asked for page 1, and startsWith
        // lets further parameters follow.
        assertTrue(host.paths().any { it.startsWith("/watchlist/get-all-watchlist/?page=1") })
    }
}
