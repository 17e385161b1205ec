/*
 * Drives the app's settings screens under Robolectric against a scripted backend. Each test
 * registers canned replies by path on the host's backend, launches a screen and waits until its
 * views reflect those replies. It then acts on the views and checks the toast and the bodies of
 * the recorded requests. The JSON helpers fix ids so that request assertions trace back to the
 * data: a blocked user's employee id is its room id plus ten. addOnPayment walks from plans to the
 * add-on payment screen for three payment tests, and StripeBilling.token is a static that tests
 * set before paying and the teardown clears.
 */
package com.tech.hailu.settings

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.bubblesSetting.BubblesSettings
import com.tech.hailu.activities.moreactivities.settings.marketing.AddCampaignActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.FormAddCampaignActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.MarketingSettingsActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.activecompaigns.ActiveCompaignActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.activecompaigns.CompaignDetailActivity
import com.tech.hailu.activities.moreactivities.settings.plansPaymentActivity.PlansPaymentsActivity
import com.tech.hailu.activities.moreactivities.settings.stripe.HPaymentActivity
import com.tech.hailu.activities.moreactivities.settings.stripe.StripeBilling
import com.tech.hailu.activities.moreactivities.settings.watchlistSettings.WatchlistSettings
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.utils.putStringInLoginPref
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Bubbles privacy and blocking; plans, add-ons and their payment. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A new host for each test instance; its backend is given replies per path and keeps the
     * requests it received, which the tests read back through requests() and paths().
     */
    private val host = AppHost(null)
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each screen finds a login token in the login preferences.
     */
    @Before fun login() = putStringInLoginPref(app, "token", "demo-token")

    /**
     * StripeBilling.token is static, so it is cleared here to stop a token set by one payment test
     * from reaching the next; the unpaid add-on test sets none and expects the payment to fail.
     */
    @After fun close() { StripeBilling.token = null; host.close() }

    /**
     * The employee id is the room id plus ten, so blocked(2, "Bob") yields room_id 2 and employee
     * id 12, the pair checked after unblocking the second row.
     */
    private fun blocked(room: Int, name: String) = """{"room_id":$room,"employee":{"id":${room + 10},"user":{"imgUrl":null,"user":{"first_name":"$name","last_name":"Lee"}}}}"""

    /**
     * Loads all four settings replies, toggles the translation switch and unblocks the second
     * blocked user, checking both outgoing bodies.
     */
    @Test
    fun bubblesSettingsShowTheSwitchesAndBlockedUsersAndSendChanges() {
        host.backend.reply("/payments/get_current_plan/", 200, """{"subscription":{"subscription":{"subscription":{"plan_stats":{"plan":2}}}}}""")
        // Translation and read receipts start off, so after one click the expected PUT has
        // translation true while group_call stays true and read_receipts stays false.
        host.backend.reply("/chat/update-bubble-settings/", 200, """{"Details":{"group_call":true,"translation":false,"location":true,"read_receipts":false,"voice_bubble":true,"video_bubble":false}}""")
        host.backend.reply("/chat/getAllBlockUsers/", 200, """{"result":[${blocked(1, "Ann")},${blocked(2, "Bob")}]}""")
        host.backend.reply("/user/EmployeeVisibilitySettings/", 200, """{"detail":{"bubble_visibility":"Everyone"}}""")
        val settings = host.launch(BubblesSettings::class.java)
        val list = settings.findViewById<RecyclerView>(R.id.rvBlockedUser)
        val groupCall = settings.findViewById<CompoundButton>(R.id.sGroupCall)
        // Waiting on both the row count and the group call switch ensures the block list and the
        // settings reply have both been applied before any click.
        assertTrue(idleUntil { list.childCount == 2 && groupCall.isChecked })
        assertTrue(screenText(settings).contains("Bob Lee"))
        assertFalse(settings.findViewById<CompoundButton>(R.id.sTranslations).isChecked)
        settings.findViewById<View>(R.id.sTranslations).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.update) })
        // Only the newest PUT is parsed, so the check reads the body sent by the translation
        // click.
        val put = JSONObject(host.backend.requests().last { it.method == "PUT" }.body)
        assertTrue(put.toString(), put.getBoolean("translation") && put.getBoolean("group_call") && !put.getBoolean("read_receipts"))
        // Row 1 is Bob in room 2, so the unblock body must carry room_id 2 and employee_id 12.
        list.getChildAt(1).findViewById<View>(R.id.ivBlock).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.unblock) })
        val unblock = JSONObject(host.backend.requests().last { it.path == "/chat/UnblockRoomUser/" }.body)
        assertEquals(2, unblock.getInt("room_id"))
        assertEquals(12, unblock.getInt("employee_id"))
    }

    /**
     * Four hidden entries, split by hide_type into two people (ids 1 and 2) and two networks (ids
     * 3 and 4).
     */
    @Test
    fun watchlistSettingsShowHiddenPeopleAndNetworksAndUnhideOne() {
        host.backend.reply("/watchlist/GetHideWatchlist/", 200, """{"result":[${hiddenUser(1, "Ann")},${hiddenUser(2, "Bob")},${hiddenNetwork(3, "Acme")},${hiddenNetwork(4, "Zeta Co")}]}""")
        val settings = host.launch(WatchlistSettings::class.java)
        val networks = settings.findViewById<RecyclerView>(R.id.rvBroadcastNetwork)
        assertTrue(idleUntil { networks.childCount == 2 && settings.findViewById<RecyclerView>(R.id.rvBroadcastUsers).childCount == 2 })
        assertTrue(screenText(settings).let { it.contains("Bob Lee") && it.contains("Zeta Co") })
        // The second network row is Zeta Co with id 4, so the unhide is a DELETE with 4 in its
        // path, and that row then leaves the list.
        networks.getChildAt(1).findViewById<View>(R.id.ivBlock).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.unblock) })
        assertEquals("DELETE /watchlist/DeleteHideWatchlist/4/", host.backend.requests().last().let { it.method + " " + it.path })
        assertTrue(idleUntil { networks.childCount == 1 })
    }

    /**
     * Clicks unhide on a person and a network back to back, with no wait in between, and expects
     * each list to lose only the clicked row.
     */
    @Test
    fun unhidingAPersonAndANetworkBeforeEitherReplyRemovesBoth() {
        host.backend.reply("/watchlist/GetHideWatchlist/", 200, """{"result":[${hiddenUser(1, "Ann")},${hiddenUser(2, "Bob")},${hiddenNetwork(3, "Acme")},${hiddenNetwork(4, "Zeta Co")}]}""")
        val settings = host.launch(WatchlistSettings::class.java)
        val users = settings.findViewById<RecyclerView>(R.id.rvBroadcastUsers)
        val networks = settings.findViewById<RecyclerView>(R.id.rvBroadcastNetwork)
        assertTrue(idleUntil { networks.childCount == 2 && users.childCount == 2 })
        // Row 0 of the people is Ann (id 1) and row 1 of the networks is Zeta Co (id 4); Bob and
        // Acme must remain on screen.
        users.getChildAt(0).findViewById<View>(R.id.ivBlock).performClick()
        networks.getChildAt(1).findViewById<View>(R.id.ivBlock).performClick()
        assertTrue(idleUntil { users.childCount == 1 && networks.childCount == 1 })
        assertTrue(screenText(settings).let { it.contains("Bob Lee") && it.contains("Acme") && !it.contains("Ann Lee") && !it.contains("Zeta Co") })
    }

    /**
     * hide_type selects the list an entry lands in: "employee" entries carry a person under
     * employee_hide, and "network" entries carry a name under network_hide.
     */
    private fun hiddenUser(id: Int, name: String) = """{"id":$id,"hide_type":"employee","employee_hide":{"user":{"imgUrl":null,"user":{"first_name":"$name","last_name":"Lee"}}}}"""
    private fun hiddenNetwork(id: Int, name: String) = """{"id":$id,"hide_type":"network","network_hide":{"name":"$name"}}"""

    /**
     * Stats scale with n, so plan(3, 50) gives price 50, 30 network members, 15 quotations, 3
     * contracts and a network_storage of 3.5 from the "$n.5" template.
     */
    private fun plan(n: Int, price: Int) = """{"price_per_month":$price,"currency":"USD","plan_stats":{"plan":$n,"no_of_network_members":${n * 10},"no_of_quotations":${n * 5},"no_of_contracts":$n,"no_of_listings":$n,"auto_verification":$n,"manual_verification":$n,"h_requests":$n,"network_storage":$n.5,"no_of_inactive_accounts_allowed":$n}}"""
    private fun addOn(id: Int, count: Int, price: Int) = """{"id":$id,"name":"Quotation","count":$count,"price":$price,"currency":"USD"}"""

    /**
     * Serves three plans priced 0, 20 and 50 USD and three add-ons (id 4: count 10 for 5, id 5:
     * count 20 for 9, id 6: count 50 for 19), then selects the second add-on and returns the
     * payment screen.
     */
    private fun addOnPayment(): HPaymentActivity {
        host.backend.reply("/payments/all_plans/", 200, """{"data":[${plan(1, 0)},${plan(2, 20)},${plan(3, 50)}],"adOns":[${addOn(4, 10, 5)},${addOn(5, 20, 9)},${addOn(6, 50, 19)}]}""")
        val plans = host.launch(PlansPaymentsActivity::class.java)
        // The price of 50 appears as "50.0", so waiting for that text confirms that the plans
        // reply has been rendered.
        assertTrue(idleUntil { screenText(plans).contains("Select Plan(50.0 USD)") })
        assertTrue(screenText(plans).contains("20"))
        plans.findViewById<View>(R.id.liAddOns).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's second radio button is labelled with the second add-on's count, 20;
        // selecting it and confirming with ivClick leads to HPaymentActivity, which follow
        // returns.
        assertTrue(idleUntil { dialog.findViewById<RadioButton>(R.id.rbTwo).text == "20" })
        dialog.findViewById<View>(R.id.rbTwo).performClick()
        dialog.findViewById<View>(R.id.ivClick).performClick()
        return host.follow(plans, HPaymentActivity::class.java)
    }

    /**
     * Pays for the add-on chosen in addOnPayment, with a token set and a card entered, and expects
     * the server's detail text as the toast.
     */
    @Test
    fun plansShowTheServersPlansAndAPaidAddOnIsCharged() {
        val pay = addOnPayment()
        // 9 is the price of add-on 5, the one the shared flow selected.
        assertTrue(screenText(pay).contains("9"))
        StripeBilling.token = "tok_test"
        host.backend.reply("/payments/charge_payment_adon/", 200, """{"detail":"Add-on bought"}""")
        pay.findViewById<EditText>(R.id.etCardNumber).setText("4242424242424242")
        pay.findViewById<View>(R.id.btnPay).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Add-on bought" })
        val body = JSONObject(host.backend.requests().last().body)
        // The charge names add-on 5 and carries the token set on StripeBilling before paying.
        assertEquals(5, body.getInt("addon_id"))
        assertEquals("tok_test", body.getString("stripe_token"))
    }

    /**
     * Goes from marketing settings through the campaign kind and the form to payment, then back on
     * the same marketing screen lists active campaigns and opens one.
     */
    @Test
    fun aNetworkCampaignIsPaidWithTheAmountEnteredAndActiveCampaignsShow() {
        val marketing = host.launch(MarketingSettingsActivity::class.java)
        marketing.findViewById<View>(R.id.liAddCom).performClick()
        val kinds = host.follow(marketing, AddCampaignActivity::class.java)
        kinds.findViewById<View>(R.id.liNetwork).performClick()
        val form = host.follow(kinds, FormAddCampaignActivity::class.java)
        assertTrue(screenText(form).contains("Add Network Campaign"))
        // With no amount entered, the add button only shows the amount_empty toast, and the form
        // stays open.
        form.findViewById<View>(R.id.liAddCompaign).performClick()
        assertEquals(form.getString(R.string.amount_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(!form.isFinishing)
        form.findViewById<EditText>(R.id.etAmount).setText("15")
        // Entering 15 makes the form show 300.
        assertTrue(screenText(form).contains("300"))
        // For keywords and then country, types a word into the field and clicks the end icon of
        // its text input layout, first asserting that the icon is shown.
        for ((field, entry, word) in listOf(Triple(R.id.KeywordsAdd, R.id.etKeywords, "steel"), Triple(R.id.country, R.id.etCountry, "Chad"))) {
            form.findViewById<EditText>(entry).setText(word)
            val icon = form.findViewById<View>(field).findViewById<View>(R.id.text_input_end_icon)
            assertTrue(icon.isShown)
            icon.performClick()
        }
        assertTrue(idleUntil { screenText(form).contains("steel") })
        form.findViewById<View>(R.id.liAddCompaign).performClick()
        val pay = host.follow(form, HPaymentActivity::class.java)
        StripeBilling.token = "tok_test"
        host.backend.reply("/payments/add_compaigns/", 200, """{"detail":"Campaign added"}""")
        pay.findViewById<EditText>(R.id.etCardNumber).setText("4242424242424242")
        pay.findViewById<View>(R.id.btnPay).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Campaign added" })
        val body = JSONObject(host.backend.requests().last().body)
        // The entered 15 is sent as the string "1500", with the network link type, country
        // targeting and one-element keyword and country arrays.
        assertEquals("1500", body.getString("amount"))
        assertEquals("Network", body.getString("linkedtype"))
        assertEquals("country", body.getString("location_target"))
        assertEquals("[\"steel\"] [\"Chad\"]", "${body.getJSONArray("keywords")} ${body.getJSONArray("country")}")

        // Two campaigns with final amounts of 250 and 90, each with the keywords steel and rice.
        host.backend.reply("/payments/all_active_compaigns/", 200, """{"data":[${campaign(250, 40)},${campaign(90, 7)}]}""")
        marketing.findViewById<View>(R.id.liActiveCompaign).performClick()
        val active = host.follow(marketing, ActiveCompaignActivity::class.java)
        val list = active.findViewById<RecyclerView>(R.id.rvActiveCompaign)
        assertTrue(idleUntil { list.childCount == 2 })
        assertTrue(screenText(active).contains("90.0 USD"))
        // Row 1 is the 90 campaign, so its detail shows 90.0 USD and lists both keywords.
        list.getChildAt(1).findViewById<View>(R.id.cvItemClick).performClick()
        val detail = host.follow(active, CompaignDetailActivity::class.java)
        assertTrue(screenText(detail).contains("90.0 USD"))
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rvKeyWords).adapter!!.itemCount)
    }

    /**
     * Every campaign carries two keywords and two countries; only the final amount and the click
     * count vary.
     */
    private fun campaign(amount: Int, clicks: Int) = """{"final_amount":$amount,"remaining_amount":10,"currency":"USD","impressions":500,"clicks":$clicks,"compaign_params":{"linkedType":"Network","compaign":[{"keyword":"steel"},{"keyword":"rice"}],"country":[{"country":"Chad"},{"country":"Peru"}]}}"""

    /**
     * Pays with a card number but no Stripe token, which the teardown left null, and expects the
     * payment_failed toast with no charge request.
     */
    @Test
    fun anUnpaidAnswerKeepsTheAddOnFromBeingBought() {
        val pay = addOnPayment()
        pay.findViewById<EditText>(R.id.etCardNumber).setText("4000000000000002")
        pay.findViewById<View>(R.id.btnPay).performClick()
        // Asserted without waiting, so the failure toast must already be shown when the click
        // returns.
        assertEquals(pay.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast())
        // The condition never holds, so this only lets queued work run up to the limit given as 1
        // before the request paths are checked.
        idleUntil(1) { false }
        assertFalse(host.paths().contains("/payments/charge_payment_adon/"))
    }

    /**
     * Presses pay with a token but no card number; the card field gets the please_add error and
     * nothing is charged.
     */
    @Test
    fun anEmptyCardNumberShowsTheAppsMessageAndChargesNothing() {
        val pay = addOnPayment()
        StripeBilling.token = "tok_test"
        pay.findViewById<View>(R.id.btnPay).performClick()
        assertEquals(pay.getString(R.string.please_add), pay.findViewById<EditText>(R.id.etCardNumber).error.toString())
        idleUntil(1) { false }
        assertFalse(host.paths().contains("/payments/charge_payment_adon/"))
    }
}
