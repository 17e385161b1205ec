/*
 * Shows a menu of shipping documents for one contract and opens the matching screen for each.
 * onCreate reads the contract, sender, receiver and industry extras into the fields, hides the
 * sales-contract and packing cards for the Logistic industry, then wires click listeners that pass
 * those fields on to the document screens as intent extras.
 */
package com.tech.hailu.activities.contractactivities.shippingdocactivities

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.utils.Constants.CONTRACT_ID
import com.tech.hailu.utils.Constants.RECEIVER_ID
import com.tech.hailu.utils.Constants.SENDER_ID
import com.tech.hailu.utils.Constants.industryType
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import kotlinx.android.synthetic.main.activity_shipping_doc.*

class ShippingDocumentsActivity : BaseActivity() {

    var contractId:Int? = null
    var receiverId:Int? = null
    var senderId:Int? =null
    var IndustryType: String?=null

    // The order matters: the layout must be set before any synthetic view is touched, and
    // getIntentData must run before manageItems, which reads IndustryType.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_doc)
        setTopBar()
        getIntentData()
        manageItems()
        init()
    }

    private fun manageItems() {
        // Exact, case-sensitive match, so a null or any other industry keeps both cards visible.
        if(IndustryType == "Logistic"){
            cvSalesCon?.hide()
            cvPacking?.hide()
        }
    }

    private fun getIntentData() {
        // getIntExtra falls back to 0 when an extra is absent, so after this call the Int fields
        // hold 0 rather than null.
        contractId = intent.getIntExtra(CONTRACT_ID,0)
        receiverId = intent.getIntExtra(RECEIVER_ID,0)
        senderId = intent.getIntExtra(SENDER_ID,0)
        IndustryType = intent.getStringExtra(industryType)
    }

    private fun init() {
        clicks()
    }

    private fun clicks() {
        ib_back?.setOnClickListener { onBackPressed() }
        // Only the invoice screen also receives the industry type; the packing list and sales
        // contract screens get just the contract, sender and receiver ids.
        li_invoiceClicked?.setOnClickListener {
            val intent = Intent(this@ShippingDocumentsActivity, InvoiceTabsActivity::class.java)
            intent.putExtra(CONTRACT_ID,contractId)
            intent.putExtra(SENDER_ID,senderId)
            intent.putExtra(RECEIVER_ID,receiverId)
            intent.putExtra(industryType,IndustryType)
            startActivity(intent)
        }
        li_packingList?.setOnClickListener{
            val intent = Intent(this@ShippingDocumentsActivity,PackingTabsActivity::class.java)
            intent.putExtra(CONTRACT_ID,contractId)
            intent.putExtra(SENDER_ID,senderId)
            intent.putExtra(RECEIVER_ID,receiverId)
            startActivity(intent)
        }
        li_salesContract?.setOnClickListener {
            val intent = Intent(this@ShippingDocumentsActivity,SalesContractTabsActivity::class.java)
            intent.putExtra(CONTRACT_ID,contractId)
            intent.putExtra(SENDER_ID,senderId)
            intent.putExtra(RECEIVER_ID,receiverId)
            startActivity(intent)
        }
        // The bill-of-loading and insurance-policy rows open the same BillLoadingActivity, told
        // apart only by the "from" extra, and neither gets the sender or receiver ids.
        li_billLoading?.setOnClickListener {
           val intent = Intent(this@ShippingDocumentsActivity,BillLoadingActivity::class.java)
            intent.putExtra(CONTRACT_ID,contractId)
            intent.putExtra("from","Bill Of Loading Copy")
            startActivity(intent)
        }
        li_insurancePolicy?.setOnClickListener {
            val intent = Intent(this@ShippingDocumentsActivity,BillLoadingActivity::class.java)
            intent.putExtra("from","Insurance Policy Copy")
            intent.putExtra(CONTRACT_ID,contractId)
            startActivity(intent)
        }
    }

    private fun setTopBar() {
        //To make the status bar light
        this.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

}
