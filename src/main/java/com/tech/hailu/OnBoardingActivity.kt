/*
 * Shows the onboarding screen: an image slider fed with six drawable names, plus controls that
 * open the login and sign-up screens. onCreate fixes the order. First the layout is set, the
 * status bar is colored white and the keyboard is hidden. Then createObjects builds the image list
 * and stores this instance in the companion, bindViews looks up the views, setClicks attaches
 * listeners, and slider fills the list and hands it to the adapter. slider must run after
 * createObjects, since it dereferences ImagesArray with !!.
 */
package com.tech.hailu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.smarteist.autoimageslider.SliderView
import com.tech.hailu.activities.LoginActivity
import com.tech.hailu.activities.SignUpActivity
import com.tech.hailu.adapters.AdapterHomeBanner
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.setStatusBarColor

import java.util.ArrayList

class OnBoardingActivity : AppCompatActivity() {
    var bt_login: Button? = null
    var tv_signup: TextView? = null
    var ImagesArray: ArrayList<String>? = null

    companion object {
        /**
         * Set to this activity by createObjects.
         */
        var onBoardingActivityInstance: Activity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        setTopBar()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(findViewById<SliderView>(R.id.imageSlider).windowToken, 0)
        createObjects()
        bindViews()
        // setClicks must follow bindViews; otherwise bt_login and tv_signup are still null and the
        // safe calls attach no listener.
        setClicks()
        slider()
    }

    private fun slider() {
        ImagesArray!!.add("bg_onboarding_2")
        ImagesArray!!.add("bg_onboarding_3")
        ImagesArray!!.add("bg_onboarding_4")
        ImagesArray!!.add("bg_onboarding_5")
        ImagesArray!!.add("bg_onboarding_6")
        ImagesArray!!.add("bg_onboarding_7")
        val bannerAdapter = AdapterHomeBanner(ImagesArray, this)
        val bannerSlider = findViewById<SliderView>(R.id.imageSlider)
        bannerSlider?.setSliderAdapter(bannerAdapter)
    }

    private fun createObjects() {
        ImagesArray = ArrayList()
        onBoardingActivityInstance = this@OnBoardingActivity
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    private fun setClicks() {
        bt_login?.setOnClickListener { openLogin() }
        // The sign-up button is looked up directly here instead of being kept in a field.
        findViewById<Button>(R.id.btnSignUp)?.setOnClickListener { openSignup() }
        tv_signup?.setOnClickListener { ActivityNavigator(this, SignUpActivity::class.java) }
    }

    private fun openSignup() {
        startActivity(Intent(this@OnBoardingActivity.applicationContext, SignUpActivity::class.java))
    }

    private fun openLogin() {
        startActivity(Intent(this@OnBoardingActivity.applicationContext, LoginActivity::class.java))
    }

    private fun bindViews() {
        bt_login = findViewById(R.id.bt_login)
        tv_signup = findViewById(R.id.tv_signup)
    }
}
