/*
 * Drives the broadcast composer and a network's broadcast feed under Robolectric against a
 * scripted backend. Tests act as pickers and child screens: they take the next intent the composer
 * started for a result and either launch that child screen with it or build the reply. They then
 * pass the result code and data back through receiveResult. pick writes 8 by 8 PNG files and
 * choosePeople runs the people picker itself, so uploads carry file names and ids that the
 * assertions can find. Each test then checks which uploads and post bodies reached the backend and
 * what toast or screen followed.
 */
package com.tech.hailu.watchlist

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaFormat
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.NewBubblesActivity
import com.tech.hailu.activities.moreactivities.BroadcastFullscreenActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.FormAddCampaignActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.networkscreen.broadcast.NetworkBroadcastActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity
import com.tech.hailu.activities.watchlist.WatchListTabsActivity
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowToast

/** A broadcast with pictures, documents, a camera shot or a trimmed video, its visibility, people and place, the picture limit and server errors; a network's broadcasts. */
@RunWith(RobolectricTestRunner::class)
class BroadcastTest {
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()

    /**
     * JUnit builds a new instance for each test, so this block runs before every test: it stores a
     * login token and employee id 11 and grants storage, camera and audio permissions for the
     * pickers the tests open.
     */
    init {
        putStringInLoginPref(app, "token", "demo-token"); putIntInLoginPref(app, "myEmployId", 11)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After fun close() = host.close()

    /** Opens the gallery option as the user does and hands the picker's result back with [names] as real files. */
    private fun pick(screen: NewBroadcastActivity, vararg names: String) {
        screen.findViewById<View>(R.id.ivSelectImgs).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_chooseFromGallery).performClick()
        // The composer must have asked for a result with GALLERY_SUCCESS_CODE; the same intent is
        // passed back so the result is routed to that request.
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Constants.GALLERY_SUCCESS_CODE, asked.requestCode)
        // Each name becomes a PNG file in the app's files directory, so the composer receives
        // paths that exist.
        val paths = names.map { n -> File(app.filesDir, n).apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", ArrayList(paths)))
    }

    @Test
    fun mediaBroadcastUploadsThePicturesThenPostsTheirUrlsWithTheChosenVisibility() {
        // Every upload answers with w7.png, so the final post must mention that URL once per
        // uploaded picture.
        host.backend.reply("/watchlist/UploadMediaWatchlist/", 200, """{"res": [{"media_url": "w7.png", "media_type": "image"}]}""")
        host.backend.reply("/watchlist/add-media-watchlist/", 200, """{"watchlist": {"id": 6}}""")
        val screen = host.launch(NewBroadcastActivity::class.java)
        screen.findViewById<EditText>(R.id.etCaption).setText("Warehouse photos")
        // Opens the visibility choice, waits for its Connections row to exist and picks it; the
        // post button is then pressed, and the test waits for the fragment back stack to empty
        // before reading the privacy label.
        screen.findViewById<View>(R.id.liSelectedVisibility).performClick()
        idleUntil { screen.findViewById<View>(R.id.liConnections) != null }
        screen.findViewById<View>(R.id.liConnections).performClick()
        screen.findViewById<View>(R.id.btnPost).performClick()
        idleUntil { screen.supportFragmentManager.backStackEntryCount == 0 }
        assertEquals("Connections", screen.findViewById<TextView>(R.id.tvPrivacy).text.toString())

        // Three pictures are picked; the first, dock.png, is then removed in the fullscreen
        // viewer.
        pick(screen, "dock.png", "crane.png", "yard.png")
        val pictures = screen.findViewById<RecyclerView>(R.id.rvPictures)
        // RecyclerView creates its child views only after measure and layout, so it is laid out by
        // hand before a row is touched.
        pictures.measure(0, 0); pictures.layout(0, 0, 1080, 1920)
        pictures.getChildAt(0).findViewById<View>(R.id.iv_Image).performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        // The fullscreen viewer is launched with the intent the composer sent, and after delete
        // and back its result code and data go back as if it had closed.
        val full = host.launch(BroadcastFullscreenActivity::class.java, opened.intent)
        full.findViewById<View>(R.id.btnBroadDelete).performClick()
        full.findViewById<View>(R.id.btnBroadBack).performClick()
        shadowOf(screen).receiveResult(opened.intent, shadowOf(full).resultCode, shadowOf(full).resultIntent)
        // Two pictures remain: crane.png and yard.png.
        assertEquals(2, pictures.adapter!!.itemCount)

        screen.findViewById<View>(R.id.btnPost).performClick()
        host.follow(screen, WatchListTabsActivity::class.java)
        val uploads = host.backend.requests().filter { it.path == "/watchlist/UploadMediaWatchlist/" }.map { it.body }
        // There are two upload requests, one for each remaining picture, naming crane.png and
        // yard.png; dock.png is not uploaded.
        assertEquals(2, uploads.size)
        assertTrue(uploads.any { "filename=\"crane.png\"" in it } && uploads.any { "filename=\"yard.png\"" in it })
        val post = host.backend.requests().single { it.path == "/watchlist/add-media-watchlist/" }.body
        // Splitting on w7.png gives three parts, so the URL occurs twice in the post body, once
        // per upload.
        assertTrue(post, post.contains("\"caption\":\"Warehouse photos\"") && post.contains("\"share_type\":\"connections\"")
            && post.split("w7.png").size == 3)
        assertEquals(screen.getString(R.string.broadcasted_successfully), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Opened with isSettings true, the composer posts and finishes, leaving the new broadcast's id
     * in FormAddCampaignActivity.idOfNewCompaign instead of opening the feed.
     */
    @Test
    fun mediaBroadcastFromTheCampaignFormHandsItsIdBackInsteadOfOpeningTheFeed() {
        host.backend.reply("/watchlist/UploadMediaWatchlist/", 200, """{"res": [{"media_url": "w7.png", "media_type": "image"}]}""")
        host.backend.reply("/watchlist/add-media-watchlist/", 200, """{"watchlist": {"id": 6}}""")
        val screen = host.launch(NewBroadcastActivity::class.java, Intent(app, NewBroadcastActivity::class.java).putExtra("isSettings", true))
        pick(screen, "dock.png")
        screen.findViewById<View>(R.id.btnPost).performClick()
        assertTrue(idleUntil { screen.isFinishing })
        // The stored id is 6, the id in the post reply; also clears the static so that the next
        // test starts without it.
        assertEquals(6, FormAddCampaignActivity.idOfNewCompaign.also { FormAddCampaignActivity.idOfNewCompaign = null })
        // Drains every activity the composer started and checks that none of them was
        // WatchListTabsActivity.
        assertTrue(generateSequence { shadowOf(screen).nextStartedActivity }.none { it.component?.className == WatchListTabsActivity::class.java.name })
    }

    /**
     * After nine pictures, asking for more attachments shows the limit message and starts no
     * picker.
     */
    @Test
    fun aTenthPictureIsRefusedWithTheCodesMessage() {
        val screen = host.launch(NewBroadcastActivity::class.java)
        pick(screen, *Array(9) { "p$it.png" })
        screen.findViewById<View>(R.id.liAddAttachments).performClick()
        assertEquals("Cannot select more than 9 images", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivityForResult)
    }

    @Test
    fun aServerErrorOnTheTextPostShowsItsMessageAndGivesThePostButtonBack() {
        // The 400 reply's Message field becomes the toast, and the post button is visible again
        // for another try.
        host.backend.reply("/watchlist/add-text-watchlist/", 400, """{"Message": "Broadcast limit reached"}""")
        val screen = host.launch(NewBroadcastActivity::class.java)
        screen.findViewById<EditText>(R.id.etCaption).setText("Spot cargo")
        screen.findViewById<View>(R.id.btnPost).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Broadcast limit reached" })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnPost).visibility)
    }

    /**
     * votedWatchlist defaults to an empty array; passing "null" puts a JSON null there, which
     * marks the post the network test expects to be left out.
     */
    private fun post(id: Int, caption: String, voted: String = "[]") = """{"id":$id,"location":null,"creator":{"id":7,"user":null,"company":{"id":40,"name":"Acme"}},
        "votedWatchlist":$voted,"reshareWatchlist":[],"createdAt":"2024-01-01T10:00:00.000Z","caption":"$caption","tag_watchlist":[],"media_watchlist":[],
        "quotation_watchlist":null,"productservices_watchlist":null}"""

    @Test
    fun aNetworkBroadcastMissingAFieldIsLeftOutAndTheOthersAreListed() {
        // The static network supplies company id 40, which selects the /get-network-watchlist/40/
        // path replied to below; it is reset at the end of the test.
        NetworkHomeActivity.mdNetwork = Gson().fromJson("""{"is_admin":false,"company":{"id":40,"name":"Acme"}}""", MDNetwork::class.java)
        host.backend.reply("/watchlist/get-network-watchlist/40/", 200, """{"result":[${post(1, "No votes", "null")},${post(2, "Reefer space")}]}""")
        val screen = host.launch(NetworkBroadcastActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyc_chat_list)
        // Only one item reaches the adapter: the post with null votes is dropped, while the other
        // is still listed.
        assertTrue(idleUntil { list.adapter?.itemCount == 1 })
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue(screenText(screen).contains("Reefer space"))
        NetworkHomeActivity.mdNetwork = null
    }

    /**
     * A one-to-one room whose other member has employee id empId and user id empId plus 100, so
     * contact(11, 8, "Ana") is employee 8 with user id 108.
     */
    private fun contact(room: Int, empId: Int, first: String) = """{"id":$room,"room_type":"single","user_del":[],"user2":{"id":$empId,"company":null,
        "online_status":"2024-01-01T10:00:00.000Z","user":{"user":{"id":${empId + 100},"username":"$first","first_name":"$first","last_name":"Lee"},"imgUrl":null}}}"""

    /** Opens the people picker with [click], ticks [rows] and hands its answer back. */
    private fun choosePeople(screen: NewBroadcastActivity, click: Int, vararg rows: Int) {
        screen.findViewById<View>(click).performClick()
        val asked = shadowOf(screen).nextStartedActivityForResult
        // The people picker is launched with the composer's intent and must list both rooms before
        // any row is clicked.
        val picker = host.launch(NewBubblesActivity::class.java, asked.intent)
        val list = picker.findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { list.childCount == 2 })
        rows.forEach { list.getChildAt(it).performClick() }
        picker.findViewById<View>(R.id.tvSave).performClick()
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /**
     * Shares a text post with both contacts, mentions each of them in a separate pick, attaches a
     * place and checks the post body.
     */
    @Test
    fun textPostSharedWithChosenPeopleSendsThemTheTaggedPeopleAndThePlace() {
        host.backend.reply("/chat/allChatRooms/", 200, """{"user":{},"room":[${contact(11, 8, "Ana")},${contact(12, 9, "Bo")}]}""")
        host.backend.reply("/watchlist/add-text-watchlist/", 200, """{"watchlist": {"id": 5}}""")
        val screen = host.launch(NewBroadcastActivity::class.java)
        screen.findViewById<View>(R.id.liSelectedVisibility).performClick()
        idleUntil { screen.findViewById<View>(R.id.liShareWith) != null }
        // Both rows are chosen for sharing, so share_with_employee is [8,9] (Ana and Bo), and both
        // privacy labels count two people.
        choosePeople(screen, R.id.liShareWith, 0, 1)
        screen.findViewById<View>(R.id.btnPost).performClick()
        idleUntil { screen.supportFragmentManager.backStackEntryCount == 0 }
        // Bo and then Ana are mentioned in two separate picks; the body must list both as 8 and 9,
        // quoted or not and with or without a space.
        choosePeople(screen, R.id.liMentionFriend, 1)
        choosePeople(screen, R.id.liMentionFriend, 0)
        screen.findViewById<View>(R.id.liLocationClick).performClick()
        // The location result is a Place named Dock 4 at Harbour Rd 1; its name and address appear
        // on screen, and its coordinates appear as 12.5,45.25 in the body.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(Constants.LOCATION, Place(null, "Dock 4", "Harbour Rd 1", LatLng(12.5, 45.25))))
        assertEquals("-With 2 people", screen.findViewById<TextView>(R.id.tvPrivacy).text.toString())
        assertEquals("-With 2 people", screen.findViewById<TextView>(R.id.tv_participants_count).text.toString())
        assertTrue(screenText(screen).contains("Dock 4 (Harbour Rd 1)"))
        screen.findViewById<EditText>(R.id.etCaption).setText("Team only")
        screen.findViewById<View>(R.id.btnPost).performClick()
        host.follow(screen, WatchListTabsActivity::class.java)
        val post = host.backend.requests().single { it.path == "/watchlist/add-text-watchlist/" }.body
        assertTrue(post, post.contains("\"share_type\":\"share with\"") && post.contains("\"share_with_employee\":[8,9]")
            && Regex("\"mention_users\":\"?\\[8, ?9]") in post && post.contains("12.5,45.25") && post.contains("\"caption\":\"Team only\""))
    }

    /**
     * Uploads and the media post fail at first; after a camera shot, a document and a trimmed
     * video are added and one item is deleted, the post is tried three times: upload refused, post
     * refused, then accepted.
     */
    @Test
    fun documentCameraShotAndTrimmedVideoAreUploadedAndRefusedUploadsOrPostCanBeSentAgain() {
        host.backend.reply("/watchlist/UploadMediaWatchlist/", 400, """{"Message": "File too large"}""")
        host.backend.reply("/watchlist/add-media-watchlist/", 400, """{"Message": "Post rejected"}""")
        val screen = host.launch(NewBroadcastActivity::class.java)
        // Clicks a source, then answers the next started-for-result intent with RESULT_OK and the
        // given data.
        fun answer(click: View, data: Intent) {
            click.performClick()
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
        }
        screen.findViewById<View>(R.id.liAddAttachments).performClick()
        // The camera answer carries the shot's file path as a string extra named data.
        answer(ShadowDialog.getLatestDialog().findViewById(R.id.li_takephoto), Intent().putExtra("data", File(app.filesDir, "shot.jpg").apply { writeText("jpg") }.path))
        val doc = File(app.filesDir, "terms.pdf").apply { writeText("pdf") }
        answer(screen.findViewById(R.id.ivSelectDocs), Intent().putStringArrayListExtra("SELECTED_DOCS", arrayListOf(doc.path)))
        val clip = File(app.filesDir, "clip.mp4").apply { writeText("mp4") }
        // Registers a video/avc track for clip.mp4 with the shadow media extractor, so the video
        // can be read when it is picked and trimmed.
        ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(clip.path), MediaFormat.createVideoFormat("video/avc", 8, 8), ByteArray(64) { 1 })
        // Picking the video makes the composer start the trimmer for a result, and that intent is
        // taken next.
        answer(screen.findViewById(R.id.ivSelectVideo), Intent().setData(android.net.Uri.fromFile(clip)))
        val asked = shadowOf(screen).nextStartedActivityForResult
        val trimmer = host.launch(VideoTrimmerActivity::class.java, asked.intent)
        (trimmer.findViewById<ViewGroup>(R.id.timeLine).getChildAt(3) as ViewGroup).getChildAt(1).performClick()
        // The click inside the trimmer's timeline must finish the trimmer; its result then goes
        // back to the composer.
        assertTrue(idleUntil { trimmer.isFinishing })
        shadowOf(screen).receiveResult(asked.intent, shadowOf(trimmer).resultCode, shadowOf(trimmer).resultIntent)
        val strip = screen.findViewById<RecyclerView>(R.id.rvPictures)
        strip.measure(0, 0); strip.layout(0, 0, 1080, 1920)
        // Deleting the first strip item leaves two attachments.
        strip.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        assertEquals(2, strip.adapter!!.itemCount)

        screen.findViewById<View>(R.id.btnPost).performClick()
        // The refused upload shows its message, and the post button is shown again.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "File too large" && screen.findViewById<View>(R.id.btnPost).isShown })
        // Uploads now succeed, each returning m1, so the media post is sent and refused next.
        host.backend.reply("/watchlist/UploadMediaWatchlist/", 200, """{"res": [{"media_url": "m1", "media_type": "file"}]}""")
        screen.findViewById<View>(R.id.btnPost).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Post rejected" })
        val uploads = host.backend.requests().filter { it.path == "/watchlist/UploadMediaWatchlist/" }.map { it.body }
        // There are four uploads for the two attachments over the two tries; the video goes up
        // under a trimmed_<digits>.mp4 name rather than clip.mp4, and the document as terms.pdf.
        assertTrue(uploads.toString(), uploads.size == 4 && uploads.any { "filename=\"terms.pdf\"" in it } && uploads.any { Regex("filename=\"trimmed_\\d+\\.mp4\"") in it })
        host.backend.reply("/watchlist/add-media-watchlist/", 200, """{"watchlist": {"id": 7}}""")
        screen.findViewById<View>(R.id.btnPost).performClick()
        host.follow(screen, WatchListTabsActivity::class.java)
        // m1 occurs twice in the accepted post, once per attachment.
        assertTrue(host.backend.requests().last { it.path == "/watchlist/add-media-watchlist/" }.body.split("m1").size == 3)
    }
}
