/*
 * Drives the drive screens under Robolectric against a stub backend, treating each test as a
 * script: replies for the expected paths are set on host.backend, activities are launched or
 * followed through the host, views and dialogs are clicked, and idleUntil polls until a request
 * path, toast or model field shows up. The string builders nest into one folder-details JSON body,
 * and root is the folder every test starts from. The helpers chain as front, then card, then tap
 * or option, then confirm or sent, and pick replays whole picker round trips by handing results
 * back by hand. JUnit builds a new instance for every test, so the host, the login prefs and the
 * granted permissions are set up afresh each time, and close() runs after each test.
 */
package com.tech.hailu.hdrive

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaFormat
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.jean.jcplayer.model.JcAudio
import com.example.jean.jcplayer.view.JcPlayerView
import com.potyvideo.library.AndExoPlayerView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.hdrive.DisplayActivity
import com.tech.hailu.activities.hdrive.FolderListingActivity
import com.tech.hailu.activities.hdrive.HDriveActivity
import com.tech.hailu.activities.moreactivities.DownloadFullScreenImgActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.stub.Backend
import com.tech.hailu.utils.FilePicker.FilePickerActivity
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The file drive's folders and files, and its dialogs. */
@RunWith(RobolectricTestRunner::class)
class DriveTest {
    /**
     * One host per test instance: it launches and follows activities, owns the stub backend and
     * records every path the app requested.
     */
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()

    init {
        // Runs before any activity starts, so the screens read this token and employee id 11 from
        // the login prefs.
        putStringInLoginPref(app, "token", "demo-token"); putIntInLoginPref(app, "myEmployId", 11)
        // Granted up front so the screens find both storage permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Closes the host after each test so the next instance starts with a fresh one.
     */
    @After fun close() = host.close()

    /**
     * A file entry whose filePath points at the stub backend's /media/<name>; for example file(21,
     * "file", "offer.pdf") yields id 21 and url("/media/offer.pdf"), which is why later asserts
     * compare against host.backend.url.
     */
    private fun file(id: Int, type: String, name: String) =
        """{"id": $id, "fileType": "$type", "file_name": "$name", "filePath": "${host.backend.url("/media/$name")}", "fileSize": 1.5}"""
    private fun dir(id: Int, name: String, parent: Int) = """{"id": $id, "nameDir": "$name", "parentDir": $parent}"""
    /**
     * A folder-details body; the stats block fixes the quota at allowed 10.0 with 7.5 remaining,
     * so 2.5 is used, and that is the "2.5/10.0 GB" the front page is expected to show.
     */
    private fun folder(id: Int, name: String, parent: Int, files: String, subs: String) = """{"data": [$files],
        "current_folder": ${dir(id, name, parent)}, "previous_folder": {"id": $parent}, "next_folders": [$subs],
        "stats": {"allowed": 10.0, "remainig": 7.5}}"""
    /**
     * Folder 1 "Home" with parent 0, files 21 to 25 in this order and subfolders 2 and 3. In the
     * folder listing, row 0 is the create-folder card, rows 1 and 2 are folders 2 and 3, and rows
     * 3 to 7 are files 21 to 25, so tapping row 3 picks file 21. It is a getter, so each read
     * rebuilds the JSON through host.backend.url.
     */
    private val root get() = folder(1, "Home", 0, file(21, "file", "offer.pdf") + "," + file(22, "audio", "memo.mp3") + "," +
        file(23, "image", "dock.jpg") + "," + file(24, "image", "crane.jpg") + "," + file(25, "video", "loading.mp4"),
        dir(2, "Invoices", 1) + "," + dir(3, "Photos", 1))
    /**
     * Prefix for a folder's details; the folder id and a slash are appended, as in details + "2/".
     */
    private val details = "/network/get_hdrive_folder_details/"

    /**
     * Answers both the folder list and folder 1's details, then launches the front page and waits
     * until the quota text is filled in, which means the load has finished.
     */
    private fun front(): HDriveActivity {
        host.backend.reply("/network/get_hdrive_folders/", 200, root)
        host.backend.reply(details + "1/", 200, root)
        val drive = host.launch(HDriveActivity::class.java)
        assertTrue(idleUntil { drive.findViewById<TextView>(R.id.tvSpace).text.isNotEmpty() })
        return drive
    }

    /**
     * Clicks one of the front page's cards and returns the DisplayActivity that the click started.
     */
    private fun card(drive: HDriveActivity, id: Int): DisplayActivity =
        drive.findViewById<View>(id).performClick().let { host.follow(drive, DisplayActivity::class.java) }

    private fun openDrive() = card(front(), R.id.cvMyFolder)

    /**
     * Forces a measure and a layout at 1080 by 1920 so the rows have bound view holders before any
     * adapter position is looked up.
     */
    private fun list(a: Activity, id: Int = R.id.rvDisplay) =
        a.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    /**
     * Clicks a view inside the row at this adapter position; the defaults open a row of the drive
     * listing.
     */
    private fun tap(a: Activity, position: Int, id: Int = R.id.rvDisplay, view: Int = R.id.cvOpenFolder) {
        val card = list(a, id).findViewHolderForAdapterPosition(position)!!.itemView
        card.findViewById<View>(view).performClick()
    }

    /**
     * Opens the options sheet and clicks one of its rows, which switches the listing into that
     * mode or opens a dialog.
     */
    private fun option(a: DisplayActivity, id: Int) {
        a.findViewById<View>(R.id.ivOption).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    /**
     * Clicks the positive button of the latest alert dialog.
     */
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Fails with the path as its message if the path is never requested; if it is, returns the
     * first recorded request to it.
     */
    private fun sent(path: String): Backend.Request {
        assertTrue(path, idleUntil { host.paths().contains(path) })
        return host.backend.requests().first { it.path == path }
    }

    @Test
    fun opensAFolderThenRenamesAndDeletesIt() {
        val drive = openDrive()
        // Folder 2 holds two files and two subfolders, so its listing has 1 + 2 + 2 = 5 rows
        // counting the create card.
        host.backend.reply(details + "2/", 200, folder(2, "Invoices", 1, file(31, "file", "march.pdf") + "," +
            file(32, "audio", "call.mp3"), dir(4, "2023", 2) + "," + dir(5, "2024", 2)))
        // Row 1 is subfolder 2, "Invoices".
        tap(drive, 1)
        assertTrue(idleUntil { drive.mdHDrive?.current_folder?.id == 2 })
        assertEquals(5, list(drive).adapter!!.itemCount)
        val screen = screenText(drive)
        assertTrue(screen, listOf("march.pdf", "call.mp3", "2023", "2024").all { screen.contains(it) })

        option(drive, R.id.liRenameFolder)
        val rename = ShadowDialog.getLatestDialog()
        assertEquals("Invoices", rename.findViewById<EditText>(R.id.etFolderName).text.toString())
        // An empty name is rejected in the dialog with an error on the field.
        rename.findViewById<EditText>(R.id.etFolderName).setText("")
        rename.findViewById<View>(R.id.ivAdd).performClick()
        assertEquals("Please Add Name", rename.findViewById<EditText>(R.id.etFolderName).error)
        rename.findViewById<EditText>(R.id.etFolderName).setText("Bills")
        rename.findViewById<View>(R.id.ivAdd).performClick()
        val renamed = sent("/network/rename_folder/")
        assertTrue(renamed.body, renamed.body.contains("\"id\":2") && renamed.body.contains("\"rename\":\"Bills\""))
        // The first details request for folder 2 came when it was opened; a second one shows that
        // the rename reloaded the folder.
        assertTrue(idleUntil { host.paths().count { it == details + "2/" } == 2 })

        option(drive, R.id.liDeleteFolder)
        confirm()
        assertEquals("DELETE", sent("/network/delete_folder/2/").method)
        // After the delete, the listing falls back to the parent, folder 1, which lists "Photos".
        assertTrue(idleUntil { drive.mdHDrive?.current_folder?.id == 1 })
        assertTrue(screenText(drive).contains("Photos"))
    }

    @Test
    fun movesAFileIntoAnotherFolderAndDeletesTwoFiles() {
        val drive = openDrive()
        // In move mode, a tap on row 3 selects file 21 instead of opening it.
        option(drive, R.id.liMoveFile)
        tap(drive, 3)
        drive.findViewById<View>(R.id.ibNext).performClick()
        // Robolectric only records the started activity, so the test launches
        // FolderListingActivity itself with the recorded intent.
        val asked = shadowOf(drive).nextStartedActivityForResult
        val target = host.launch(FolderListingActivity::class.java, asked.intent)
        assertTrue(idleUntil { target.adapter?.itemCount == 3 })
        host.backend.reply(details + "3/", 200, folder(3, "Photos", 1, "", dir(6, "Old", 3) + "," + dir(7, "New", 3)))
        // Row 2 of the target list opens folder 3, "Photos", whose details list its two
        // subfolders.
        tap(target, 2, R.id.rvFolders)
        assertTrue(idleUntil { target.mdHDrive?.current_folder?.id == 3 })
        list(target, R.id.rvFolders)
        assertTrue(screenText(target).let { it.contains("Old") && it.contains("New") })
        // Back climbs from folder 3 to folder 1, and folder 3 is then entered again to be the
        // destination.
        target.onBackPressed()
        assertTrue(idleUntil { target.mdHDrive?.current_folder?.id == 1 })
        tap(target, 2, R.id.rvFolders)
        assertTrue(idleUntil { target.mdHDrive?.current_folder?.id == 3 })
        host.backend.reply("/network/move_files/", 200, """{"detail": "Files moved"}""")
        // Pasting posts the selected id 21 with folderid 3; on success the target finishes and
        // toasts the server's detail.
        target.findViewById<View>(R.id.ivPast).performClick()
        val moved = sent("/network/move_files/")
        assertTrue(moved.body, moved.body.contains("\"files\":[21]") && moved.body.contains("\"folderid\":3"))
        assertTrue(idleUntil { target.isFinishing })
        assertEquals("Files moved", ShadowToast.getTextOfLatestToast())
        // Keeps the current model so that a reload can be detected by identity after the target's
        // result is handed back.
        val shown = drive.mdHDrive
        shadowOf(drive).receiveResult(asked.intent, shadowOf(target).resultCode, shadowOf(target).resultIntent)
        assertTrue(idleUntil { host.paths().count { it == details + "1/" } == 2 && drive.mdHDrive !== shown })

        option(drive, R.id.liDeleteFile)
        // Rows 3 and 4 are files 21 and 22, so the delete body carries both ids in that order.
        tap(drive, 3); tap(drive, 4)
        drive.findViewById<View>(R.id.ibDelete).performClick()
        confirm()
        assertTrue(sent("/network/delete_files_hdrive/").body.contains("\"files\":[21,22]"))
        assertTrue(idleUntil { host.paths().count { it == details + "1/" } == 3 })
    }

    @Test
    fun searchShowsTheMatchingFilesWhichOpenAndMove() {
        val drive = openDrive()
        host.backend.reply("/network/search_myhdrive/offer/", 200,
            """{"data": [${file(21, "file", "offer.pdf")}, ${file(31, "file", "offer-2.pdf")}]}""")
        // Typing runs a search whose request path carries the query, here "offer".
        drive.findViewById<EditText>(R.id.etSearch).setText("offer")
        // The search results have no create card, so the two matches fill rows 0 and 1.
        assertTrue(idleUntil { list(drive).adapter?.itemCount == 2 })
        assertTrue(screenText(drive).contains("offer-2.pdf"))
        // Row 1 is offer-2.pdf, a plain file, so tapping it starts a download and toasts that it
        // began.
        tap(drive, 1)
        assertEquals(drive.getString(R.string.download_started), ShadowToast.getTextOfLatestToast())
        option(drive, R.id.liMoveFile)
        tap(drive, 1)
        drive.findViewById<View>(R.id.ibNext).performClick()
        // Move mode also works on search results: selecting row 1 sends only id 31 as
        // "selectedIds".
        assertEquals(listOf(31), shadowOf(drive).nextStartedActivityForResult.intent.getIntegerArrayListExtra("selectedIds"))
        host.backend.reply("/network/search_myhdrive/offerz/", 200, """{"data": []}""")
        // An empty result shows the no-data view and leaves none of the earlier matches on screen.
        drive.findViewById<EditText>(R.id.etSearch).setText("offerz")
        assertTrue(idleUntil { drive.findViewById<View>(R.id.liNoData).visibility == View.VISIBLE })
        assertTrue(screenText(drive).let { it.contains("No data") && !it.contains("offer-2.pdf") })
    }

    @Test
    fun theWorkTabsDriveCardOpensTheDriveOnlyForANetworksMember() {
        val status = "/network/check-company-status-android/"
        // With every status flag false, the user belongs to no network.
        host.backend.reply(status, 200, """{"join_company_request": false, "join_company_approved": false, "company_created": false}""")
        val stranger = host.launch(MainActivity::class.java)
        // The second idleUntil has a predicate that never holds, so it only lets pending work run
        // until its bound of 1 before the card is clicked.
        assertTrue(idleUntil { host.paths().contains(status) }); idleUntil(1) { false }
        stranger.findViewById<View>(R.id.liDrive).performClick()
        host.follow(stranger, CreateJoinActivity::class.java)
        // Only join_company_approved is true now, and the same card leads to the drive instead of
        // CreateJoinActivity.
        host.backend.reply(status, 200, """{"join_company_request": false, "join_company_approved": true, "company_created": false}""")
        host.backend.reply("/network/get_hdrive_folders/", 200, root)
        val member = host.launch(MainActivity::class.java)
        assertTrue(idleUntil { MeTabFragment.isApproved })
        member.findViewById<View>(R.id.liDrive).performClick()
        val drive = host.follow(member, HDriveActivity::class.java)
        // Used space is derived as allowed minus remaining: 10.0 - 7.5 = 2.5, shown as
        // used/allowed.
        assertTrue(idleUntil { drive.findViewById<TextView>(R.id.tvSpace).text.toString() == "2.5/10.0 GB" })
        assertEquals("10.0 GB 2.5 GB", drive.findViewById<TextView>(R.id.tvAllowed).text.toString() + " " + drive.findViewById<TextView>(R.id.tvUsed).text)
    }

    @Test
    fun backClimbsToTheParentFolderAndEachCardOpensItsFilesInTheirViewer() {
        val front = front()
        val drive = card(front, R.id.cvMyFolder)
        host.backend.reply(details + "2/", 200, folder(2, "Invoices", 1, "", dir(4, "2023", 2) + "," + dir(5, "2024", 2)))
        tap(drive, 1)
        assertTrue(idleUntil { drive.mdHDrive?.current_folder?.id == 2 })
        // The first back climbs from folder 2 to its parent; the second, at the root, finishes the
        // activity.
        drive.onBackPressed()
        assertTrue(idleUntil { drive.mdHDrive?.current_folder?.id == 1 })
        assertTrue(screenText(drive).contains("Photos"))
        drive.onBackPressed()
        assertTrue(drive.isFinishing)

        // Each category card opens its own listing of just those files: two images, one document
        // and one video from root.
        val images = card(front, R.id.cvImagsClick)
        assertEquals(2, list(images).adapter!!.itemCount)
        tap(images, 1, view = R.id.cvPicture)
        val viewer = shadowOf(images).nextStartedActivity
        assertEquals(DownloadFullScreenImgActivity::class.java.name, viewer.component!!.className)
        // The viewer gets every image URL in listing order plus the tapped index, so tapping
        // crane.jpg at row 1 passes pos 1.
        assertEquals(listOf("dock.jpg", "crane.jpg").map { host.backend.url("/media/$it") }, viewer.getStringArrayListExtra("imagesArray"))
        assertEquals(1, viewer.getIntExtra("pos", -1))
        val docs = card(front, R.id.cvDocuments)
        assertEquals(1, list(docs).adapter!!.itemCount)
        tap(docs, 0)
        assertEquals(docs.getString(R.string.download_started), ShadowToast.getTextOfLatestToast())
        // Reads what the document tap queued with the system DownloadManager.
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(host.backend.url("/media/offer.pdf"), shadowOf(downloads.getRequest(0)).uri.toString())
        val videos = card(front, R.id.cvVideosClick)
        tap(videos, 0)
        val player = ShadowDialog.getLatestDialog().findViewById<AndExoPlayerView>(R.id.andExoPlayerView)
        assertEquals(host.backend.url("/media/loading.mp4"), shadowOf(player).videoURIString)
    }

    @Test
    fun aServerErrorOnLoadingOpeningUploadingOrMovingShowsItsMessage() {
        // A 400 body's "Message" is what the toast shows, and the loading state is undone:
        // progress hidden, add button shown.
        host.backend.reply("/network/get_hdrive_folders/", 400, """{"Message": "Drive is offline"}""")
        val offline = host.launch(HDriveActivity::class.java)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Drive is offline" })
        assertEquals(View.GONE, offline.findViewById<View>(R.id.pbUpload).visibility)
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.liAdd).visibility)
        ShadowToast.reset()
        // Launched straight with an id list while the folder list still answers 400, so this
        // screen also toasts the message and can still be left with back.
        val unloaded = host.launch(FolderListingActivity::class.java, Intent(app, FolderListingActivity::class.java).putExtra("selectedIds", arrayListOf(21)))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Drive is offline" })
        unloaded.onBackPressed()
        assertTrue(unloaded.isFinishing)
        // front() replaces the 400 with a working folder list, so the later steps run against a
        // loaded drive.
        val front = front()
        val drive = card(front, R.id.cvMyFolder)
        val memo = File(app.filesDir, "memo.mp3").apply { writeText("ID3 memo") }
        // The front page uploads to upload_files_hdrive and a folder screen to
        // upload_multifiles_hdrive, each with folder 1's id.
        host.backend.reply("/network/upload_files_hdrive/1/", 400, """{"Message": "Drive is full"}""")
        pick(front, R.id.liAudio, memo)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Drive is full" })
        // A 200 whose body is HTML is only checked for the progress bar coming down.
        host.backend.reply("/network/upload_files_hdrive/1/", 200, "<html>Bad gateway</html>")
        pick(front, R.id.liAudio, memo)
        assertTrue(idleUntil { front.findViewById<View>(R.id.pbUpload).visibility == View.GONE })
        host.backend.reply("/network/upload_multifiles_hdrive/1/", 400, """{"Message": "Folder is full"}""")
        pick(drive, R.id.liAudio, memo)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Folder is full" })
        host.backend.reply(details + "2/", 400, """{"Message": "No such folder"}""")
        tap(drive, 1)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "No such folder" })
        assertEquals(View.GONE, drive.findViewById<View>(R.id.pbUpload).visibility)
        assertEquals(View.VISIBLE, drive.findViewById<View>(R.id.liAdd).visibility)
        option(drive, R.id.liMoveFile)
        tap(drive, 3)
        drive.findViewById<View>(R.id.ibNext).performClick()
        val target = host.launch(FolderListingActivity::class.java, shadowOf(drive).nextStartedActivityForResult.intent)
        assertTrue(idleUntil { target.adapter?.itemCount == 3 })
        host.backend.reply("/network/move_files/", 400, """{"Message": "Quota exceeded"}""")
        target.findViewById<View>(R.id.ivPast).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Quota exceeded" })
        // A failed move keeps the target open so the user can retry.
        assertTrue(!target.isFinishing)
    }

    /** Picks [f] through the add sheet's [row], answering as the system's pickers would (the video goes through the trimmer). */
    private fun pick(a: Activity, row: Int, f: File) {
        a.findViewById<View>(R.id.liAdd).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(row).performClick()
        // A var, because the video path reads a second started-for-result intent after the first
        // answer.
        var asked = shadowOf(a).nextStartedActivityForResult
        val picked = Intent().setData(Uri.fromFile(f))
        // Audio needs one round trip: the picked URI goes straight back to the screen.
        if (row == R.id.liAudio) return shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, picked)
        val answer: Activity
        if (row == R.id.li_Video) {
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, picked)
            asked = shadowOf(a).nextStartedActivityForResult
            // Registers a 64 by 64 AVC track for the file's path so the trimmer can open it under
            // Robolectric.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.path), MediaFormat.createVideoFormat("video/avc", 64, 64), f.readBytes())
            answer = host.launch(VideoTrimmerActivity::class.java, asked.intent)
            val trimmer = answer.findViewById<ViewGroup>(R.id.timeLine)
            (trimmer.getChildAt(trimmer.childCount - 1) as ViewGroup).getChildAt(1).performClick()
            assertTrue(idleUntil { answer.isFinishing })
        } else {
            // Other kinds go through FilePickerActivity, which asks for its own result; that is
            // answered with the file and then relayed back to the screen.
            answer = host.launch(FilePickerActivity::class.java, asked.intent)
            shadowOf(answer).receiveResult(shadowOf(answer).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        }
        // Hands the trimmer's or picker's result code and intent to the screen that asked, the way
        // the system would.
        shadowOf(a).receiveResult(asked.intent, shadowOf(answer).resultCode, shadowOf(answer).resultIntent)
    }

    @Test
    fun eachKindOfFileIsUploadedFromTheFrontPageAndFromAFolder() {
        host.backend.reply("/network/upload_files_hdrive/1/", 200, """{"detail": "uploaded"}""")
        host.backend.reply("/network/upload_multifiles_hdrive/1/", 200, """{"detail": "uploaded"}""")
        val front = front()
        val folder = card(front, R.id.cvMyFolder)
        // Four kinds on each of two screens make eight uploads, each routed through pick's
        // matching branch.
        val kinds = mapOf(R.id.li_chooseFromGallery to "dock.jpg", R.id.li_files to "invoice.pdf", R.id.li_Video to "loading.mp4", R.id.liAudio to "memo.mp3")
        for ((screen, path) in listOf(front to "/network/upload_files_hdrive/1/", folder to "/network/upload_multifiles_hdrive/1/"))
            for ((row, name) in kinds) {
                // Counting before each pick means every kind must add exactly one upload request.
                val before = host.paths().count { it == path }
                ShadowToast.reset()
                // The screen's class name prefixes the file name and its text goes into the
                // content, so no two uploads share a file or a body, and the body check can only
                // match this one.
                val f = File(app.filesDir, screen.javaClass.simpleName + name).apply { writeText("$name bytes from $screen") }
                pick(screen, row, f)
                assertTrue(name, idleUntil { host.paths().count { it == path } == before + 1 })
                assertTrue(name, host.backend.requests().last { it.path == path }.body.contains(f.readText()))
                assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.files_added_success) })
                assertTrue(idleUntil { screen.findViewById<View>(R.id.pbUpload).visibility == View.GONE })
            }
    }

    /** Another app's recording, whose display name carries the folder it sits in. */
    class Recordings : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            android.database.MatrixCursor(projection).apply { addRow(projection!!.map { if (it == android.provider.OpenableColumns.DISPLAY_NAME) "Voice/memo.mp3" else null }) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    @Test
    fun anAudioFromAnotherAppWhoseNameCarriesAFolderIsUploaded() {
        host.backend.reply("/network/upload_files_hdrive/1/", 200, """{"detail": "uploaded"}""")
        // Registers the provider under the authority "recordings" so the content URI below
        // resolves to it.
        org.robolectric.Robolectric.setupContentProvider(Recordings::class.java, "recordings")
        val memo = Uri.parse("content://recordings/7")
        // The bytes the app reads from the URI, later expected in the upload body.
        shadowOf(app.contentResolver).registerInputStream(memo, "ID3 voice memo".byteInputStream())
        val front = front()
        front.findViewById<View>(R.id.liAdd).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liAudio).performClick()
        shadowOf(front).receiveResult(shadowOf(front).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(memo))
        assertTrue(sent("/network/upload_files_hdrive/1/").body.contains("ID3 voice memo"))
    }

    @Test
    fun anAudioFileOpensThePlayerWithIt() {
        val drive = openDrive()
        // Row 4 is file 22, memo.mp3, an audio file, so tapping it opens a player dialog.
        tap(drive, 4)
        val player = ShadowDialog.getLatestDialog().findViewById<JcPlayerView>(R.id.jcplayer)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The playlist is a private field, read by reflection to check that it holds just the
        // tapped file's URL.
        val playlist = JcPlayerView::class.java.getDeclaredField("playlist").apply { isAccessible = true }.get(player) as List<*>
        assertEquals(host.backend.url("/media/memo.mp3"), (playlist.single() as JcAudio).path)
    }

    @Test
    fun aFolderIsCreatedOnlyWithAName() {
        val drive = openDrive()
        // Row 0 of a folder listing is the create-folder card.
        list(drive).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvCreateFolder).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ivAdd).performClick()
        assertEquals("Please Add Name", dialog.findViewById<EditText>(R.id.etFolderName).error)
        // A short idle that lets any request be sent, so the check that follows can show that
        // nothing was.
        idleUntil(1) { false }
        assertTrue(host.paths().none { it == "/network/make_new_folder/" })
        dialog.findViewById<EditText>(R.id.etFolderName).setText("Contracts")
        dialog.findViewById<View>(R.id.ivAdd).performClick()
        val made = sent("/network/make_new_folder/")
        // The new folder is made inside the current folder, id 1, and that folder's details are
        // then fetched again.
        assertTrue(made.body, made.body.contains("\"id\":1") && made.body.contains("\"name\":\"Contracts\""))
        assertTrue(idleUntil { host.paths().contains(details + "1/") })
    }
}
