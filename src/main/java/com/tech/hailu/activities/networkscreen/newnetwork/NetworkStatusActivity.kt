/*
 * Shows the network name and image stored in the login preferences and lets the user cancel a
 * pending network request. onCreate runs bindView before clicks, so the token and views are ready
 * before the cancel button can send anything. Pressing cancel shows a progress bar and sends a
 * JSON object request to Urls.cancelRequestNetwork through VolleyService. The reply comes back
 * through notifySuccess, which hides the bar, shows a success message and closes the screen.
 */
package com.tech.hailu.activities.networkscreen.newnetwork

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject

class NetworkStatusActivity : AppCompatActivity(), Communicator.IVolleResult {

    var volleyService: VolleyService? = null
    var iv_back: ImageView? = null
    var cancelBtn: LinearLayout? = null
    var token: String? = null
    var tvnetworkName: TextView? = null
    var iv_network_img: CircleImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_status)
        bindView()
        clicks()
    }

    private fun bindView() {
        // This activity is handed over twice. It implements IVolleResult, and that is how replies
        // reach notifySuccess below.
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this,this, "token")
        cancelBtn = findViewById(R.id.cancel_action)
        tvnetworkName = findViewById(R.id.tv_network_name)
        iv_network_img = findViewById(R.id.iv_network_img)
        iv_back = findViewById(R.id.iv_back)

        // Runs only after the views are found, since it writes into tvnetworkName and
        // force-unwraps iv_network_img.
        setData()

    }

    private fun setData() {
        val networkName = getStringFromLoginPref(this,this, "NetworkName")
        tvnetworkName?.text = networkName

        val networkImg = getStringFromLoginPref(this,this, "NetworkImg")
        StaticFunctions.glideImage(this, networkImg, iv_network_img!!, R.drawable.ic_defualt_network)
    }

    private fun hitNetworkApi() {
        findViewById<ProgressBar>(R.id.progressBar2)?.let { show(it) }
        // token!! throws if the preference lookup left token null. The progress bar shown above is
        // then never hidden.
        volleyService!!.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.cancelRequestNetwork, token!!
        )
    }
    private fun clicks() {
        iv_back?.setOnClickListener {
            finish()
        }
        cancelBtn?.setOnClickListener {
            hitNetworkApi()
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only replies whose URL contains the cancel endpoint are handled. Any other URL is
        // ignored.
        if (url.contains(Urls.cancelRequestNetwork)) {
            // Hides the bar shown in hitNetworkApi, but only if it is still visible.
            findViewById<ProgressBar>(R.id.progressBar2)!!.let {
                if (it.visibility == View.VISIBLE)
                    hide(it)
            }
            showSuccessMessage(this,getString(R.string.network_request_cancel_success))
            // Closing here returns the user to the previous screen once the cancellation has
            // succeeded.
            finish()
        }
    }
}
