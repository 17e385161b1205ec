/*
 * Drives the app's chat screens under Robolectric against the test host's HTTP backend and
 * websocket, and checks what each screen shows and which requests or frames it sends. The JSON
 * builders (user, msg, room, rooms, contact) assemble server replies as strings. signIn seeds the
 * login preferences and the rooms reply, and chatsList, chatRoom, chatTabs and chatOptions open
 * screens on top of that state. Tests that need live socket traffic call connectSocket after
 * signIn, then use peer both to push frames in (incoming) and to capture the app's outgoing frames
 * in frames. close resets the static socket flag, the chat room database and the host after each
 * test.
 */
package com.tech.hailu.bubbles

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.abstractclasses.NewChatRoomsDb
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.fcm.MyFirebaseMessagingService
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.run.wordBeside
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Chats list, chat room, chat options, new chats and groups; socket and push. */
@RunWith(RobolectricTestRunner::class)
class BubblesTest {
    /**
     * JUnit builds a new instance of this class for each test, so each test gets its own host,
     * frames list and peer.
     */
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The OkHttp listener adds to this list on its own thread while the test thread reads it in
     * idleUntil and toString, so a copy-on-write list keeps those reads consistent.
     */
    private val frames = CopyOnWriteArrayList<String>()
    /**
     * Stays null until connectSocket, or the call-screen test, opens it. close cancels it only if
     * it was set.
     */
    private var peer: WebSocket? = null

    /**
     * Runs after each test. The order matters: the socket flag is static and would otherwise carry
     * into the next test, and the database singleton is closed and nulled before its file is
     * deleted so the next test opens a fresh one.
     */
    @After fun close() {
        peer?.cancel()
        // Without this reset, the next test's connectSocket would pass its idleUntil at once,
        // before its own service has connected.
        SocketService.isSocketConnected = false
        NewChatRoomsDb.newChatsBdInstance?.close()
        NewChatRoomsDb.newChatsBdInstance = null
        app.deleteDatabase("chats_list_db")
        host.close()
    }

    /**
     * Builds an employee object whose nested user id is empId + 100; user(8, ...) gives 108, which
     * is why chatTabs defaults secUserId to 108 and the profile test expects 108. It always ends
     * with imgUrl null, and incoming depends on that "null}}" tail to splice in an image object.
     */
    private fun user(empId: Int, first: String) =
        """{"id":$empId,"online":true,"online_status":"2024-01-01T10:00:00.000Z","company":{"id":3,"name":"Acme","imagePath":""},"user":{"user":{"id":${empId + 100},"username":"${first.lowercase()}","first_name":"$first","last_name":"Lee","email":"x@example.com"},"imgUrl":null}}"""

    /**
     * The sender is always user(empId, ...) with the same fixed first name, so only the employee
     * id tells senders apart. The message id is also spliced into created_at.
     */
    private fun msg(id: Int, empId: Int, text: String) =
        """{"id":$id,"user":${user(empId, "Ana")},"chat_text":"$text","chat_log":"","chat_forwarded":false,"chat_type":"text","chat_file":"","file_name":"","chat_inspect":"seen","created_at":"2024-01-0${id}T10:00:00.000Z","location":null,"contacts_shared":[]}"""

    /**
     * peer is raw JSON text, and groups pass "null". The room carries one message, sent by
     * employee 8 and holding the given last text, plus an unread count of 1.
     */
    private fun room(id: Int, type: String, title: String, peer: String, last: String) =
        """{"id":$id,"user1_room_activated":true,"user2_room_activated":true,"room_admin_username":"demo","room_type":"$type","user2":$peer,"messages":[${msg(id, 8, last)}],"totalPages":1,"unread_messages":1,"users":[1,2],"user_muted":[],"user_blocked":[],"updated_at":"2024-01-0${id}T10:00:00.000Z","created_at":"2024-01-01T10:00:00.000Z","room_image":"","room_title":"$title"}"""

    /**
     * Returns two rooms: id 1 is single with employee 8, and id 2 is a group whose last message is
     * last. messageForAnotherRoomShowsAPushAndTheChatsList swaps in "deal done" so that the
     * refetched list shows the pushed text.
     */
    private fun rooms(last: String = "see you") = """{"totalPages":1,"room":[${room(1, "single", "", user(8, "Ana"), "hello 1")},${room(2, "group", "Traders", "null", last)}]}"""

    /**
     * Rooms stored by the repository are wiped first, so rows left by an earlier test can't change
     * the count of 2 that chatsList waits for. myEmployId 5 is the same employee id as the second
     * message in chatRoom's default history, and the token reappears in the call test's stream
     * path.
     */
    private fun signIn() {
        com.tech.hailu.repositiories.AllChatsListRepository(app).deleteAllRooms()
        putStringInLoginPref(app, "token", "demo-token")
        putStringInLoginPref(app, "username", "demo")
        putStringInLoginPref(app, "first_name", "Demo")
        putIntInLoginPref(app, "myEmployId", 5)
        // Any later reply on the same path replaces this one for the screens launched after it,
        // which is how the error and push tests change the list.
        host.backend.reply("/chat/new_all_Chat_rooms_web/", 200, rooms())
    }

    /** SocketService as MainActivity starts it, and a second client on the stand-in's websocket that keeps what it hears. */
    private fun connectSocket() {
        Robolectric.buildService(SocketService::class.java, Intent(app, SocketService::class.java)).create().startCommand(0, 1)
        // A second client on the same stream path, with its own token. Its listener keeps every
        // text frame the server relays, which is how tests see what the app sent.
        peer = OkHttpClient().newWebSocket(okhttp3.Request.Builder().url(host.backend.wsUrl() + "chat/stream/?token=peer").build(),
            object : WebSocketListener() { override fun onMessage(webSocket: WebSocket, text: String) { frames.add(text) } })
        // Only the app's flag is polled. Nothing waits for the peer's own open, so the following
        // pause is the only delay before tests send through peer.
        assertTrue(idleUntil { SocketService.isSocketConnected })
        Thread.sleep(300)
    }

    /**
     * Sends a msg_type 1 frame shaped like a relayed chat message. username holds the sender JSON
     * as a string, with its trailing imgUrl null replaced by img. The default gives an object with
     * an empty imagePath, while img = "null" leaves the null in place. For example, incoming(2, 9,
     * "deal done") targets room 2 with message id 9 and temp_id "t9".
     */
    private fun incoming(roomId: Int, id: Int, text: String, img: String = "{\"imagePath\":\"\"}") = peer!!.send(
        org.json.JSONObject().put("msg_type", 1).put("username", user(8, "Ana").replace("null}}", "$img}}")).put("room_id", roomId).put("message", text)
            .put("time", "2024-01-09T10:00:00.000Z").put("id", id).put("file", "").put("file_name", "").put("temp_id", "t$id")
            .put("forward", false).put("type", "text").put("contacts_shared", org.json.JSONArray()).toString())

    /**
     * Clicks the positive button of the newest dialog. It throws ClassCastException if that dialog
     * is not an appcompat AlertDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Waits for both the adapter count and the laid-out child count to reach 2, so later
     * findViewHolderForAdapterPosition calls return a holder instead of null. The screen text is
     * passed as the failure message.
     */
    private fun chatsList(): Pair<MainActivity, RecyclerView> {
        val main = host.launch(MainActivity::class.java)
        val list = main.findViewById<RecyclerView>(R.id.recycChatsList)
        assertTrue(screenText(main), idleUntil { list.adapter?.itemCount == 2 && list.childCount == 2 })
        return main to list
    }

    @Test
    fun chatsListShowsTheRoomsAndMuteSendsTheRoom() {
        signIn()
        val (main, list) = chatsList()
        val screen = screenText(main)
        assertTrue(screen, screen.contains("Ana Lee") && screen.contains("Traders") && screen.contains("see you"))
        assertEquals("New", wordBeside(main, R.id.iv_add_user))
        // The mute request below is expected to carry room_id 1 for adapter position 1, although
        // rooms() lists room 1 first, so the test relies on the list placing the group room first.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.topCrdItem).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liMute).performClick()
        confirm()
        // The mute call is asynchronous, so the request is polled for before its body is read.
        assertTrue(idleUntil { host.backend.requests().any { it.path == "/chat/MuteRoomUser/" } })
        assertEquals("{\"room_id\":1}", host.backend.requests().first { it.path == "/chat/MuteRoomUser/" }.body)
        assertEquals(main.getString(R.string.mute_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chatsListServerErrorShowsTheMessage() {
        signIn()
        // Registered before the launch, so MainActivity's first fetch gets the 500. The toast is
        // expected to show the reply's Message field as is.
        host.backend.reply("/chat/new_all_Chat_rooms_web/", 500, "{\"Message\":\"Chats are down\"}")
        host.launch(MainActivity::class.java)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Chats are down" })
    }

    /**
     * The default history has one message from employee 8 and one from employee 5, the id signIn
     * stored as the signed-in employee. The model marks the room active, so no block or connect
     * bar is expected.
     */
    private fun chatRoom(history: String = "${msg(1, 8, "hello 1")},${msg(2, 5, "hi Ana")}"): ChatActivity {
        host.backend.reply("/chat/GetRoomLimitedChat/", 200, """{"totalPages":1,"result":[$history]}""")
        val model = NewChatsListModel().apply { chatType = "single"; roomId = 1; firstName = "Ana"; lastName = "Lee"; userEmpId = 8; isActive = true; companyName = "Acme" }
        return host.launch(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("chatListModel", model))
    }

    @Test
    fun chatRoomShowsTheMessagesSendsOverTheSocketAndShowsWhatArrives() {
        signIn()
        connectSocket()
        val chat = chatRoom()
        assertTrue(screenText(chat), idleUntil { screenText(chat).contains("hi Ana") })
        // "Close search" must be absent, so the search bar is not open when the room is first
        // shown.
        assertTrue(screenText(chat), screenText(chat).let { it.contains("hello 1") && it.contains("Ana Lee") && !it.contains("Close search") })
        assertEquals(listOf("Back", "Photo", "Options", "Call", "Add"), listOf(R.id.ivBack, R.id.ivProf, R.id.ivOptions, R.id.call_button, R.id.iv_header_add).map { wordBeside(chat, it) })
        // The history request body takes room_id from the model's roomId.
        assertEquals("{\"room_id\":1}", host.backend.requests().first { it.path.startsWith("/chat/GetRoomLimitedChat/") }.body)
        chat.findViewById<EditText>(R.id.et_mytxt).setText("price list?")
        chat.findViewById<View>(R.id.iv_send).performClick()
        // The outgoing frame must carry the send command, the typed text and the numeric room id.
        // The frames are printed as the failure message.
        assertTrue(frames.toString(), idleUntil { frames.any { it.contains("\"command\":\"send\"") && it.contains("\"message\":\"price list?\"") && it.contains("\"room\":1") } })
        // A sparse frame, with a username object that has only an id and no temp_id or other
        // fields, is sent ahead of a full one. The next assertion passes only if the screen still
        // shows the message that follows it.
        peer!!.send("""{"msg_type":1,"username":"{\"id\":8,\"user\":{\"imgUrl\":null}}","room_id":1,"message":"hello?","time":"2024-01-09T10:00:00.000Z","id":8,"file":"","type":"text"}""")
        incoming(1, 9, "prices attached")
        assertTrue(screenText(chat), idleUntil { screenText(chat).contains("prices attached") })
    }

    @Test
    fun fileMessageDownloadIconStartsTheDownload() {
        signIn()
        connectSocket()
        // Turns the message into a file message by replacing the three text fields with a file
        // type, a file URL and a file name.
        val file = msg(3, 8, "").replace("\"chat_type\":\"text\",\"chat_file\":\"\",\"file_name\":\"\"",
            "\"chat_type\":\"file\",\"chat_file\":\"http://127.0.0.1/f/prices.pdf\",\"file_name\":\"prices.pdf\"")
        val chat = chatRoom(file)
        // The download icon exists only once the file row is bound, so the test waits for it to
        // appear.
        assertTrue(screenText(chat), idleUntil { chat.findViewById<View>(R.id.ivFileDownload) != null })
        chat.findViewById<View>(R.id.ivFileDownload).performClick()
        assertEquals(chat.getString(R.string.download_started), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyMessageShowsTheAppsMessageAndSendsNothing() {
        signIn()
        connectSocket()
        val chat = chatRoom()
        chat.findViewById<EditText>(R.id.et_mytxt).setText("   ")
        // Cleared after connecting and loading, so only frames produced by the click below count.
        frames.clear()
        chat.findViewById<View>(R.id.iv_send).performClick()
        // The false condition makes this a bounded wait whose result is ignored. It gives the
        // click's work time to run before the checks.
        idleUntil(1) { false }
        assertEquals("Empty spaces are not allowed", ShadowToast.getTextOfLatestToast())
        assertTrue(frames.toString(), frames.none { it.contains("\"command\":\"send\"") })
    }

    @Test
    fun messageForAnotherRoomShowsAPushAndTheChatsList() {
        signIn()
        val (main, _) = chatsList()
        // The chat list is open before the socket connects, and no room screen is open, so a
        // message for room 2 has no open room to land in.
        connectSocket()
        // Registered before the push so that the list's refetch returns the pushed text as room
        // 2's last message.
        host.backend.reply("/chat/new_all_Chat_rooms_web/", 200, rooms("deal done"))
        incoming(2, 9, "deal done")
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(idleUntil { shadowOf(nm).allNotifications.isNotEmpty() })
        // The notification text is read from the extras key that Notification uses for its content
        // text.
        assertEquals("deal done", shadowOf(nm).allNotifications[0].extras.getString("android.text"))
        assertTrue(screenText(main), idleUntil { screenText(main).contains("deal done") })
    }

    @Test
    fun pushesForTwoRoomsEachOpenTheirOwnRoom() {
        signIn()
        chatsList()
        connectSocket()
        incoming(1, 8, "see the offer")
        incoming(2, 9, "deal done")
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(idleUntil { nm.allNotifications.size == 2 })
        // Looks up the notification posted with id 1 and checks that its content intent opens room
        // 1, so the two pushes don't share one intent.
        assertEquals(1, shadowOf(nm.getNotification(1).contentIntent).savedIntent.getIntExtra("roomId", 0))
    }

    @Test
    fun firebaseStoresTheNewTokenAndShowsAPush() {
        // Runs without signIn, so the stored token and the notification come only from these
        // calls.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("fcm-123")
        assertEquals("fcm-123", getStringFromLoginPref(app, app, "fcm_token"))
        // The bundle uses the keys Firebase reads for a notification payload: the flag marking it
        // as a notification, and the body.
        service.onMessageReceived(com.google.firebase.messaging.RemoteMessage(android.os.Bundle().apply { putString("gcm.n.e", "1"); putString("gcm.n.body", "New quotation") }))
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also asserts that exactly one notification was posted.
        assertEquals("New quotation", shadowOf(nm).allNotifications.single().extras.getString("android.text"))
    }

    /**
     * A single room from the all-rooms reply. The room id and the employee id differ, and the
     * nested user id is again empId + 100.
     */
    private fun contact(room: Int, empId: Int, first: String) =
        """{"id":$room,"room_type":"single","user_del":[],"user2":{"id":$empId,"company":{"id":3,"name":"Acme"},"online_status":"2024-01-01T10:00:00.000Z","user":{"user":{"id":${empId + 100},"username":"${first.lowercase()}","first_name":"$first","last_name":"Lee"},"imgUrl":null}}}"""

    /**
     * Opens the new-bubble picker through the real path: the add icon, then the new-bubble entry
     * in the dialog. It returns once both contacts, rooms 11 and 12 with employees 8 and 9, are
     * laid out.
     */
    private fun newBubble(): com.tech.hailu.activities.bubblesactivities.NewBubblesActivity {
        signIn()
        host.backend.reply("/chat/allChatRooms/", 200, """{"user":{},"room":[${contact(11, 8, "Ana")},${contact(12, 9, "Bo")}]}""")
        val main = chatsList().first
        main.findViewById<View>(R.id.iv_add_user).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liNewBubble).performClick()
        val screen = host.follow(main, com.tech.hailu.activities.bubblesactivities.NewBubblesActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(screenText(screen), idleUntil { list.adapter?.itemCount == 2 && list.childCount == 2 })
        return screen
    }

    @Test
    fun newChatListsTheContactsAndOneTickOpensTheSingleRoom() {
        val screen = newBubble()
        assertTrue(screenText(screen), screenText(screen).contains("Ana Lee") && screenText(screen).contains("Bo Lee"))
        // Registered before the tick, so the room is there when save posts.
        host.backend.reply("/chat/NewSingleRoom/", 200, """{"room":{"id":11,"user1_room_activated":true,"user2_room_activated":true,"room_admin_username":"demo","updated_at":"2024-01-05T10:00:00.000Z","users":[${user(8, "Ana")}]}}""")
        screen.findViewById<RecyclerView>(R.id.recyc_chat_list).getChildAt(0).performClick()
        screen.findViewById<View>(R.id.tvSave).performClick()
        host.follow(screen, ChatActivity::class.java)
        val post = host.backend.requests().first { it.path == "/chat/NewSingleRoom/" }
        // user2 must be the employee id 8, not the room id 11 or the nested user id 108.
        assertTrue(post.body, post.body.contains("\"user2\":8"))
    }

    @Test
    fun newGroupPostsTheNameAndTheTickedPeopleAndOpensTheGroup() {
        val screen = newBubble()
        val list = screen.findViewById<RecyclerView>(R.id.recyc_chat_list)
        // Ticking two rows makes save open group creation instead of a single room.
        list.getChildAt(0).performClick(); list.getChildAt(1).performClick()
        screen.findViewById<View>(R.id.tvSave).performClick()
        val group = host.follow(screen, com.tech.hailu.activities.bubblesactivities.CreateGroupActivity::class.java)
        // Saving with an empty name must only toast and post nothing; the next lines check both.
        group.findViewById<View>(R.id.tvSave).performClick()
        idleUntil(1) { false }
        assertEquals(group.getString(R.string.msg_set_group_name), ShadowToast.getTextOfLatestToast())
        assertTrue(host.backend.requests().none { it.path == "/chat/NewGroupRoom/" })
        host.backend.reply("/chat/NewGroupRoom/", 200, """{"room":${room(30, "group", "Buyers", "null", "")}}""")
        group.findViewById<EditText>(R.id.etGroupName).setText("Buyers")
        group.findViewById<View>(R.id.tvSave).performClick()
        val chat = host.follow(group, ChatActivity::class.java)
        val post = host.backend.requests().first { it.path == "/chat/NewGroupRoom/" }
        // users holds the ticked employee ids in list order, 8 then 9.
        assertTrue(post.body, post.body.contains("\"room_title\":\"Buyers\"") && post.body.contains("\"users\":[8,9]"))
        assertTrue(screenText(chat), idleUntil { screenText(chat).contains("Buyers") })
    }

    @Test
    fun callFromTheChatRoomOpensTheCallScreenOnTheSignallingServer() {
        signIn()
        val chat = chatRoom()
        // No connectSocket here, so the only stream connection is the one the call screen opens.
        chat.findViewById<View>(R.id.call_button).performClick()
        val call = host.follow(chat, com.tech.hailu.activities.Calling.CallingActivity::class.java)
        assertTrue(screenText(call), idleUntil { screenText(call).contains(call.getString(R.string.connected)) })
        // The call screen's stream connection uses the token signIn stored.
        assertTrue(host.paths().toString(), host.paths().contains("/chat/stream/?token=demo-token"))
        call.finish()
    }

    /** Created only: the screen's chat tab needs a ChatActivity host and a chat model, so it cannot be laid out. */
    private fun chatTabs(secUserId: Int = 108) = Robolectric.buildActivity(com.tech.hailu.activities.ChatTabsActivity::class.java, Intent(app, com.tech.hailu.activities.ChatTabsActivity::class.java)
        .putExtra("secUserName", "Ana Lee").putExtra("userImg", "").putExtra("roomId", 1).putExtra("onlineTime", "2024-01-01T10:00:00.000Z").putExtra("secUserId", secUserId).putExtra("employeeId", 8)).create()

    @Test
    fun callScreenStillTakesTheAnswerAfterAFrameWithoutAMessageType() {
        signIn()
        val chat = chatRoom()
        chat.findViewById<View>(R.id.call_button).performClick()
        val call = host.follow(chat, com.tech.hailu.activities.Calling.CallingActivity::class.java)
        assertTrue(screenText(call), idleUntil { screenText(call).contains(call.getString(R.string.connected)) })
        // A bare peer whose listener ignores frames. Its only role is to push frames, and close
        // cancels it.
        peer = OkHttpClient().newWebSocket(okhttp3.Request.Builder().url(host.backend.wsUrl() + "chat/stream/?token=peer").build(), object : WebSocketListener() {})
        // This frame has no msg_type. The call screen must still handle the msg_type 13 answer
        // sent after it.
        peer!!.send("""{"error":"ROOM_ACCESS_DENIED"}""")
        peer!!.send("""{"msg_type":13,"sdp":{"type":"answer","sdp":"v=0"}}""")
        assertTrue(screenText(call), idleUntil { screenText(call).contains(call.getString(R.string.call_answered)) })
        call.finish()
    }

    @Test
    fun chatTabsDeleteChatPostsTheRoom() {
        signIn()
        val tabs = chatTabs()
        // try/finally tears the screen down even when an assertion fails, so its timer and
        // receivers don't reach later tests.
        try {
            tabs.get().findViewById<View>(R.id.iv_options).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_deleteChat).performClick()
            confirm()
            assertTrue(host.paths().toString(), idleUntil { host.paths().contains("/chat/DeleteAllRoomChat/") })
            // room_id comes from the roomId extra that chatTabs passes.
            assertEquals("{\"room_id\":1}", host.backend.requests().first { it.path == "/chat/DeleteAllRoomChat/" }.body)
        } finally {
            tabs.destroy()
        }
    }

    @Test
    fun chatTabsClosedStopsItsOnlineCheck() {
        signIn()
        // Counts threads named like java.util.Timer's default threads. The count taken before
        // creation may include timers from other work, so the check is a return to that count, not
        // to zero.
        val timers = { Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") } }
        val before = timers()
        chatTabs().destroy()
        assertTrue(idleUntil { timers() == before })
    }

    @Test
    fun chatTabsLetsGoOfItsReceiverWhenPaused() {
        signIn()
        // Two full pause/resume cycles leave the screen paused before the count, so receivers must
        // be released on pause, not just on destroy.
        val tabs = chatTabs().start().resume().pause().resume().pause()
        // Only receivers of ChatTabsActivity's nested or anonymous classes are counted, matched by
        // the "$" name prefix.
        val held = shadowOf(app).registeredReceivers.count { it.broadcastReceiver.javaClass.name.startsWith(com.tech.hailu.activities.ChatTabsActivity::class.java.name + "$") }
        tabs.stop().destroy()
        assertEquals(0, held)
    }

    @Test
    fun chatTabsHeaderOfASecondChatWaitsForItsOwnCompany() {
        signIn()
        // Only user 108 gets a company reply, so the second screen, for 109, never loads one.
        host.backend.reply("/network/user-info/108/", 200, """{"employee_profile":{"company":{"id":3,"name":"Acme"}}}""")
        val first = chatTabs(108)
        assertTrue(idleUntil { first.get().findViewById<android.widget.TextView>(R.id.tv_company_name).text == "Acme" })
        first.destroy()
        val second = chatTabs(109)
        try {
            // Clicked before any company has loaded for 109. The expected retry toast means the
            // header must not use the company the first screen loaded.
            second.get().findViewById<View>(R.id.li_group_header).performClick()
            assertEquals(app.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast())
        } finally {
            second.destroy()
        }
    }

    @Test
    fun aPushFromASenderWithoutAPictureOpensThatRoom() {
        signIn()
        chatsList()
        connectSocket()
        // img = "null" leaves the sender's imgUrl null, so the push is built for a sender with no
        // picture.
        incoming(1, 8, "see the offer", img = "null")
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(idleUntil { nm.allNotifications.isNotEmpty() })
        // Launches exactly the intent the notification would fire, so the room is chosen only by
        // what that intent carries.
        host.launch(ChatActivity::class.java, shadowOf(nm.allNotifications[0].contentIntent).savedIntent)
        assertTrue(idleUntil { host.backend.requests().any { it.path.startsWith("/chat/GetRoomLimitedChat/") && it.body == "{\"room_id\":1}" } })
    }

    @Test
    fun chatOpenedFromAPushLoadsThatRoomAndItsHeaderOpensTheSendersProfile() {
        signIn()
        chatsList()
        connectSocket()
        incoming(1, 8, "see the offer")
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(idleUntil { nm.allNotifications.isNotEmpty() })
        val chat = host.launch(ChatActivity::class.java, shadowOf(nm.allNotifications[0].contentIntent).savedIntent)
        assertTrue(idleUntil { host.backend.requests().any { it.path.startsWith("/chat/GetRoomLimitedChat/") && it.body == "{\"room_id\":1}" } })
        chat.findViewById<View>(R.id.li_group_header).performClick()
        val profile = shadowOf(chat).nextStartedActivity
        // The profile must open with extra roomId 108, the nested user id of employee 8, so the
        // pair compares the class name and that id together.
        assertEquals(com.tech.hailu.activities.profileactivities.ProfileViewActivity::class.java.name to 108, profile?.component?.className to profile?.getIntExtra("roomId", 0))
    }

    /**
     * Opens options for a single room 1 with employee 8, the id the summary path below is keyed
     * on.
     */
    private fun chatOptions() = host.launch(com.tech.hailu.activities.bubblesactivities.ChatOptionActivity::class.java,
        Intent(app, com.tech.hailu.activities.bubblesactivities.ChatOptionActivity::class.java)
            .putExtra("employeeId", 8).putExtra("userImg", "").putExtra("chatType", "single").putExtra("roomId", 1))

    @Test
    fun chatHistorySearchPostsTheWordsAndListsTheMatches() {
        signIn()
        host.backend.reply("/chat/searchRoomMessageWeb/", 200, """{"totalPages":1,"result":[${msg(1, 8, "price list")},${msg(2, 5, "new price")}]}""")
        val options = chatOptions()
        options.findViewById<View>(R.id.cvBubblesHistory).performClick()
        val history = host.follow(options, com.tech.hailu.activities.bubblesactivities.BubblesSearchHistoryActivity::class.java)
        history.findViewById<EditText>(R.id.etSearch).setText("price")
        val list = history.findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(screenText(history), idleUntil { list.adapter?.itemCount == 2 && screenText(history).contains("new price") })
        assertTrue(screenText(history).contains("price list"))
        // The last search request is checked, so any earlier searches made while typing don't
        // affect the result.
        assertEquals("{\"room\":1,\"query\":\"price\"}", host.backend.requests().last { it.path.startsWith("/chat/searchRoomMessageWeb/") }.body)
    }

    @Test
    fun chatOptionsSummaryShowsWhatTheServerCounted() {
        signIn()
        // Each of the seven categories yields a text field and a numeric total; Trade gives
        // "Trade":"Trade 100 USD","Trade_total":100. The 700 total in the reply is 7 × 100.
        val details = (listOf("Trade", "Logistic", "Insurance", "Inspection", "Arbitration", "Warehouse", "Service").joinToString(",") { "\"$it\":\"$it 100 USD\",\"${it}_total\":100" })
        host.backend.reply("/logs/summary_between_users-android/8/", 200,
            """{"details":{$details,"totalRevenue":"700 USD","contracts":{"total":4,"completed":2,"cancelled":1,"disputed":0,"inProgress":1},"quotations":{"sent":3,"received":5,"total":8}}}""")
        val options = chatOptions()
        assertTrue(screenText(options), screenText(options).let { s -> listOf("Summary", "Quotations", "Contract", "Search the chat").all { s.contains(it) } })
        options.findViewById<View>(R.id.liSummary).performClick()
        // After the summary tab opens, the search entry must be gone, so the tabs replace each
        // other rather than stack.
        assertTrue(screenText(options), idleUntil { screenText(options).contains("700 USD") && !screenText(options).contains("Search the chat") })
        assertTrue(screenText(options), screenText(options).let { s -> s.contains("Trade 100 USD") && s.contains("Service 100 USD") && s.lines().none { it.trim() == "Retry" } })
    }

    @Test
    fun oneToOneRoomOffersBlockAndConnectOnlyUntilTheRoomIsActive() {
        signIn()
        // Lines are trimmed so that the checks match whole labels, not words inside longer text.
        val shown = { a: ChatActivity -> screenText(a).lines().map { it.trim() } }
        val active = chatRoom()
        assertTrue(shown(active).toString(), shown(active).none { it == "Block" || it == "Connect" || it == "Unblock" })
        val model = NewChatsListModel().apply { chatType = "single"; roomId = 2; firstName = "Bo"; lastName = "Lee"; userEmpId = 9; isActive = false }
        val waiting = host.launch(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("chatListModel", model))
        // An inactive room must show the connect banner with both actions and no Unblock.
        assertTrue(shown(waiting).toString(), shown(waiting).containsAll(listOf("Connect with Bo Lee", "Block", "Connect")) && "Unblock" !in shown(waiting))
    }

    @Test
    fun groupDetailsShowTheGroupAndLeavingPostsTheRoom() {
        signIn()
        host.backend.reply("/chat/GetAllGroupUsers/30/", 200, """{"group_detail":{"room_title":"Buyers","room_image":""},"count":2,"admins":[],"result":[${user(8, "Ana")},${user(9, "Bo")}]}""")
        val model = NewChatsListModel().apply { chatType = "group"; roomId = 30; roomTitle = "Buyers"; participantsCount = 2 }
        val chat = host.launch(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("chatListModel", model))
        chat.findViewById<View>(R.id.li_group_header).performClick()
        val details = host.follow(chat, com.tech.hailu.activities.bubblesactivities.ChatGroupDetailsActivity::class.java)
        // tv_mem_count must match the reply's count of 2 exactly.
        assertTrue(screenText(details), idleUntil { details.findViewById<android.widget.TextView>(R.id.tv_mem_count).text == "2" })
        assertTrue(screenText(details), screenText(details).contains("Buyers"))
        details.findViewById<View>(R.id.liLeaveGroup).performClick()
        confirm()
        assertTrue(idleUntil { host.paths().contains("/chat/DeleteRoomUser/") })
        assertEquals("{\"room_id\":30}", host.backend.requests().first { it.path == "/chat/DeleteRoomUser/" }.body)
        // The expected toast has no spaces around the group name, and is compared exactly.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "You have leftBuyersSuccessfully" })
        // Leaving closes both the details screen and the chat underneath it.
        assertTrue(details.isFinishing && chat.isFinishing)
    }

    @Test
    fun lastAdminLeavingGrantsThePickedAdminsFirst() {
        signIn()
        // 105 is the nested user id of employee 5, the only admin in the reply below, so the
        // signed-in user is the last admin.
        putIntInLoginPref(app, "myuserid", 105)
        host.backend.reply("/chat/GetAllGroupUsers/30/", 200, """{"group_detail":{"room_title":"Buyers","room_image":""},"count":2,"admins":[${user(5, "Demo")}],"result":[${user(5, "Demo")},${user(8, "Ana")}]}""")
        val model = NewChatsListModel().apply { chatType = "group"; roomId = 30; roomTitle = "Buyers"; participantsCount = 2 }
        val chat = host.launch(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("chatListModel", model))
        chat.findViewById<View>(R.id.li_group_header).performClick()
        val details = host.follow(chat, com.tech.hailu.activities.bubblesactivities.ChatGroupDetailsActivity::class.java)
        assertTrue(screenText(details), idleUntil { details.findViewById<android.widget.TextView>(R.id.tv_mem_count).text == "2" })
        details.findViewById<View>(R.id.liLeaveGroup).performClick()
        confirm()
        var picker: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Drains every result-intent started so far and keeps a picker found in an earlier poll.
        // The elvis operator stops a later empty poll from clearing it.
        assertTrue(idleUntil { picker = generateSequence { shadowOf(details).nextStartedActivityForResult }
            .firstOrNull { it.intent.component?.className == com.tech.hailu.activities.bubblesactivities.NewBubblesActivity::class.java.name } ?: picker; picker != null })
        // Returns employee 8 as the picked admin, the way the picker would.
        shadowOf(details).receiveResult(picker!!.intent, android.app.Activity.RESULT_OK,
            Intent().putIntegerArrayListExtra(com.tech.hailu.utils.Constants.ADMIN_IDS_ARRAY, arrayListOf(8)))
        assertTrue(idleUntil { host.paths().contains("/chat/DeleteRoomUser/") })
        val paths = host.paths()
        // The grant must come before the delete. indexOf gives -1 when the grant is missing, which
        // falls outside the range and fails.
        assertTrue(paths.toString(), paths.indexOf("/chat/makeMultipleUserAdmin_byAdmin/") in 0 until paths.indexOf("/chat/DeleteRoomUser/"))
        val grant = host.backend.requests().first { it.path == "/chat/makeMultipleUserAdmin_byAdmin/" }
        // emp_ids uses employee ids, 8 here, as returned by the picker.
        assertTrue(grant.body, grant.body.contains("\"emp_ids\":[8]"))
    }

    @Test
    fun chatRoomWithItsAttachmentPagesOpenedIsRecreatedOnRotation() {
        signIn()
        host.backend.reply("/chat/GetRoomLimitedChat/", 200, """{"totalPages":1,"result":[${msg(1, 8, "hello 1")}]}""")
        val model = NewChatsListModel().apply { chatType = "single"; roomId = 1; firstName = "Ana"; lastName = "Lee"; userEmpId = 8; isActive = true; companyName = "Acme" }
        // Built by hand rather than through host.launch so the test can call recreate on the
        // controller.
        val room = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("chatListModel", model)).setup()
        try {
            room.get().findViewById<View>(R.id.iv_attachment).performClick()
            assertTrue(idleUntil { room.get().findViewById<View>(R.id.liQuotations)?.isShown == true })
            // Recreated while the attachment pages are open; the room must rebuild and show its
            // history again.
            room.recreate()
            assertTrue(screenText(room.get()), idleUntil { screenText(room.get()).contains("hello 1") })
        } finally {
            room.destroy()
        }
    }

    @Test
    fun chatRoomLetsGoOfItsReceiverWhenPaused() {
        signIn()
        host.backend.reply("/chat/GetRoomLimitedChat/", 200, """{"totalPages":1,"result":[${msg(1, 8, "hello 1")}]}""")
        val model = NewChatsListModel().apply { chatType = "single"; roomId = 1; firstName = "Ana"; lastName = "Lee"; userEmpId = 8; isActive = true; companyName = "Acme" }
        val room = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("chatListModel", model)).setup()
        // Ends paused, so the count below measures what stays registered while the screen is
        // paused.
        room.pause().resume().pause()
        val held = shadowOf(app).registeredReceivers.count { it.broadcastReceiver.javaClass.name.startsWith(ChatActivity::class.java.name + "$") }
        room.stop().destroy()
        assertEquals(0, held)
    }

    @Test
    fun anotherRoomBlockedLeavesThisRoomOpen() {
        signIn()
        val chat = chatRoom()
        // Sends the room-status broadcast with room_id as a string. The bounded wait gives the
        // receiver time to run before the lines are checked.
        val blocked = { room: Int -> app.sendBroadcast(Intent(Intent.ACTION_MAIN).setPackage(app.packageName).putExtra("roomstatus", """{"message":"Blocked","room_id":"$room"}""")); idleUntil(1) { false } }
        blocked(7)
        // A block for room 7 must not change room 1's screen.
        assertTrue(screenText(chat), screenText(chat).lines().none { it.trim() == "Unblock" })
        blocked(1)
        assertTrue(screenText(chat), screenText(chat).lines().any { it.trim() == "Unblock" })
    }

    @Test
    fun logRowSelectedAndDeselectedLosesItsGreyBackground() {
        signIn()
        val chat = chatRoom(msg(1, 8, "").replace("\"chat_type\":\"text\"", "\"chat_type\":\"log\"").replace("\"chat_log\":\"\"", "\"chat_log\":\"Ana joined\""))
        assertTrue(screenText(chat), idleUntil { screenText(chat).contains("Ana joined") })
        // The row is the log text's parent view, and it is the view that takes the long click and
        // the background.
        val row = chat.findViewById<View>(R.id.tvLog).parent as View
        row.performLongClick()
        // The cast fails with ClassCastException if the row's background is not a ColorDrawable.
        assertEquals(chat.getColor(R.color.light_greey), (row.background as android.graphics.drawable.ColorDrawable).color)
        row.performLongClick()
        // The second long click deselects the row, and its background color must go back to 0.
        assertEquals(0, (row.background as android.graphics.drawable.ColorDrawable).color)
    }
}
