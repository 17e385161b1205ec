/*
 * Drives the contract's document screens in Robolectric and checks what they show and what they
 * send. Each test first sets the status and body the test backend answers on the paths a screen
 * calls. It then opens the screen through the shared AppHost, or follows it from an earlier
 * screen, and works its views. It polls with idleUntil, then reads the recorded requests to
 * compare each sent body with the expected JSON. Login preferences and the static
 * ContractRoomActivity flags are set before every test, and the host is closed after it. An answer
 * must be set before the action that calls its path, and one test changes an answer between two
 * launches.
 */
package com.tech.hailu.contracts

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.tech.hailu.activities.contractactivities.inspection.InspectionReportActivity
import com.tech.hailu.activities.contractactivities.commentabs.inspection.EditInspectionActivity
import com.tech.hailu.activities.contractactivities.commentabs.inspection.InspectionTabActivity
import com.tech.hailu.activities.contractactivities.commentabs.insurance.EditInsuranceActivity
import com.tech.hailu.activities.contractactivities.commentabs.insurance.InsuranceTabsContractActivity
import com.tech.hailu.activities.moreactivities.CalendarActivity
import android.widget.CalendarView
import android.widget.Spinner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import com.tech.hailu.activities.contractactivities.warehouse.productinfo.WarehouseAddProductInfoActivity
import com.tech.hailu.activities.contractactivities.warehouse.productinfo.WarehouseProductInfoActivity
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import com.tech.hailu.activities.contractactivities.insurance.claim.ClaimManagementTabActivity
import com.tech.hailu.activities.contractactivities.insurance.supportingdocuments.AddProductInfoActivity
import com.tech.hailu.activities.contractactivities.insurance.supportingdocuments.SupportingDocumentsTabActivity
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.EditPackingListActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.PackingTabsActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.ShippingDocumentsActivity
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.run.tabsAbovePager
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The contract's documents, insurance, inspection and warehouse screens. */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    /**
     * The one host of this test instance: it launches and follows activities, holds the test
     * backend whose requests are read back, and is closed after each test.
     */
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so a test that clears isCurrentSeller or sets other static state
     * still starts from a logged-in seller with token and employee id 5; the id 5 equals the
     * SENDER_ID that open passes.
     */
    @Before fun login() {
        putStringInLoginPref(app, "token", "demo-token")
        putIntInLoginPref(app, "myEmployId", 5)
        ContractRoomActivity.CMC = true
        ContractRoomActivity.isCurrentSeller = true
    }

    /**
     * Closes the host after each test, so activities and backend answers from one test do not
     * reach the next.
     */
    @After fun close() = host.close()

    /**
     * Launches the screen with contract 1, sender 5, receiver 6 and industry type "Trade"; backend
     * paths ending in /1/5/6/ are built from these same three extras.
     */
    private fun <T : android.app.Activity> open(type: Class<T>) = host.launch(type, Intent(app, type)
        .putExtra(Constants.CONTRACT_ID, 1).putExtra(Constants.SENDER_ID, 5).putExtra(Constants.RECEIVER_ID, 6).putExtra(Constants.industryType, "Trade"))

    /**
     * Sets the packing-list answer for contract 1 with two rows, so the screens that load it are
     * expected to list exactly two items.
     */
    private fun packing() {
        // One packing row for n, whose row id, product id and quantity all equal n; row(1) and
        // row(2) give quantities 1 and 2.
        val row = { n: Int -> """{"id":$n,"product":{"id":$n,"name":"Rice $n","hs_code":"10","description":"d","marks":"m","currency":"USD","unit_price":5,"created_at":"c","modified_at":"m","company":1},"pakingType":"Bag","measurement_unit":"kg","quantity":$n,"net_weight":"10","net_weight_uom":"kg","gross_weight":"11","gross_weight_uom":"kg"}""" }
        host.backend.reply("/contract/create-packingList/1/", 200,
            """{"detial":"ok","data":{"remarks":"Handle with care","total_say":"Two bags","is_seller_signed":false,"is_seller_stamped":false,"packing_list":[${row(1)},${row(2)}]}}""")
    }

    /**
     * Opens shipping documents, taps the packing-list entry, checks both rows and the remarks,
     * then signs as the seller (set in login) and checks the updated toast and the request body.
     */
    @Test
    fun packingListShowsTheItemsAndTheSellerSigns() {
        packing()
        // The sign/stamp answer reports the seller as signed but not stamped, and the body the
        // screen sends is expected to hold the same pair.
        host.backend.reply("/contract/update-packing-list-invoice-sign-stamp/1/", 200, """{"data":{"is_seller_signed":true,"is_seller_stamped":false}}""")
        val docs = open(ShippingDocumentsActivity::class.java)
        docs.findViewById<View>(R.id.li_packingList).performClick()
        // follow takes the PackingTabsActivity started by the click on the shipping-documents
        // screen.
        val packing = host.follow(docs, PackingTabsActivity::class.java)
        val list = packing.findViewById<RecyclerView>(R.id.rv_packingDetails)
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        assertTrue(screenText(packing).contains("Handle with care"))
        packing.findViewById<View>(R.id.signatureLayout).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == packing.getString(R.string.updated) })
        val post = host.backend.requests().first { it.path == "/contract/update-packing-list-invoice-sign-stamp/1/" }
        // The sent body is compared as exact text, so key order and spacing matter: sign first,
        // then stamp.
        assertEquals("{\"sign\":true,\"stamp\":false}", post.body)
    }

    /**
     * The sign call answers 500, and the test checks that the seller can sign again afterwards.
     */
    @Test
    fun aFailedSignatureLeavesThePackingListUnsignedSoTheSellerMayRetry() {
        packing()
        host.backend.reply("/contract/update-packing-list-invoice-sign-stamp/1/", 500, """{"Message":"Try again"}""")
        val packing = open(PackingTabsActivity::class.java)
        assertTrue(idleUntil { packing.findViewById<RecyclerView>(R.id.rv_packingDetails).adapter?.itemCount == 2 })
        val sign = packing.findViewById<View>(R.id.signatureLayout)
        sign.performClick()
        // Passes once the signature view is still visible and the packing list has been requested
        // twice, once when the screen opened and once after the failed sign; a second tap then has
        // to send a second sign request.
        assertTrue(idleUntil { sign.visibility == View.VISIBLE && host.paths().count { it == "/contract/create-packingList/1/" } == 2 })
        sign.performClick()
        assertTrue(idleUntil { host.paths().count { it == "/contract/update-packing-list-invoice-sign-stamp/1/" } == 2 })
    }

    /**
     * Clears the seller flag that login set, so the tap must show the refusal toast and send no
     * sign request.
     */
    @Test
    fun onlyTheSellerMaySignThePackingList() {
        ContractRoomActivity.isCurrentSeller = false
        packing()
        val packing = open(PackingTabsActivity::class.java)
        assertTrue(idleUntil { packing.findViewById<RecyclerView>(R.id.rv_packingDetails).adapter?.itemCount == 2 })
        packing.findViewById<View>(R.id.signatureLayout).performClick()
        // The toast text is read right after the click without waiting, so the refusal has to be
        // shown within the same call.
        assertEquals("Only seller has rights to sign and stamp", ShadowToast.getTextOfLatestToast())
        // Any path starting with the update-packing-list prefix counts, so no form of the sign
        // request may have been sent.
        assertTrue(host.paths().none { it.startsWith("/contract/update-packing-list") })
    }

    /**
     * The contract detail holds a sales contract with id 7 and nothing signed; the seller's sign
     * tap must send a PUT to the path built from that id.
     */
    @Test
    fun sellerSigningTheSalesContractLeavesTheBuyersSignAndStampAlone() {
        host.backend.reply("/contract/contract-detail/1/5/6/", 200, """{"detail":{"sender":${party(5, "Acme")},"receiver":${party(6, "Beta")},"sale_contract":{"id":7,"is_seller_signed":false,
            "is_seller_stamped":false,"is_buyer_signed":false,"is_buyer_stamped":false},"quotation":{"reference_no":"REF-1","payment_terms":"T/T","remarks":"r","publish_date":"2020-01-02T00:00:00",
            "trade_type":"Sell","individual_trade":{"totalCharges":"100","currency":"USD","total_say":"One hundred","incoterms":"FOB","point_of_loading":{"address":"Port A"},"point_of_destination":{"address":"Port B"},"product":[]}}}}""")
        val tabs = open(com.tech.hailu.activities.contractactivities.shippingdocactivities.SalesContractTabsActivity::class.java)
        // Takes the first SalesContractFragment hosted by the tabs activity; requireView throws if
        // that fragment has no view yet.
        val sales = tabs.supportFragmentManager.fragments.filterIsInstance<com.tech.hailu.fragments.contractsfragments.tradeFragments.SalesContractFragment>().first().requireView()
        // The port of destination showing "Port B" marks that the detail answer has been bound to
        // the page before the sign icon is tapped.
        assertTrue(idleUntil { sales.findViewById<TextView>(R.id.tvPod).text.toString() == "Port B" })
        sales.findViewById<View>(R.id.ivSellerSign).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/update-sales-contract/7/") })
        val put = org.json.JSONObject(host.backend.requests().first { it.path == "/contract/update-sales-contract/7/" }.body)
        // The sent object must set is_seller_signed to true and hold no buyer sign or stamp key at
        // all, not even with a false value.
        assertTrue(put.toString(), put.getBoolean("is_seller_signed") && !put.has("is_buyer_signed") && !put.has("is_buyer_stamped"))
    }

    /** The packing-list edit with its one row's [field] set to [text] and saved; returns that row as sent. */
    private fun packingRowSavedWith(field: Int, text: String): org.json.JSONObject {
        // Product template for the single packing row; its quantity and unit price are sent back
        // unchanged unless a test edits them.
        val product = """{"id":1,"name":"Rice","measurement_unit":"kg","hs_code":"10","description":"d","marks":"m","currency":"USD","unit_price":"5","created_at":"c","modified_at":"m","quantity":1,"company":1}"""
        val base = """{"detial":"ok","data":{"id":1,"packing_list":[{"id":1,"product":$product,"pakingType":"Bag","measurement_unit":"kg","quantity":1,"net_weight":"10","net_weight_uom":"kg","gross_weight":"11","gross_weight_uom":"kg"}]}}"""
        // The edit screen takes its data from the baseObjString extra rather than from the
        // backend, so no answer is set for loading it.
        val edit = host.launch(EditPackingListActivity::class.java, Intent(app, EditPackingListActivity::class.java).putExtra("baseObjString", base))
        val list = edit.findViewById<RecyclerView>(R.id.rv_packingEdit)
        // Waits until the one row is attached as a child, because only then can the EditText
        // inside it be found.
        assertTrue(idleUntil { list.childCount == 1 })
        list.getChildAt(0).findViewById<EditText>(field).setText(text)
        edit.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { host.paths().any { it == "/contract/update-packingList-andriod/" } })
        // Returns the first packing_list entry from the body of the first request to the update
        // path, which is the only row.
        return org.json.JSONObject(host.backend.requests().first { it.path == "/contract/update-packingList-andriod/" }.body).getJSONArray("packing_list").getJSONObject(0)
    }

    @Test
    fun packingListEditTakesADecimalNetWeight() = assertEquals("10.5", packingRowSavedWith(R.id.etNetWeight, "10.5").getString("net_weight"))

    @Test
    fun cargoEditSendsTheStoredDescriptionBack() {
        host.backend.reply("/contract/get-packingList-logistics/1/", 200, """{"detail":true,"data":{"id":9,"packing_logistics_products":[{"id":3,"name":"Rice","description":"Basmati in bags",
            "pakingType":"Bag","marks":"m","net_weight":"10","net_weight_uom":"kg","gross_weight":"11","gross_weight_uom":"kg","quantity":2,"packageBy":"bag"}]}}""")
        val cargo = open(com.tech.hailu.activities.contractactivities.CargoInformationActivity::class.java)
        // dataObject being set marks that the cargo answer has been parsed before the options icon
        // is tapped.
        assertTrue(idleUntil { cargo.dataObject != null })
        cargo.findViewById<View>(R.id.ivCargoOptions).performClick()
        // The options icon opens a dialog; its edit item switches the screen to the editable
        // rvCargo list that the next line waits for.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liEdit).performClick()
        assertTrue(idleUntil { cargo.findViewById<View>(R.id.rvCargo) != null })
        cargo.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/update-packingList-logistics/1/") })
        val put = host.backend.requests().first { it.path == "/contract/update-packingList-logistics/1/" }
        assertTrue(put.body, put.body.contains("\"description\":\"Basmati in bags\""))
    }

    /**
     * Builds a party JSON whose party id and user id are both id, with the given company name and
     * null image, signature and stamp paths.
     */
    private fun party(id: Int, name: String) =
        """{"id":$id,"user":{"id":$id,"user":{"first_name":"F$id","last_name":"L$id"},"imgUrl":null},"company":{"name":"$name","imagePath":null,"city":"C","state_province":"S","country":"K","signaturePath":null,"stampPath":null}}"""

    /**
     * Loads two insurance products, checks the second is listed along with the receiver's company,
     * edits its quantity to 7 and checks the PUT.
     */
    @Test
    fun insuranceProductInformationShowsTheProductsAndSavesAnEdit() {
        // Product n has id n and quantity n; editing position 1 edits product 2, so the update
        // path ends in /2/.
        val product = { n: Int -> """{"id":$n,"name":"Cotton $n","measurement_unit":"kg","package_type":"Bale","no_of_packages":2,"quantity":$n,"net_weight":10,"net_weight_uom":"kg","gross_weight":12,"gross_weight_uom":"kg"}""" }
        host.backend.reply("/contract/get-prodinfo-insurance-android/1/", 200,
            """{"data":{"product_list":[${product(1)},${product(2)}]},"contract_detail":{"trade_type":"Sell","sender":${party(5, "Acme")},"receiver":${party(6, "Insure Co")}}}""")
        host.backend.reply("/contract/update-product-information-insurance/2/", 200, """{"detail":"Product updated"}""")
        val docs = open(SupportingDocumentsTabActivity::class.java)
        val list = docs.findViewById<RecyclerView>(R.id.product_recycler)
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        // Gives the list a size and lays it out so its rows are bound; the view-holder lookup and
        // screenText below depend on those rows existing.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        val screen = screenText(docs)
        assertTrue(screen, screen.contains("Cotton 2") && screen.contains("Insure Co"))
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.edit_product).performClick()
        val edit = host.follow(docs, AddProductInfoActivity::class.java)
        edit.findViewById<EditText>(R.id.et_quantity).setText("7")
        edit.findViewById<View>(R.id.btn_addProduct).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Product updated" })
        val put = host.backend.requests().first { it.path == "/contract/update-product-information-insurance/2/" }
        // The request must be a PUT carrying the new quantity 7 as a number and the unchanged name
        // "Cotton 2".
        assertTrue(put.body, put.method == "PUT" && put.body.contains("\"quantity\":7") && put.body.contains("\"name\":\"Cotton 2\""))
    }

    /**
     * Two required inspection types are listed; tapping the second, Quantity, must fetch that
     * type's files and show both of them.
     */
    @Test
    fun inspectionReportsListTheRequiredTypesAndTheChosenTypesFiles() {
        host.backend.reply("/contract/contract-detail/1/5/6/", 200,
            """{"detail":{"quotation":{"individual_inspection":{"required_inspection_type":[{"required_inspection_type":"Quality"},{"required_inspection_type":"Quantity"}],"audit_required_inspection_type":null}}}}""")
        host.backend.reply("/contract/get-inspection-files/Quantity/1/", 200,
            """{"detail":[{"filePath":"a/report1.pdf","file_name":"report1.pdf","fileSize":10,"is_deleted":false},{"filePath":"a/photo.jpg","file_name":"photo.jpg","fileSize":20,"is_deleted":false}]}""")
        // Launched with its own intent instead of open, because it also needs
        // INSPECTION_REPORT_TYPE set to "inspectionReport".
        val reports = host.launch(InspectionReportActivity::class.java, Intent(app, InspectionReportActivity::class.java).putExtra(Constants.CONTRACT_ID, 1)
            .putExtra(Constants.SENDER_ID, 5).putExtra(Constants.RECEIVER_ID, 6).putExtra(Constants.INSPECTION_REPORT_TYPE, "inspectionReport"))
        val types = reports.findViewById<RecyclerView>(R.id.rvInspectionReport)
        assertTrue(idleUntil { types.adapter?.itemCount == 2 })
        types.measure(0, 0); types.layout(0, 0, 1000, 3000)
        assertTrue(screenText(reports).contains("Quantity"))
        // Position 1 is "Quantity", the second required type, whose name becomes a segment of the
        // files path checked below.
        types.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(idleUntil { reports.findViewById<RecyclerView>(R.id.rv_attachment)?.adapter?.itemCount == 2 })
        assertTrue(host.paths().contains("/contract/get-inspection-files/Quantity/1/"))
    }

    /**
     * Answers with two editable warehouse products (Tea 1 and Tea 2, with 4 and 8 total packages
     * from n * 4) and sets the static rateBy to "Weight" before launching the product screen.
     */
    private fun warehouse(): WarehouseProductInfoActivity {
        val product = { n: Int -> """{"id":$n,"is_editable":true,"product_stats":{"totalGrossWeight":100,"totalNetWeight":90,"measurement_unit":"kg","productName":"Tea $n","totalPackages":10,"packageType":"Box","brandPackage":"B","grossWeightPerPackage":"10","netWeightPerPackage":"9","inDate":"2020-01-02T00:00:00","totalNoOfPackages":${n * 4},"packageBy":"Weight"},"product_partial_stocks_exit":[],"product_full_stocks_exit":[],"product_stocks":[{"inDate":"2020-01-02T00:00:00","noOfPackages":10,"packageType":"Box"}]}""" }
        host.backend.reply("/contract/get-products-warehouse-android/1/", 200, """{"data":[${product(1)},${product(2)}]}""")
        // rateBy is static and not reset in login; the add test expects the sent packageBy to
        // match this "Weight".
        ContractRoomActivity.rateBy = "Weight"
        return open(WarehouseProductInfoActivity::class.java)
    }

    /**
     * Opens the options dialog from the product list, picks add product and returns the add screen
     * that this starts.
     */
    private fun addProductScreen(products: WarehouseProductInfoActivity): WarehouseAddProductInfoActivity {
        products.findViewById<View>(R.id.iv_options).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liAddProduct).performClick()
        return host.follow(products, WarehouseAddProductInfoActivity::class.java)
    }

    @Test
    fun warehouseProductsShowAndANewProductIsSent() {
        val products = warehouse()
        val list = products.findViewById<RecyclerView>(R.id.rv_productslist)
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        assertTrue(screenText(products).contains("Tea 2"))
        host.backend.reply("/contract/add-product-warehouse/1/", 200, """{"detail":"Product added"}""")
        val add = addProductScreen(products)
        // Fills name, brand, total packages 4 and per-package gross 20 and net 18; the package
        // count is expected back as the string "4".
        mapOf(R.id.tv_productName to "Coffee", R.id.etBrand to "Arabica", R.id.et_total_pkg to "4", R.id.gross_weight_pr_pkg to "20", R.id.net_weight_pr_pkr to "18")
            .forEach { (id, v) -> add.findViewById<EditText>(id).setText(v) }
        // Spinner position 2 is expected to be sent as packageType "Carton".
        add.findViewById<Spinner>(R.id.tv_spinner_pkg).setSelection(2)
        add.findViewById<View>(R.id.tvInDate).performClick()
        // The in-date tap starts an activity for a result; that intent is launched here by hand as
        // the CalendarActivity.
        val asked = shadowOf(add).nextStartedActivityForResult
        val calendar = host.launch(CalendarActivity::class.java, asked.intent)
        val days = calendar.findViewById<CalendarView>(R.id.calender)
        // Reaches the date listener through the CalendarView's delegate by reflection and calls it
        // directly; months start at 0 in this callback, so 2021, 7, 25 means 25 August 2021, which
        // is why "2021-08-25T" is expected.
        ReflectionHelpers.getField<CalendarView.OnDateChangeListener>(ReflectionHelpers.getField(days, "mDelegate"), "mOnDateChangeListener").onSelectedDayChange(days, 2021, 7, 25)
        // Passes the calendar's result code and intent back to the add screen as if the calendar
        // had finished normally.
        shadowOf(add).receiveResult(asked.intent, shadowOf(calendar).resultCode, shadowOf(calendar).resultIntent)
        add.findViewById<View>(R.id.btn_addProduct).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Product added" })
        val post = host.backend.requests().first { it.path == "/contract/add-product-warehouse/1/" }
        // The body must carry the name, the package count as the string "4", and packageBy equal
        // to the rateBy set in warehouse().
        assertTrue(post.body, post.body.contains("\"productName\":\"Coffee\"") && post.body.contains("\"noOfPackages\":\"4\"") && post.body.contains("\"packageBy\":\"Weight\""))
        assertTrue(post.body, post.body.contains("\"inDate\":\"2021-08-25T") && post.body.contains("\"packageType\":\"Carton\""))
    }

    @Test
    fun warehouseProductWithoutAnInDateIsNotSent() {
        val add = addProductScreen(warehouse())
        mapOf(R.id.tv_productName to "Coffee", R.id.etBrand to "Arabica", R.id.et_total_pkg to "4", R.id.gross_weight_pr_pkg to "20", R.id.net_weight_pr_pkr to "18")
            .forEach { (id, v) -> add.findViewById<EditText>(id).setText(v) }
        add.findViewById<View>(R.id.btn_addProduct).performClick()
        assertTrue(add.findViewById<TextView>(R.id.tvInDate).error != null)
        assertTrue(host.paths().none { it.startsWith("/contract/add-product-warehouse/") })
    }

    @Test
    fun warehouseProductCountBeyondTheIntRangeDoesNotCrash() {
        val add = addProductScreen(warehouse())
        val count = add.findViewById<EditText>(R.id.et_total_pkg)
        count.setText("99999999999")
        assertEquals("99999999999", count.text.toString())
    }

    @Test
    fun warehouseProductWeightsTypedWithAPointFirstKeepTheirFractions() {
        val add = addProductScreen(warehouse())
        add.findViewById<EditText>(R.id.et_total_pkg).setText("10")
        val gross = add.findViewById<EditText>(R.id.gross_weight_pr_pkg)
        val net = add.findViewById<EditText>(R.id.net_weight_pr_pkr)
        gross.setText(".")
        net.setText(".")
        gross.setText("2.9")
        net.setText("2.3")
        assertEquals("2.3", net.text.toString())
        // The gross total is expected to begin with "29 " and a space, so the text continues after
        // the number.
        assertTrue(add.findViewById<TextView>(R.id.tv_total_gross_weight).text.startsWith("29 "))
        assertTrue(add.findViewById<TextView>(R.id.tv_total_net_weight).text.startsWith("23"))
    }

    /**
     * The answer names Acme as this side's network and Insure Co as the other side and as the
     * stored payer; the edit must offer both and send the one chosen.
     */
    @Test
    fun insuranceEditOffersBothNetworksAsPayerAndSendsTheChosenOne() {
        host.backend.reply("/contract/create-insurance-policy-android/1/", 200, """{"detail":"ok","data":{"id":4,"contract":1,"company":"Safe Co","currency":"USD","disable":false,
            "filled_as":"manual","policy_num":"P-1","amount_insured":"1000","premium_amount":"50","type_of_risk_coverage":"All risks","insurance_paid_by":"Insure Co",
            "insurance_status":"Paid","insurance_files":[],"receipt":[],"my_network_name":"Acme","other_network_name":"Insure Co"}}""")
        val tabs = open(InsuranceTabsContractActivity::class.java)
        assertTrue(idleUntil { tabs.mdInsuranceContract != null })
        // tabsAbovePager is checked on the tab layout and pager, with the screen text as the
        // failure message.
        assertTrue(screenText(tabs), tabsAbovePager(tabs, R.id.tab_layout, R.id.pager))
        tabs.findViewById<View>(R.id.ibOptions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liEdit).performClick()
        val edit = host.follow(tabs, EditInsuranceActivity::class.java)
        val payers = edit.findViewById<Spinner>(R.id.spPaidBy)
        // The payer spinner must hold exactly this side's network first, then the other network.
        assertEquals(listOf("Acme", "Insure Co"), (0 until payers.count).map { payers.getItemAtPosition(it) })
        assertTrue(screenText(edit), screenText(edit).contains("Insure Co"))
        // Choosing position 0 changes the payer from the stored Insure Co to Acme, which is what
        // the PUT must carry.
        payers.setSelection(0)
        host.backend.reply("/contract/update-insurance-contract/", 200, """{"detail":"Saved"}""")
        edit.findViewById<View>(R.id.btnSave).performClick()
        // The edit screen finishing is taken as the sign that the save went through before the
        // body is read.
        assertTrue(idleUntil { edit.isFinishing })
        val put = host.backend.requests().first { it.path == "/contract/update-insurance-contract/" }
        assertTrue(put.body, put.body.contains("\"insurance_paid_by\":\"Acme\"") && put.body.contains("\"policy_num\":\"P-1\""))
    }

    /**
     * Loads an inspection with two files, stored status "paid" in lower case and type "Audit",
     * then opens its edit screen through the options dialog.
     */
    private fun inspectionEdit(): EditInspectionActivity {
        val file = { n: Int -> """{"id":$n,"file_name":"report$n.pdf","filePath":"f/report$n.pdf","fileSize":5.0}""" }
        host.backend.reply("/contract/create-inspection-contract-android/1/", 200, """{"data":{"id":3,"contract":1,"company":"Check Co","type":"Audit","currency":"USD","inspection_charges":"50",
            "inspection_place":"Port","inspection_paid_by":"Acme","inspection_status":"paid","inspection_files":[${file(1)},${file(2)}],"receipt":[],"filled_as":"manual","disable":false,"my_network_name":"Acme","other_network_name":"Check Co"}}""")
        val tabs = open(InspectionTabActivity::class.java)
        assertTrue(idleUntil { tabs.mdInspectionContract != null })
        tabs.findViewById<View>(R.id.ibOptions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liEdit).performClick()
        return host.follow(tabs, EditInspectionActivity::class.java)
    }

    @Test
    fun inspectionEditShowsTheStoredStatusAndTypeAndSendsTheChosenOnes() {
        val edit = inspectionEdit()
        assertTrue(screenText(edit), screenText(edit).contains("Paid") && screenText(edit).contains("Audit"))
        edit.findViewById<Spinner>(R.id.spInspectionType).setSelection(2)
        edit.findViewById<View>(R.id.btnPostRating).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/update-inspection-contract/") })
        val put = host.backend.requests().first { it.path == "/contract/update-inspection-contract/" }
        assertTrue(put.body, put.body.contains("\"inspection_status\":\"Paid\"") && put.body.contains("\"type\":\"Verification\""))
    }

    @Test
    fun aReceiptUploadedOnTheInspectionEditIsTheOneDeleted() {
        // Grants camera, audio and storage permissions up front so the take-photo path goes
        // straight to starting the camera intent.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        host.backend.reply("/contract/upload-file-section-general/inspectionDocSingle/1/", 200, """{"detail":"Uploaded","data":{"id":42,"file_name":"bill.jpg","filePath":"f/bill.jpg","fileSize":3.0}}""")
        val edit = inspectionEdit()
        edit.findViewById<View>(R.id.liAddReciept).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_takephoto).performClick()
        // A small file in the app's files directory stands in as the photo; its path is returned
        // in the "data" extra of the result.
        val shot = java.io.File(app.filesDir, "bill.jpg").apply { writeText("jpg") }
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().putExtra("data", shot.path))
        assertTrue(idleUntil { edit.findViewById<View>(R.id.attachments_layout).isShown })
        edit.findViewById<View>(R.id.ivDeleteAttachment).performClick()
        // Deleting the new attachment must send a DELETE for id 42, the id from the upload answer.
        assertTrue(idleUntil { host.backend.requests().any { it.method == "DELETE" && it.path == "/contract/delete-file-section-general/42/" } })
    }

    @Test
    fun warehouseProductWithoutANameIsNotSent() {
        val add = addProductScreen(warehouse())
        add.findViewById<EditText>(R.id.etBrand).setText("Arabica")
        add.findViewById<View>(R.id.btn_addProduct).performClick()
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast())
        assertEquals(add.getString(R.string.enter_product_name), add.findViewById<EditText>(R.id.tv_productName).error)
        assertTrue(host.paths().none { it.startsWith("/contract/add-product-warehouse") })
    }

    /**
     * Builds one claim file with id 1 and the given name, used as file path after "f/".
     */
    private val claimFile = { name: String -> """{"id":1,"file_name":"$name","filePath":"f/$name","fileSize":5.0}""" }

    /** The claim screen of contract 1 with its claim filed by [claimant] against [insurer], its [files] and its one [action] (if any). */
    private fun claims(claimant: Int, insurer: Int, files: List<String>, action: String = ""): ClaimManagementTabActivity {
        // The claimant and insurance party ids come from the arguments; with an empty action the
        // claimActions array is empty.
        host.backend.reply("/contract/get-insurance-claim/1/", 200,
            """{"result":true,"data":{"id":1,"claiment":$claimant,"insuranc_party":$insurer,"claims":{"id":3,"claim_number":"CL-3","status":"pending","currency":"USD","claimFiles":[${files.joinToString(",")}],"totalLoss":"500","dateOfLoss":"2020-01-05","causeOfLoss":"Storm at sea","createdAt":"2020-01-06T00:00:00","claimActions":[$action]}}}""")
        // The contract model passed in the intent has contract id 1 and trade type "Buy".
        val claims = host.launch(ClaimManagementTabActivity::class.java, Intent(app, ClaimManagementTabActivity::class.java).putExtra(Constants.CONTRACT_ID, 1)
            .putExtra("contractModel", com.tech.hailu.models.ContractsModel().apply { contractId = 1; tradeType = "Buy" }))
        // Returns only once the claim file list shows as many rows as files were given.
        assertTrue(idleUntil { claims.findViewById<RecyclerView>(R.id.claim_files_recycleview)?.adapter?.itemCount == files.size })
        return claims
    }

    /**
     * The claim must show its total loss with currency as "500 USD", its cause and its date of
     * loss.
     */
    @Test
    fun insuranceClaimShowsTheFiledClaimAndItsFiles() {
        val file = { n: Int -> """{"id":$n,"file_name":"damage$n.pdf","filePath":"f/damage$n.pdf","fileSize":5.0}""" }
        // With the logged-in employee id 5, claims(5, 6) makes that employee the claimant.
        val claims = claims(5, 6, listOf(file(1), file(2)))
        val screen = screenText(claims)
        assertTrue(screen, screen.contains("500 USD") && screen.contains("Storm at sea") && screen.contains("2020-01-05"))
    }

    @Test
    fun inspectionInvoiceOptionsOfferThePdfButNoDuplicateEdit() {
        val invoice = open(com.tech.hailu.activities.contractactivities.inspection.InspectionInvoiceActivity::class.java)
        invoice.findViewById<View>(R.id.ivInvoiceSettings).performClick()
        val options = ShadowDialog.getLatestDialog()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.liViewPDF, R.id.liEditDup).map { options.findViewById<View>(it).visibility })
    }

    @Test
    fun aClaimsPictureOpensFullScreen() {
        val claims = claims(5, 6, listOf(claimFile("damage.jpg")))
        val files = claims.findViewById<RecyclerView>(R.id.claim_files_recycleview)
        files.measure(0, 0); files.layout(0, 0, 1000, 3000)
        files.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(claims).nextStartedActivity
        assertEquals(com.tech.hailu.activities.moreactivities.FullScreenImageActivity::class.java.name, opened?.component?.className)
        assertEquals("f/damage.jpg", opened.getStringExtra("map"))
    }

    @Test
    fun aRejectedClaimActionReportedByAPageShowsTheClaimantTheReclaimCard() {
        val claims = claims(5, 6, listOf(claimFile("damage.pdf")), """{"id":9,"status":"Pending","createdAt":"2020-01-07T00:00:00","claimentResponse":null,"isInsureResponse":null}""")
        val rejected = com.tech.hailu.models.contractinsurance.claim.InsuranceClaimModel().apply { isInsureResponse = false; action_status = "Rejected" }
        (claims as com.tech.hailu.interfaces.Communicator.ClaimDataChange).checkForReclaim(rejected)
        assertEquals(View.VISIBLE, claims.findViewById<View>(R.id.reclaimCard).visibility)
    }

    @Test
    fun insurersCounterClaimIsSentToTheConfiguredBackend() {
        // claims(6, 5) makes the logged-in id 5 the insurance party, and the claimant has already
        // answered the pending action 9.
        val claims = claims(6, 5, listOf(claimFile("damage.pdf")), """{"id":9,"status":"Pending","createdAt":"2020-01-07T00:00:00","claimentResponse":true,"isInsureResponse":null}""")
        claims.findViewById<View>(R.id.li_reject_claim).performClick()
        val reclaim = host.follow(claims, com.tech.hailu.activities.contractactivities.insurance.claim.ReclaimActivity::class.java)
        reclaim.findViewById<EditText>(R.id.et_totalLoss).setText("450")
        reclaim.findViewById<EditText>(R.id.et_claim).setText("350")
        reclaim.findViewById<View>(R.id.btn_reclaim).performClick()
        // The counter claim must be a PUT to the path ending with action id 9, carrying the typed
        // claim 350 as the string "350".
        assertTrue(idleUntil { host.backend.requests().any { it.method == "PUT" && it.path == "/contract/update-insurance-claim-response-seller/9/" && it.body.contains("\"totalClaim\":\"350\"") } })
    }

    @Test
    fun theSenderSeesTheSellersSignatureOnASignedDuplicateInsuranceInvoice() {
        val sender = party(5, "Acme").replace("\"signaturePath\":null", "\"signaturePath\":\"${host.backend.url("/files/sign.png")}\"")
        host.backend.reply("/contract/contract-detail/1/5/6/", 200, """{"detail":{"sender":$sender,"receiver":${party(6, "Beta")},"quotation":{"reference_no":"REF-1","trade_type":"Sell","payment_terms":"T/T","individual_insurance":null}}}""")
        // The duplicate invoice first answers 500, so the first launch only shows the main invoice
        // page.
        host.backend.reply("/contract/create-dup-invoice-insurance/1/5/6/", 500, """{"Message":"Try again"}""")
        val type = com.tech.hailu.activities.contractactivities.insurance.insurancedocuments.InvoiceInsuranceTabsActivity::class.java
        // The first launch's invoice page must show the reference REF-1 before the duplicate gets
        // a success answer and the screen is opened again.
        val first = open(type).supportFragmentManager.fragments.filterIsInstance<com.tech.hailu.fragments.contractsfragments.insuranceDocFragments.InsuranceInvoiceFragment>().first().requireView()
        assertTrue(idleUntil { first.findViewById<TextView>(R.id.tvRefNo).text.toString() == "REF-1" })
        // Opened again once the invoice page has loaded the sender's company, the duplicate now answers.
        host.backend.reply("/contract/create-dup-invoice-insurance/1/5/6/", 200, """{"data":{"dup_product_details":[],"dup_insurance_premium_offers":null,"pol":"Port A","pod":"Port B","reference_no":"REF-1","total_say":"One hundred",
            "total_value":"100","means_of_transport":"Road","truck_type":"Box","no_of_trucks":"2","senderCompanyName":"Acme","senderCompanyAddress":"C","receiverCompanyName":"Beta","receiverCompanyAddress":"C","senderLogo":"","receiverLogo":"",
            "paymentTerms":"T/T","remarks":"r","is_seller_signed":true,"is_seller_stamped":false}}""")
        val duplicate = open(type).supportFragmentManager.fragments.filterIsInstance<com.tech.hailu.fragments.contractsfragments.insuranceDocFragments.InsuranceInvoiceDuplicateFragment>().first().requireView()
        // The duplicate reports the seller as signed, so its signature image must become visible
        // and the sender's signature must be fetched.
        assertTrue(idleUntil { duplicate.findViewById<View>(R.id.signatureImage).visibility == View.VISIBLE })
        assertTrue(host.paths().toString(), idleUntil { host.paths().contains("/files/sign.png") })
    }

    @Test
    fun logisticsInvoiceEditTakesADecimalFreightRateWithoutCrashing() {
        val row = """{"id":3,"freight_price":50,"freight_type":"LCL","freight_quantity":"20","per_unit":"kg","currency":"USD","pol":"Port A","dupInvoice":1,"pod":"Port B",
            "container_size":"","container_type":"","no_of_containers":null,"no_of_trucks":null,"truck_type":"","total_freight":"1000","payload":"","created_at":"c","modified_at":"m"}"""
        val base = """{"id":1,"created_at":"2020-01-02T00:00:00","totalCharges":"1000","reference_no":"REF-1","paymentTerms":"T/T","total_say":"One thousand",
            "means_of_transport":"Sea","load_capacity":"LCL","remarks":"null","trade_type":"Sell","dup_charges_log":[],"dup_log_freight":[$row]}"""
        val type = com.tech.hailu.activities.contractactivities.shippingdocactivities.EditLogisticsInvoiceDuplicateActivity::class.java
        val edit = host.launch(type, Intent(app, type).putExtra(Constants.EXTRA_FLAG, base).putExtra(Constants.CONTRACT_ID, 1))
        val list = edit.findViewById<RecyclerView>(R.id.rvProdDet)
        assertTrue(idleUntil { list.childCount == 1 })
        val rate = list.getChildAt(0).findViewById<EditText>(R.id.etFreightRate)
        rate.setText("12.5")
        rate.setText("60")
        assertEquals("1200 USD", list.getChildAt(0).findViewById<TextView>(R.id.tvTotalFreight).text.toString())
    }

    /** The cargo edit with its one row's [field] set to [text] and saved; returns the body sent. */
    private fun cargoSavedWith(field: Int, text: String): String {
        host.backend.reply("/contract/get-packingList-logistics/1/", 200, """{"detail":true,"data":{"id":9,"packing_logistics_products":[{"id":3,"name":"Rice","description":"d",
            "pakingType":"Bag","marks":"m","net_weight":"10","net_weight_uom":"kg","gross_weight":"11","gross_weight_uom":"kg","quantity":2,"packageBy":"bag"}]}}""")
        val cargo = open(com.tech.hailu.activities.contractactivities.CargoInformationActivity::class.java)
        assertTrue(idleUntil { cargo.dataObject != null })
        cargo.findViewById<View>(R.id.ivCargoOptions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liEdit).performClick()
        val list = { cargo.findViewById<RecyclerView>(R.id.rvCargo) }
        assertTrue(idleUntil { list()?.childCount == 1 })
        list().getChildAt(0).findViewById<EditText>(field).setText(text)
        cargo.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/update-packingList-logistics/1/") })
        return host.backend.requests().first { it.path == "/contract/update-packingList-logistics/1/" }.body
    }

    @Test
    fun cargoEditTakesADecimalNetWeight() = cargoSavedWith(R.id.etNetWeight, "10.5").let { assertTrue(it, it.contains("\"net_weight\":\"10.5\"")) }

    /**
     * Opens the logistics invoice duplicate edit from a base JSON in the EXTRA_FLAG extra, with
     * the given load capacity, one freight row and optional charge rows.
     */
    private fun logisticsInvoiceEdit(loadCapacity: String, row: String, charges: String = ""): android.app.Activity {
        val base = """{"id":1,"created_at":"2020-01-02T00:00:00","totalCharges":"1000","reference_no":"REF-1","paymentTerms":"T/T","total_say":"One thousand",
            "means_of_transport":"Sea","load_capacity":"$loadCapacity","remarks":"null","trade_type":"Sell","dup_charges_log":[$charges],"dup_log_freight":[$row]}"""
        val type = com.tech.hailu.activities.contractactivities.shippingdocactivities.EditLogisticsInvoiceDuplicateActivity::class.java
        return host.launch(type, Intent(app, type).putExtra(Constants.EXTRA_FLAG, base).putExtra(Constants.CONTRACT_ID, 1))
    }

    /**
     * Saves the edit and returns the body of the first request to the update path as a JSON
     * object.
     */
    private fun savedLogisticsInvoice(edit: android.app.Activity): org.json.JSONObject {
        edit.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/update-dup-invoice-logistics/") })
        return org.json.JSONObject(host.backend.requests().first { it.path == "/contract/update-dup-invoice-logistics/" }.body)
    }

    @Test
    fun logisticsInvoiceEditSendsARecomputedFclTotalAsANumber() {
        val row = """{"id":3,"freight_price":1200,"freight_type":"FCL","freight_quantity":"","per_unit":"","currency":"USD","pol":"Port A","dupInvoice":1,"pod":"Port B",
            "container_size":"20ft","container_type":"Tanks","no_of_containers":3,"no_of_trucks":null,"truck_type":"","total_freight":"3600","payload":"","created_at":"c","modified_at":"m"}"""
        val edit = logisticsInvoiceEdit("FCL", row)
        val list = edit.findViewById<RecyclerView>(R.id.rvProdDet)
        assertTrue(idleUntil { list.childCount == 1 })
        list.getChildAt(0).findViewById<EditText>(R.id.etTotalContainers).setText("2")
        assertEquals("2400 USD", list.getChildAt(0).findViewById<TextView>(R.id.tvTotalFreight).text.toString())
        assertEquals("2400", savedLogisticsInvoice(edit).getJSONArray("dup_log_freight").getJSONObject(0).getString("total_freight"))
    }

    /**
     * LCL row at rate 50 for quantity 20, whose stored total 1000 is 50 × 20.
     */
    private val lclRow = """{"id":3,"freight_price":50,"freight_type":"LCL","freight_quantity":"20","per_unit":"kg","currency":"USD","pol":"Port A","dupInvoice":1,"pod":"Port B",
        "container_size":"","container_type":"","no_of_containers":null,"no_of_trucks":null,"truck_type":"","total_freight":"1000","payload":"","created_at":"c","modified_at":"m"}"""

    @Test
    fun logisticsInvoiceEditTotalsADecimalLclWeight() {
        val edit = logisticsInvoiceEdit("LCL", lclRow)
        val list = edit.findViewById<RecyclerView>(R.id.rvProdDet)
        assertTrue(idleUntil { list.childCount == 1 })
        list.getChildAt(0).findViewById<EditText>(R.id.etTotalWeight).setText("20.5")
        val freight = savedLogisticsInvoice(edit).getJSONArray("dup_log_freight").getJSONObject(0)
        assertEquals("20.5 / 1025", freight.getString("freight_quantity") + " / " + freight.getString("total_freight"))
    }

    @Test
    fun packingListEditSendsAClearedNetWeightAsCleared() = assertEquals("", packingRowSavedWith(R.id.etNetWeight, "").getString("net_weight"))

    @Test
    fun packingListEditTakesAQuantityBeyondTheIntRangeWithoutACrash() = assertEquals(0, packingRowSavedWith(R.id.etQuantity, "99999999999").getInt("quantity"))

    @Test
    fun cargoEditSendsAClearedMarksAsCleared() = cargoSavedWith(R.id.et_marks, "").let { assertTrue(it, it.contains("\"marks\":\"\"")) }

    @Test
    fun cargoEditTakesAQuantityBeyondTheIntRangeWithoutACrash() = cargoSavedWith(R.id.etQuantity, "99999999999").let { assertTrue(it, it.contains("\"quantity\":0")) }

    @Test
    fun cargoEditSendsTheStoredPackageByBack() = cargoSavedWith(R.id.et_marks, "m2").let { assertTrue(it, it.contains("\"packageBy\":\"bag\"")) }

    @Test
    fun logisticsInvoiceEditSendsAClearedPortAndChargeNameAsCleared() {
        val charge = """{"id":4,"dupInvoice":1,"charges_for":"Handling","value":30,"currency":"USD","created_at":"c","modified_at":"m"}"""
        val edit = logisticsInvoiceEdit("LCL", lclRow, charge)
        val freight = edit.findViewById<RecyclerView>(R.id.rvProdDet)
        val charges = edit.findViewById<RecyclerView>(R.id.rvAdditionalCharges)
        assertTrue(idleUntil { freight.childCount == 1 && charges.childCount == 1 })
        freight.getChildAt(0).findViewById<EditText>(R.id.etPol).setText("")
        charges.getChildAt(0).findViewById<EditText>(R.id.etChargesFor).setText("")
        val sent = savedLogisticsInvoice(edit)
        assertEquals("/", sent.getJSONArray("dup_log_freight").getJSONObject(0).getString("pol") + "/" + sent.getJSONArray("dup_charges_log").getJSONObject(0).getString("charges_for"))
    }

    /** The trade invoice page of a quotation of [amount] USD with one product priced at [unitPrice]. */
    private fun tradeInvoice(amount: String, unitPrice: String): View {
        // One product of quantity 2 priced at unitPrice in USD.
        val product = """{"marks":"m","hs_code":"10","name":"Rice","description":"d","measurement_unit":"kg","quantity":2,"unit_price":$unitPrice,"currency":"USD"}"""
        // The invoice list holds one contract whose quotationAmount gives the shown total in USD.
        host.backend.reply("/contract/invoice-list/1/", 200, """{"detail":[{"contract":{"sender":${party(5, "Acme")},"receiver":${party(6, "Beta")},"quotation":{"reference_no":"REF-1",
            "payment_terms":"T/T","remarks":"r","trade_type":"Sell","quotationAmount":[{"createdAt":"2020-01-02T00:00:00","amount":$amount,"currency":"USD"}],
            "trade":{"incoterms":"FOB","point_of_loading":{"address":"Port A"},"point_of_destination":{"address":"Port B"},"product":[$product]}}}}]}""")
        val tabs = open(com.tech.hailu.activities.contractactivities.shippingdocactivities.InvoiceTabsActivity::class.java)
        // Returns the view of the first TradeInvoiceFragment hosted by the invoice tabs activity.
        return tabs.supportFragmentManager.fragments.filterIsInstance<com.tech.hailu.fragments.contractsfragments.tradeFragments.TradeInvoiceFragment>().first().requireView()
    }

    @Test
    fun tradeInvoiceShowsAndSaysAFractionalTotal() {
        val invoice = tradeInvoice("12.5", "6")
        assertTrue(idleUntil { invoice.findViewById<TextView>(R.id.tvTotal).text.toString() == "12.5 USD" })
        assertEquals("Twelve Point Five USD", invoice.findViewById<TextView>(R.id.tvTotalSay).text.toString())
    }

    @Test
    fun tradeInvoiceShowsADecimalUnitPrice() {
        // A unit price of 6.25 must show as "6.25" in the single product row.
        val list = tradeInvoice("12", "6.25").findViewById<RecyclerView>(R.id.rv_saleContract)
        assertTrue(idleUntil { list.childCount == 1 })
        assertEquals("6.25", list.getChildAt(0).findViewById<TextView>(R.id.tvUnitPrice).text.toString())
    }

    @Test
    fun salesContractDuplicateEditSendsADecimalUnitPriceBack() {
        val product = """{"id":1,"name":"Rice","hs_code":"10","marks":"m","description":"d","measurement_unit":"kg","quantity":2,"unit_price":6.25,"currency":"USD"}"""
        host.backend.reply("/network/incoterms/", 200, """{"incoterms":[]}""")
        val type = com.tech.hailu.activities.contractactivities.shippingdocactivities.EditSalesDuplicateActivity::class.java
        val edit = host.launch(type, Intent(app, type).putExtra(Constants.EXTRA_FLAG, """{"data":{"trade_type":"Sell","duplicate_saleContract_products":[$product]}}""")
            .putExtra(Constants.CONTRACT_ID, 1).putExtra(Constants.SENDER_ID, 5).putExtra(Constants.RECEIVER_ID, 6))
        assertTrue(idleUntil { edit.findViewById<RecyclerView>(R.id.rv_saleContract).childCount == 1 })
        edit.findViewById<View>(R.id.ivSave).performClick()
        assertTrue(idleUntil { host.paths().contains("/contract/update-dup-salecontract-trade/1/5/6/") })
        val sent = org.json.JSONObject(host.backend.requests().first { it.path == "/contract/update-dup-salecontract-trade/1/5/6/" }.body)
        assertEquals("6.25", sent.getJSONArray("duplicate_saleContract_products").getJSONObject(0).getString("unit_price"))
    }
}
