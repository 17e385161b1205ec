// Stand-in for kotlin-android-extensions: the synthetic view properties of layout fragment_inspection_product that InspectionProductFragment.kt uses.
package kotlinx.android.synthetic.main.fragment_inspection_product.view

import android.view.View
import android.widget.EditText
import com.tech.hailu.R

val View.et_currency get() = findViewById<EditText>(R.id.et_currency)
val View.et_inspection_type get() = findViewById<EditText>(R.id.et_inspection_type)
val View.et_rate get() = findViewById<EditText>(R.id.et_rate)
