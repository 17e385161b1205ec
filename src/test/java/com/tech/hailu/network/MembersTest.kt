/*
 * Drives the network screens of the app end to end under Robolectric, from the member list and
 * pending accounts to network and connection requests, admin logs, visitors, shifting admin rights
 * and contract stats. Each test sets up the canned backend replies it needs, launches an activity
 * through the shared host, follows the activities it starts, and then checks the screen text, the
 * toasts and the requests the backend recorded. The login step before each test fills the login
 * preferences and a static admin network for company 21, which the member-list path uses. The JSON
 * builders at class level make rows whose ids feed straight into the paths the tests later expect.
 */
package com.tech.hailu.network

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.adminlogs.AdminLogsActivity
import com.tech.hailu.activities.adminlogs.RecentActivitiesActivity
import com.tech.hailu.activities.adminlogs.VisitorsActivity
import com.tech.hailu.activities.networkscreen.AssignAccountActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.networkscreen.MemberDetailsActivity
import com.tech.hailu.activities.networkscreen.NetworkMemberActivity
import com.tech.hailu.activities.networkscreen.Performance.detailsscreen.ContractsDetailsActivity
import com.tech.hailu.activities.networkscreen.pendingaccounts.PendingAccountsActivity
import com.tech.hailu.activities.networkscreen.shiftadminrights.ShiftAdminRightsActivity
import com.tech.hailu.activities.networkscreen.accountDetails.AccountDetailsActivity
import com.tech.hailu.activities.networkscreen.metworkRequesttabs.NetworkRequestTabsActivity
import com.tech.hailu.fragments.networkfragments.NetworkConnectionRequestsFragment
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.run.tabsAbovePager
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Network members and pending accounts, external connections and requests, logs and performance. */
@RunWith(RobolectricTestRunner::class)
class MembersTest {
    /**
     * JUnit 4 builds a new instance for every test, so each test gets its own host, and the close
     * method releases it afterwards.
     */
    private val host = AppHost(null)
    /**
     * The Robolectric application, used both for the login preferences and as the context for
     * launch intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test: it stores a token, employee 5 and company 21 in the login
     * preferences and sets the static NetworkHomeActivity.mdNetwork to an admin network of company
     * 21. That static value outlives the test, so it is written again every time.
     */
    @Before fun login() {
        putStringInLoginPref(app, "token", "demo-token")
        putIntInLoginPref(app, "myEmployId", 5)
        putIntInLoginPref(app, "companyId", 21)
        NetworkHomeActivity.mdNetwork = Gson().fromJson("""{"is_admin":true,"company":{"id":21,"name":"Demo Trading"}}""", MDNetwork::class.java)
    }

    @After fun close() = host.close()

    /**
     * Builds one member or pending-account row. The user_id is the id plus 100, so person(4, "Di")
     * gets 104, which is the number the assign path later carries. Every person holds only the
     * Contract permission.
     */
    private fun person(id: Int, name: String) = """{"id":$id,"user_id":${id + 100},"first_name":"$name","last_name":"Lee","profession":"$name's job","permissions":[{"permission_name":"Contract"}]}"""

    /**
     * Waits until the list has laid out more than row children, then clicks the view with the
     * given id inside child row. Child index equals adapter position only while the list is
     * scrolled to the top.
     */
    private fun click(list: RecyclerView, row: Int, id: Int) {
        idleUntil { list.childCount > row }
        list.getChildAt(row).findViewById<View>(id).performClick()
    }

    /**
     * Sets up the reply for company 21's member list: key person Kim Park, members Ann (1) and Bob
     * (2), and pending accounts Cy (3) and Di (4). Each test that needs it calls it before
     * launching.
     */
    private fun membersReply() = host.backend.reply("/network/company-member-list-android/21/", 200, """{"total_members":2,"key_person_detail":{"first_name":"Kim","last_name":"Park","company":{"id":21}},
            "data":[${person(1, "Ann")},${person(2, "Bob")}],"pending_accounts":[${person(3, "Cy")},${person(4, "Di")}]}""")

    @Test
    fun membersListShowsTheMembersAndSavesAMembersPermissions() {
        // Checks both list rows and the header, then opens Bob's details and saves one more
        // permission.
        membersReply()
        val members = host.launch(NetworkMemberActivity::class.java, Intent(app, NetworkMemberActivity::class.java).putExtra("companyId", 21))
        val list = members.findViewById<RecyclerView>(R.id.rvNetworkMember)
        assertTrue(idleUntil { list.adapter?.itemCount == 2 && list.childCount > 0 })
        assertTrue(screenText(members), screenText(members).contains("Kim Park") && screenText(members).contains("Ann"))
        list.scrollToPosition(1) // the list scrolls within the screen's room below the header
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(1) != null })
        assertTrue(screenText(members), screenText(members).contains("Bob's job"))
        // Row 1 is Bob (id 2), so the settings click opens his details, and the save later posts
        // to the path that carries 2.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivSettings).performClick()
        val member = host.follow(members, MemberDetailsActivity::class.java)
        assertTrue(screenText(member).contains("Bob Lee"))
        // Contracts starts ticked because person() gives every member the Contract permission.
        assertTrue(member.findViewById<CheckBox>(R.id.cbContracts).isChecked)
        member.findViewById<View>(R.id.cbQuotations).performClick()
        member.findViewById<View>(R.id.btnSavePermissions).performClick()
        // Saving asks for confirmation first, and nothing is sent until the positive button is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == member.getString(R.string.permissions_updated) })
        val post = host.backend.requests().last()
        assertEquals("/network/employee-profile-list/2/update-permissions/", post.path)
        // The body must keep the old Contract permission as well as the newly ticked Quotation.
        assertTrue(post.body, post.body.contains("Quotation") && post.body.contains("Contract"))
    }

    @Test
    fun aPendingAccountIsAssignedToAFoundUser() {
        membersReply()
        val pending = host.launch(PendingAccountsActivity::class.java, Intent(app, PendingAccountsActivity::class.java).putExtra("companyId", 21))
        // Row 1 of the pending list is Di (id 4, user_id 104).
        click(pending.findViewById(R.id.rvInactiveMember), 1, R.id.ivSettings)
        val account = host.follow(pending, AccountDetailsActivity::class.java)
        assertTrue(screenText(account).contains("Di Lee"))
        account.findViewById<View>(R.id.liAssignExisting).performClick()
        val assign = host.follow(account, AssignAccountActivity::class.java)
        // The search reply must be in place before the search action fires. user() sets the
        // employee id to the id plus 50 and names the company "Co " plus the name, hence "Co
        // evan".
        host.backend.reply("/chat/get_users/eve/", 200, """{"result":[${user(9, "eve")},${user(10, "evan")}]}""")
        assign.findViewById<EditText>(R.id.et_user_search_blue).apply { setText("eve"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val found = assign.findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { found.childCount == 2 })
        assertTrue(screenText(assign).contains("Co evan"))
        // The path joins Di's user_id 104 with evan's user id 10 (row 1 of the results), not his
        // employee id 60.
        host.backend.reply("/network/assign-available-profile-in-network/104/10/", 200, """{"detail":"Account assigned"}""")
        click(found, 1, R.id.btnAssign)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Account assigned" })
        assertEquals("POST", host.backend.requests().last().method)
    }

    @Test
    fun networkRequestsShowMemberRequestsAndApproveSendsTheRequestsId() {
        // Two joining requests with ids 7 and 8. The connection tab gets an empty list so that
        // only the joining fragment has rows.
        host.backend.reply("/network/joining-request-list-pending/", 200, """{"data":[${join(7, "Ann")},${join(8, "Bob")}]}""")
        host.backend.reply("/network/connection-request-list-pending/", 200, """{"data":[]}""")
        val tabs = host.launch(NetworkRequestTabsActivity::class.java)
        val list = tabs.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.network_permission_recycler)
        assertTrue(idleUntil { list.childCount == 2 })
        // Beyond finding Bob, this checks that no line reads "Retry" or "Try again", so the empty
        // connection tab shows no error state.
        assertTrue(screenText(tabs), screenText(tabs).contains("Bob Lee") && screenText(tabs).lines().none { it.trim() == "Retry" || it.trim() == "Try again" })
        assertTrue(screenText(tabs), tabsAbovePager(tabs, R.id.tab_layout, R.id.pager))
        host.backend.reply("/network/joining-request-list/8/approve/", 200, "{}")
        // Row 1 is Bob's request 8, so the approve path carries 8.
        click(list, 1, R.id.iv_approve)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == tabs.getString(R.string.req_accepted) })
        assertTrue(host.paths().contains("/network/joining-request-list/8/approve/"))
        // After approval the row is dropped, leaving one.
        assertTrue(idleUntil { list.childCount == 1 })
    }

    /**
     * Builds a connection request whose request id and company id are both set to id, so row 1 of
     * the list (Bolt) accepts through path 8.
     */
    private fun connection(id: Int, company: String) = """{"joining_request":{"id":$id,"created_at":"2024-01-01T10:00:00Z","from_employee":{"user":{"imgUrl":null,
        "user":{"username":"u$id","first_name":"Ann","last_name":"Lee"}},"company":{"id":$id,"name":"$company","imagePath":"","city":"Nairobi","country":"KE"}}}}"""

    @Test
    fun acceptingAConnectionRequestRemovesItsRowOnce() {
        host.backend.reply("/network/joining-request-list-pending/", 200, """{"data":[]}""")
        host.backend.reply("/network/connection-request-list-pending/", 200, """{"data":[${connection(7, "Acme")},${connection(8, "Bolt")}]}""")
        val tabs = host.launch(NetworkRequestTabsActivity::class.java)
        // The connection fragment is looked up by type instead of by index.
        val list = tabs.supportFragmentManager.fragments.first { it is NetworkConnectionRequestsFragment }.requireView().findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { list.childCount == 2 })
        host.backend.reply("/network/connection-request-list-received/8/accept/", 200, "{}")
        click(list, 1, R.id.iv_approve)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == tabs.getString(R.string.req_accepted) })
        // One row is left, so the accept removed exactly one row and not two.
        assertEquals(1, list.adapter!!.itemCount)
        // Forces a measure and layout at a fixed size so the holder for position 0 exists when it
        // is looked up.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The remaining row is Acme, which shows that the removed row was the accepted Bolt.
        assertEquals("Acme", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.TextView>(R.id.tv_username).text.toString())
    }

    /**
     * Builds a pending joining request with the given id. The name fills the username and first
     * name, and the last name is always Lee.
     */
    private fun join(id: Int, name: String) = """{"joining_request":{"id":$id,"status":"Pending","user":{"imgUrl":null,"user":{"username":"$name","first_name":"$name","last_name":"Lee"}}}}"""

    @Test
    fun adminLogsShowRecentActivitiesAndTheFilterAsksForToday() {
        host.backend.reply("/logs/GetAdminLogs/", 200, """{"totalPages":1,"result":[{"activity_description":"Ann signed a contract","created_at":"2024-01-02T10:00:00Z"},{"activity_description":"Bob added a listing","created_at":"2024-01-03T10:00:00Z"}]}""")
        // The logs reply is set up before launch. The filter must turn it into a request for page
        // 1 with time=Today.
        val logs = host.launch(AdminLogsActivity::class.java, Intent(app, AdminLogsActivity::class.java).putExtra("from", "ProductServices"))
        logs.findViewById<View>(R.id.li_recentActivities).performClick()
        val recent = host.follow(logs, RecentActivitiesActivity::class.java)
        val list = recent.findViewById<RecyclerView>(R.id.rv_recentActivities)
        assertTrue(idleUntil { list.childCount == 2 })
        assertTrue(screenText(recent).contains("Bob added a listing"))
        recent.findViewById<View>(R.id.ra_filter).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.li_today).performClick()
        // The filter request has to be the last one recorded, so the dialog choice itself triggers
        // the reload.
        assertTrue(idleUntil { host.paths().last() == "/logs/GetAdminLogs/?page=1&time=Today" })
    }

    @Test
    fun visitorsOpenFromTheAdminLogsAndShowTheVisitsByCountry() {
        // Builds one country row whose total is n. The IP address ends in n, and the coordinates
        // are the same for every row.
        val visit = { country: String, n: Int -> """{"country":"$country","ip":"10.0.0.$n","latitude":"1.5","longitude":"2.5","total":$n}""" }
        host.backend.reply("/network/count_visitors_for_admin_network/", 200, """{"total":12,"all":[${visit("Chad", 5)},${visit("Peru", 7)}]}""")
        val logs = host.launch(AdminLogsActivity::class.java, Intent(app, AdminLogsActivity::class.java).putExtra("from", "ProductServices"))
        logs.findViewById<View>(R.id.li_visitors).performClick()
        val visitors = host.follow(logs, VisitorsActivity::class.java)
        assertTrue(idleUntil { visitors.findViewById<RecyclerView>(R.id.rv_visitorsCountries).childCount == 2 })
        val screen = screenText(visitors)
        // The header total of 12 is the reply's total, which equals 5 + 7. The "7" is Peru's row
        // count.
        assertTrue(screen, screen.contains("12") && screen.contains("Chad") && screen.contains("Peru") && screen.contains("7"))
    }

    @Test
    fun shiftingAdminRightsWithNoMemberChosenShowsTheAppsMessageAndSendsNothing() {
        membersReply()
        val shift = host.launch(ShiftAdminRightsActivity::class.java)
        // Both members have to be listed before the shift is tried, so the missing admin choice is
        // the only reason for refusal.
        assertTrue(idleUntil { shift.findViewById<RecyclerView>(R.id.rvShiftAdmin).childCount == 2 })
        shift.findViewById<View>(R.id.btnShift).performClick()
        assertEquals("Please Select Admin", ShadowToast.getTextOfLatestToast())
        // Gives any queued work a bounded chance to run, because the condition never holds, before
        // the test asserts that no request was made.
        idleUntil(1) { false }
        assertFalse(host.paths().any { it.startsWith("/network/assign-adminship-to-employee/") })
    }

    @Test
    fun aServerErrorOnTheMembersListShowsItsMessage() {
        // A 500 reply whose Message field the screen is expected to show as a toast.
        host.backend.reply("/network/company-member-list-android/21/", 500, """{"Message":"Network not found"}""")
        host.launch(NetworkMemberActivity::class.java, Intent(app, NetworkMemberActivity::class.java).putExtra("companyId", 21))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Network not found" })
    }

    @Test
    fun contractDetailsShowTheRevenuePartsAddedUp() {
        // The total_revenue parts add up to 30000 + 8000 + 20000 + 0 + 80000 + 1500 + 500 =
        // 140000, the figure the screen must show.
        host.backend.reply("/logs/contract-complete-network-stats-android/", 200, """{"totalContracts":4,"completed":1,"cancelled":1,"disputed":1,"inProgress":1,"sent_contracts_count_industry":[],"received_contracts_count_industry":[],
            "sales_by_countries_international":{"sender":[{"sender__company__country":"Kenya","total":2},{"sender__company__country":"Peru","total":1}],"receiver":[]},"sales_by_countries_domestic":{"sender":[],"receiver":[]},
            "total_revenue":{"Trade":"30000","Logistic":"8000","Inspection":"20000","Arbitration":"0","Insurance":"80000","Warehouse":"1500","Service":"500"}}""")
        val details = host.launch(ContractsDetailsActivity::class.java)
        assertTrue(screenText(details), idleUntil { screenText(details).contains("140000") })
    }

    /**
     * Builds a user search result whose employee id is the id plus 50, whose inner user id is the
     * id itself, and whose company is "Co " plus the name.
     */
    private fun user(id: Int, name: String) = """{"user_exist":false,"employee":{"id":${id + 50},"company":{"name":"Co $name"},"user":{"imgUrl":null,"user":{"id":$id,"username":"$name","first_name":"$name","last_name":"X"}}}}"""
}
