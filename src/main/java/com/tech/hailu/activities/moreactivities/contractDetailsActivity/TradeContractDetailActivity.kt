/*
 * Shows one trade contract line (marks, product, HS code, description, quantity, unit, price,
 * currency), reading each value from an extra on the launching Intent. Views are bound first and
 * the back button is wired next, then each string field gets its extra or "------" when that extra
 * is missing.
 */
package com.tech.hailu.activities.moreactivities.contractDetailsActivity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R

class TradeContractDetailActivity : AppCompatActivity() {
    var btnBack: ImageView? = null
    var tv_marks: TextView? = null
    var tv_productName: TextView? = null
    var tv_hsCode: TextView? = null
    var tv_description: ExpandableTextView? = null
    var tv_quantity: TextView? = null
    var tv_uom: TextView? = null
    var tv_unitPrice: TextView? = null
    var tv_currency: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_details)
        bindviews()
        // This has to follow bindviews(), because btnBack is null before that and setting the
        // listener through ?. would do nothing.
        click()
        // Each string field follows this pattern: a null extra gets the "------" placeholder,
        // while an empty string is shown as it is.
        if (intent.getStringExtra("marks") != null) {
            tv_marks?.text = intent.getStringExtra("marks")
        } else {
            tv_marks?.text = "------"
        }
        if (intent.getStringExtra("name") != null) {
            tv_productName?.text = intent.getStringExtra("name")
        } else {
            tv_productName?.text = "------"
        }
        if (intent.getStringExtra("hs_code") != null) {
            tv_hsCode?.text = intent.getStringExtra("hs_code")
        } else {
            tv_hsCode?.text = "------"
        }
        if (intent.getStringExtra("description") != null) {
            tv_description?.text = intent.getStringExtra("description")
        } else {
            tv_description?.text = "------"
        }
        // Quantity is read as an Int with a default of 0, so an absent extra shows as "0".
        if (!intent.getIntExtra("quantity", 0).equals(null)) {
            tv_quantity?.text = intent.getIntExtra("quantity", 0).toString()
        } else {
            tv_quantity?.text = "------"
        }
        if (intent.getStringExtra("uom") != null) {
            tv_uom?.text = intent.getStringExtra("uom")
        } else {
            tv_uom?.text = "------"
        }
        if (intent.getStringExtra("unit_price") != null) {
            tv_unitPrice?.text = intent.getStringExtra("unit_price")
        } else {
            tv_unitPrice?.text = "------"
        }
        if (intent.getStringExtra("currency") != null) {
            tv_currency?.text = intent.getStringExtra("currency")
        } else {
            tv_currency?.text = "------"
        }
    }

    fun click() {
        btnBack?.setOnClickListener { finish() }
    }

    /**
     * The layout is activity_contract_details, and some ids differ from the field names, e.g.
     * tv_productName is bound to tv_pr_name and tv_quantity to tvquantity.
     */
    fun bindviews() {
        btnBack = findViewById(R.id.iv_back)
        tv_marks = findViewById(R.id.tv_marks)
        tv_productName = findViewById(R.id.tv_pr_name)
        tv_hsCode = findViewById(R.id.tv_hs_code)
        tv_description = findViewById(R.id.tv_description)
        tv_quantity = findViewById(R.id.tvquantity)
        tv_uom = findViewById(R.id.tv_uom)
        tv_unitPrice = findViewById(R.id.tv_unit_price)
        tv_currency = findViewById(R.id.tv_currency)
    }
}
