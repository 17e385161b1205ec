/*
 * Shows a screen with a back button, two action buttons and an image slider. onCreate inflates the
 * layout, finds the two buttons, wires the click listeners and then fills the slider. The join
 * button hands AddNetworkOptionsActivity to ActivityNavigator, and the create button hands it
 * CreateNetworkActivity. The shared companion flag isFinish lets other code ask this screen to
 * close the next time it resumes.
 */
package com.tech.hailu.activities.networkscreen.newnetwork

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.smarteist.autoimageslider.SliderView
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.addnetworkoption.AddNetworkOptionsActivity
import com.tech.hailu.activities.networkscreen.createNetwork.CreateNetworkActivity
import com.tech.hailu.adapters.AdapterNetworkBanner
import com.tech.hailu.utils.ActivityNavigator

class CreateJoinActivity : AppCompatActivity() {
    var ImagesArray: ArrayList<String>? = ArrayList<String>()
    var bt_join: Button? = null
    var btn_create: Button? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_join)
        bindViews()
        clicks()
        slider()

    }


    override fun onResume() {
        super.onResume()
        // The flag is reset right after finish() so that the next instance of this screen is not
        // closed as soon as it resumes. Because it lives in the companion, one flag serves every
        // instance.
        if(isFinish) {
            finish()
            isFinish =false
        }
    }
    companion object{
        var isFinish : Boolean=false
    }
    private fun bindViews() {
        bt_join = findViewById(R.id.bt_join)
        btn_create = findViewById(R.id.btn_create)
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.iv_back)?.setOnClickListener {
            onBackPressed()
        }

        bt_join?.setOnClickListener {
            ActivityNavigator(this, AddNetworkOptionsActivity::class.java)

        }

        btn_create?.setOnClickListener {
            ActivityNavigator(this, CreateNetworkActivity::class.java)

        }
    }

    private fun slider() {

        // Both names are appended to the same list on each slider() call. onCreate calls slider()
        // once per instance, so the adapter gets exactly these two entries in this order.
        ImagesArray!!.add("ic_joinslider");
        ImagesArray!!.add("ic_createslider");

        val adapter = AdapterNetworkBanner(ImagesArray,this)
        findViewById<SliderView>(R.id.imageSlider)?.setSliderAdapter(adapter)
    }
}
