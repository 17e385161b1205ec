// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_display that DisplayActivity.kt uses.
package kotlinx.android.synthetic.main.activity_display

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

/**
 * Every read calls findViewById again, unlike kotlin-android-extensions, which caches each view
 * per Activity.
 */
val Activity.driveHeader get() = findViewById<View>(R.id.driveHeader)
val Activity.etSearch get() = findViewById<EditText>(R.id.etSearch)
val Activity.ibDelete get() = findViewById<View>(R.id.ibDelete)
val Activity.ibNext get() = findViewById<View>(R.id.ibNext)
val Activity.iv_back get() = findViewById<View>(R.id.iv_back)
val Activity.ivClose get() = findViewById<View>(R.id.ivClose)
val Activity.ivOption get() = findViewById<View>(R.id.ivOption)
val Activity.liAdd get() = findViewById<View>(R.id.liAdd)
val Activity.liNoData get() = findViewById<View>(R.id.liNoData)
val Activity.optionsHeader get() = findViewById<View>(R.id.optionsHeader)
val Activity.pbUpload get() = findViewById<View>(R.id.pbUpload)
val Activity.rvDisplay get() = findViewById<RecyclerView>(R.id.rvDisplay)
