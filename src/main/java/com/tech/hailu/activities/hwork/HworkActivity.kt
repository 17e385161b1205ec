/*
 * Hosts one tabbed screen picked from the "from" intent extra. onCreate sets a white status bar,
 * finds the container frame, reads the extra and then adds the matching fragment into that frame,
 * so the extra must be read before setFragment runs. Leaving with back clears the quotation filter
 * state that QuotationTabsFragment holds at class level.
 */
package com.tech.hailu.activities.hwork

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.tech.hailu.R
import com.tech.hailu.fragments.contractsfragments.ContractTabsFragment
import com.tech.hailu.fragments.quotationsfragments.QuotationTabsFragment
import com.tech.hailu.models.mdquotation.MDQuotationFilter
import com.tech.hailu.utils.setStatusBarColor

class HworkActivity:AppCompatActivity() {

    var Quotation: String? = null
    var fragment: Fragment? = null

    var frame_quotations: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hwork)

        setTopBar()
        bindViews()
        getIntentData()
        setFragment()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // These are set on the QuotationTabsFragment class rather than an instance, so resetting
        // them here means the next quotation screen opens with empty filters and no applied flag.
        QuotationTabsFragment.filters = MDQuotationFilter()
        QuotationTabsFragment.filterApplyed = false
    }
    private fun bindViews() {
        frame_quotations = findViewById(R.id.frame_quotations)
    }

    private fun getIntentData() {
        Quotation = intent.getStringExtra("from")
    }


    private fun setFragment() {
        // The extra is required, because !! throws when it is absent. Matching is a
        // case-insensitive substring test tried in order, so a value such as "myQuotationContract"
        // selects quotations.
        if (Quotation!!.contains("Quotation", ignoreCase = true)) {
            setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
            fragment = QuotationTabsFragment()

            loadFragment()
        } else if (Quotation!!.contains("Contract", ignoreCase = true)) {
            fragment = ContractTabsFragment()

            loadFragment()
        } else if (Quotation!!.contains("ProductServices", ignoreCase = true)) {
            loadFragment()
        }
    }

    private fun setTopBar() {
       setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))

    }

    /**
     * The fragment is added, not replaced, into frame_quotations, and the !! means fragment must
     * already be assigned before this call.
     */
    private fun loadFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.frame_quotations, fragment!!)
            .commit()
    }

}
