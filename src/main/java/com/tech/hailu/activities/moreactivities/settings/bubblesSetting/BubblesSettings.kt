/*
 * Shows the chat bubble feature switches, locks them by subscription plan, draws the network
 * visibility icon and lists blocked users who can be unblocked. onCreate sends four GET requests
 * (plan, switch states, profile visibility, blocked users). The replies return through the string
 * notifySuccess, which dispatches on URL to fill subscriptionModel, bubbleModel, the companion
 * bubble_visibility and blockedUser. Tapping a switch sends all six switch states in one PUT.
 * Unblock posts are queued in pendingUnblocks, whose head is consumed by the matching JSON success
 * or error reply; the companion isRefresh flag decides whether onResume reloads the blocked list.
 */
package com.tech.hailu.activities.moreactivities.settings.bubblesSetting

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.CompoundButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.VisibilityOptionsActivity
import com.tech.hailu.adapters.AdapterBlockedUser
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDBubblesSettings
import com.tech.hailu.models.mdblockeduser.MDBlockedUser
import com.tech.hailu.models.mdsubscription.MDSubscription
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import kotlinx.android.synthetic.main.activity_bubbles_settings.*

import java.util.ArrayList

import org.json.JSONObject

/**
 * Receives every network reply through Communicator.IVolleResult and unblock taps from
 * AdapterBlockedUser rows through clickOf; the OnCheckedChangeListener side is attached to
 * switches in clicks and populateData.
 */
class BubblesSettings : AppCompatActivity(), Communicator.IVolleResult,
    CompoundButton.OnCheckedChangeListener, AdapterBlockedUser.clickOf {

    var adapter: AdapterBlockedUser? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var subscriptionModel: MDSubscription? = null
    var bubbleModel: MDBubblesSettings? = null
    /**
     * Replaced by a new list on each blocked-user reply, which is why setAdapter builds a fresh
     * adapter after every reload.
     */
    var blockedUser: ArrayList<MDBlockedUser>? = null
    var rv_hiddenBroadcast: RecyclerView? = null
    /**
     * First in, first out: each unblock success or error removes the head, so matching relies on
     * replies arriving in the order the requests were sent.
     */
    private val pendingUnblocks = ArrayList<MDBlockedUser>()

    companion object {
        // Lives in the companion so it outlasts this activity instance; setNetworkVisibility
        // compares it case-insensitively against "E", "B" and "NO".
        var bubble_visibility = ""
        // Read with !! in onResume, so it must never be set to null; it is cleared after a blocked
        // list loads and on back press.
        var isRefresh: Boolean? = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bubbles_settings)
        setTopBar()
        clicks()
        // Must run before hitGetPlanApi, which dereferences volleyService and token with !! and
        // would throw if they were not yet set.
        createObjects()
        // These four requests are in flight together and may answer in any order; each reply is
        // handled by URL, so order does not matter.
        hitGetPlanApi()
        Liprogress?.show()
        getFeatureVisibility()
        getnetworkVisibility()
        getBlockedUser_2()
    }

    /**
     * Shown when a switch outside the current plan is tapped; it can be dismissed by tapping
     * outside because it is cancelable.
     */
    fun buyPremiumPlan() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Upgrade your Subscription Plan?")
        builder.setMessage("These features are available in premium subscription. Click here to see premium options")
        builder.setCancelable(true)
        builder.setPositiveButton(
            "View Plans"
        ) { dialog, id -> dialog.cancel() }
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, id -> dialog.cancel() }
        val alert11 = builder.create()
        alert11.show()

    }

    // Activated switches are the features available on the current plan
    private fun setViewByPlan() {

        try {
            // Any null link in this chain throws and lands in the catch below, so a malformed plan
            // reply shows the generic error and leaves every switch unactivated.
            val plan_number = subscriptionModel!!.subscription!!.subscription!!.plan_stats!!.plan
            if (plan_number == null) {
                sGroupCall?.isActivated = true
                sTranslations?.isActivated = true
                sLocation?.isActivated = true
                sReadReciepts?.isActivated = true
                sVoiceBubble?.isActivated = true
                sVideoBubble?.isActivated = true

            } else {
                // Example: plan 1 activates only location and read receipts; plan 2 or any other
                // non-null number activates all six, as does a null plan.
                if (plan_number == 1) {
                    sGroupCall?.isActivated = false
                    sTranslations?.isActivated = false
                    sLocation?.isActivated = true
                    sReadReciepts?.isActivated = true
                    sVoiceBubble?.isActivated = false
                    sVideoBubble?.isActivated = false

                } else {
                    sGroupCall?.isActivated = true
                    sTranslations?.isActivated = true
                    sLocation?.isActivated = true
                    sReadReciepts?.isActivated = true
                    sVoiceBubble?.isActivated = true
                    sVideoBubble?.isActivated = true
                }

            }
        } catch (ex: Exception) {
            showErrorMessage(
                this@BubblesSettings, getString(R.string.something_went_wrong)
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Redraws the icon from the companion value every time the screen comes back to the
        // foreground, not only after the profile visibility reply.
        setNetworkVisibility()
        // When true, reloads the blocked list; the string reply handler sets the flag back to
        // false so the next resume does not reload again.
        if (isRefresh!!) {
            progress?.show()
            getBlockedUser_2()
        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clears the flag as the screen closes so a later open does not reload on its first
        // resume.
        isRefresh = false
    }

    private fun clicks() {

        ib_back?.setOnClickListener {
            onBackPressed()
        }

        ivBlockUser?.setOnClickListener {

            val intent = Intent(this, BlockUserActivity::class.java)
            startActivity(intent)
        }

        liAddConnections?.setOnClickListener {

            val intent = Intent(this, VisibilityOptionsActivity::class.java)
            // Tells VisibilityOptionsActivity which setting it edits and what the current value
            // is.
            intent.putExtra("activity", "bubbles")
            intent.putExtra("bubble_visibility", bubble_visibility)
            startActivity(intent)
        }
        // A switch that is not activated is not in the plan: reset it and offer an upgrade
        sGroupCall?.setOnClickListener {
            // isActivated is set only by setViewByPlan, so before the plan reply arrives every
            // switch counts as locked and a tap resets it and opens the upgrade dialog.
            if (sGroupCall?.isActivated!!) {
                // Sends the state of all six switches, not only the one tapped.
                updateBubblesSettings()

            } else {
                // Undoes the toggle the click already applied, so a locked feature never shows as
                // on.
                sGroupCall?.isChecked = false
                sGroupCall?.setOnCheckedChangeListener(this@BubblesSettings)
                buyPremiumPlan()
            }

        }



        sTranslations?.setOnClickListener {
            if (sTranslations?.isActivated!!) {
                updateBubblesSettings()
            } else {
                sTranslations?.isChecked = false
                sTranslations?.setOnCheckedChangeListener(this@BubblesSettings)
                buyPremiumPlan()
            }

        }
        sLocation?.setOnClickListener {
            if (sLocation?.isActivated!!) {
                updateBubblesSettings()

            } else {
                sLocation?.isChecked = false
                sLocation?.setOnCheckedChangeListener(this@BubblesSettings)
                buyPremiumPlan()
            }

        }
        sReadReciepts?.setOnClickListener {
            if (sReadReciepts?.isActivated!!) {
                updateBubblesSettings()
            } else {
                sReadReciepts?.isChecked = false
                sReadReciepts?.setOnCheckedChangeListener(this@BubblesSettings)
                buyPremiumPlan()
            }

        }

        sVoiceBubble?.setOnClickListener {
            if (sVoiceBubble?.isActivated!!) {
                updateBubblesSettings()
            } else {
                sVoiceBubble?.isChecked = false
                sVoiceBubble?.setOnCheckedChangeListener(this@BubblesSettings)
                buyPremiumPlan()
            }

        }
        sVideoBubble?.setOnClickListener {
            if (sVideoBubble?.isActivated!!) {
                updateBubblesSettings()
            } else {
                sVideoBubble?.isChecked = false
                sVideoBubble?.setOnCheckedChangeListener(this@BubblesSettings)
                buyPremiumPlan()
            }

        }

    }

    private fun setTopBar() {
        setStatusBarColor(this@BubblesSettings, this@BubblesSettings, ContextCompat.getColor(this@BubblesSettings, R.color.white))
    }

    fun hitGetPlanApi() {
        // This indicator is hidden in the string reply handler before the plan URL check, so any
        // string reply hides it.
        liProgress?.show()

        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.getCurrentPlanUrl,
            token!!
        )
    }

    private fun createObjects() {
        blockedUser = ArrayList()
        volleyService = VolleyService(this@BubblesSettings, this@BubblesSettings)
        // Read once here; every request passes token!!, so a missing login token throws when the
        // first request is built.
        token = getStringFromLoginPref(
            ctx = this@BubblesSettings,
            act = this@BubblesSettings,
            key = "token"
        )
    }


    private fun getFeatureVisibility() {
        // let skips the call only if volleyService is null; token!! can still throw.
        volleyService?.let {
            it.getDataVolley(

                RequestType.StringRequest,
                Urls.bubblesSettingSwitchUrl,
                token!!
            )
        }
    }

    private fun getnetworkVisibility() {
        volleyService?.let {
            it.getDataVolley(

                RequestType.StringRequest,
                Urls.profileVisibilityUrl,
                token!!
            )
        }

    }

    private fun getBlockedUser_2() {
        volleyService?.let {
            it.getDataVolley(
                RequestType.StringRequest,
                Urls.blockedUserActivity,
                token!!
            )
        }
    }

    /**
     * The model is queued so the success reply can remove its row without reloading the list.
     * employee must be non-null or the !! throws before any request is sent.
     */
    override fun unblockUser(model: MDBlockedUser, position : Int ) {
        // Queued before posting so that the success handler's head entry belongs to this request.
        pendingUnblocks.add(model)

        val postObj = JSONObject()
        postObj.put("room_id", model.room_id)
        postObj.put("employee_id", model.employee!!.id)
        volleyService?.let {
            it.postDataVolley(

                RequestType.JsonObjectRequest,
                Urls.unblockChatRoomUrl,
                postObj,
                token!!
            )
        }

        Log.d("user_id", postObj.toString())

    }

    /**
     * Builds the body from the current isChecked of each switch. Example: with only location and
     * read receipts on, it sends group_call false, translation false, location true, read_receipts
     * true, voice_bubble false, video_bubble false.
     */
    fun updateBubblesSettings() {
        progress?.show()
        val postObj = JSONObject()


        if (sGroupCall?.isChecked!!) {
            postObj.put("group_call", true)
        } else {
            postObj.put("group_call", false)
        }
        if (sTranslations?.isChecked!!) {
            postObj.put("translation", true)
        } else {
            postObj.put("translation", false)
        }
        if (sLocation?.isChecked!!) {
            postObj.put("location", true)
        } else {
            postObj.put("location", false)
        }
        if (sReadReciepts?.isChecked!!) {
            postObj.put("read_receipts", true)
        } else {
            postObj.put("read_receipts", false)
        }
        if (sVoiceBubble?.isChecked!!) {
            postObj.put("voice_bubble", true)
        } else {
            postObj.put("voice_bubble", false)
        }
        if (sVideoBubble?.isChecked!!) {
            postObj.put("video_bubble", true)
        } else {
            postObj.put("video_bubble", false)
        }
        volleyService?.let {
            it.putDataVolley(

                RequestType.JsonObjectRequest,
                Urls.updateBubblesSettingsUrl,
                postObj,
                token!!
            )
        }

        Log.d("postObj", postObj.toString())
    }

    private fun populateData() {

        // Each flag is read with !!; a null field throws into the reply handler's outer catch,
        // leaving the remaining switches unchanged. The listener is attached only in the checked
        // branch.
        if (bubbleModel!!.group_call!!) {
            sGroupCall?.isChecked = true
            sGroupCall?.setOnCheckedChangeListener(this@BubblesSettings)
        } else {
            sGroupCall?.isChecked = false
        }
        if (bubbleModel!!.translation!!) {
            sTranslations?.isChecked = true
            sTranslations?.setOnCheckedChangeListener(this@BubblesSettings)
        } else {
            sTranslations?.isChecked = false
        }
        if (bubbleModel!!.location!!) {
            sLocation?.isChecked = true
            sLocation?.setOnCheckedChangeListener(this@BubblesSettings)
        } else {
            sLocation?.isChecked = false
        }
        if (bubbleModel!!.read_receipts!!) {
            sReadReciepts?.isChecked = true
            sReadReciepts?.setOnCheckedChangeListener(this@BubblesSettings)
        } else {
            sReadReciepts?.isChecked = false
        }
        if (bubbleModel!!.voice_bubble!!) {
            sVoiceBubble?.isChecked = true
            sVoiceBubble?.setOnCheckedChangeListener(this@BubblesSettings)
        } else {
            sVoiceBubble?.isChecked = false
        }
        if (bubbleModel!!.video_bubble!!) {
            sVideoBubble?.isChecked = true
            sVideoBubble?.setOnCheckedChangeListener(this@BubblesSettings)
        } else {
            sVideoBubble?.isChecked = false
        }


    }

    private fun setAdapter() {
        // Called only when the loaded list is non-empty, so adapter stays null if the first load
        // returned no blocked users.
        adapter = AdapterBlockedUser(blockedUser, this, this)
        val manager = LinearLayoutManager(this@BubblesSettings)
        rvBlockedUser?.layoutManager = manager
        rvBlockedUser?.adapter = adapter
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {

        // The JSON-object replies come from two requests: the unblock post and the settings PUT.
        if (url.equals(Urls.unblockChatRoomUrl)) {


            showSuccessMessage(
                this@BubblesSettings, getString(R.string.unblock)
            )

            // Removes the row matching the oldest pending unblock request by room and employee,
            // so a reload or a second unblock in flight does not shift which row is removed.
            if (pendingUnblocks.isNotEmpty()) {
                val unblocked = pendingUnblocks.removeAt(0)
                blockedUser!!.removeAll { it.room_id == unblocked.room_id && it.employee?.id == unblocked.employee?.id }
            }
            // The adapter is null when the list was empty at load, so there is nothing to refresh.
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
            // Switches to the empty-state text once the last blocked user is removed.
            if (blockedUser!!.size > 0) {
                rvBlockedUser?.show()
                tvNoData?.hide()
            } else {
                tvNoData?.show()
                rvBlockedUser?.hide()
            }


        }
        if (url.equals(Urls.updateBubblesSettingsUrl)) {
            showSuccessMessage(
                this@BubblesSettings, getString(R.string.update)
            )
            progress?.hide()
        }
        // Hidden for every JSON reply, whichever URL it came from.
        Liprogress?.hide()
    }

    /**
     * Handles the replies to the four GET requests. Dispatch uses URL equality, except for the
     * plan URL, which is matched with contains.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        Liprogress?.hide()
        try {
            if (url.equals(Urls.bubblesSettingSwitchUrl)) {
                val gson = Gson()
                // A null response or a missing "Details" key throws into the outer catch, which
                // also skips the progress?.hide() call further down.
                val objMain = JSONObject(response!!)
                val objectDetails = objMain.getJSONObject("Details")
                gson.fromJson(objectDetails.toString(), MDBubblesSettings::class.java).also { bubbleModel = it }
                populateData()
            }
            if (url.equals(Urls.blockedUserActivity)) {
                val gson = Gson()
                val objMain = JSONObject(response!!)
                val arrayObj = objMain.getJSONArray("result")
                val type = object :
                    TypeToken<ArrayList<MDBlockedUser?>?>() {}.type
                // The TypeToken keeps the element type, so Gson builds a list of MDBlockedUser
                // instead of generic maps.
                blockedUser = gson.fromJson(arrayObj.toString(), type)
                if (blockedUser!!.size > 0) {
                    rvBlockedUser?.show()
                    tvNoData?.hide()
                    setAdapter()
                } else {
                    tvNoData?.show()
                    rvBlockedUser?.hide()
                }
                isRefresh = false
            }

            if(url.equals(Urls.profileVisibilityUrl)){
                val objMain = JSONObject(response!!)
                val detailObj = objMain.getJSONObject("detail")
                val bubble_visibility = detailObj.getString("bubble_visibility")
                // Writes the shared companion value before redrawing, so onResume on a later
                // return draws the same icon.
                BubblesSettings.bubble_visibility = bubble_visibility
                setNetworkVisibility()
            }
            // The inner try keeps a plan parse failure from skipping progress?.hide() below.
            try {
                liProgress?.hide()
                if (url.contains(Urls.getCurrentPlanUrl)) {
                    val gson = Gson()
                    val objMain = JSONObject(response!!)
                    val objectDetails = objMain.getJSONObject("subscription")
                    gson.fromJson(
                        objectDetails.toString(), MDSubscription::class.java
                    ).also { subscriptionModel = it }
                    setViewByPlan()
                }

            } catch (ex: Exception) {

            }
            progress?.hide()

        } catch (ex: Exception) {

        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Drops the oldest pending unblock so the queue stays aligned with the next reply; the
        // failure is taken to belong to that oldest request.
        if (url.equals(Urls.unblockChatRoomUrl) && pendingUnblocks.isNotEmpty()) {
            pendingUnblocks.removeAt(0)
        }
        // Shows the VolleyError's string form; no progress indicator is hidden on this path.
        showErrorMessage(
            this@BubblesSettings, error.toString()
        )
    }

    private fun setNetworkVisibility() {
        // Example: a stored "b" matches "B" and shows the external connection icon; a value
        // matching none of the three leaves the current image unchanged.
        if(bubble_visibility.equals("E", ignoreCase = true)
        ) {
            ivNetworkVisibility?.setImageResource(R.drawable.ic_public_quotation)
        }else if(bubble_visibility.equals(
                "B",
                ignoreCase = true
            )
        ){
            ivNetworkVisibility?.setImageResource(R.drawable.ic_external_connection)

        }else if(bubble_visibility.equals(
                "NO",
                ignoreCase = true
            )
        ) {
            ivNetworkVisibility?.setImageResource(R.drawable.ic_no_visibility_setting)

        }
    }

    /**
     * The body is empty, so attaching this listener has no effect; settings are sent only through
     * the click listeners in clicks.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

    }

}
