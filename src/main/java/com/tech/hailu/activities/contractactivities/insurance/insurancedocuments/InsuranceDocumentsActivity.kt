/*
 * Shows a menu of insurance document sections for one contract. The contract, sender and receiver
 * ids come from the launching intent, defaulting to 0 when absent, and are passed on unchanged to
 * whichever screen the user taps. Whether the certificate row is shown depends on a flag held by
 * ContractRoomActivity, which must be non-null before this screen is created.
 */
package com.tech.hailu.activities.contractactivities.insurance.insurancedocuments

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class InsuranceDocumentsActivity : AppCompatActivity() {
    private var backBtn: ImageView? = null
    private var invoiceBtn: LinearLayout? = null
    private var policyCertificates: LinearLayout? = null
    /**
     * These ids are nullable, but onCreate assigns each a non-null Int before any click listener
     * can run.
     */
    private var contractId: Int? = 0
    private var senderId: Int? = 0
    private var receiverID: Int? = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_documents)
        backBtn = findViewById(R.id.backBtn)
        invoiceBtn = findViewById(R.id.liInvoice)
        policyCertificates = findViewById(R.id.liPolicyCertificates)
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        senderId = intent.getIntExtra(Constants.SENDER_ID, 0)
        receiverID = intent.getIntExtra(Constants.RECEIVER_ID, 0)
        // This runs after setContentView because findViewById only finds rows once the layout is
        // inflated.
        conditions()
        invoiceBtn?.setOnClickListener {
            val intent = Intent(this, InvoiceInsuranceTabsActivity::class.java)
            intent.putExtra(Constants.CONTRACT_ID, contractId!!)
            intent.putExtra(Constants.RECEIVER_ID, receiverID!!)
            intent.putExtra(Constants.SENDER_ID, senderId!!)
            startActivity(intent)
        }
        policyCertificates?.setOnClickListener {
            val intent = Intent(this, PolicyCertificatesActivity::class.java)
            intent.putExtra(Constants.CONTRACT_ID, contractId!!)
            intent.putExtra(Constants.RECEIVER_ID, receiverID!!)
            intent.putExtra(Constants.SENDER_ID, senderId!!)
            startActivity(intent)
        }
        // Finishing pops this screen and returns to whichever activity launched it.
        backBtn?.setOnClickListener { finish() }
    }

    // The certificate entry is only visible when the contract room is in CMC mode
    private fun conditions() {
        // The non-null assertion means a null flag throws here and aborts onCreate.
        if (ContractRoomActivity.CMC!!) {
            findViewById<LinearLayout>(R.id.liCertificate)?.show()
        } else {
            findViewById<LinearLayout>(R.id.liCertificate)?.hide()
        }
    }
}
