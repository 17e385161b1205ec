/*
 * Shows the network members handed over by the launching intent in a vertical list, and makes the
 * back button do normal back navigation; onCreate sets the layout first so the later view lookups
 * succeed.
 */
package com.tech.hailu.activities.moreactivities.settings.networkSettings

import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterMemberSettings
import com.tech.hailu.models.mdblockeduser.UserX

class NetworkMemberSettingActivity : AppCompatActivity() {

    var membersArray: ArrayList<UserX>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_n_network_member_setting)

        init()
    }

    private fun init() {
        getDataIntent()
        click()
    }

    private fun getDataIntent() {
        // Becomes null when the intent carries no "members" extra, replacing the empty default
        // list.
        membersArray = intent.getParcelableArrayListExtra("members")

        populateData()
    }

    private fun populateData() {
        // The adapter gets whatever the intent supplied, which may be null.
        val adapter = AdapterMemberSettings(membersArray, this)
        val layoutManager = LinearLayoutManager(this)
        // Nullable lookups mean a layout without this view or the back button is skipped instead
        // of throwing.
        val rvContacts = findViewById<RecyclerView?>(R.id.rvNetworkMembers)
        rvContacts?.layoutManager = layoutManager
        rvContacts?.adapter = adapter
    }

    private fun click() {
        findViewById<ImageButton?>(R.id.ib_back)?.setOnClickListener {
            onBackPressed()
        }
    }


}
