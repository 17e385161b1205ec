/*
 * Asks for gallery read permission, groups image rows by bucket and starts one loader per bucket.
 * Each loader turns its cursor into an album of content URIs for CropAlbumAdapter. The first
 * non-empty album fills the crop view, and taps from the adapter swap the photo through
 * onPhotoClicked. The crop button runs CropLayout.crop, whose listener either returns the saved
 * bitmap to the caller or shows an error.
 */
package com.tech.hailu.activities.moreactivities

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.takusemba.cropmesample.clients.loaders.PhotoLoader
import com.takusemba.cropmesample.models.CropAlbumModel
import com.takusemba.cropmesample.models.CropPhotoModel
import com.tech.hailu.R
import com.tech.hailu.adapters.CropAlbumAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.OnCropListener
import com.tech.hailu.interfaces.OnPhotoCropClickListener
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.CropLayout
import com.tech.hailu.utils.downloadBitmap

/**
 * Lists the gallery's albums, crops the tapped photo and returns the saved file name in
 * "galleryImgName" with result code CROP_IMG_RESULT_CODE, as CropCapturedImageActivity does.
 */
class CropActivity : BaseActivity(), OnPhotoCropClickListener, Communicator.IRunTimePermissions {
    private var cropLayout: CropLayout? = null
    private var progressBar: ProgressBar? = null
    private var parent: View? = null
    private var albumAdapter: CropAlbumAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        cropLayout = findViewById(R.id.crop_view)
        progressBar = findViewById(R.id.progress_bar)
        parent = findViewById(R.id.container)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // Starts empty; albums arrive one by one from the loaders started in permissionGranted.
        albumAdapter = CropAlbumAdapter(this, ArrayList(), this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = albumAdapter
        findViewById<ImageButton>(R.id.cross).setOnClickListener { finish() }
        cropLayout!!.addOnCropListener(object : OnCropListener {
            override fun onSuccess(bitmap: Bitmap) {
                progressBar!!.visibility = View.GONE
                // The result code is CROP_IMG_RESULT_CODE, not RESULT_OK, so callers must compare
                // against that constant. The extra holds what downloadBitmap returns for the
                // cropped bitmap.
                setResult(Constants.CROP_IMG_RESULT_CODE, Intent().putExtra("galleryImgName", downloadBitmap(bitmap, this@CropActivity)))
                finish()
            }

            override fun onFailure(e: Exception) {
                progressBar!!.visibility = View.GONE
                Snackbar.make(parent!!, R.string.error_failed_to_clip_image, Snackbar.LENGTH_LONG).show()
            }
        })
        findViewById<TextView>(R.id.crop).setOnClickListener {
            // An off-frame image is refused before the progress bar is shown, so no crop runs and
            // the spinner stays hidden.
            if (cropLayout!!.isOffFrame) {
                Snackbar.make(parent!!, R.string.error_image_is_off_of_frame, Snackbar.LENGTH_LONG).show()
                return@setOnClickListener
            }
            progressBar!!.visibility = View.VISIBLE
            cropLayout!!.crop()
        }
        // Android 13 (TIRAMISU) and later grant image reads through READ_MEDIA_IMAGES, while older
        // versions use READ_EXTERNAL_STORAGE. Albums are listed only from permissionGranted.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        getPermission(this, arrayOf(permission), this, Constants.GALLERY)
    }

    override fun permissionGranted(callerName: String) {
        // Rows come newest first by DATE_TAKEN, and LinkedHashMap keeps first-insert order, so
        // buckets are ordered by their newest photo. getOrPut keeps the first name seen per id,
        // null ids are skipped and a null name is stored as "".
        val buckets = LinkedHashMap<String, String>()
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
            null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC"
        )?.use { c -> while (c.moveToNext()) c.getString(0)?.let { buckets.getOrPut(it) { c.getString(1) ?: "" } } }
        val loaders = LoaderManager.getInstance(this)
        // Loader ids are the bucket indexes 0, 1, 2 and so on, giving each bucket its own loader.
        // Each callback captures its own bucket's id and name.
        buckets.entries.forEachIndexed { index, (bucketId, name) ->
            loaders.initLoader(index, null, object : LoaderManager.LoaderCallbacks<Cursor> {
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> = PhotoLoader(this@CropActivity, arrayOf(bucketId))

                override fun onLoadFinished(loader: Loader<Cursor>, c: Cursor?) {
                    val photos = ArrayList<CropPhotoModel>()
                    // A null or empty cursor yields no photos, and such a bucket adds no album.
                    if (c != null && c.moveToFirst()) do {
                        val id = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID))
                        photos.add(CropPhotoModel(id, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)))
                    } while (c.moveToNext())
                    if (photos.isNotEmpty()) {
                        // Whichever album loads first with photos sets the initial image; later
                        // albums leave it alone.
                        if (cropLayout!!.uri == null) cropLayout!!.uri = photos[0].uri
                        albumAdapter!!.addItem(CropAlbumModel(name, photos))
                    }
                    // Each loader is dropped after its first result so its album is added once; a
                    // later delivery would otherwise append it again.
                    loaders.destroyLoader(loader.id)
                }

                override fun onLoaderReset(loader: Loader<Cursor>) {}
            })
        }
    }

    /**
     * Only replaces the image in the crop view; cropping waits for the crop button.
     */
    override fun onPhotoClicked(photo: CropPhotoModel) {
        cropLayout!!.uri = photo.uri
    }
}
