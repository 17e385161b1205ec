/*
 * Shows a payment menu for a single contract and opens the bank-information, transaction or
 * manual-upload screen, passing along the contract id it was started with. Setup runs once from
 * onCreate: it colours the status bar, reads the id from the intent, and then wires the click
 * handlers. The handlers read contractId when they are tapped, not when they are wired.
 */
package com.tech.hailu.activities.contractactivities.commentabs.paymentInfo

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.bankinformation.BankInformationTabsActivity
import com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.transaction.TransactionTabsActivity
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.setStatusBarColor

class PaymentInformationActivity : AppCompatActivity() {
    /**
     * Holds the id from the launching intent, or 0 when the extra is missing. It is the only data
     * forwarded to the child screens.
     */
    var contractId: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_info)
        // Any exception during setup is caught and dropped, so a failure leaves the screen partly
        // wired with no message shown.
        try {
            init()
        }
        catch (e:Exception){}
    }

    private fun init() {
       setTopBar()
       getDataFromIntent()
        clicks()
    }
    private fun getDataFromIntent() {
        contractId = intent.getIntExtra(Constants.CONTRACT_ID,0)

    }

    private fun setTopBar() {

        setStatusBarColor(this,this,ContextCompat.getColor(this,R.color.white))
    }

    private fun clicks() {
        // The safe call skips wiring when a view is missing from the layout, so that button just
        // does nothing.
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener {
            onBackPressed()

        }

        findViewById<LinearLayout>(R.id.li_bankInfo)?.setOnClickListener {
            val intent = Intent(this@PaymentInformationActivity, BankInformationTabsActivity::class.java)

            intent.putExtra(Constants.CONTRACT_ID,contractId)
            startActivity(intent)

        }

        findViewById<LinearLayout>(R.id.li_payment_receipt)?.setOnClickListener {
            val intent = Intent(this@PaymentInformationActivity, TransactionTabsActivity::class.java)

            intent.putExtra(Constants.CONTRACT_ID,contractId)
            startActivity(intent)

        }
        findViewById<LinearLayout>(R.id.li_manualUpload)?.setOnClickListener {
            val intent = Intent(this@PaymentInformationActivity, PaymentUploadManuallyActivity::class.java)
            intent.putExtra(Constants.CONTRACT_ID,contractId)
            startActivity(intent)

        }

    }


}
