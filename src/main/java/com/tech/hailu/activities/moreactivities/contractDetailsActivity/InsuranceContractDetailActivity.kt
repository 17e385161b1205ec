/*
 * Shows an insurance contract's product, quantity and weights from intent extras, with a back
 * button that finishes the activity. The views are bound and the click handler is set before any
 * text is written.
 */
package com.tech.hailu.activities.moreactivities.contractDetailsActivity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tech.hailu.R

class InsuranceContractDetailActivity : AppCompatActivity() {
    var tvProductName: TextView? = null
    var tvQuantity: TextView? = null
    var tvGrossWeight: TextView? = null
    var tvNetWeight: TextView? = null
    var btnBack: ImageView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_contract_detail)
        bindviews()
        click()
        tvProductName?.setText(intent.getStringExtra("productName"))
        // Quantity is an int extra that defaults to 0. The next four extras are held in non-null
        // String values, so each must be present or onCreate stops with an exception.
        val quantity = intent.getIntExtra("quantity", 0).toString()
        val package_type: String = intent.getStringExtra("package_type")
        val gross_weight: String = intent.getStringExtra("gross_weight")
        val net_weight: String = intent.getStringExtra("net_weight")
        val grossWeightUom: String = intent.getStringExtra("grossWeightUom")
        // For example, quantity 5 with package_type "Boxes" shows "5 (Boxes)", and gross_weight
        // "120" with unit "kg" shows "120 kg". The net weight line also uses grossWeightUom.
        tvQuantity?.setText(quantity + " (" + package_type + ")")
        tvGrossWeight?.setText(gross_weight + " " + grossWeightUom)
        tvNetWeight?.setText(net_weight + " " +  grossWeightUom)


    }
    fun click() {
        btnBack?.setOnClickListener {
            finish()
        }

    }

    fun bindviews() {
        tvProductName = findViewById<TextView>(R.id.tv_product_name)
        tvQuantity = findViewById<TextView>(R.id.tvQuantity)
        tvGrossWeight = findViewById<TextView>(R.id.tvGrossWeight)
        tvNetWeight = findViewById<TextView>(R.id.tvNetWeight)
        btnBack=findViewById<ImageView>(R.id.back)
    }

}
