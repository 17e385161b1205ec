// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_form_add_campaign that FormAddCampaignActivity.kt uses.
package kotlinx.android.synthetic.main.activity_form_add_campaign

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.R

/**
 * Every read calls findViewById again, unlike kotlin-android-extensions, which keeps each found
 * view in a per-Activity cache after the first lookup.
 */
val Activity.amount get() = findViewById<View>(R.id.amount)
val Activity.coordinates get() = findViewById<View>(R.id.coordinates)
val Activity.etAmount get() = findViewById<EditText>(R.id.etAmount)
val Activity.etCoordinates get() = findViewById<EditText>(R.id.etCoordinates)
val Activity.etCountry get() = findViewById<EditText>(R.id.etCountry)
val Activity.etKeywords get() = findViewById<EditText>(R.id.etKeywords)
val Activity.etRadius get() = findViewById<EditText>(R.id.etRadius)
val Activity.ib_back get() = findViewById<View>(R.id.ib_back)
val Activity.ivSelectedImage get() = findViewById<ImageView>(R.id.ivSelectedImage)
val Activity.ivSelectedText get() = findViewById<TextView>(R.id.ivSelectedText)
val Activity.liAddCompaign get() = findViewById<View>(R.id.liAddCompaign)
val Activity.liAddCompainOf get() = findViewById<View>(R.id.liAddCompainOf)
val Activity.liKeywords get() = findViewById<View>(R.id.liKeywords)
val Activity.liSelectedItem get() = findViewById<View>(R.id.liSelectedItem)
val Activity.radious get() = findViewById<View>(R.id.radious)
val Activity.rvCountry get() = findViewById<RecyclerView>(R.id.rvCountry)
val Activity.rvKeywords get() = findViewById<RecyclerView>(R.id.rvKeywords)
val Activity.selectedDelete get() = findViewById<View>(R.id.selectedDelete)
val Activity.spLocationBy get() = findViewById<Spinner>(R.id.spLocationBy)
val Activity.targetCountry get() = findViewById<View>(R.id.targetCountry)
val Activity.tvActivityTitle get() = findViewById<TextView>(R.id.tvActivityTitle)
val Activity.tvClick get() = findViewById<TextView>(R.id.tvClick)
val Activity.tvImp get() = findViewById<TextView>(R.id.tvImp)
val Activity.country get() = findViewById<TextInputLayout>(R.id.country)
val Activity.KeywordsAdd get() = findViewById<TextInputLayout>(R.id.KeywordsAdd)
