// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_network_settings that NetworkSettings.kt uses.
package kotlinx.android.synthetic.main.activity_network_settings

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tech.hailu.R

/**
 * Every read calls findViewById again, unlike kotlin-android-extensions, which keeps each found
 * view in a per-Activity cache.
 */
val Activity.ib_back get() = findViewById<View>(R.id.ib_back)
val Activity.ivVisibilityNetwork get() = findViewById<ImageView>(R.id.ivVisibilityNetwork)
val Activity.liAccountOne get() = findViewById<View>(R.id.liAccountOne)
val Activity.liAccountTwo get() = findViewById<View>(R.id.liAccountTwo)
val Activity.liEditNetwork get() = findViewById<View>(R.id.liEditNetwork)
val Activity.liInactiveAccount get() = findViewById<View>(R.id.liInactiveAccount)
val Activity.liNetworkVisibility get() = findViewById<View>(R.id.liNetworkVisibility)
val Activity.liNetworlAdminRights get() = findViewById<View>(R.id.liNetworlAdminRights)
val Activity.liProgress get() = findViewById<View>(R.id.liProgress)
val Activity.progress get() = findViewById<View>(R.id.progress)
val Activity.tvActivieMember get() = findViewById<TextView>(R.id.tvActivieMember)
val Activity.tvAllowedMembers get() = findViewById<TextView>(R.id.tvAllowedMembers)
val Activity.tvInactiveRemaining get() = findViewById<TextView>(R.id.tvInactiveRemaining)
val Activity.tvNameOne get() = findViewById<TextView>(R.id.tvNameOne)
val Activity.tvNameTwo get() = findViewById<TextView>(R.id.tvNameTwo)
val Activity.tvRemainingMem get() = findViewById<TextView>(R.id.tvRemainingMem)
val Activity.tvViewAll get() = findViewById<View>(R.id.tvViewAll)
val Activity.ivOne get() = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.ivOne)
val Activity.ivTwo get() = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.ivTwo)
