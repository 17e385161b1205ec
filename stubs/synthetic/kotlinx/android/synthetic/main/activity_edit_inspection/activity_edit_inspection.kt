// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_edit_inspection that EditInspectionActivity.kt uses.
package kotlinx.android.synthetic.main.activity_edit_inspection

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.tech.hailu.R

/**
 * Every read calls findViewById again, unlike kotlin-android-extensions, which keeps each found
 * view in a per-Activity cache.
 */
val Activity.attachments_layout get() = findViewById<View>(R.id.attachments_layout)
val Activity.btnBack get() = findViewById<View>(R.id.btnBack)
val Activity.btnPostRating get() = findViewById<View>(R.id.btnPostRating)
val Activity.et_currency get() = findViewById<EditText>(R.id.et_currency)
val Activity.etCompanyName get() = findViewById<EditText>(R.id.etCompanyName)
val Activity.etInspectionCharges get() = findViewById<EditText>(R.id.etInspectionCharges)
val Activity.etInspectionPlace get() = findViewById<EditText>(R.id.etInspectionPlace)
val Activity.ivDeleteAttachment get() = findViewById<View>(R.id.ivDeleteAttachment)
val Activity.liAddReciept get() = findViewById<View>(R.id.liAddReciept)
val Activity.liProgress get() = findViewById<View>(R.id.liProgress)
val Activity.liProgressBar get() = findViewById<View>(R.id.liProgressBar)
val Activity.spInspectionType get() = findViewById<Spinner>(R.id.spInspectionType)
val Activity.spPAidBy get() = findViewById<Spinner>(R.id.spPAidBy)
val Activity.spPaymentStatus get() = findViewById<Spinner>(R.id.spPaymentStatus)
val Activity.tv_attachmentName get() = findViewById<TextView>(R.id.tv_attachmentName)
val Activity.tv_size get() = findViewById<TextView>(R.id.tv_size)
