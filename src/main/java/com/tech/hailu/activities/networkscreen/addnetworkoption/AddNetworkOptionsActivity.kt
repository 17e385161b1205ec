/*
 * Shows the find-network screen: a header titled with the find-network string and no save label,
 * SearchNetworkFragment placed in frame_network, and a back button. onCreate inflates the layout
 * before the helpers run, since each one looks up views in it.
 */
package com.tech.hailu.activities.networkscreen.addnetworkoption

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.tech.hailu.R
import com.tech.hailu.fragments.networkfragments.SearchNetworkFragment
import com.tech.hailu.utils.hide

class AddNetworkOptionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_network_options)
        setTopBar()
        attachFragment()
        clicks()
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }
    }

    private fun attachFragment(){
        val searchNetworkFragment = SearchNetworkFragment()
        // replace swaps out any fragment already in frame_network, so when onCreate runs again the
        // container still holds one search fragment.
        supportFragmentManager.beginTransaction().replace(R.id.frame_network, searchNetworkFragment)
            .commit()
    }

    private fun setTopBar(){
        val tvSave = findViewById<TextView>(R.id.tvSave)
        // The save label is hidden because this screen has nothing to save.
        tvSave.hide()
        findViewById<TextView>(R.id.tv_headerTxt).text = getString(R.string.find_network)
    }

}
