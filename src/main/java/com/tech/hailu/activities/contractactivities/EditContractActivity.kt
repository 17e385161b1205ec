/*
 * Opens a web view that shows either a quotation's details or a contract room, depending on what
 * the launching intent carries. dataFromIntent reads one of two sets of extras, and setWebView
 * builds the matching query URL from them and loads it. Exceptions thrown during setup are
 * printed, and the screen stays on its bare layout.
 */
package com.tech.hailu.activities.contractactivities

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.tech.hailu.R
import com.tech.hailu.utils.Constants
import im.delight.android.webview.AdvancedWebView

class EditContractActivity : AppCompatActivity() {

    var contractId : Int?=null;
    var senderId: Int?=null;
    var receiverId : Int? = null;
    var senderEmail : String? = null;
    var username : String? = null;

    var weburl : String="";
    /**
     * Starts false, so the contract room page is chosen unless the intent sets the quotation flag.
     */
    var isQuotation: Boolean? = false
    var referencenum: String? = null
    var receiver_username: String? = null
    var receiver_networkname: String? = null
    var receiver_NetworkId: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_contract)
        try {
            init()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun init() {
        dataFromIntent()
        clicks()
        setWebView()
    }

    private fun dataFromIntent() {
        // Only the presence of the isQuotation extra picks the branch; the other branch's fields
        // stay null. Missing int extras read as 0.
        if (intent.hasExtra("isQuotation")) {
            isQuotation = intent.getBooleanExtra("isQuotation", false)
            referencenum = intent.getStringExtra(Constants.REFERENCE_NO)
            receiver_username = intent.getStringExtra("receiver_username")
            receiver_networkname = intent.getStringExtra("receiver_networkname")
            receiver_NetworkId = intent.getIntExtra("receiver_NetworkId", 0)
        } else {
            contractId = intent.getIntExtra(Constants.CONTRACT_ID,0)
            receiverId = intent.getIntExtra(Constants.RECEIVER_ID, 0)
            senderId  = intent.getIntExtra(Constants.SENDER_ID, 0)
            senderEmail = intent.getStringExtra(Constants.SENDER_EMAIL)
            username = intent.getStringExtra(Constants.REC_EMAIL)
        }
    }

    private fun setWebView() {

        val mWebView = findViewById<AdvancedWebView>(R.id.webView)
        // Stops the secure page from loading insecure HTTP subresources.
        mWebView.setMixedContentAllowed(false)
        // Text values pass through Uri.encode so spaces and ampersands cannot break the query,
        // while the numbers are appended as they are.
        weburl = if (isQuotation!!) {
            "https://app.example/quotation/quotation-details?quotation=" + referencenum + "&user=" + Uri.encode(receiver_username) + "&network=" + Uri.encode(receiver_networkname) + "&networkId=" + receiver_NetworkId
        } else {
            "https://app.example/contracts/room?contract="+contractId+
                    "&sender="+Uri.encode(senderEmail)+
                    "&senderId="+senderId+
                    "&receiverId="+receiverId+
                    "&receiver="+Uri.encode(username)+
                    "&d=false"
        }
        mWebView.loadUrl(weburl)
        Log.d("url",weburl)

    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ibBack)?.setOnClickListener { onBackPressed() }
    }
}
