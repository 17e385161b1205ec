/*
 * Switches the app language between two locales and restarts the app in the chosen one. On
 * opening, the screen reads the saved language preference and ticks the English row when it equals
 * Constants.english, otherwise the second row. Each row's click sets the ticks and passes its
 * language code to setLocaleEn, which applies the locale, relaunches MainActivity and stores the
 * code.
 */
package com.tech.hailu.activities.moreactivities.settings.changeLanguage

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putStringInLoginPref
import com.tech.hailu.utils.show
import java.util.Locale

class ChangeLanguageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_language)
        init()
    }

    private fun init() {
        // A saved value other than Constants.english, including no saved value, ticks the second
        // row.
        if (getStringFromLoginPref(this, this, Constants.language) == Constants.english) {
            findViewById<ImageView>(R.id.ivTickEveryOne)?.show()
            findViewById<ImageView>(R.id.ivTickEveryTwo)?.hide()
        } else {
            findViewById<ImageView>(R.id.ivTickEveryOne)?.hide()
            findViewById<ImageView>(R.id.ivTickEveryTwo)?.show()
        }
        clicks()
    }

    private fun clicks() {
        findViewById<LinearLayout>(R.id.liEnglish)?.setOnClickListener {
            findViewById<ImageView>(R.id.ivTickEveryOne)?.show()
            findViewById<ImageView>(R.id.ivTickEveryTwo)?.hide()
            setLocaleEn(Constants.english)
        }
        findViewById<LinearLayout>(R.id.liChinees)?.setOnClickListener {
            setLocaleEn(Constants.chinees)
            findViewById<ImageView>(R.id.ivTickEveryOne)?.hide()
            findViewById<ImageView>(R.id.ivTickEveryTwo)?.show()
        }
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener { onBackPressed() }
    }

    private fun setLocaleEn(localeLng:String) {
        // Locale.setDefault and updateConfiguration change the locale for the process and this
        // context's resources, so strings loaded after the relaunch come from the chosen language.
        val locale = Locale(localeLng)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)

        // CLEAR_TASK with NEW_TASK removes the current activity stack, so MainActivity starts
        // fresh and no earlier screen remains showing old-language text.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // init compares this stored code against Constants.english on the next visit.
        putStringInLoginPref(this, Constants.language,localeLng)
    }


}
