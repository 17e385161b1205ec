// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_bubbles_settings that BubblesSettings.kt uses.
package kotlinx.android.synthetic.main.activity_bubbles_settings

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

/**
 * Each read calls findViewById again, unlike kotlin-android-extensions, which caches the view per
 * activity after the first lookup.
 */
val Activity.ib_back get() = findViewById<View>(R.id.ib_back)
val Activity.ivBlockUser get() = findViewById<View>(R.id.ivBlockUser)
val Activity.ivNetworkVisibility get() = findViewById<ImageView>(R.id.ivNetworkVisibility)
val Activity.liAddConnections get() = findViewById<View>(R.id.liAddConnections)
val Activity.Liprogress get() = findViewById<View>(R.id.Liprogress)
val Activity.liProgress get() = findViewById<View>(R.id.liProgress)
val Activity.progress get() = findViewById<View>(R.id.progress)
val Activity.rvBlockedUser get() = findViewById<RecyclerView>(R.id.rvBlockedUser)
val Activity.sGroupCall get() = findViewById<CompoundButton>(R.id.sGroupCall)
val Activity.sLocation get() = findViewById<CompoundButton>(R.id.sLocation)
val Activity.sReadReciepts get() = findViewById<CompoundButton>(R.id.sReadReciepts)
val Activity.sTranslations get() = findViewById<CompoundButton>(R.id.sTranslations)
val Activity.sVideoBubble get() = findViewById<CompoundButton>(R.id.sVideoBubble)
val Activity.sVoiceBubble get() = findViewById<CompoundButton>(R.id.sVoiceBubble)
val Activity.tvNoData get() = findViewById<View>(R.id.tvNoData)
