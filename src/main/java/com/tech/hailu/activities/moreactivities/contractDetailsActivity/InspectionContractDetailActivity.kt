/*
 * Shows the details of an inspection contract from string extras on the launching intent, with a
 * back button that finishes the activity. onCreate binds the views first, then attaches the click
 * handler, then fills each of six text fields from its own extra key. A field shows "-----" when
 * its extra is absent.
 */
package com.tech.hailu.activities.moreactivities.contractDetailsActivity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tech.hailu.R

class InspectionContractDetailActivity : AppCompatActivity() {
    var btnBack: ImageView? = null
    var tv_InvoiceNo: TextView? = null
    var tv_productName: TextView? = null
    var tv_quantity: TextView? = null
    var tv_incoterms: TextView? = null
    var tv_totalValue: TextView? = null
    var tv_invoiceDate: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection_contract_detail)
        // Order matters here. The view fields stay null until bindview runs, and every later call
        // uses ?., so calling click or the text setup first would silently do nothing.
        bindview()
        click()

        // Each extra is read twice: once to test for null and once to show it. An empty string is
        // not null, so it is shown as empty rather than replaced by the dashes.
        if (intent.getStringExtra("productName") != null) {
            tv_productName?.setText(intent.getStringExtra("productName"))
        } else {
            tv_productName?.setText("-----")
        }
        if (intent.getStringExtra("invoiceNumber") != null) {
            tv_InvoiceNo?.setText(intent.getStringExtra("invoiceNumber"))
        } else {
            tv_InvoiceNo?.setText("-----")
        }
        if (intent.getStringExtra("quantityNo") != null) {
            tv_quantity?.setText(intent.getStringExtra("quantityNo"))
        } else {
            tv_quantity?.setText("-----")
        }
        if (intent.getStringExtra("incoterms") != null) {
            tv_incoterms?.setText(intent.getStringExtra("incoterms"))
        } else {
            tv_incoterms?.setText("-----")
        }
        if (intent.getStringExtra("totalValue") != null) {
            tv_totalValue?.setText(intent.getStringExtra("totalValue"))
        } else {
            tv_totalValue?.setText("-----")
        }
        if (intent.getStringExtra("invoiceDate") != null) {
            tv_invoiceDate?.setText(intent.getStringExtra("invoiceDate"))
        } else {
            tv_invoiceDate?.setText("-----")
        }


    }

    fun click() {
        btnBack?.setOnClickListener {
            finish()
        }

    }

    /**
     * Looks up each view by id in activity_inspection_contract_detail, so it must run after
     * setContentView.
     */
    fun bindview() {
        tv_productName = findViewById<TextView>(R.id.tv_product_name)
        tv_InvoiceNo = findViewById<TextView>(R.id.tv_invoice_no)
        tv_quantity = findViewById<TextView>(R.id.tv_quantity)
        tv_incoterms = findViewById<TextView>(R.id.tv_incoterms)
        tv_totalValue = findViewById<TextView>(R.id.tv_total_value)
        tv_invoiceDate = findViewById<TextView>(R.id.tv_invoice_date)
        btnBack = findViewById<ImageView>(R.id.back)

    }
}
