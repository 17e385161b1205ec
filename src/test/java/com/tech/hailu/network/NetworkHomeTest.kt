/*
 * Tests the network screens under Robolectric: the network home and its reviews, listings and
 * connect action, searching for and joining a network, creating and editing a network, its
 * certificates, industries and performance bars. Each test logs in through the login preferences
 * and registers canned server answers on `host.backend`. It then launches the screens, follows
 * each activity they start, and checks the screen text and the requests sent. Several screens read
 * the loaded network from static `mdNetwork` fields, so some tests clear those fields first and
 * wait until they are filled before going on.
 */
package com.tech.hailu.network

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import android.widget.EditText
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.networkscreen.updateIndustry.UpdateIndustryActivity
import android.widget.CheckBox
import android.widget.TextView
import com.tech.hailu.activities.networkscreen.certification.CertificatesActivity
import com.tech.hailu.activities.networkscreen.networkproduct.ProductListingActivity
import com.tech.hailu.activities.networkscreen.IndustryInformationActivity
import com.tech.hailu.activities.networkscreen.NetworkInfoActivity
import com.tech.hailu.activities.networkscreen.addindustry.AddIndustryActivity
import com.tech.hailu.activities.networkscreen.createNetwork.CreateNetworkActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.EditNetworkInfoActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.EditNetworkActivity
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import com.tech.hailu.activities.networkscreen.addnetworkoption.AddNetworkOptionsActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.activities.networkscreen.ReviewsActivity
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Create or join a network, the network home, editing its info and certificates, its industries. */
@RunWith(RobolectricTestRunner::class)
class NetworkHomeTest {
    /**
     * One host per test: it owns the canned backend and launched activities, and is closed after
     * each test.
     */
    private val host = AppHost(null)
    private val app = org.robolectric.RuntimeEnvironment.getApplication()

    @After fun close() = host.close()

    /**
     * Stores a token and the employee id the screens read. Tests that need the logged-in user to
     * administer the network pass 9, which matches the `employeeId` extra they open.
     */
    private fun logIn(empId: Int = 7) {
        putStringInLoginPref(app, "token", "demo-token")
        app.putIntInLoginPref("myEmployId", empId)
    }

    /**
     * A review template; `format` fills in the reviewing network and the review text.
     */
    private val review = """{"review_network":"%s","review_date":"2024-01-02","review":"%s","starRating":4}"""
    /**
     * Builds a network-info answer for company 31, with two reviews, two certificates (ids 71 and
     * 72) and two industries. `admin` sets `is_admin`, which decides whether the admin options are
     * offered. `industries` is read when the function runs, after construction, so its later
     * declaration is already set.
     */
    private fun network(admin: Boolean) = """{"company_verification_status":"verified","is_requested":false,"is_connected":false,"request_received":false,
        "is_admin":$admin,"ratings":4.5,"total_reviews":2,"totalDisputes":3,"totalResolved":1,"company_admin_id":9,
        "ratings_list":[${review.format("Blue Nile", "Fast delivery")},${review.format("Red Sea", "Fair prices")}],
        "company":{"id":31,"name":"Acme Trading","address_line1":"Bole Road","city":"Addis Ababa","state_province":"AA","country":"Ethiopia",
          "office_phone":"+251 11 555","office_email":"info@acme.example","establish_in":"2001","certification":[{"id":71,"title":"ISO 9001","issueAuthority":"ISO"},{"id":72,"title":"HACCP","issueAuthority":"FDA"}],"company_industry_types":[$industries]}}"""
    /**
     * Two industries: id 1 is a Trade seller with subtype International, and id 2 is a Logistic
     * buyer with subtype Domestic.
     */
    private val industries = """{"id":1,"industry_type":"seller","industry":{"industry_type":"Trade"},"industry_subtype":{"industry_type":"International"},"subdetails":[]},
        {"id":2,"industry_type":"buyer","industry":{"industry_type":"Logistic"},"industry_subtype":{"industry_type":"Domestic"},"subdetails":[]}"""

    @Test
    fun networkHomeShowsTheCompanyAndReviewsAndConnectSendsTheRequest() {
        logIn()
        host.backend.reply("/network/network-info-android/9/", 200, network(false))
        val home = host.launch(NetworkHomeActivity::class.java, Intent(app, NetworkHomeActivity::class.java).putExtra("employeeId", 9))
        assertTrue(screenText(home), idleUntil { screenText(home).contains("Acme Trading") })
        val screen = screenText(home)
        // The address is expected as its parts joined with single spaces, and the review total is
        // shown as "(2)".
        assertTrue(screen, screen.contains("info@acme.example") && screen.contains("Bole Road Addis Ababa AA Ethiopia") && screen.contains("(2)"))
        home.findViewById<View>(R.id.liReviews).performClick()
        val reviews = host.follow(home, ReviewsActivity::class.java)
        // The reviews screen is expected to list both entries from `ratings_list`, without a
        // further request.
        assertEquals(2, reviews.findViewById<RecyclerView>(R.id.rvReviews).adapter!!.itemCount)
        // A product template taking an id and a title.
        val item = """{"product":{"id":%d,"industry_type":"Trade","is_wished":false,"files":[],"trade":{"title":"%s","price":3.0}}}"""
        // The network's listings are requested with the network's employee id 9.
        host.backend.reply("/prodNservices/getproductAndSerivicesNetworkStats-android/9/", 200, """{"totalRecords":2,"result":[${item.format(1, "Teff")},${item.format(2, "Sesame")}]}""")
        home.findViewById<View>(R.id.liListing).performClick()
        val products = host.follow(home, ProductListingActivity::class.java)
        assertTrue(idleUntil { products.findViewById<RecyclerView>(R.id.recycle_market).adapter?.itemCount == 2 })
        home.findViewById<View>(R.id.tvConnectedStatus).performClick()
        // The connect request is expected to use company id 31 from the answer, not employee id 9.
        assertTrue(idleUntil { host.paths().contains("/network/search-network/31/connection-request/") })
    }

    /**
     * Logs in and follows the join button from the create-or-join screen to the network search
     * screen.
     */
    private fun findNetwork(): AddNetworkOptionsActivity {
        logIn()
        val start = host.launch(CreateJoinActivity::class.java)
        start.findViewById<View>(R.id.bt_join).performClick()
        return host.follow(start, AddNetworkOptionsActivity::class.java)
    }

    /**
     * A search result template: a company id and name, plus its admin's profession and name.
     */
    private val company = """{"company":{"id":%d,"name":"%s","imagePath":"","city":"Addis Ababa","country":"Ethiopia"},
        "admin":{"user":{"profession":"Manager","user":{"first_name":"Abebe","last_name":"Kebede"}}}}"""

    @Test
    fun joiningANetworkSearchesByNameAndSendsTheJoinRequest() {
        // The search term becomes the last segment of the path.
        host.backend.reply("/network/company-name/Acme/", 200, """{"data":[${company.format(31, "Acme Trading")},${company.format(32, "Acme Logistics")}]}""")
        // The join request goes to the company at position 1 of the results, id 32.
        host.backend.reply("/network/company-list/32/joining-request/", 200, "{}")
        val find = findNetwork()
        find.findViewById<EditText>(R.id.et_network_search).setText("Acme")
        find.findViewById<View>(R.id.btn_search_connection).performClick()
        val list = find.findViewById<RecyclerView>(R.id.newtork_recycler)
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
        // Lets the two result rows bind before their text is read.
        idleUntil(1) { false }
        assertTrue(screenText(find), screenText(find).contains("Acme Logistics"))
        // This `bt_join` is the row's button, not the create-or-join screen's button with the same
        // id.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.bt_join).performClick()
        val status = host.follow(find, NetworkStatusActivity::class.java)
        assertEquals("POST", host.backend.requests().first { it.path == "/network/company-list/32/joining-request/" }.method)
        assertEquals(find.getString(R.string.request_sent), ShadowToast.getTextOfLatestToast())
        assertTrue(screenText(status).contains("Acme Logistics"))
        // Cancelling on the status screen is expected to send a remove-request and close the
        // status screen.
        status.findViewById<View>(R.id.cancel_action).performClick()
        assertTrue(idleUntil { status.isFinishing })
        assertTrue(host.paths().contains("/network/company-list/remove-request/"))
    }

    @Test
    fun emptyNetworkSearchShowsTheMessageAndSendsNothing() {
        val find = findNetwork()
        // The search field is left empty.
        find.findViewById<View>(R.id.btn_search_connection).performClick()
        idleUntil(1) { false }
        assertEquals("Enter Company Name or Email", ShadowToast.getTextOfLatestToast())
        // No request of any kind may be sent, including a search.
        assertTrue(host.paths().isEmpty())
    }

    /**
     * Opens the edit screen as the network's admin. The static networks are cleared first, so
     * neither screen can show a network left from an earlier test. The countries answer fills the
     * country spinner.
     */
    private fun editNetwork(): EditNetworkActivity {
        logIn(9)
        NetworkHomeActivity.mdNetwork = null
        NetworkInfoActivity.mdNetwork = null
        host.backend.reply("/network/network-info-android/9/", 200, network(true))
        host.backend.reply("/network/all-counteries/", 200, """{"detail":[{"country":"Kenya"},{"country":"Ethiopia"}]}""")
        val home = host.launch(NetworkHomeActivity::class.java, Intent(app, NetworkHomeActivity::class.java).putExtra("employeeId", 9))
        // The options button is expected only after the admin network has loaded, so the test
        // waits for it before clicking.
        assertTrue(idleUntil { home.findViewById<View>(R.id.ibOptions).visibility == View.VISIBLE })
        home.findViewById<View>(R.id.ibOptions).performClick()
        // The options open as a dialog; its edit entry starts the edit screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liEditNetwork).performClick()
        return host.follow(home, EditNetworkActivity::class.java)
    }

    @Test
    fun editNetworkShowsTheCompanyAndPutsTheEditedValues() {
        val edit = editNetwork()
        val country = edit.findViewById<android.widget.Spinner>(R.id.spCountry)
        // The spinner is filled from the countries answer: Kenya, then Ethiopia.
        assertTrue(idleUntil { country.adapter?.count == 2 })
        // The selection is expected to match the company's stored country, Ethiopia.
        assertEquals("Ethiopia", country.selectedItem)
        assertEquals("Acme Trading", edit.findViewById<EditText>(R.id.etName).text.toString())
        // The update path carries company id 31.
        host.backend.reply("/network/company-list/31/update/", 200, """{"data":{"id":31,"name":"Acme Group","city":"Adama"}}""")
        edit.findViewById<EditText>(R.id.etName).setText("Acme Group")
        edit.findViewById<EditText>(R.id.etCity).setText("Adama")
        edit.findViewById<View>(R.id.ibUpdate).performClick()
        assertTrue(idleUntil { edit.isFinishing })
        val put = host.backend.requests().first { it.path == "/network/company-list/31/update/" }
        val body = JSONObject(put.body)
        assertEquals("PUT", put.method)
        // Edited fields are sent as typed, and the unedited country keeps its selected value.
        assertEquals(listOf("Acme Group", "Adama", "Ethiopia"), listOf(body.getString("name"), body.getString("city"), body.getString("country")))
        // A successful update is expected to write the returned name back into the home screen's
        // static network.
        assertEquals("Acme Group", NetworkHomeActivity.mdNetwork!!.company!!.name)
    }

    @Test
    fun invalidNetworkEmailShowsTheMessageAndSendsNothing() {
        val edit = editNetwork()
        // A value with no "@" sign.
        edit.findViewById<EditText>(R.id.etEmail).setText("not-an-email")
        edit.findViewById<View>(R.id.ibUpdate).performClick()
        idleUntil(1) { false }
        assertEquals(edit.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast())
        // Validation must stop the update before it is sent.
        assertTrue(host.paths().none { it.endsWith("/update/") })
    }

    @Test
    fun creatingANetworkPostsTheEnteredCompanyAndOpensItsInfoScreen() {
        logIn()
        val start = host.launch(CreateJoinActivity::class.java)
        start.findViewById<View>(R.id.btn_create).performClick()
        val create = host.follow(start, CreateNetworkActivity::class.java)
        create.findViewById<EditText>(R.id.etName).setText("Blue Nile Traders")
        create.findViewById<EditText>(R.id.etCity).setText("Bahir Dar")
        // The first post fails with 500, to check that the form recovers before the real save.
        host.backend.reply("/network/company-post/", 500, """{"Message":"Try again later"}""")
        create.findViewById<View>(R.id.ibUpdate).performClick()
        // After the failure, the save button must be visible again, so the user can retry.
        assertTrue(idleUntil { host.paths().contains("/network/company-post/") && create.findViewById<View>(R.id.ibUpdate).visibility == View.VISIBLE })
        // The progress view is expected to be hidden once the failed post returns.
        assertEquals(View.GONE, create.findViewById<View>(R.id.progressPost).visibility)
        // Replacing the answer for the same path makes the second click succeed.
        host.backend.reply("/network/company-post/", 200, """{"data":{"id":40,"name":"Blue Nile Traders","city":"Bahir Dar"}}""")
        create.findViewById<View>(R.id.ibUpdate).performClick()
        val info = host.follow(create, EditNetworkInfoActivity::class.java)
        // `first` picks the failed post, which carried the same typed values.
        val body = JSONObject(host.backend.requests().first { it.path == "/network/company-post/" }.body)
        assertEquals(listOf("Blue Nile Traders", "Bahir Dar"), listOf(body.getString("name"), body.getString("city")))
        // The info screen receives the created company as a JSON string in the `postData` extra.
        assertEquals("Blue Nile Traders", JSONObject(info.intent.getStringExtra("postData")!!).getString("name"))
        // The new company's id 40 comes from the success reply and is stored in the edit screen's
        // static network.
        assertEquals(40, EditNetworkActivity.mdNetwork!!.company!!.id)
        info.findViewById<EditText>(R.id.etBriefIntro).setText("Coffee exporters since 2001")
        info.findViewById<EditText>(R.id.etCompanyService).setText("Export")
        // The info step updates company 40, the id returned by the create call.
        host.backend.reply("/network/company-list/40/update/", 200, "{}")
        info.findViewById<View>(R.id.ibUpdate).performClick()
        assertTrue(idleUntil { info.isFinishing })
        val put = JSONObject(host.backend.requests().first { it.path == "/network/company-list/40/update/" }.body)
        // The PUT keeps the name from the create step together with the intro and services typed
        // here.
        assertEquals(listOf("Blue Nile Traders", "Coffee exporters since 2001", "Export"), listOf(put.getString("name"), put.getString("brief_intro"), put.getString("services")))
        assertEquals(info.getString(R.string.updated), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun creatingANetworkWithoutANameShowsTheMessageAndSendsNothing() {
        logIn()
        // Opened directly, with every field empty.
        val create = host.launch(CreateNetworkActivity::class.java)
        create.findViewById<View>(R.id.ibUpdate).performClick()
        idleUntil(1) { false }
        assertEquals("Enter Network Name", ShadowToast.getTextOfLatestToast())
        // A missing name must stop the create request.
        assertTrue(host.paths().none { it == "/network/company-post/" })
    }

    /**
     * Opens the network home as admin, waits for its static network, opens network info, waits for
     * that screen's static network, then follows the given link to the given activity type.
     */
    private fun <T : android.app.Activity> fromNetworkInfo(link: Int, type: Class<T>): T {
        logIn(9)
        host.backend.reply("/network/network-info-android/9/", 200, network(true))
        val home = host.launch(NetworkHomeActivity::class.java, Intent(app, NetworkHomeActivity::class.java).putExtra("employeeId", 9))
        // The info link reads the home screen's loaded network, so it must not be clicked before
        // this field is set.
        assertTrue(idleUntil { NetworkHomeActivity.mdNetwork != null })
        home.findViewById<View>(R.id.networkInfoLinear).performClick()
        val info = host.follow(home, NetworkInfoActivity::class.java)
        assertTrue(idleUntil { NetworkInfoActivity.mdNetwork != null })
        info.findViewById<View>(link).performClick()
        return host.follow(info, type)
    }

    /**
     * Shortcut for reaching the industry list from network info.
     */
    private fun industryInfo() = fromNetworkInfo(R.id.liIndustryInformation, IndustryInformationActivity::class.java)

    @Test
    fun certificatesAreListedAndDeleteSendsTheCertificateAndCompany() {
        val certs = fromNetworkInfo(R.id.liCertification, CertificatesActivity::class.java)
        val list = certs.findViewById<RecyclerView>(R.id.rvCertificates)
        // Both certificates come from the network answer already loaded, so the count is read
        // without waiting.
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(idleUntil { screenText(certs).contains("HACCP") })
        // The delete path carries certificate id 72 (row 1), then company id 31.
        host.backend.reply("/network/delete-network-certification/72/31/", 200, """{"detail":"Deleted"}""")
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivDelete).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // After success the row is expected to be removed from the list.
        assertTrue(idleUntil { list.adapter!!.itemCount == 1 })
        assertEquals("DELETE", host.backend.requests().first { it.path == "/network/delete-network-certification/72/31/" }.method)
    }

    @Test
    fun industriesAreListedAndAddingOnePostsTheChosenIndustry() {
        val industry = industryInfo()
        assertTrue(idleUntil { industry.findViewById<RecyclerView>(R.id.rvIndustryTypes).adapter?.itemCount == 2 })
        val screen = screenText(industry)
        // Subtypes are expected in parentheses, for example "(International)".
        assertTrue(screen, screen.contains("Trade") && screen.contains("Logistic") && screen.contains("(International)"))
        industry.findViewById<View>(R.id.liAddIndustry).performClick()
        val add = host.follow(industry, AddIndustryActivity::class.java)
        // Spinner position 7 is chosen without animation; the post must carry industry 15 for it.
        add.findViewById<android.widget.Spinner>(R.id.spIndustry).setSelection(7, false)
        // Lets the selection listener run before the add click.
        idleUntil(1) { false }
        host.backend.reply("/network/company-industries/", 200, """{"detail":"Added Successfully"}""")
        add.findViewById<View>(R.id.btnAdd).performClick()
        assertTrue(idleUntil { add.isFinishing })
        assertEquals(15, JSONObject(host.backend.requests().first { it.path == "/network/company-industries/" }.body).getInt("industry"))
        assertEquals(add.getString(R.string.added_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updatingALogisticIndustryPutsTheTickedTransport() {
        val industry = industryInfo()
        val list = industry.findViewById<RecyclerView>(R.id.rvIndustryTypes)
        // Waits until the second industry's row, the Logistic buyer with id 2, has been bound.
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(1) != null })
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivOptions).performClick()
        val options = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // The first entry of the options dialog opens the update screen.
        options.listView.performItemClick(null, 0, 0)
        val update = host.follow(industry, UpdateIndustryActivity::class.java)
        assertEquals("Logistic", update.findViewById<TextView>(R.id.tvIndustry).text.toString())
        update.findViewById<CheckBox>(R.id.cbSea).isChecked = true
        // The update path carries industry entry id 2.
        host.backend.reply("/network/update-company-industries/2/", 200, "{}")
        update.findViewById<View>(R.id.btnUpdate).performClick()
        assertTrue(idleUntil { update.isFinishing })
        val put = host.backend.requests().first { it.path == "/network/update-company-industries/2/" }
        // Ticking sea is expected to add a `means_sea` object whose transport is "sea".
        assertEquals("sea", JSONObject(put.body).getJSONObject("means_sea").getString("means_of_transport"))
        // The entry's stored role, buyer, is expected to be posted unchanged.
        assertEquals("buyer", JSONObject(put.body).getString("industry_type"))
    }

    @Test
    fun addingAnIndustryWithoutChoosingOneShowsTheMessageAndSendsNothing() {
        logIn()
        // Opened directly, with no industry chosen.
        val add = host.launch(AddIndustryActivity::class.java)
        add.findViewById<View>(R.id.btnAdd).performClick()
        idleUntil(1) { false }
        assertEquals("Please Select Industry", ShadowToast.getTextOfLatestToast())
        // Nothing may be sent when no industry has been chosen.
        assertTrue(host.paths().isEmpty())
    }

    @Test
    fun performanceBarsShowCountsAboveAHundredAgainstTheirTotals() {
        logIn()
        // Cleared so the wait below is only met by this test's answer.
        NetworkHomeActivity.mdNetwork = null
        // Adds contract and quotation totals at the start of the answer's JSON object. The counts
        // go above 100 (150 in progress of 240, 150 sent of 200).
        host.backend.reply("/network/network-info-android/9/", 200, network(false).replaceFirst("{",
            """{"contracts":{"totalContracts":240,"inProgress":150,"completed":60,"disputed":20,"cancelled":10,"totalRevenue":"900"},"quotation":{"sent":150,"received":30,"expired":0,"total":200},"""))
        val home = host.launch(NetworkHomeActivity::class.java, Intent(app, NetworkHomeActivity::class.java).putExtra("employeeId", 9))
        assertTrue(idleUntil { NetworkHomeActivity.mdNetwork != null })
        home.findViewById<View>(R.id.liPerformance).performClick()
        val performance = host.follow(home, com.tech.hailu.activities.networkscreen.Performance.PerformanceActivity::class.java)
        // Both bars are expected to show the raw count of 150, not a percentage.
        assertEquals(listOf(150, 150), listOf(R.id.pbInProgress, R.id.pbQuotationSend).map { performance.findViewById<android.widget.ProgressBar>(it).progress })
        host.backend.reply("/logs/quotation-complete-network-stats/", 200, """{"sent":150,"received":30,"total":200,"sent_details":[],"received_details":[]}""")
        performance.findViewById<View>(R.id.li_quotation).performClick()
        val details = host.follow(performance, com.tech.hailu.activities.networkscreen.Performance.detailsscreen.QuotationsDetailsActivity::class.java)
        val sent = details.findViewById<android.widget.ProgressBar>(R.id.pbQuotationSend)
        // The details bar is expected to take its maximum from the quotation total, 200, once its
        // own answer arrives.
        assertTrue(idleUntil { sent.max == 200 })
        assertEquals(150, sent.progress)
    }

    @Test
    fun theNetworkHandedToPerformanceKeepsTheCompanysCertificatesAndIndustries() {
        logIn()
        NetworkHomeActivity.mdNetwork = null
        host.backend.reply("/network/network-info-android/9/", 200, network(false))
        val home = host.launch(NetworkHomeActivity::class.java, Intent(app, NetworkHomeActivity::class.java).putExtra("employeeId", 9))
        assertTrue(idleUntil { NetworkHomeActivity.mdNetwork != null })
        home.findViewById<View>(R.id.liPerformance).performClick()
        // The system hands an intent to the next screen as a parcel.
        val parcel = android.os.Parcel.obtain()
        org.robolectric.Shadows.shadowOf(home).nextStartedActivity.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The app's class loader is set so the extras can rebuild the network model class.
        val sent = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(javaClass.classLoader) }
        val company = sent.getParcelableExtra<com.tech.hailu.models.MDNetwork.MDNetwork>("model")!!.company!!
        // Both certificate titles must survive the parcel round trip, in order.
        assertEquals(listOf("ISO 9001", "HACCP"), company.certification?.map { it.title })
        // Both industries must survive the round trip, with their nested industry names.
        assertEquals(listOf("Trade", "Logistic"), company.company_industry_types?.map { it.industry!!.industry_type })
    }
}
