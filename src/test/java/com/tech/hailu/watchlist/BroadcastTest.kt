package com.tech.hailu.watchlist

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.BroadcastFullscreenActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity
import com.tech.hailu.activities.watchlist.WatchListTabsActivity
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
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
import org.robolectric.shadows.ShadowToast

/** Job 35: a broadcast with pictures from the app's picker, its visibility, and the picture limit. */
@RunWith(RobolectricTestRunner::class)
class BroadcastTest {
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()

    init {
        putStringInLoginPref(app, "token", "demo-token"); putIntInLoginPref(app, "myEmployId", 11)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After fun close() = host.close()

    /** Opens the gallery option as the user does and hands the picker's result back with [names] as real files. */
    private fun pick(screen: NewBroadcastActivity, vararg names: String) {
        screen.findViewById<View>(R.id.ivSelectImgs).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_chooseFromGallery).performClick()
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Constants.GALLERY_SUCCESS_CODE, asked.requestCode)
        val paths = names.map { n -> File(app.filesDir, n).apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", ArrayList(paths)))
    }

    @Test
    fun mediaBroadcastUploadsThePicturesThenPostsTheirUrlsWithTheChosenVisibility() {
        host.backend.reply("/watchlist/UploadMediaWatchlist/", 200, """{"res": [{"media_url": "w7.png", "media_type": "image"}]}""")
        host.backend.reply("/watchlist/add-media-watchlist/", 200, """{"watchlist": {"id": 6}}""")
        val screen = host.launch(NewBroadcastActivity::class.java)
        screen.findViewById<EditText>(R.id.etCaption).setText("Warehouse photos")
        screen.findViewById<View>(R.id.liSelectedVisibility).performClick()
        idleUntil { screen.findViewById<View>(R.id.liConnections) != null }
        screen.findViewById<View>(R.id.liConnections).performClick()
        screen.findViewById<View>(R.id.btnPost).performClick()
        idleUntil { screen.supportFragmentManager.backStackEntryCount == 0 }
        assertEquals("Connections", screen.findViewById<TextView>(R.id.tvPrivacy).text.toString())

        pick(screen, "dock.png", "crane.png", "yard.png")
        val pictures = screen.findViewById<RecyclerView>(R.id.rvPictures)
        pictures.measure(0, 0); pictures.layout(0, 0, 1080, 1920)
        pictures.getChildAt(0).findViewById<View>(R.id.iv_Image).performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        val full = host.launch(BroadcastFullscreenActivity::class.java, opened.intent)
        full.findViewById<View>(R.id.btnBroadDelete).performClick()
        full.findViewById<View>(R.id.btnBroadBack).performClick()
        shadowOf(screen).receiveResult(opened.intent, shadowOf(full).resultCode, shadowOf(full).resultIntent)
        assertEquals(2, pictures.adapter!!.itemCount)

        screen.findViewById<View>(R.id.btnPost).performClick()
        host.follow(screen, WatchListTabsActivity::class.java)
        val uploads = host.backend.requests().filter { it.path == "/watchlist/UploadMediaWatchlist/" }.map { it.body }
        assertEquals(2, uploads.size)
        assertTrue(uploads.any { "filename=\"crane.png\"" in it } && uploads.any { "filename=\"yard.png\"" in it })
        val post = host.backend.requests().single { it.path == "/watchlist/add-media-watchlist/" }.body
        assertTrue(post, post.contains("\"caption\":\"Warehouse photos\"") && post.contains("\"share_type\":\"connections\"")
            && post.split("w7.png").size == 3)
        assertEquals(screen.getString(R.string.broadcasted_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTenthPictureIsRefusedWithTheCodesMessage() {
        val screen = host.launch(NewBroadcastActivity::class.java)
        pick(screen, *Array(9) { "p$it.png" })
        screen.findViewById<View>(R.id.liAddAttachments).performClick()
        assertEquals("Cannot select more than 9 images", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivityForResult)
    }
}
