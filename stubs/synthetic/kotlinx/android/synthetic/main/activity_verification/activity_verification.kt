// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_verification that VerificationActivity.kt uses.
package kotlinx.android.synthetic.main.activity_verification

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tech.hailu.R

/**
 * Every read calls findViewById again, unlike kotlin-android-extensions, which caches each view
 * per Activity.
 */
val Activity.btnBack get() = findViewById<View>(R.id.btnBack)
val Activity.ivIsVerifired get() = findViewById<ImageView>(R.id.ivIsVerifired)
val Activity.liAutoVerification get() = findViewById<View>(R.id.liAutoVerification)
val Activity.liCompleteReq get() = findViewById<View>(R.id.liCompleteReq)
val Activity.liManualVer get() = findViewById<View>(R.id.liManualVer)
val Activity.liPandingStatus get() = findViewById<View>(R.id.liPandingStatus)
val Activity.liProgress get() = findViewById<View>(R.id.liProgress)
val Activity.liSendReq get() = findViewById<View>(R.id.liSendReq)
val Activity.progressSmall get() = findViewById<View>(R.id.progressSmall)
val Activity.tvIsVerified get() = findViewById<TextView>(R.id.tvIsVerified)
val Activity.tvManualRemaining get() = findViewById<TextView>(R.id.tvManualRemaining)
val Activity.tvRemainingAuto get() = findViewById<TextView>(R.id.tvRemainingAuto)
