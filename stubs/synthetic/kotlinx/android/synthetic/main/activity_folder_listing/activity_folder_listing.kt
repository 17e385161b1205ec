// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_folder_listing that FolderListingActivity.kt uses.
package kotlinx.android.synthetic.main.activity_folder_listing

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

/**
 * Looks up anew each read; the plugin caches.
 */
val Activity.iv_back get() = findViewById<View>(R.id.iv_back)
val Activity.ivPast get() = findViewById<View>(R.id.ivPast)
val Activity.liProgress get() = findViewById<View>(R.id.liProgress)
val Activity.rvFolders get() = findViewById<RecyclerView>(R.id.rvFolders)
