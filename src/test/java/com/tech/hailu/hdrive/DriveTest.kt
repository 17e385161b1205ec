package com.tech.hailu.hdrive

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.jean.jcplayer.model.JcAudio
import com.example.jean.jcplayer.view.JcPlayerView
import com.tech.hailu.R
import com.tech.hailu.activities.hdrive.DisplayActivity
import com.tech.hailu.activities.hdrive.FolderListingActivity
import com.tech.hailu.activities.hdrive.HDriveActivity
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
import org.robolectric.shadows.ShadowToast

/** Job 36: the file drive's folders and files, and its dialogs. */
@RunWith(RobolectricTestRunner::class)
class DriveTest {
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()

    init {
        putStringInLoginPref(app, "token", "demo-token"); putIntInLoginPref(app, "myEmployId", 11)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After fun close() = host.close()

    private fun file(id: Int, type: String, name: String) =
        """{"id": $id, "fileType": "$type", "file_name": "$name", "filePath": "${host.backend.url("/media/$name")}", "fileSize": 1.5}"""
    private fun dir(id: Int, name: String, parent: Int) = """{"id": $id, "nameDir": "$name", "parentDir": $parent}"""
    private fun folder(id: Int, name: String, parent: Int, files: String, subs: String) = """{"data": [$files],
        "current_folder": ${dir(id, name, parent)}, "previous_folder": {"id": $parent}, "next_folders": [$subs],
        "stats": {"allowed": 10.0, "remainig": 7.5}}"""
    private val root get() = folder(1, "Home", 0, file(21, "file", "offer.pdf") + "," + file(22, "audio", "memo.mp3"),
        dir(2, "Invoices", 1) + "," + dir(3, "Photos", 1))
    private val details = "/network/get_hdrive_folder_details/"

    private fun openDrive(): DisplayActivity {
        host.backend.reply("/network/get_hdrive_folders/", 200, root)
        host.backend.reply(details + "1/", 200, root)
        val drive = host.launch(HDriveActivity::class.java)
        assertTrue(idleUntil { drive.findViewById<TextView>(R.id.tvSpace).text.isNotEmpty() })
        drive.findViewById<View>(R.id.cvMyFolder).performClick()
        return host.follow(drive, DisplayActivity::class.java)
    }

    private fun list(a: Activity, id: Int = R.id.rvDisplay) =
        a.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    private fun tap(a: Activity, position: Int, id: Int = R.id.rvDisplay) {
        val card = list(a, id).findViewHolderForAdapterPosition(position)!!.itemView
        card.findViewById<View>(R.id.cvOpenFolder).performClick()
    }

    private fun option(a: DisplayActivity, id: Int) {
        a.findViewById<View>(R.id.ivOption).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    private fun sent(path: String): Backend.Request {
        assertTrue(path, idleUntil { host.paths().contains(path) })
        return host.backend.requests().first { it.path == path }
    }

    @Test
    fun opensAFolderThenRenamesAndDeletesIt() {
        val drive = openDrive()
        host.backend.reply(details + "2/", 200, folder(2, "Invoices", 1, file(31, "file", "march.pdf") + "," +
            file(32, "audio", "call.mp3"), dir(4, "2023", 2) + "," + dir(5, "2024", 2)))
        tap(drive, 1)
        assertTrue(idleUntil { drive.mdHDrive?.current_folder?.id == 2 })
        assertEquals(5, list(drive).adapter!!.itemCount)
        val screen = screenText(drive)
        assertTrue(screen, listOf("march.pdf", "call.mp3", "2023", "2024").all { screen.contains(it) })

        option(drive, R.id.liRenameFolder)
        val rename = ShadowDialog.getLatestDialog()
        assertEquals("Invoices", rename.findViewById<EditText>(R.id.etFolderName).text.toString())
        rename.findViewById<EditText>(R.id.etFolderName).setText("Bills")
        rename.findViewById<View>(R.id.ivAdd).performClick()
        val renamed = sent("/network/rename_folder/")
        assertTrue(renamed.body, renamed.body.contains("\"id\":2") && renamed.body.contains("\"rename\":\"Bills\""))
        assertTrue(idleUntil { host.paths().count { it == details + "2/" } == 2 })

        option(drive, R.id.liDeleteFolder)
        confirm()
        assertEquals("DELETE", sent("/network/delete_folder/2/").method)
        assertTrue(idleUntil { drive.mdHDrive?.current_folder?.id == 1 })
        assertTrue(screenText(drive).contains("Photos"))
    }

    @Test
    fun movesAFileIntoAnotherFolderAndDeletesAFile() {
        val drive = openDrive()
        option(drive, R.id.liMoveFile)
        tap(drive, 3)
        drive.findViewById<View>(R.id.ibNext).performClick()
        val asked = shadowOf(drive).nextStartedActivityForResult
        val target = host.launch(FolderListingActivity::class.java, asked.intent)
        assertTrue(idleUntil { target.adapter?.itemCount == 3 })
        host.backend.reply(details + "3/", 200, folder(3, "Photos", 1, "", dir(6, "Old", 3) + "," + dir(7, "New", 3)))
        tap(target, 2, R.id.rvFolders)
        assertTrue(idleUntil { target.mdHDrive?.current_folder?.id == 3 })
        list(target, R.id.rvFolders)
        assertTrue(screenText(target).let { it.contains("Old") && it.contains("New") })
        host.backend.reply("/network/move_files/", 200, """{"detail": "Files moved"}""")
        target.findViewById<View>(R.id.ivPast).performClick()
        val moved = sent("/network/move_files/")
        assertTrue(moved.body, moved.body.contains("\"files\":[21]") && moved.body.contains("\"folderid\":3"))
        assertTrue(idleUntil { target.isFinishing })
        assertEquals("Files moved", ShadowToast.getTextOfLatestToast())
        val shown = drive.mdHDrive
        shadowOf(drive).receiveResult(asked.intent, shadowOf(target).resultCode, shadowOf(target).resultIntent)
        assertTrue(idleUntil { host.paths().count { it == details + "1/" } == 1 && drive.mdHDrive !== shown })

        option(drive, R.id.liDeleteFile)
        tap(drive, 4)
        drive.findViewById<View>(R.id.ibDelete).performClick()
        confirm()
        assertTrue(sent("/network/delete_files_hdrive/").body.contains("\"files\":[22]"))
        assertTrue(idleUntil { host.paths().count { it == details + "1/" } == 2 })
    }

    @Test
    fun searchShowsTheMatchingFiles() {
        val drive = openDrive()
        host.backend.reply("/network/search_myhdrive/offer/", 200,
            """{"data": [${file(21, "file", "offer.pdf")}, ${file(31, "file", "offer-2.pdf")}]}""")
        drive.findViewById<EditText>(R.id.etSearch).setText("offer")
        assertTrue(idleUntil { list(drive).adapter?.itemCount == 2 })
        assertTrue(screenText(drive).contains("offer-2.pdf"))
    }

    @Test
    fun uploadsAPickedAudioToTheDriveAndADocumentToTheFolder() {
        val memo = File(app.filesDir, "memo.mp3").apply { writeText("ID3 memo") }
        host.backend.reply("/network/get_hdrive_folders/", 200, root)
        host.backend.reply("/network/upload_files_hdrive/16/", 200, """{"detail": "uploaded"}""")
        val drive = host.launch(HDriveActivity::class.java)
        drive.findViewById<View>(R.id.liAdd).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liAudio).performClick()
        val audio = shadowOf(drive).nextStartedActivityForResult
        shadowOf(drive).receiveResult(audio.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(memo)))
        val up = sent("/network/upload_files_hdrive/16/")
        assertTrue(up.body, up.body.contains("name=\"fileToUpload\"; filename=\"memo.mp3\"") && up.body.contains("ID3 memo"))
        assertTrue(idleUntil { host.paths().count { it == "/network/get_hdrive_folders/" } == 2 })
        assertEquals(drive.getString(R.string.files_added_success), ShadowToast.getTextOfLatestToast())

        val folder = openDrive()
        val doc = File(app.filesDir, "invoice.pdf").apply { writeText("%PDF invoice") }
        host.backend.reply("/network/upload_multifiles_hdrive/1/", 200, """{"detail": "uploaded"}""")
        folder.findViewById<View>(R.id.liAdd).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_files).performClick()
        val asked = shadowOf(folder).nextStartedActivityForResult
        val picker = host.launch(FilePickerActivity::class.java, asked.intent)
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(doc)))
        shadowOf(folder).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val sentDoc = sent("/network/upload_multifiles_hdrive/1/")
        assertTrue(sentDoc.body, sentDoc.body.contains("filename=\"invoice.pdf\"") && sentDoc.body.contains("%PDF invoice"))
        assertTrue(idleUntil { host.paths().contains(details + "1/") })
        assertEquals(folder.getString(R.string.files_added_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAudioFileOpensThePlayerWithIt() {
        val drive = openDrive()
        tap(drive, 4)
        val player = ShadowDialog.getLatestDialog().findViewById<JcPlayerView>(R.id.jcplayer)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val playlist = JcPlayerView::class.java.getDeclaredField("playlist").apply { isAccessible = true }.get(player) as List<*>
        assertEquals(host.backend.url("/media/memo.mp3"), (playlist.single() as JcAudio).path)
    }

    @Test
    fun aFolderWithoutANameIsNotCreated() {
        val drive = openDrive()
        list(drive).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvCreateFolder).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ivAdd).performClick()
        assertEquals("Please Add Name", dialog.findViewById<EditText>(R.id.etFolderName).error)
        idleUntil(1) { false }
        assertTrue(host.paths().none { it == "/network/make_new_folder/" })
    }
}
