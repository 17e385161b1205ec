// Stand-in for kotlin-android-extensions: the synthetic view properties of layout fragment_logistic_product that LogisticProductFragment.kt uses.
package kotlinx.android.synthetic.main.fragment_logistic_product.view

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.R

val View.et_payload get() = findViewById<EditText>(R.id.et_payload)
val View.et_title get() = findViewById<EditText>(R.id.et_title)
val View.ivAddItem get() = findViewById<View>(R.id.ivAddItem)
val View.li_load_cap get() = findViewById<View>(R.id.li_load_cap)
val View.li_spinnerContType get() = findViewById<View>(R.id.li_spinnerContType)
val View.liAddAttachments get() = findViewById<View>(R.id.liAddAttachments)
val View.liAddItem get() = findViewById<View>(R.id.liAddItem)
val View.liContainer get() = findViewById<View>(R.id.liContainer)
val View.miniLoadingProgress get() = findViewById<View>(R.id.miniLoadingProgress)
val View.rv_logistic_product get() = findViewById<RecyclerView>(R.id.rv_logistic_product)
val View.rvPictures get() = findViewById<RecyclerView>(R.id.rvPictures)
val View.spinner_load_capacity get() = findViewById<Spinner>(R.id.spinner_load_capacity)
val View.spinner_transport get() = findViewById<Spinner>(R.id.spinner_transport)
val View.spinnerContainerSize get() = findViewById<Spinner>(R.id.spinnerContainerSize)
val View.spinnerContType get() = findViewById<Spinner>(R.id.spinnerContType)
val View.spinnerSubIndustry get() = findViewById<Spinner>(R.id.spinnerSubIndustry)
val View.spTruckTypes get() = findViewById<Spinner>(R.id.spTruckTypes)
val View.tiHeading get() = findViewById<TextInputLayout>(R.id.tiHeading)
val View.tv_container_det get() = findViewById<TextView>(R.id.tv_container_det)
val View.tvImages get() = findViewById<View>(R.id.tvImages)
val View.tvLoadCap get() = findViewById<TextView>(R.id.tvLoadCap)
