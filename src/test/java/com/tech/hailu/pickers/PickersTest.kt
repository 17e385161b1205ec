/*
 * Drives the location, camera, crop, file and place picker screens under Robolectric and checks
 * what each one hands back to its caller: the result code and the extra keys the caller reads,
 * such as Constants.LOCATION, "WHO" and "data", "galleryImgName", "SELECTED_PHOTOS", and "place"
 * and "address". Each test first sets up its inputs: Baidu search results and a location fix,
 * granted permissions, a GPS fix, or files on disk. It then builds the screen through open() and
 * either clicks its views or answers the screen's own started activity with receiveResult. The
 * Baidu results and fix are set through static calls on SuggestionSearch, PoiSearch and
 * LocationClient, so reset() clears them after every test.
 */
package com.tech.hailu.pickers

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.tech.hailu.R
import com.tech.hailu.SearchLocationActivity
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.moreactivities.BaiduMapActivity
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CropActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.run.idleUntil
import com.tech.hailu.utils.AutoCompletePlacesWidgetActivity
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.CropLayout
import com.tech.hailu.utils.FilePicker.FilePickerActivity
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Location search and the pickers that forms open: each shows what its source gives and hands the pick back under the keys its callers read. */
@RunWith(RobolectricTestRunner::class)
class PickersTest {
    /**
     * The application context, used to build intents, grant permissions, reach the LocationManager
     * and place test files in the cache, files and Pictures directories.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The search results and fix are held statically, so they would outlive a test; clearing all
     * three after each test keeps a later test from seeing an earlier test's places or position.
     */
    @After fun reset() {
        SuggestionSearch.setResult(null); PoiSearch.setResult(null); LocationClient.setLocation(null)
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Without an intent, a
     * plain explicit intent for the type is used, so extras reach the screen only when the caller
     * passes its own intent.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /**
     * Builds a Baidu fix at the given coordinates with a city filled in, for the screens that
     * centre, mark or search around the current position.
     */
    private fun fix(lat: Double, lng: Double) = BDLocation().apply { latitude = lat; longitude = lng; city = "Shanghai" }

    @Test
    fun baiduSuggestionsListThePlacesAndHandBackThePickedOne() {
        // Two suggestions are set so the test can check the list count and pick by position; the
        // click below uses position 1, so the order of these entries decides which place comes
        // back.
        SuggestionSearch.setResult(SuggestionResult(listOf(
            SuggestionResult.SuggestionInfo("Bund", "Shanghai", "Huangpu", LatLng(31.24, 121.49)),
            SuggestionResult.SuggestionInfo("Pudong Airport", "Shanghai", "Pudong", LatLng(31.14, 121.80)))))
        val sug = open(BaiduPlaceSuggetionActivity::class.java)
        sug.findViewById<EditText>(R.id.city).setText("Shanghai")
        // The city is typed before the key, and the last search option is expected to carry that
        // city.
        sug.findViewById<AutoCompleteTextView>(R.id.searchkey).setText("Bu")
        assertEquals("Shanghai", SuggestionSearch.lastOption.city)
        val list = sug.findViewById<ListView>(R.id.sug_list)
        assertEquals(2, list.adapter.count)
        // Position 1 picks the second suggestion. Its name, district, city and latitude come back
        // as an MDBaiduMape under Constants.LOCATION, and the result code is REQUEST_CODE_LOCATION
        // rather than RESULT_OK.
        list.performItemClick(null, 1, 1)
        assertEquals(Constants.REQUEST_CODE_LOCATION, shadowOf(sug).resultCode)
        val place = shadowOf(sug).resultIntent.getParcelableExtra<MDBaiduMape>(Constants.LOCATION)!!
        assertEquals(listOf("Pudong Airport", "Pudong", "Shanghai", 31.14), listOf(place.key, place.dis, place.city, place.latLong!!.latitude))
    }

    @Test
    fun baiduMapShowsTheFixAndATapReturnsThroughTheSuggestionScreen() {
        // The fix is set before any screen opens, so the map's location data reads latitude 31.2
        // when it is checked below.
        LocationClient.setLocation(fix(31.2, 121.5))
        val sug = open(BaiduPlaceSuggetionActivity::class.java)
        sug.findViewById<View>(R.id.tvChooseOnMap).performClick()
        // "Choose on map" starts the map for a result. The test opens the map from that same
        // intent and later returns the map's result to the suggestion screen with it, as the
        // framework would.
        val started = shadowOf(sug).nextStartedActivityForResult
        val map = open(BaiduMapActivity::class.java, started.intent)
        val baidu = map.findViewById<MapView>(R.id.bmapView).map
        assertEquals(31.2, baidu.locationData.latitude, 0.0)
        // A tap at (31.3, 121.6) finishes the map with REQUEST_CODE_LOCATION. Passing that on
        // makes the suggestion screen finish too and forward the tapped point, so the longitude is
        // 121.6, not the fix's 121.5.
        baidu.clickListener.onMapClick(LatLng(31.3, 121.6))
        assertEquals(Constants.REQUEST_CODE_LOCATION, shadowOf(map).resultCode)
        shadowOf(sug).receiveResult(started.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        assertTrue(sug.isFinishing)
        val place = shadowOf(sug).resultIntent.getParcelableExtra<MDBaiduMape>(Constants.LOCATION)!!
        assertEquals(121.6, place.latLong!!.longitude, 0.0)
    }

    @Test
    fun searchLocationMarksTheFixAndSearchesAroundIt() {
        // With the fix set, the search screen opens with exactly one overlay, taken to be the
        // marker for the current position.
        LocationClient.setLocation(fix(31.2, 121.5))
        val screen = open(SearchLocationActivity::class.java)
        val baidu = screen.findViewById<MapView>(R.id.map).map
        assertEquals(1, baidu.overlays.size)
        val text = screen.findViewById<EditText>(R.id.et_text)
        text.setText("coffee")
        shadowOf(screen).setCurrentFocus(text)
        // No POI result is set yet, so the first search ends in the "No results found" toast.
        screen.findViewById<View>(R.id.bt_nutton).performClick()
        assertEquals("No results found", ShadowToast.getTextOfLatestToast())
        // After one error-free POI is set, the same button sends the typed keyword around the fix
        // at latitude 31.2. It then leaves three overlays, of which the third is the found place's
        // marker at longitude 121.502.
        PoiSearch.setResult(PoiResult(SearchResult.ERRORNO.NO_ERROR, PoiInfo("Cafe", LatLng(31.201, 121.502))))
        screen.findViewById<View>(R.id.bt_nutton).performClick()
        assertEquals("coffee", PoiSearch.lastOption.keyword)
        assertEquals(31.2, PoiSearch.lastOption.location.latitude, 0.0)
        assertEquals(3, baidu.overlays.size)
        assertEquals(121.502, (baidu.overlays[2] as MarkerOptions).position.longitude, 0.0)
    }

    @Test
    fun currentLocationListsTheFixAndReturnsTheTappedPlace() {
        // Both location permissions, an enabled GPS provider and a simulated fix at (24.86, 67.0)
        // are in place before the screen opens, so it can read a position from LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.86; longitude = 67.0; time = 1 })
        val screen = open(CurrentLocationActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvLocations)
        // The list fills asynchronously, so the test idles until the adapter has rows before it
        // touches them.
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // A RecyclerView only creates child views in a layout pass, so the list is measured and
        // laid out by hand to get a first child to click.
        list.measure(0, 0); list.layout(0, 0, 600, 1000)
        list.getChildAt(0).performClick()
        // Unlike the Baidu screens, this screen answers with RESULT_OK and a Places Place whose
        // longitude is the fix's 67.0.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val place = shadowOf(screen).resultIntent.getParcelableExtra<Place>(Constants.LOCATION)!!
        assertEquals(67.0, place.latLng.longitude, 0.0)
    }

    @Test
    fun cameraReturnsThePhotosPathAndKind() {
        // With IS_VIDEO_ENABLED false, the camera screen starts an image capture straight away,
        // and the output Uri is read back from that started intent.
        val cam = open(CameraActivity::class.java, Intent(app, CameraActivity::class.java).putExtra(Constants.IS_VIDEO_ENABLED, false))
        val capture = shadowOf(cam).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val out = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Three bytes are written at the Pictures path named by the Uri's last segment, as a
        // camera app would save a photo. After RESULT_OK the screen returns "Image" under "WHO"
        // and that file's path under "data", hence the length of 3.
        File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), out.lastPathSegment!!).writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(cam).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val result = shadowOf(cam).resultIntent
        assertEquals("Image", result.getStringExtra("WHO"))
        assertEquals(3L, File(result.getStringExtra("data")!!).length())
    }

    @Test
    fun cropReturnsTheCroppedFileUnderGalleryImgName() {
        // A real 400x300 PNG is written to the cache so the crop view has an image it can decode.
        val png = File(app.cacheDir, "pic.png")
        png.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val crop = open(CropActivity::class.java)
        crop.findViewById<CropLayout>(R.id.crop_view).uri = Uri.fromFile(png)
        // Pressing crop returns CROP_IMG_RESULT_CODE and the path of a non-empty output file under
        // "galleryImgName".
        crop.findViewById<View>(R.id.crop).performClick()
        assertEquals(Constants.CROP_IMG_RESULT_CODE, shadowOf(crop).resultCode)
        assertTrue(File(shadowOf(crop).resultIntent.getStringExtra("galleryImgName")!!).length() > 0)
    }

    @Test
    fun filePickerReturnsThePickedPhotosUnderSelectedPhotos() {
        // A bare Activity plays the calling form. The builder, capped at three photos, starts
        // FilePickerActivity from it with request code GALLERY_SUCCESS_CODE.
        val form = open(Activity::class.java)
        FilePickerBuilder.getInstance().setMaxCount(3).pickPhoto(form)
        val asked = shadowOf(form).nextStartedActivityForResult
        assertEquals(Constants.GALLERY_SUCCESS_CODE, asked.requestCode)
        val picker = open(FilePickerActivity::class.java, asked.intent)
        // The picker in turn starts a chooser. Answering that chooser is what makes the picker
        // return its own result.
        val chooser = shadowOf(picker).nextStartedActivityForResult.intent
        val a = File(app.cacheDir, "a.jpg").apply { writeText("a") }
        val b = File(app.cacheDir, "b.jpg").apply { writeText("b") }
        // newRawUri holds the first file and addItem appends the second, so the picker receives a
        // two-item multi-select and must return both paths in that order under "SELECTED_PHOTOS".
        val picked = Intent().apply { clipData = ClipData.newRawUri("", Uri.fromFile(a)).apply { addItem(ClipData.Item(Uri.fromFile(b))) } }
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, picked)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(listOf(a.path, b.path), shadowOf(picker).resultIntent.getStringArrayListExtra("SELECTED_PHOTOS"))
    }

    @Test
    fun placesAutocompleteReturnsTheNameAndAddress() {
        // With fine location granted, the screen launches the Places Autocomplete intent as soon
        // as it opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = open(AutoCompletePlacesWidgetActivity::class.java)
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Autocomplete.ACTION, asked.intent.action)
        // The name given here must come back under "place" and the address under "address".
        val place = Place("p1", "Port Qasim", "Karachi", null)
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra(Autocomplete.EXTRA_PLACE, place))
        assertNotNull(shadowOf(screen).resultIntent)
        assertEquals("Port Qasim", shadowOf(screen).resultIntent.getStringExtra("place"))
        assertEquals("Karachi", shadowOf(screen).resultIntent.getStringExtra("address"))
    }

    @Test
    fun placesAutocompleteBackedOutClosesTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = open(AutoCompletePlacesWidgetActivity::class.java)
        // A cancelled autocomplete makes the screen finish itself instead of returning data.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isFinishing)
    }
}
