/*
 * Shows a contract's link options, making each option visible or hidden by the industry type
 * passed in the launching intent, and opens the matching contract screen when an option is tapped.
 * onCreate reads the intent extras into fields first, then sets visibility, then attaches click
 * handlers, so the handlers forward ids that were already read. The logistic option forwards the
 * contract, receiver and sender ids, while the insurance and inspection options forward only the
 * contract id.
 */
package com.tech.hailu.activities.contractactivities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.commentabs.inspection.InspectionTabActivity
import com.tech.hailu.activities.contractactivities.commentabs.insurance.InsuranceTabsContractActivity
import com.tech.hailu.activities.contractactivities.shippinginformation.ShippingInformationActivity
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class LinkContractGenralActivity : AppCompatActivity() {


    /**
     * Null when the launching intent has no industry type extra. In that case no branch in setView
     * matches and every option keeps its layout default visibility.
     */
    var industryType: String? = null
    private var contractId: Int? = null
    private var receiverId: Int? = null
    private var senderId: Int? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_contract_genral)
        getDataFromIntent()
        setView()
        clicks()

    }

    private fun getDataFromIntent() {
        industryType = intent.getStringExtra(Constants.industryType)
        // getIntExtra returns 0 for a missing extra, so after this method the three id fields are
        // never null. That is why the !! reads in clicks do not throw once onCreate has run.
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        receiverId = intent.getIntExtra(Constants.RECEIVER_ID, 0)
        senderId = intent.getIntExtra(Constants.SENDER_ID, 0)
    }

    private fun setView() {
        // Matching is exact and case-sensitive, so a value such as "services" matches no branch
        // and changes nothing. For example, "Trade" shows the arbitration, logistic, insurance and
        // inspection options and hides the trade link, while "Logistic" shows all five options.
        if (industryType.equals("Services")) {
            findViewById<LinearLayout>(R.id.liLinkArbitration)?.show()
            findViewById<LinearLayout>(R.id.liTradeLink)?.hide()
            findViewById<LinearLayout>(R.id.linkLogistic)?.hide()
            findViewById<LinearLayout>(R.id.linkInsurance)?.hide()
            findViewById<LinearLayout>(R.id.linkInspection)?.hide()
        } else if (industryType.equals("Warehouse")) {
            findViewById<LinearLayout>(R.id.liLinkArbitration)?.show()
            findViewById<LinearLayout>(R.id.liTradeLink)?.hide()
            findViewById<LinearLayout>(R.id.linkLogistic)?.hide()
            findViewById<LinearLayout>(R.id.linkInsurance)?.hide()
            findViewById<LinearLayout>(R.id.linkInspection)?.hide()
        } else if (industryType.equals("Arbitration")) {
            findViewById<LinearLayout>(R.id.liLinkArbitration)?.show()
            findViewById<LinearLayout>(R.id.liTradeLink)?.hide()
            findViewById<LinearLayout>(R.id.linkLogistic)?.hide()
            findViewById<LinearLayout>(R.id.linkInsurance)?.hide()
            findViewById<LinearLayout>(R.id.linkInspection)?.hide()
        } else if (industryType.equals("Inspection")) {
            findViewById<LinearLayout>(R.id.liLinkArbitration)?.show()
            findViewById<LinearLayout>(R.id.liTradeLink)?.hide()
            findViewById<LinearLayout>(R.id.linkLogistic)?.hide()
            findViewById<LinearLayout>(R.id.linkInsurance)?.hide()
            findViewById<LinearLayout>(R.id.linkInspection)?.hide()
        } else if (industryType.equals("Insurance")) {
            findViewById<LinearLayout>(R.id.liLinkArbitration)?.show()
            findViewById<LinearLayout>(R.id.liTradeLink)?.show()
            findViewById<LinearLayout>(R.id.linkLogistic)?.hide()
            findViewById<LinearLayout>(R.id.linkInsurance)?.hide()
            findViewById<LinearLayout>(R.id.linkInspection)?.hide()
        } else if (industryType.equals("Logistic")) {
            findViewById<LinearLayout>(R.id.liLinkArbitration)?.show()
            findViewById<LinearLayout>(R.id.liTradeLink)?.show()
            findViewById<LinearLayout>(R.id.linkLogistic)?.show()
            findViewById<LinearLayout>(R.id.linkInsurance)?.show()
            findViewById<LinearLayout>(R.id.linkInspection)?.show()
        } else if (industryType.equals("Trade")) {
            findViewById<LinearLayout>(R.id.liLinkArbitration)?.show()
            findViewById<LinearLayout>(R.id.liTradeLink)?.hide()
            findViewById<LinearLayout>(R.id.linkLogistic)?.show()
            findViewById<LinearLayout>(R.id.linkInsurance)?.show()
            findViewById<LinearLayout>(R.id.linkInspection)?.show()
        }

    }

    private fun clicks() {
        // The back button takes the same path as the system back action.
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.linkLogistic)?.setOnClickListener {
            // This assignment sets the activity's own intent property, so any later read of intent
            // in this activity returns this outgoing intent instead of the one that launched it.
            intent = Intent(this, ShippingInformationActivity::class.java)
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            // The receiver and sender ids are forwarded only for the logistic option. The
            // insurance and inspection screens below receive just the contract id.
            intent.putExtra(Constants.RECEIVER_ID, receiverId!!)
            intent.putExtra(Constants.SENDER_ID, senderId!!)
            startActivity(intent)

        }
        findViewById<LinearLayout>(R.id.linkInsurance)?.setOnClickListener {
            intent = Intent(this, InsuranceTabsContractActivity::class.java)
            intent.putExtra(Constants.CONTRACT_ID, contractId)

            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.linkInspection)?.setOnClickListener {
            intent = Intent(this, InspectionTabActivity::class.java)
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.liLinkArbitration)?.setOnClickListener {

        }
    }

}
