/*
 * Drives the alerts list and the single watchlist screen under Robolectric against canned backend
 * replies, then checks the requests sent, toasts, dialogs and started intents. Alert tests
 * register a reply for the alerts path and open MainActivity through alertsTab, which waits for
 * the list to fill and lays it out so row can reach a row's views. opened drains started intents
 * until one names the wanted screen. The watchlist tests use singlePost to serve a post of one
 * type and launch the screen with the id and type extras an alert would carry.
 */
package com.tech.hailu.notifications

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.networkscreen.metworkRequesttabs.NetworkRequestTabsActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.activities.watchlist.SingleWatchlistActivity
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.TradeContractBodyFragment
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The alerts tab's paging, mute, unmute and mark as read, opening each kind of alert, the single watchlist post. */
@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own host and backend; close
     * releases it after the test.
     */
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The login preferences are seeded before any activity starts. The employee id 11 is the
     * receiver_id in the contract alert, one of the room users and one of the post's voters.
     */
    init { putStringInLoginPref(app, "token", "demo-token"); putIntInLoginPref(app, "myEmployId", 11) }

    @After fun close() = host.close()

    /**
     * Builds one alert as JSON text. nav is pasted inside the android_naviqation braces, so it
     * must be bare comma-separated fields, and an empty string gives an empty object. The id is
     * spliced into the day of created_at, so only single-digit ids give a well-formed timestamp.
     */
    private fun alert(id: Int, type: Int, nav: String, title: String) = """{"id": $id, "type": $type, "android_naviqation": {$nav},
        "title": "$title", "desc": "d$id", "reciever": "r", "reference_id": "R$id", "buyer": "b", "seller": "s", "seen": false,
        "muted": false, "action": "a", "created_at": "2024-01-0${id}T10:00:00.000Z", "icon_path": "", "sender": 5}"""

    /**
     * Serves all given alerts as one page (totalPages 1) and fails unless the adapter reaches
     * exactly that many items.
     */
    private fun alertsTab(vararg alerts: String): RecyclerView {
        host.backend.reply("/chat/notification_user_all_android/", 200,
            """{"totalPages": 1, "totalRecords": ${alerts.size}, "result": [${alerts.joinToString()}]}""")
        val main = host.launch(MainActivity::class.java)
        val list = main.findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { list.adapter?.itemCount == alerts.size })
        // RecyclerView binds no view holders until it is measured and laid out, so without this
        // row would find no holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * The !! throws when position i has no bound holder.
     */
    private fun RecyclerView.row(i: Int, id: Int): View = findViewHolderForAdapterPosition(i)!!.itemView.findViewById(id)

    @Test
    fun muteThenUnmuteAnAlert() {
        // Both alerts are type 3 with no navigation fields. Only row 1, the alert with id 2, is
        // used, so the mute and unmute paths end in /2/.
        val list = alertsTab(alert(1, 3, "", "Bid received"), alert(2, 3, "", "Contract signed"))
        list.row(1, R.id.img_options).performClick()
        val first = ShadowDialog.getLatestDialog()
        assertEquals("Mute notification", first.findViewById<TextView>(R.id.ivMuteNotification).text.toString())
        first.findViewById<View>(R.id.li_mutee).performClick()
        assertTrue(idleUntil { host.paths().contains("/chat/mute_notifications/2/") })
        assertEquals(app.getString(R.string.mute_success), ShadowToast.getTextOfLatestToast())
        // The list is laid out again so row 1 has a bound holder after the mute. The second dialog
        // must then offer to unmute, which shows the row kept the muted state.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.row(1, R.id.img_options).performClick()
        val options = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.unmute_notification), options.findViewById<TextView>(R.id.ivMuteNotification).text.toString())
        options.findViewById<View>(R.id.li_mutee).performClick()
        assertTrue(idleUntil { host.paths().contains("/chat/unmute_notifications/2/") })
        assertEquals(app.getString(R.string.unmute_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun openingAnAlertMarksItSeenAndOpensItsScreen() {
        val list = alertsTab(alert(1, 10, """"watchlist_id": "12", "watchlist_type": "media"""", "New broadcast"),
            alert(2, 6, """"reference_no": "Q-7", "participant_username": "Ana Li", "participant_network": "Acme",
                "participant_networkId": "11", "industry_type": "Rice", "industry_subtype": "Basmati", "trade_type": "Buy"""", "Bid received"))
        val main = list.context as MainActivity
        list.row(0, R.id.layout_click).performClick()
        // Opening an alert marks it seen with a PUT keyed by the alert's id.
        assertTrue(idleUntil { host.backend.requests().any { it.method == "PUT" && it.path == "/chat/notification_seen_individual/1/" } })
        // nextStartedActivity removes the intent it returns, so the later check sees only the
        // intent started by row 1.
        val post = shadowOf(main).nextStartedActivity
        assertEquals(SingleWatchlistActivity::class.java.name, post.component!!.className)
        assertEquals("12", post.getStringExtra("id")); assertEquals("media", post.getStringExtra("watchlist_TYPE"))
        list.row(1, R.id.layout_click).performClick()
        assertTrue(idleUntil { host.paths().contains("/chat/notification_seen_individual/2/") })
        val room = shadowOf(main).nextStartedActivity
        assertEquals(QuotationRoomActivity::class.java.name, room.component!!.className)
        // qutationType is expected to be "Sent" although the alert has no such field.
        // industryDescription takes industry_subtype, not industry_type.
        assertEquals("Q-7", room.getStringExtra("referanceNo")); assertEquals("Sent", room.getStringExtra("qutationType"))
        assertEquals("Basmati", room.getStringExtra("industryDescription"))
    }

    /**
     * Polls until a started intent names the given screen. Each poll consumes one intent, and an
     * intent for another screen is dropped. The ?: next keeps a match already found when a later
     * poll yields nothing.
     */
    private fun opened(from: Activity, type: Class<*>): Intent {
        var next: Intent? = null
        assertTrue(idleUntil { next = shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == type.name } ?: next; next != null })
        return next!!
    }

    @Test
    fun chatAlertsOpenTheRoomOrTheGroupTheyName() {
        // Both room details are served as groups titled by their id. The checked title comes only
        // from this reply, so each click must fetch the detail of the room or group it names.
        for (id in listOf(6, 9)) host.backend.reply("/chat/single-room-Detail-android/$id/", 200, """{"id": $id, "room_type": "group",
            "messages": "", "unread_messages": 0, "users": [11, 12], "user_del": [], "user_muted": [], "user_blocked": [],
            "updated_at": "2024-01-01T10:00:00.000Z", "created_at": "2024-01-01T10:00:00.000Z", "room_image": "", "room_title": "Room $id"}""")
        val list = alertsTab(alert(1, 1, """"room_id": "6", "group_id": null""", "New message"),
            alert(2, 1, """"room_id": null, "group_id": "9"""", "New group message"))
        for ((i, id) in listOf(6, 9).withIndex()) {
            list.row(i, R.id.layout_click).performClick()
            val room = opened(list.context as Activity, ChatActivity::class.java).getParcelableExtra<NewChatsListModel>("chatListModel")!!
            assertEquals(id, room.roomId); assertEquals("Room $id", room.roomTitle)
        }
    }

    @Test
    fun networkContractAndUnknownAlertsOpenTheirScreens() {
        // Rows 0 and 1 share type 5 and differ only in title, so the title picks the tab. Row 2 is
        // type 4, which opens nothing. Row 3 is a contract alert.
        val list = alertsTab(alert(1, 5, "", "Permission Approved"), alert(2, 5, "", "Profile viewed"), alert(3, 4, "", "Unknown"),
            alert(4, 8, """"reference_no": "C-1", "contract_id": "1", "sender_username": "a", "sender_id": "5", "receiver_username": "b",
                "receiver_id": "11", "industry_type": "Trade"""", "Contract signed"))
        val main = list.context as MainActivity
        list.row(0, R.id.layout_click).performClick()
        // "Permission Approved" opens the network requests screen on tab 2. The other type 5 alert
        // sets no tab extra at all.
        assertEquals(2, opened(main, NetworkRequestTabsActivity::class.java).getIntExtra("selected_tab", 0))
        list.row(1, R.id.layout_click).performClick()
        assertFalse(opened(main, NetworkRequestTabsActivity::class.java).hasExtra("selected_tab"))
        list.row(2, R.id.layout_click).performClick()
        assertEquals(app.getString(R.string.type_notfound), ShadowToast.getTextOfLatestToast())
        // The detail path is built from row 3's contract_id, sender_id and receiver_id (1/5/11).
        // Both replies are 404, yet the room launched from the captured intent must still add
        // TradeContractBodyFragment.
        for (path in listOf("/contract/contract-detail/1/5/11/", "/contract/get-rating-contract/1/")) host.backend.reply(path, 404, "{}")
        list.row(3, R.id.layout_click).performClick()
        val room = host.launch(ContractRoomActivity::class.java, opened(main, ContractRoomActivity::class.java))
        assertTrue(room.supportFragmentManager.fragments.any { it is TradeContractBodyFragment })
    }

    @Test
    fun theNextPageLoadsAtTheListsEndAndMarkAsReadShowsTheServersReply() {
        // totalPages 2 lets the list ask for another page. The expected count of 4 means this same
        // reply also answers ?page=2, which gives 2 + 2 rows.
        host.backend.reply("/chat/notification_user_all_android/", 200, """{"totalPages": 2, "totalRecords": 4,
            "result": [${alert(1, 3, "", "Bid received")}, ${alert(2, 3, "", "Contract signed")}]}""")
        val main = host.launch(MainActivity::class.java)
        val list = main.findViewById<RecyclerView>(R.id.recyc_chat_list)
        // The list is laid out on every poll so its end comes into view, which is where the next
        // page is loaded.
        assertTrue(idleUntil { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.adapter?.itemCount == 4 })
        assertTrue("/chat/notification_user_all_android/?page=2" in host.paths())
        // Row 3 is the second alert of page 2: title "Contract signed", id 2.
        assertEquals("Contract signed", (list.row(3, R.id.tv_notification_title) as TextView).text.toString())
        host.backend.reply("/chat/notification_seen_individual/2/", 500, """{"Message": "Alert not found"}""")
        list.row(3, R.id.img_options).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_mark_read).performClick()
        // The success toast shows on the click itself. After that, the 500 reply's Message
        // replaces it as the latest toast.
        assertEquals(app.getString(R.string.success_seen), ShadowToast.getTextOfLatestToast())
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Alert not found" })
        assertTrue(host.backend.requests().any { it.method == "PUT" && it.path == "/chat/notification_seen_individual/2/" })
    }

    /**
     * Serves a post detail whose creator's company name marks a loaded screen, then launches the
     * screen with the id and type extras. extra adds the type's own field. img is the raw JSON for
     * imgUrl, so "null" gives a poster with no image. total_votedWatchlist 2 becomes the like
     * count.
     */
    private fun singlePost(id: Int, type: String, caption: String, extra: String, img: String = """{"imagePath": ""}"""): SingleWatchlistActivity {
        host.backend.reply("/watchlist/get-single-watchlist-detail/$id/", 200, """{"detail": {"id": $id, "creator": {"id": 7,
            "company": {"id": 2, "name": "Acme Trading", "imagePath": "c.png"}, "user": {"user": {"id": 3, "first_name": "Ana",
            "last_name": "Li"}, "imgUrl": $img}}, "createdAt": "2024-01-01T10:00:00.000Z", "caption": "$caption",
            "votedWatchlist": [11, 4], "total_votedWatchlist": 2, "reshareWatchlist": [], "total_reshareWatchlist": 0,
            "location": null, $extra}}""")
        val intent = Intent(app, SingleWatchlistActivity::class.java).putExtra("id", "$id").putExtra("watchlist_TYPE", type)
        val post = host.launch(SingleWatchlistActivity::class.java, intent)
        // Waits for the request and the company name on screen, so the views checked next are
        // already filled.
        assertTrue(idleUntil { host.paths().contains("/watchlist/get-single-watchlist-detail/$id/") && screenText(post).contains("Acme Trading") })
        return post
    }

    @Test
    fun singleWatchlistShowsTheBackendsPostInItsTypesView() {
        val media = singlePost(12, "media", "Steel coils available", """"media_watchlist": [{"filePath": "a.jpg", "fileName": "a",
            "fileType": "image"}, {"filePath": "b.jpg", "fileName": "b", "fileType": "image"}]""")
        assertEquals("Steel coils available", media.findViewById<TextView>(R.id.tv_caption).text.toString())
        assertEquals("Ana", media.findViewById<TextView>(R.id.tv_fName).text.toString())
        assertEquals("2", media.findViewById<TextView>(R.id.tv_likes_count).text.toString())
        assertEquals(2, media.findViewById<RecyclerView>(R.id.simpleRecycler).adapter!!.itemCount)
        // Liking posts {"watchlist_id":12} and then shows the post_liked toast.
        media.findViewById<View>(R.id.iv_like_post).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.post_liked) })
        assertTrue(host.backend.requests().any { it.path == "/watchlist/PostVotedWatchlist/" && it.body == """{"watchlist_id":12}""" })
        val joined = singlePost(13, "network joining", "Ana joined Acme Trading", """"media_watchlist": []""")
        // A network joining post shows its caption in the notification title view.
        assertEquals("Ana joined Acme Trading", joined.findViewById<TextView>(R.id.tvNotificationTitle).text.toString())
        val trade = singlePost(15, "products", "Rice on offer", """"productservices_watchlist": {"product": {"id": 5, "arbitration": [],
            "warehousse": [], "trade": {"address_pol": "Karachi", "currency": "USD", "uom": "MT", "title": "Basmati rice",
            "min_orders": 20, "price": 600}, "files": []}}""")
        assertEquals("Basmati rice", trade.findViewById<TextView>(R.id.tv_productName).text.toString())
        assertEquals("Karachi", trade.findViewById<TextView>(R.id.tv_address).text.toString())
        // The unit price joins price and currency with a space: 600 and USD give "600 USD".
        assertEquals("600 USD", trade.findViewById<TextView>(R.id.tv_unitPrice).text.toString())
        val quote = singlePost(16, "quotation", "Rice wanted", """"quotation_watchlist": {"quotation": {"publish_date": "2024-01-01T00:00:00",
            "valid_till": "2024-03-01T00:00:00", "reference_no": "Q-9", "is_public": true, "trade_type": "Buy",
            "industry_type": {"industry_type": "Rice"}, "industry_sub_cat": {"industry_type": "Basmati"}}}""")
        assertEquals("Q-9", quote.findViewById<TextView>(R.id.tv_ref_no).text.toString())
        assertEquals("Basmati", quote.findViewById<TextView>(R.id.tv_industry_description).text.toString())
        // valid_till is shown as two-digit day/month/year, and its time is dropped.
        assertEquals("01/03/2024", quote.findViewById<TextView>(R.id.tv_validDate).text.toString())
    }

    @Test
    fun aSingleQuotationPostWhosePosterHasNoImageShowsItsDetails() {
        // Both the quotation block and imgUrl are null, and the screen must still load and show
        // the caption.
        val quote = singlePost(17, "quotation", "Rice wanted", """"quotation_watchlist": null""", img = "null")
        assertEquals("Rice wanted", quote.findViewById<TextView>(R.id.tv_caption).text.toString())
    }

    @Test
    fun singleWatchlistShowsTheServersError() {
        // The error reply's Message field becomes the toast text.
        host.backend.reply("/watchlist/get-single-watchlist-detail/14/", 500, """{"Message": "Broadcast not found"}""")
        host.launch(SingleWatchlistActivity::class.java, Intent(app, SingleWatchlistActivity::class.java)
            .putExtra("id", "14").putExtra("watchlist_TYPE", "quotation"))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Broadcast not found" })
    }
}
