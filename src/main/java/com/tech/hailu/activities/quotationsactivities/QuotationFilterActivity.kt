/*
 * Lets the user build a quotation or contract search filter, then writes it into the shared fields
 * of QuotationTabsFragment (filters, filterApplyed and reset) and closes. A horizontal chip list
 * picks one category. Each chip tap changes which inputs and spinners are visible and which list
 * spTwo holds, while three pairs of toggle buttons keep order, buy/sell and active/expired in
 * local strings. On open, loadData rebuilds the form from the shared filters when a filter is
 * already applied. On Apply, the click handler reads the visible inputs back into that same
 * object. The port fields open a location picker and take the place name from its result.
 */
package com.tech.hailu.activities.quotationsactivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.Place
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.adapters.AdapterMarketFilter
import com.tech.hailu.dialogs.ExternalNetworkDialog
import com.tech.hailu.fragments.quotationsfragments.QuotationTabsFragment
import com.tech.hailu.models.MDMarket.MDFilter
import com.tech.hailu.models.mdquotation.MDDateSeprate
import com.tech.hailu.models.mdquotation.MDQuotationFilter
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.StaticFunctions

/**
 * The intent extra isQuotation switches between quotation mode and contract mode, and only
 * contract mode writes industry_id. No result intent is returned, so the caller sees the outcome
 * only through QuotationTabsFragment's shared fields after finish().
 */
class QuotationFilterActivity : AppCompatActivity() {
    /**
     * Holds the eight category chips that filterListData builds in a fixed order. Index 0 is All,
     * and init and clearData select it by that position. The isSelected flag of each entry is what
     * the chip adapter draws.
     */
    var filterLists: ArrayList<MDFilter>? = ArrayList()
    /**
     * This instance is replaced in init by an adapter bound to filterLists; it exists only so the
     * field is non-null before then.
     */
    var adapter = AdapterMarketFilter()
    /**
     * This is the label of the chosen category, and the Apply handler branches on it. It starts as
     * lowercase all, which still passes the case-insensitive All test. The reset button sets it to
     * empty, which sends Apply down the clearing path. loadData copies the stored industry into
     * it.
     */
    var filterName: String? = "all"
    /**
     * expireActive, buySell and oldNew each hold one of two values, or empty for none. The paired
     * toggle buttons set them, and Apply copies them to status, trade_type and order.
     */
    var expireActive: String = ""
    var buySell: String = ""
    var oldNew: String = ""
    /**
     * isPol and isPod record which port field opened the location picker, so that onActivityResult
     * knows where to write the place name.
     */
    var isPol: Boolean? = false
    var isPod: Boolean? = false
    /**
     * Read once from the launching intent in init; false means contract mode.
     */
    var isQuotation: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quotationfilter)
        setStatusBarColor(
            this,
            this,
            ContextCompat.getColor(this, R.color.white)
        )
        // Any exception thrown during setup is caught and dropped, which leaves the screen with
        // whatever init had wired before the throw.
        try {
            init()
        } catch (e: Exception) {
        }
    }

    private fun init() {
        isQuotation = intent.getBooleanExtra("isQuotation", false)
        // The search hint names the mode: contract in contract mode, quotation otherwise.
        // clearData repeats the same choice after a reset.
        if (!isQuotation!!){
            setContractHeading()
        }else{
            findViewById<TextInputLayout>(R.id.inputTitle)?.hint = "Search in Quotation"
        }
        // The chip list must be filled before the next steps, because loadData matches names in it
        // and the else branch indexes element 0.
        filterListData()
        // filterApplyed is shared state left by an earlier Apply. When true, the stored filters
        // are shown again; when false, the form starts from the All layout.
        val filterApplyed = QuotationTabsFragment.filterApplyed
        if (filterApplyed!!) {
            loadData()
        } else {
            filterLists!![0].isSelected = true
            allVisibilities()
        }
        // The adapter is built after the selection flags are set, so its first draw already shows
        // the restored or default chip.
        adapter =
            AdapterMarketFilter(filterLists!!, this@QuotationFilterActivity)
        val linearLayoutManager =
            LinearLayoutManager(this@QuotationFilterActivity, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvFilter)?.adapter = adapter
        findViewById<RecyclerView>(R.id.rvFilter)?.layoutManager = linearLayoutManager
        // A chip tap selects that chip, redraws the list, then shows the input layout for its
        // category. It does not touch the shared filters; only Apply writes them.
        adapter.setOnClickListener(object : AdapterMarketFilter.OnClickListener{
            override fun onClick(position: Int, data: MDFilter) {
                filterName = data.filterNAme!!
                // Every flag is cleared first, so after the check below the tapped entry is the
                // only one selected.
                for (i in filterLists!!.indices) {
                    filterLists!![i].isSelected = false
                }
                if (filterLists!![position].isSelected) {
                    filterLists!![position].isSelected = false
                } else {
                    filterLists!![position].isSelected = true
                }
                adapter.notifyDataSetChanged()
                // These branches use case-sensitive contains on the chip label from
                // filterListData. The final else is reached only by Services, the one label not
                // tested above.
                if (data.filterNAme!!.contains("All")) {
                    allVisibilities()
                } else if (data.filterNAme!!.contains("Trade")) {
                    tradeVisibilities()
                } else if (data.filterNAme!!.contains("Logistic")) {
                    // The layout is set first, then spTwo gets the transport list, so positions 1
                    // to 4 line up with road, rail, air and sea in the Apply handler.
                    logisticVisibilities()
                    setLogisticAdapter()
                } else if (data.filterNAme!!.contains("Insurance")) {
                    // Insurance and the categories after it share the insurance layout of title,
                    // network, reference and both spinners. Some of them then hide the spinners
                    // they do not use.
                    insuranceVisibilities()
                    findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                        "Search in Insurance"
                    setInsuranceAdapter()
                } else if (data.filterNAme!!.contains("Inspection")) {
                    insuranceVisibilities()
                    // spTwo gets the inspection type list, whose positions 1 to 4 the Apply
                    // handler maps to the stored inspectionType strings.
                    setInspectionAdapter()
                    findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                        "Search in Inspection"
                    insuranceVisibilities()
                } else if (data.filterNAme!!.contains("Arbitration")) {
                    findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                        "Search in Arbitration"
                    insuranceVisibilities()
                    // Arbitration keeps only the text inputs. Both spinners are hidden, and Apply
                    // writes an empty category for it.
                    findViewById<Spinner>(R.id.spOne)?.visibility = View.GONE
                    findViewById<Spinner>(R.id.spTwo)?.visibility = View.GONE
                } else if (data.filterNAme!!.contains("Warehouse")) {
                    findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                        "Warehouse Location"
                    insuranceVisibilities()
                    // For this category spTwo carries the warehouse type list and spOne is hidden.
                    // In the other categories spOne selects international or domestic.
                    setWarehouseAdapter()
                    findViewById<Spinner>(R.id.spOne)?.visibility = View.GONE
                } else {
                    findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                        "Search in Services"
                    insuranceVisibilities()
                    findViewById<Spinner>(R.id.spOne)?.visibility = View.GONE
                    findViewById<Spinner>(R.id.spTwo)?.visibility = View.GONE
                }
            }

        })
        // Listeners are attached last. They read the form and the local fields only when tapped,
        // so values set earlier by loadData are what they start from.
        clicks()
    }

    /**
     * Wires three pairs of mutually exclusive toggles, two date fields, reset, the network picker,
     * both port pickers and Apply. A selected toggle uses btn_shape with white text and an
     * unselected one uses round_blue_boder with black text. loadData and clearData apply the same
     * styling.
     */
    private fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { onBackPressed() }
        // Tapping Expired when it is already chosen clears the status; otherwise it chooses
        // Expired and draws Active as unselected. Example: starting empty, tapping Expired gives
        // expired, then tapping Active gives active with Expired unstyled, and tapping Active
        // again gives empty.
        findViewById<Button>(R.id.btnExpired)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (expireActive!!.equals("expired")) {
                    expireActive = ""
                    findViewById<Button>(R.id.btnExpired)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnExpired)?.setBackgroundResource(R.drawable.round_blue_boder)
                } else {
                    expireActive = "expired"
                    findViewById<Button>(R.id.btnExpired)?.setBackgroundResource(R.drawable.btn_shape)
                    findViewById<Button>(R.id.btnExpired)?.setTextColor(getColor(R.color.white))
                    findViewById<Button>(R.id.btnActive)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnActive)?.setBackgroundResource(R.drawable.round_blue_boder)
                }
            }
        })
        // This mirrors Expired. The two buttons share expireActive, so at most one of them is
        // styled as selected.
        findViewById<Button>(R.id.btnActive)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (expireActive!!.equals("active")) {
                    expireActive = ""
                    findViewById<Button>(R.id.btnActive)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnActive)?.setBackgroundResource(R.drawable.round_blue_boder)
                } else {
                    expireActive = "active"
                    findViewById<Button>(R.id.btnActive)?.setBackgroundResource(R.drawable.btn_shape)
                    findViewById<Button>(R.id.btnActive)?.setTextColor(getColor(R.color.white))
                    findViewById<Button>(R.id.btnExpired)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnExpired)?.setBackgroundResource(R.drawable.round_blue_boder)
                }
            }

        })
        // Sell and Buy share buySell in the same way, and the value later becomes trade_type.
        findViewById<Button>(R.id.btnSell)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (buySell.equals("sell")) {
                    buySell = ""
                    findViewById<Button>(R.id.btnSell)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.round_blue_boder)
                } else {
                    buySell = "sell"
                    findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.btn_shape)
                    findViewById<Button>(R.id.btnSell)?.setTextColor(getColor(R.color.white))
                    findViewById<Button>(R.id.btnBuy)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.round_blue_boder)
                }
            }

        })
        findViewById<Button>(R.id.btnBuy)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (buySell!!.equals("buy")) {
                    buySell = ""
                    findViewById<Button>(R.id.btnBuy)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.round_blue_boder)
                } else {
                    buySell = "buy"
                    findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.btn_shape)
                    findViewById<Button>(R.id.btnBuy)?.setTextColor(getColor(R.color.white))
                    findViewById<Button>(R.id.btnSell)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.round_blue_boder)
                }
            }

        })
        // Oldest stores asc and Newest stores desc in oldNew, which Apply copies to order. Tapping
        // the chosen one again clears the sort.
        findViewById<Button>(R.id.btnOldest)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (oldNew!!.equals("asc")) {
                    oldNew = ""
                    findViewById<Button>(R.id.btnOldest)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnOldest)?.setBackgroundResource(R.drawable.round_blue_boder)
                } else {
                    oldNew = "asc"
                    findViewById<Button>(R.id.btnOldest)?.setBackgroundResource(R.drawable.btn_shape)
                    findViewById<Button>(R.id.btnOldest)?.setTextColor(getColor(R.color.white))
                    findViewById<Button>(R.id.btnNewest)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnNewest)?.setBackgroundResource(R.drawable.round_blue_boder)
                }
            }

        })
        findViewById<Button>(R.id.btnNewest)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (oldNew!!.equals("desc")) {
                    oldNew = ""
                    findViewById<Button>(R.id.btnNewest)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnNewest)?.setBackgroundResource(R.drawable.round_blue_boder)
                } else {
                    oldNew = "desc"
                    findViewById<Button>(R.id.btnNewest)?.setBackgroundResource(R.drawable.btn_shape)
                    findViewById<Button>(R.id.btnNewest)?.setTextColor(getColor(R.color.white))
                    findViewById<Button>(R.id.btnOldest)?.setTextColor(getColor(R.color.black))
                    findViewById<Button>(R.id.btnOldest)?.setBackgroundResource(R.drawable.round_blue_boder)
                }
            }

        })
        // Each date field hands its own TextView to StaticFunctions.showCalendar2. Apply later
        // reads the text of these two views and converts it.
        findViewById<TextView>(R.id.tvFromDate)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                StaticFunctions.showCalendar2(this@QuotationFilterActivity,findViewById<TextView>(R.id.tvFromDate)!!)
            }

        })
        findViewById<TextView>(R.id.tvToDate)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                StaticFunctions.showCalendar2(this@QuotationFilterActivity, findViewById<TextView>(R.id.tvToDate)!!)
            }

        })
        // Reset replaces the shared filters with a fresh object, marks the caller for reset, then
        // clears the form, but the screen stays open. The empty filterName sends a later Apply
        // into its clearing path. That path can still mark a filter as applied if a toggle, date
        // or keyword is set after the reset.
        findViewById<TextView>(R.id.btnReset)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                QuotationTabsFragment.filters = MDQuotationFilter()
                QuotationTabsFragment.filterApplyed = false
                QuotationTabsFragment.reset = true
                filterName = ""
                clearData()
            }

        })
        // Opens ExternalNetworkDialog for the network field, passing the field itself along with
        // the externalConnections key.
        findViewById<AppCompatEditText>(R.id.etNetworkName)?.setOnClickListener {
            ExternalNetworkDialog(
                this,
                "externalConnections",
                findViewById<AppCompatEditText>(R.id.etNetworkName)!!
            ).showDialog()
        }
        findViewById<AppCompatEditText>(R.id.etPOL)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                isPol = true
                openGoogleIntent()
            }

        })
        // Each port field sets its own flag and clears the other before launching the picker, so
        // the result is written to the field that was tapped.
        findViewById<AppCompatEditText>(R.id.etPOL)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                isPol = true
                isPod = false
                openGoogleIntent()
            }

        })
        findViewById<AppCompatEditText>(R.id.etPOD)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                isPod = true
                isPol = false
                openGoogleIntent()
            }

        })
        // Apply writes one category's fields into the shared filters, then the dates, the toggles
        // and the applied flags, and then finishes. Every branch empties the category fields it
        // does not use, so values left from an earlier category are not carried over to the new
        // one.
        findViewById<Button>(R.id.btnApply)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This is a case-insensitive equals, so both the chip label All and the initial
                // lowercase all land here. All searches only by keyword, taken from etSearch, and
                // stores industry as all.
                if (filterName!!.equals("All", true)) {
                    // industry_id is written only in contract mode. In quotation mode it keeps
                    // whatever value the filters object already holds.
                    if(!isQuotation!!) {
                        QuotationTabsFragment.filters!!.industry_id = 0
                    }
                    QuotationTabsFragment.filters!!.pol = ""
                    QuotationTabsFragment.filters!!.pod = ""
                    QuotationTabsFragment.filters!!.product = ""
                    QuotationTabsFragment.filters!!.reference = ""
                    QuotationTabsFragment.filters!!.network = ""
                    QuotationTabsFragment.filters!!.keyword =
                        findViewById<AppCompatEditText>(R.id.etSearch)?.text.toString()
                    QuotationTabsFragment.filters!!.industry = "all"
                    QuotationTabsFragment.filters!!.category = ""
                    QuotationTabsFragment.filters!!.meansOfTransport = ""
                    QuotationTabsFragment.filters!!.title = ""
                    QuotationTabsFragment.filters!!.inspectionType = ""
                    QuotationTabsFragment.filters!!.insuranceType = ""
                } else if (filterName!!.contains("Trade", true)) {
                    if(!isQuotation!!) {
                        QuotationTabsFragment.filters!!.industry_id = Constants.TRADE
                    }
                    // industry holds the chip label, so that loadData can find the chip again by a
                    // case-insensitive match.
                    QuotationTabsFragment.filters!!.industry = "Trade"
                    QuotationTabsFragment.filters!!.product =
                        findViewById<AppCompatEditText>(R.id.etProductName)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.reference =
                        findViewById<AppCompatEditText>(R.id.etReferenceNo)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.network =
                        findViewById<AppCompatEditText>(R.id.etNetworkName)?.text.toString()
                            .trim()
                    // Position 0 of spOne is its placeholder. Position 1 means international, 2
                    // means domestic, and anything else gives an empty category.
                    if (findViewById<Spinner>(R.id.spOne)?.selectedItemPosition == 1) {
                        QuotationTabsFragment.filters!!.category = "international"
                    } else if (findViewById<Spinner>(R.id.spOne)?.selectedItemPosition == 2) {
                        QuotationTabsFragment.filters!!.category = "domestic"
                    } else {
                        QuotationTabsFragment.filters!!.category = ""
                    }
                    QuotationTabsFragment.filters!!.pol = ""
                    QuotationTabsFragment.filters!!.pod = ""
                    QuotationTabsFragment.filters!!.keyword = ""
                    QuotationTabsFragment.filters!!.meansOfTransport = ""
                    QuotationTabsFragment.filters!!.title = ""
                    QuotationTabsFragment.filters!!.inspectionType = ""
                    QuotationTabsFragment.filters!!.insuranceType = ""
                } else if (filterName!!.contains("Logistic", true)) {
                    if(!isQuotation!!) {
                        QuotationTabsFragment.filters!!.industry_id = Constants.LOGISTICS
                    }
                    QuotationTabsFragment.filters!!.industry = "Logistic"
                    QuotationTabsFragment.filters!!.pol =
                        findViewById<AppCompatEditText>(R.id.etPOL)?.text.toString().trim()
                    QuotationTabsFragment.filters!!.pod =
                        findViewById<AppCompatEditText>(R.id.etPOD)?.text.toString().trim()
                    QuotationTabsFragment.filters!!.reference =
                        findViewById<AppCompatEditText>(R.id.etReferenceNo)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.network =
                        findViewById<AppCompatEditText>(R.id.etNetworkName)?.text.toString()
                            .trim()
                    if (findViewById<Spinner>(R.id.spOne)?.selectedItemPosition == 1) {
                        QuotationTabsFragment.filters!!.category = "international"
                    } else if (findViewById<Spinner>(R.id.spOne)?.selectedItemPosition == 2) {
                        QuotationTabsFragment.filters!!.category = "domestic"
                    } else {
                        QuotationTabsFragment.filters!!.category = ""
                    }
                    // spTwo here holds the list from setLogisticAdapter. For example, position 3
                    // is Air and is stored as lowercase air. loadData compares ignoring case, so
                    // the lowercase value still restores position 3.
                    if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 1) {
                        QuotationTabsFragment.filters!!.meansOfTransport = "road"
                    } else if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 2) {
                        QuotationTabsFragment.filters!!.meansOfTransport = "rail"
                    } else if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 3) {
                        QuotationTabsFragment.filters!!.meansOfTransport = "air"
                    } else if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 4) {
                        QuotationTabsFragment.filters!!.meansOfTransport = "sea"
                    } else {
                        QuotationTabsFragment.filters!!.meansOfTransport = ""
                    }
                    QuotationTabsFragment.filters!!.product = ""
                    QuotationTabsFragment.filters!!.keyword = ""
                    QuotationTabsFragment.filters!!.title = ""
                    QuotationTabsFragment.filters!!.inspectionType = ""
                    QuotationTabsFragment.filters!!.insuranceType = ""
                } else if (filterName!!.contains("Insurance", true)) {
                    if(!isQuotation!!) {
                        QuotationTabsFragment.filters!!.industry_id = Constants.INSURANCE
                    }
                    QuotationTabsFragment.filters!!.industry = "Insurance"
                    QuotationTabsFragment.filters!!.pol = ""
                    QuotationTabsFragment.filters!!.pod = ""
                    QuotationTabsFragment.filters!!.reference =
                        findViewById<AppCompatEditText>(R.id.etReferenceNo)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.network =
                        findViewById<AppCompatEditText>(R.id.etNetworkName)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.title =
                        findViewById<AppCompatEditText>(R.id.etSearch)?.text.toString().trim()
                    if (findViewById<Spinner>(R.id.spOne)?.selectedItemPosition == 1) {
                        QuotationTabsFragment.filters!!.category = "international"
                    } else if (findViewById<Spinner>(R.id.spOne)?.selectedItemPosition == 2) {
                        QuotationTabsFragment.filters!!.category = "domestic"
                    } else {
                        QuotationTabsFragment.filters!!.category = ""
                    }
                    // Positions follow setInsuranceAdapter: 1 is Marine Insurance, 2 is Other
                    // Insurance, and 0 is the placeholder, which gives empty.
                    if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 1) {
                        QuotationTabsFragment.filters!!.insuranceType = "Marine Insurance"
                    } else if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 2) {
                        QuotationTabsFragment.filters!!.insuranceType = "Other Insurance"
                    } else {
                        QuotationTabsFragment.filters!!.insuranceType = ""
                    }
                    QuotationTabsFragment.filters!!.product = ""
                    QuotationTabsFragment.filters!!.keyword = ""
                    QuotationTabsFragment.filters!!.meansOfTransport = ""
                    QuotationTabsFragment.filters!!.inspectionType = ""
                } else if (filterName!!.contains("Inspection", true)) {
                    if(!isQuotation!!) {
                        QuotationTabsFragment.filters!!.industry_id = Constants.INSPECTION
                    }
                    QuotationTabsFragment.filters!!.industry = "Inspection"
                    QuotationTabsFragment.filters!!.pol = ""
                    QuotationTabsFragment.filters!!.pod = ""
                    QuotationTabsFragment.filters!!.reference =
                        findViewById<AppCompatEditText>(R.id.etReferenceNo)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.network =
                        findViewById<AppCompatEditText>(R.id.etNetworkName)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.title =
                        findViewById<AppCompatEditText>(R.id.etSearch)?.text.toString().trim()
                    if (findViewById<Spinner>(R.id.spOne)?.selectedItemPosition == 1) {
                        QuotationTabsFragment.filters!!.category = "international"
                    } else if (findViewById<Spinner>(R.id.spOne)?.selectedItemPosition == 2) {
                        QuotationTabsFragment.filters!!.category = "domestic"
                    } else {
                        QuotationTabsFragment.filters!!.category = ""
                    }
                    // Positions follow setInspectionAdapter. The stored strings are the list
                    // entries themselves, which loadData compares with exact case.
                    if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 1) {
                        QuotationTabsFragment.filters!!.inspectionType = "Goods Inspection"
                    } else if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 2) {
                        QuotationTabsFragment.filters!!.inspectionType = "Verification"
                    } else if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 3) {
                        QuotationTabsFragment.filters!!.inspectionType = "Certification"
                    } else if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 4) {
                        QuotationTabsFragment.filters!!.inspectionType = "Audit"
                    } else {
                        QuotationTabsFragment.filters!!.inspectionType = ""
                    }
                    QuotationTabsFragment.filters!!.product = ""
                    QuotationTabsFragment.filters!!.keyword = ""
                    QuotationTabsFragment.filters!!.meansOfTransport = ""
                    QuotationTabsFragment.filters!!.insuranceType = ""
                } else if (filterName!!.contains("Arbitration", true)) {
                    if(!isQuotation!!) {
                        QuotationTabsFragment.filters!!.industry_id = Constants.ARBITRATION
                    }
                    QuotationTabsFragment.filters!!.industry = "Arbitration"
                    QuotationTabsFragment.filters!!.pol = ""
                    QuotationTabsFragment.filters!!.pod = ""
                    QuotationTabsFragment.filters!!.reference =
                        findViewById<AppCompatEditText>(R.id.etReferenceNo)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.network =
                        findViewById<AppCompatEditText>(R.id.etNetworkName)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.title =
                        findViewById<AppCompatEditText>(R.id.etSearch)?.text.toString().trim()
                    QuotationTabsFragment.filters!!.category = ""
                    QuotationTabsFragment.filters!!.inspectionType = ""
                    QuotationTabsFragment.filters!!.insuranceType = ""
                    QuotationTabsFragment.filters!!.product = ""
                    QuotationTabsFragment.filters!!.keyword = ""
                    QuotationTabsFragment.filters!!.meansOfTransport = ""
                } else if (filterName!!.contains("Warehouse", true)) {
                    if(!isQuotation!!) {
                        QuotationTabsFragment.filters!!.industry_id = Constants.WAREHOUSE
                    }
                    QuotationTabsFragment.filters!!.industry = "Warehouse"
                    QuotationTabsFragment.filters!!.pol = ""
                    QuotationTabsFragment.filters!!.pod = ""
                    QuotationTabsFragment.filters!!.reference =
                        findViewById<AppCompatEditText>(R.id.etReferenceNo)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.network =
                        findViewById<AppCompatEditText>(R.id.etNetworkName)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.title =
                        findViewById<AppCompatEditText>(R.id.etSearch)?.text.toString().trim()
                    // The category is read from spTwo, where setWarehouseAdapter installs its
                    // list. The strings are spelled exactly as in that list.
                    if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 1) {
                        QuotationTabsFragment.filters!!.category = "Ordinary Warehuse"
                    } else if (findViewById<Spinner>(R.id.spTwo)?.selectedItemPosition == 2) {
                        QuotationTabsFragment.filters!!.category = "Cold Warehuse"
                    } else {
                        QuotationTabsFragment.filters!!.category = ""
                    }
                    QuotationTabsFragment.filters!!.inspectionType = ""
                    QuotationTabsFragment.filters!!.insuranceType = ""
                    QuotationTabsFragment.filters!!.product = ""
                    QuotationTabsFragment.filters!!.keyword = ""
                    QuotationTabsFragment.filters!!.meansOfTransport = ""
                } else if (filterName!!.contains("Services", true)) {
                    if(!isQuotation!!) {
                        QuotationTabsFragment.filters!!.industry_id = Constants.SERVICES
                    }
                    QuotationTabsFragment.filters!!.industry = "Services"
                    QuotationTabsFragment.filters!!.pol = ""
                    QuotationTabsFragment.filters!!.pod = ""
                    QuotationTabsFragment.filters!!.reference =
                        findViewById<AppCompatEditText>(R.id.etReferenceNo)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.network =
                        findViewById<AppCompatEditText>(R.id.etNetworkName)?.text.toString()
                            .trim()
                    QuotationTabsFragment.filters!!.title =
                        findViewById<AppCompatEditText>(R.id.etSearch)?.text.toString().trim()
                    QuotationTabsFragment.filters!!.category = ""
                    QuotationTabsFragment.filters!!.inspectionType = ""
                    QuotationTabsFragment.filters!!.insuranceType = ""
                    QuotationTabsFragment.filters!!.meansOfTransport = ""
                    QuotationTabsFragment.filters!!.inspectionType = ""
                    QuotationTabsFragment.filters!!.insuranceType = ""
                    QuotationTabsFragment.filters!!.product = ""
                    QuotationTabsFragment.filters!!.keyword = ""
                }

                // Both dates are converted from the displayed text with
                // StaticFunctions.dateConverttoPostwithTime, before the code below decides whether
                // to store them.
                val fromDate = StaticFunctions.dateConverttoPostwithTime(
                    findViewById<TextView>(R.id.tvFromDate)?.text.toString()
                )
                val toDate = StaticFunctions.dateConverttoPostwithTime(
                    findViewById<TextView>(R.id.tvToDate)?.text.toString()
                )
                // An empty filterName means reset was tapped and no chip was tapped since. The
                // shared filters are replaced by a new object filled like the All branch, and the
                // flags start as not applied. The checks after the toggles can change that.
                if (filterName!!.equals("")) {
                    if(!isQuotation!!) {
                        QuotationTabsFragment.filters!!.industry_id = 0
                    }
                    QuotationTabsFragment.filters = MDQuotationFilter()
                    QuotationTabsFragment.filters!!.pol = ""
                    QuotationTabsFragment.filters!!.pod = ""
                    QuotationTabsFragment.filters!!.product = ""
                    QuotationTabsFragment.filters!!.reference = ""
                    QuotationTabsFragment.filters!!.network = ""
                    QuotationTabsFragment.filters!!.keyword =
                        findViewById<AppCompatEditText>(R.id.etSearch)?.text.toString()
                    QuotationTabsFragment.filters!!.industry = "all"
                    QuotationTabsFragment.filters!!.category = ""
                    QuotationTabsFragment.filters!!.meansOfTransport = ""
                    QuotationTabsFragment.filters!!.title = ""
                    QuotationTabsFragment.filters!!.inspectionType = ""
                    QuotationTabsFragment.filters!!.insuranceType = ""
                    QuotationTabsFragment.filterApplyed = false
                    QuotationTabsFragment.reset = true
                } else {
                    // Any chosen chip, All included, counts as an applied filter.
                    QuotationTabsFragment.filterApplyed = true
                }

                // Only a non-null, non-empty converted date is written. Its year, month and day
                // come from the StaticFunctions getters, are parsed to Int, and are kept beside
                // the string in fromDateLocal.
                if (fromDate != null && fromDate.isNotEmpty()) {
                    val fromDateParts = MDDateSeprate()
                    val year = StaticFunctions.getYear(fromDate)
                    val month = StaticFunctions.getMonth(fromDate)
                    val day = StaticFunctions.getDay(fromDate)
                    fromDateParts.year = year!!.toInt()
                    fromDateParts.day = day!!.toInt()
                    fromDateParts.month = month!!.toInt()
                    QuotationTabsFragment.filters!!.fromDate = fromDate
                    QuotationTabsFragment.filters!!.fromDateLocal = fromDateParts
                }
                // The end date is handled the same way, into toDate and toDateLocal.
                if (toDate != null && toDate.isNotEmpty()) {
                    val toDateParts = MDDateSeprate()
                    val year = StaticFunctions.getYear(toDate)
                    val month = StaticFunctions.getMonth(toDate)
                    val day = StaticFunctions.getDay(toDate)
                    toDateParts.year = year!!.toInt()
                    toDateParts.day = day!!.toInt()
                    toDateParts.month = month!!.toInt()
                    QuotationTabsFragment.filters!!.toDate = toDate
                    QuotationTabsFragment.filters!!.toDateLocal = toDateParts
                }
                // The three toggle strings are copied on every path, and empty means no
                // restriction on that attribute.
                QuotationTabsFragment.filters!!.order = oldNew
                QuotationTabsFragment.filters!!.trade_type = buySell
                QuotationTabsFragment.filters!!.status = expireActive

                // On the reset path, the filter counts as applied once any of keyword, order,
                // trade_type, status, toDate or fromDate is non-empty. Example: after reset, tap
                // Newest and then Apply. order is desc, so filterApplyed becomes true and reset
                // becomes false.
                if (filterName!!.equals("")) {
                    if (QuotationTabsFragment.filters!!.keyword != "") {
                        QuotationTabsFragment.filterApplyed = true
                        QuotationTabsFragment.reset = false
                    } else if (QuotationTabsFragment.filters!!.order != "") {
                        QuotationTabsFragment.filterApplyed = true
                        QuotationTabsFragment.reset = false
                    } else if (QuotationTabsFragment.filters!!.trade_type != "") {
                        QuotationTabsFragment.filterApplyed = true
                        QuotationTabsFragment.reset = false
                    } else if (QuotationTabsFragment.filters!!.status != "") {
                        QuotationTabsFragment.filterApplyed = true
                        QuotationTabsFragment.reset = false
                    } else if (QuotationTabsFragment.filters!!.toDate != "") {
                        QuotationTabsFragment.filterApplyed = true
                        QuotationTabsFragment.reset = false
                    } else if (QuotationTabsFragment.filters!!.fromDate != "") {
                        QuotationTabsFragment.filterApplyed = true
                        QuotationTabsFragment.reset = false
                    } else {
                        QuotationTabsFragment.filterApplyed = false
                        QuotationTabsFragment.reset = true
                    }
                }
                // The activity closes without a result intent, and the shared fields carry the
                // outcome.
                finish()
            }

        })
    }

    /**
     * Returns the form to its defaults: empty inputs, From and To hints on the dates, spinners on
     * their placeholder, all toggles cleared and unstyled, and the All chip with its layout. It
     * changes only the form and the local fields; the reset listener handles the shared filters.
     */
    private fun clearData() {
        findViewById<AppCompatEditText>(R.id.etPOL)?.text!!.clear()
        findViewById<AppCompatEditText>(R.id.etPOD)?.text!!.clear()
        findViewById<AppCompatEditText>(R.id.etSearch)?.text!!.clear()
        findViewById<AppCompatEditText>(R.id.etProductName)?.text!!.clear()
        findViewById<AppCompatEditText>(R.id.etNetworkName)?.text!!.clear()
        findViewById<AppCompatEditText>(R.id.etReferenceNo)?.text!!.clear()
        findViewById<TextView>(R.id.tvFromDate)?.text = ""
        findViewById<TextView>(R.id.tvFromDate)?.hint = "From"
        findViewById<TextView>(R.id.tvToDate)?.text = ""
        findViewById<TextView>(R.id.tvToDate)?.hint = "To"
        // Position 0 is the placeholder item in each list, and Apply maps it to an empty value.
        findViewById<Spinner>(R.id.spOne)?.setSelection(0)
        findViewById<Spinner>(R.id.spTwo)?.setSelection(0)
        expireActive = ""
        buySell = ""
        oldNew = ""
        if(!isQuotation!!){
            setContractHeading()
        }else{
            findViewById<TextInputLayout>(R.id.inputTitle)?.hint = "Search in Quotation"
        }
        findViewById<Button>(R.id.btnActive)?.setTextColor(getColor((R.color.black)))
        findViewById<Button>(R.id.btnActive)?.setBackgroundResource(R.drawable.round_blue_boder)
        findViewById<Button>(R.id.btnExpired)?.setTextColor(getColor((R.color.black)))
        findViewById<Button>(R.id.btnExpired)?.setBackgroundResource(R.drawable.round_blue_boder)
        findViewById<Button>(R.id.btnSell)?.setTextColor(getColor((R.color.black)))
        findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.round_blue_boder)
        findViewById<Button>(R.id.btnBuy)?.setTextColor(getColor((R.color.black)))
        findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.round_blue_boder)
        findViewById<Button>(R.id.btnOldest)?.setTextColor(getColor((R.color.black)))
        findViewById<Button>(R.id.btnOldest)?.setBackgroundResource(R.drawable.round_blue_boder)
        findViewById<Button>(R.id.btnNewest)?.setTextColor(getColor((R.color.black)))
        findViewById<Button>(R.id.btnNewest)?.setBackgroundResource(R.drawable.round_blue_boder)
        // Clears every chip, then selects All at index 0 and redraws, which matches the state on
        // first open.
        for (i in filterLists!!.indices) {
            filterLists!![i].isSelected = false
        }
        filterLists!![0].isSelected = true
        allVisibilities()
        adapter.notifyDataSetChanged()
    }

    /**
     * The hint used in contract mode, set on open and again on reset.
     */
    private fun setContractHeading() {
        findViewById<TextInputLayout>(R.id.inputTitle)?.hint = (
                "Search in Contract")
    }

    /**
     * Starts CurrentLocationActivity for a result under REQUEST_CODE_LOCATION. isPol or isPod must
     * be set first, because the result handler uses them to choose the field.
     */
    private fun openGoogleIntent() {
        val intent = Intent(this, CurrentLocationActivity::class.java)
        startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
    }

    /**
     * A result without data, such as a cancelled picker, is ignored; the POL or POD flag it leaves
     * set is cleared when the other field opens the picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            try {
                // Only the location request is handled. The Place comes back under
                // Constants.LOCATION, and only its name is written into a field.
                if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                    // A missing Place makes the !! on the next line throw, the catch drops the
                    // exception, and the field stays unchanged.
                    val place = data.getParcelableExtra<Place>(Constants.LOCATION)
                    val name = place!!.name
                    place.address
                    // The flag set by the tapped field decides the target, and that flag is
                    // cleared once the name is written.
                    if (isPol!!) {
                        isPol = false
                        findViewById<AppCompatEditText>(R.id.etPOL)?.setText(name)
                    } else if (isPod!!) {
                        isPod = false
                        findViewById<AppCompatEditText>(R.id.etPOD)?.setText(name)
                    }
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Replaces the list in spTwo with the warehouse types. Position 0 is the placeholder Warehouse
     * Type, and positions 1 and 2 match the category strings that Apply and loadData use.
     */
    private fun setWarehouseAdapter() {
        val items = arrayOf(
            "Warehouse Type",
            "Ordinary Warehuse",
            "Cold Warehuse"
        )
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, items
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spTwo)?.adapter = adapter
    }

    /**
     * Rebuilds the form from the shared filters when a filter is already applied. It selects the
     * stored category chip, shows its layout, fills its inputs and spinners, then restores the
     * dates and the three toggles with their styling.
     */
    private fun loadData() {
        var name = QuotationTabsFragment.filters!!.industry
        // filterName takes the stored industry before an empty value is turned into All. So an
        // empty industry leaves filterName empty, and a later Apply goes through the reset path
        // even though the All chip is shown.
        filterName = name
        if (name.equals("")) {
            name = "All"
        }
        // Flags the chip whose label equals the industry, ignoring case, so a stored all matches
        // the All chip. If no label matches, no chip is selected.
        for (i in filterLists!!.indices) {
            if (filterLists!![i].filterNAme!!.equals(name!!, true)) {
                filterLists!![i].isSelected = true
            }
        }
        // The All test ignores case, and the category tests after it are case-sensitive. An
        // unrecognised industry falls through to the Services layout.
        if (name!!.contains("All", true)) {
            allVisibilities()
            if (QuotationTabsFragment.filters!!.keyword != null) {
                findViewById<AppCompatEditText>(R.id.etSearch)?.setText(QuotationTabsFragment.filters!!.keyword)
            }
        } else if (name.contains("Trade")) {
            tradeVisibilities()
            if (QuotationTabsFragment.filters!!.product != null) {
                findViewById<AppCompatEditText>(R.id.etProductName)?.setText(QuotationTabsFragment.filters!!.product)
            }
            if (QuotationTabsFragment.filters!!.reference != null) {
                findViewById<AppCompatEditText>(R.id.etReferenceNo)?.setText(QuotationTabsFragment.filters!!.reference)
            }
            if (QuotationTabsFragment.filters!!.network != null) {
                findViewById<AppCompatEditText>(R.id.etNetworkName)?.setText(QuotationTabsFragment.filters!!.network)
            }
            // Category strings map back to spOne positions: international is 1, domestic is 2, and
            // anything else is the placeholder 0.
            if (QuotationTabsFragment.filters!!.category == "international") {
                findViewById<Spinner>(R.id.spOne)?.setSelection(1)
            } else if (QuotationTabsFragment.filters!!.category == "domestic") {
                QuotationTabsFragment.filters!!.category = "domestic"
                findViewById<Spinner>(R.id.spOne)?.setSelection(2)
            } else {
                findViewById<Spinner>(R.id.spOne)?.setSelection(0)
            }
        } else if (name.contains("Logistic")) {
            logisticVisibilities()
            // The transport list must be installed before setSelection on spTwo. Otherwise the
            // positions would refer to whatever list spTwo held before.
            setLogisticAdapter()
            findViewById<AppCompatEditText>(R.id.etPOL)?.setText(QuotationTabsFragment.filters!!.pol)
            findViewById<AppCompatEditText>(R.id.etPOD)?.setText(QuotationTabsFragment.filters!!.pod)
            findViewById<AppCompatEditText>(R.id.etReferenceNo)?.setText(QuotationTabsFragment.filters!!.reference)
            findViewById<AppCompatEditText>(R.id.etNetworkName)?.setText(QuotationTabsFragment.filters!!.network)
            if (QuotationTabsFragment.filters!!.category.equals("international")) {
                findViewById<Spinner>(R.id.spOne)?.setSelection(1)
            } else if (QuotationTabsFragment.filters!!.category.equals("domestic")) {
                QuotationTabsFragment.filters!!.category = "domestic"
                findViewById<Spinner>(R.id.spOne)?.setSelection(2)
            } else {
                findViewById<Spinner>(R.id.spOne)?.setSelection(0)
            }
            // Apply stores these values in lowercase. The case-insensitive compare maps road,
            // rail, air and sea to positions 1 to 4.
            if (QuotationTabsFragment.filters!!.meansOfTransport.equals("Road", true)) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(1)
            } else if (QuotationTabsFragment.filters!!.meansOfTransport.equals("Rail", true)) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(2)
            } else if (QuotationTabsFragment.filters!!.meansOfTransport.equals("Air", true)) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(3)
            } else if (QuotationTabsFragment.filters!!.meansOfTransport.equals("Sea", true)) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(4)
            } else {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(0)
            }
        } else if (name.contains("Insurance")) {
            findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                "Search in Insurance"
            insuranceVisibilities()
            setInsuranceAdapter()
            findViewById<AppCompatEditText>(R.id.etSearch)?.setText(QuotationTabsFragment.filters!!.title)
            findViewById<AppCompatEditText>(R.id.etReferenceNo)?.setText(QuotationTabsFragment.filters!!.reference)
            findViewById<AppCompatEditText>(R.id.etNetworkName)?.setText(QuotationTabsFragment.filters!!.network)
            if (QuotationTabsFragment.filters!!.category.equals("international")) {
                findViewById<Spinner>(R.id.spOne)?.setSelection(1)
            } else if (QuotationTabsFragment.filters!!.category.equals("domestic")) {
                QuotationTabsFragment.filters!!.category = "domestic"
                findViewById<Spinner>(R.id.spOne)?.setSelection(2)
            } else {
                findViewById<Spinner>(R.id.spOne)?.setSelection(0)
            }
            // Insurance types are compared ignoring case and map to positions 1 and 2 of the
            // insurance list.
            if (QuotationTabsFragment.filters!!.insuranceType.equals("Marine Insurance", true)) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(1)
            } else if (QuotationTabsFragment.filters!!.insuranceType.equals("Other Insurance", true)) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(2)
            } else {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(0)
            }
        } else if (name.contains("Inspection")) {
            insuranceVisibilities()
            setInspectionAdapter()
            findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                "Search in Inspection"
            findViewById<AppCompatEditText>(R.id.etSearch)?.setText(QuotationTabsFragment.filters!!.title)
            findViewById<AppCompatEditText>(R.id.etReferenceNo)?.setText(QuotationTabsFragment.filters!!.reference)
            findViewById<AppCompatEditText>(R.id.etNetworkName)?.setText(QuotationTabsFragment.filters!!.network)
            if (QuotationTabsFragment.filters!!.category.equals("international")) {
                findViewById<Spinner>(R.id.spOne)?.setSelection(1)
            } else if (QuotationTabsFragment.filters!!.category.equals("domestic")) {
                QuotationTabsFragment.filters!!.category = "domestic"
                findViewById<Spinner>(R.id.spOne)?.setSelection(2)
            } else {
                findViewById<Spinner>(R.id.spOne)?.setSelection(0)
            }
            // Inspection types are matched with exact case, which works because Apply stores the
            // list entries unchanged.
            if (QuotationTabsFragment.filters!!.inspectionType.equals("Goods Inspection")) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(1)
            } else if (QuotationTabsFragment.filters!!.inspectionType.equals("Verification")) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(2)
            } else if (QuotationTabsFragment.filters!!.inspectionType.equals("Certification")) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(3)
            } else if (QuotationTabsFragment.filters!!.inspectionType.equals("Audit")) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(4)
            } else {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(0)
            }
        } else if (name.contains("Arbitration")) {
            findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                "Search in Arbitration"
            insuranceVisibilities()
            findViewById<Spinner>(R.id.spOne)?.visibility = View.GONE
            findViewById<Spinner>(R.id.spTwo)?.visibility = View.GONE
            findViewById<AppCompatEditText>(R.id.etSearch)?.setText(QuotationTabsFragment.filters!!.title)
            findViewById<AppCompatEditText>(R.id.etReferenceNo)?.setText(QuotationTabsFragment.filters!!.reference)
            findViewById<AppCompatEditText>(R.id.etNetworkName)?.setText(QuotationTabsFragment.filters!!.network)
        } else if (name.contains("Warehouse")) {
            findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                "Warehouse Location"
            insuranceVisibilities()
            // As in the chip tap, spOne is hidden and spTwo carries the warehouse type list, which
            // must be installed before the selection below.
            setWarehouseAdapter()
            findViewById<Spinner>(R.id.spOne)?.visibility = View.GONE
            findViewById<AppCompatEditText>(R.id.etSearch)?.setText(QuotationTabsFragment.filters!!.title)
            findViewById<AppCompatEditText>(R.id.etReferenceNo)?.setText(QuotationTabsFragment.filters!!.reference)
            findViewById<AppCompatEditText>(R.id.etNetworkName)?.setText(QuotationTabsFragment.filters!!.network)
            if (QuotationTabsFragment.filters!!.category.equals("Ordinary Warehuse")) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(1)
            } else if (QuotationTabsFragment.filters!!.category.equals("Cold Warehuse")) {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(2)
            } else {
                findViewById<Spinner>(R.id.spTwo)?.setSelection(0)
            }
        } else {
            findViewById<TextInputLayout>(R.id.inputTitle)?.hint =
                "Search in Services"
            insuranceVisibilities()
            findViewById<Spinner>(R.id.spOne)?.visibility = View.GONE
            findViewById<Spinner>(R.id.spTwo)?.visibility = View.GONE
            findViewById<AppCompatEditText>(R.id.etSearch)?.setText(QuotationTabsFragment.filters!!.title)
            findViewById<AppCompatEditText>(R.id.etReferenceNo)?.setText(QuotationTabsFragment.filters!!.reference)
            findViewById<AppCompatEditText>(R.id.etNetworkName)?.setText(QuotationTabsFragment.filters!!.network)
        }
        // A stored from date is shown through StaticFunctions.dateConvert; otherwise the field
        // shows the From hint.
        if (QuotationTabsFragment.filters!!.fromDate != null && QuotationTabsFragment.filters!!.fromDate != "" && QuotationTabsFragment.filters!!.fromDate?.isNotEmpty() == true) {
            findViewById<TextView>(R.id.tvFromDate)?.text =
                StaticFunctions.dateConvert(QuotationTabsFragment.filters!!.fromDate)
        } else {
            findViewById<TextView>(R.id.tvFromDate)?.hint = "From"
        }
        if (QuotationTabsFragment.filters!!.toDate != null && QuotationTabsFragment.filters!!.toDate != "" && QuotationTabsFragment.filters!!.toDate?.isNotEmpty() == true) {
            findViewById<TextView>(R.id.tvToDate)?.text =
                StaticFunctions.dateConvert(QuotationTabsFragment.filters!!.toDate)
        } else {
            findViewById<TextView>(R.id.tvToDate)?.hint = "To"
        }
        // Each toggle string is restored together with its button styling, so the local value and
        // the look agree before clicks() attaches the listeners. The comparisons are
        // case-sensitive, and any other value leaves the pair cleared.
        if (QuotationTabsFragment.filters!!.order.equals("desc", false)) {
            oldNew = "desc"
            findViewById<Button>(R.id.btnNewest)?.setBackgroundResource(R.drawable.btn_shape)
            findViewById<Button>(R.id.btnNewest)?.setTextColor(getColor((R.color.white)))
            findViewById<Button>(R.id.btnOldest)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnOldest)?.setBackgroundResource(R.drawable.round_blue_boder)
        } else if (QuotationTabsFragment.filters!!.order.equals("asc", false)) {
            oldNew = "asc"
            findViewById<Button>(R.id.btnOldest)?.setBackgroundResource(R.drawable.btn_shape)
            findViewById<Button>(R.id.btnOldest)?.setTextColor(getColor((R.color.white)))
            findViewById<Button>(R.id.btnNewest)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnNewest)?.setBackgroundResource(R.drawable.round_blue_boder)
        } else {
            oldNew = ""
            findViewById<Button>(R.id.btnNewest)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnOldest)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnOldest)?.setBackgroundResource(R.drawable.round_blue_boder)
            findViewById<Button>(R.id.btnNewest)?.setBackgroundResource(R.drawable.round_blue_boder)
        }
        // buySell is restored from trade_type in the same way.
        if (QuotationTabsFragment.filters!!.trade_type.equals("sell", false)) {
            buySell = "sell"
            findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.btn_shape)
            findViewById<Button>(R.id.btnSell)?.setTextColor(getColor((R.color.white)))
            findViewById<Button>(R.id.btnBuy)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.round_blue_boder)
        } else if (QuotationTabsFragment.filters!!.trade_type.equals("buy", false)) {
            buySell = "buy"
            findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.btn_shape)
            findViewById<Button>(R.id.btnBuy)?.setTextColor(getColor((R.color.white)))
            findViewById<Button>(R.id.btnSell)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.round_blue_boder)
        } else {
            buySell = ""
            findViewById<Button>(R.id.btnSell)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.round_blue_boder)
            findViewById<Button>(R.id.btnBuy)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.round_blue_boder)
        }
        // expireActive is restored from status in the same way.
        if (QuotationTabsFragment.filters!!.status.equals("active", false)) {
            expireActive = "active"
            findViewById<Button>(R.id.btnActive)?.setBackgroundResource(R.drawable.btn_shape)
            findViewById<Button>(R.id.btnActive)?.setTextColor(getColor((R.color.white)))
            findViewById<Button>(R.id.btnExpired)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnExpired)?.setBackgroundResource(R.drawable.round_blue_boder)
        } else if (QuotationTabsFragment.filters!!.status.equals("expired", false)) {
            expireActive = "expired"
            findViewById<Button>(R.id.btnExpired)?.setBackgroundResource(R.drawable.btn_shape)
            findViewById<Button>(R.id.btnExpired)?.setTextColor(getColor((R.color.white)))
            findViewById<Button>(R.id.btnActive)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnActive)?.setBackgroundResource(R.drawable.round_blue_boder)
        } else {
            expireActive = ""
            findViewById<Button>(R.id.btnActive)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnActive)?.setBackgroundResource(R.drawable.round_blue_boder)
            findViewById<Button>(R.id.btnExpired)?.setTextColor(getColor((R.color.black)))
            findViewById<Button>(R.id.btnExpired)?.setBackgroundResource(R.drawable.round_blue_boder)
        }
    }

    /**
     * The inspection list for spTwo: the placeholder first, then four types at positions 1 to 4,
     * in the order that the Apply and loadData mappings assume.
     */
    private fun setInspectionAdapter() {
        val items = arrayOf(
            "Inspection Type",
            "Goods Inspection",
            "Verification",
            "Certification",
            "Audit"
        )
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, items
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spTwo)?.adapter = adapter
    }

    /**
     * The insurance list: the placeholder first, then the two types at positions 1 and 2.
     */
    private fun setInsuranceAdapter() {
        val items = arrayOf(
            "Insurance Type",
            "Marine Insurance",
            "Other Insurance"
        )
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, items
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spTwo)?.adapter = adapter
    }

    /**
     * The transport list: the placeholder first, then Road, Rail, Air and Sea at positions 1 to 4.
     */
    private fun setLogisticAdapter() {
        val items = arrayOf(
            "Means Of Transport",
            "Road",
            "Rail",
            "Air",
            "Sea"
        )
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, items
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spTwo)?.adapter = adapter
    }

    /**
     * The layout for the categories searched by title: title, network, reference and both
     * spinners, with product and ports hidden. Arbitration, Warehouse and Services call it and
     * then hide the spinners they do not use.
     */
    private fun insuranceVisibilities() {
        findViewById<TextInputLayout>(R.id.inputTitle)?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.tiNetworkName)?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.productName)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.referenceNo)?.visibility = View.VISIBLE
        findViewById<Spinner>(R.id.spOne)?.visibility = View.VISIBLE
        findViewById<Spinner>(R.id.spTwo)?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.inputPOL)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.inputPOD)?.visibility = View.GONE
    }

    /**
     * The Logistic layout: ports, network, reference and both spinners, with the title and product
     * hidden.
     */
    private fun logisticVisibilities() {
        findViewById<TextInputLayout>(R.id.inputTitle)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiNetworkName)?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.productName)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.referenceNo)?.visibility = View.VISIBLE
        findViewById<Spinner>(R.id.spOne)?.visibility = View.VISIBLE
        findViewById<Spinner>(R.id.spTwo)?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.inputPOL)?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.inputPOD)?.visibility = View.VISIBLE
    }

    /**
     * The Trade layout: product, network, reference and spOne, with the title, spTwo and ports
     * hidden.
     */
    private fun tradeVisibilities() {
        findViewById<TextInputLayout>(R.id.inputTitle)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiNetworkName)?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.productName)?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.referenceNo)?.visibility = View.VISIBLE
        findViewById<Spinner>(R.id.spOne)?.visibility = View.VISIBLE
        findViewById<Spinner>(R.id.spTwo)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.inputPOL)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.inputPOD)?.visibility = View.GONE
    }

    /**
     * The All layout: only the title input, which Apply reads as the keyword, and everything else
     * hidden.
     */
    private fun allVisibilities() {
        findViewById<TextInputLayout>(R.id.inputTitle)?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.tiNetworkName)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.productName)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.referenceNo)?.visibility = View.GONE
        findViewById<Spinner>(R.id.spOne)?.visibility = View.GONE
        findViewById<Spinner>(R.id.spTwo)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.inputPOL)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.inputPOD)?.visibility = View.GONE
    }

    /**
     * Builds the chip entries, each with two icon resources and the label that the branch tests
     * match. All must stay first, because it is selected by index 0.
     */
    private fun filterListData() {
        filterLists!!.add(MDFilter(R.drawable.ic_all_selectef_filter, R.drawable.ic_all_unselected_filter, "All"))
        filterLists!!.add(MDFilter(R.drawable.ic_trade_selected, R.drawable.ic_trade_unselected, "Trade"))
        filterLists!!.add(MDFilter(R.drawable.ic_logistic_selected, R.drawable.ic_logistic_unselected, "Logistic"))
        filterLists!!.add(MDFilter(R.drawable.ic_insurance_selected, R.drawable.ic_insurance_unselected, "Insurance"))
        filterLists!!.add(MDFilter(R.drawable.ic_inspection_selected, R.drawable.ic_inspection_unselected, "Inspection"))
        filterLists!!.add(MDFilter(R.drawable.ic_arbitration_selected, R.drawable.ic_arbitration_unselected, "Arbitration"))
        filterLists!!.add(MDFilter(R.drawable.ic_warehouse_selected, R.drawable.ic_warehouse_unselected, "Warehouse"))
        filterLists!!.add(MDFilter(R.drawable.ic_services_selected, R.drawable.ic_service_unselected, "Services"))
    }
}
