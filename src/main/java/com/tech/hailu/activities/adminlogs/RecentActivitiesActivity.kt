/*
 * Shows a paged list of activity entries fetched from Urls.urlAdminLogs, with a dialog that
 * filters them by time range. onCreate binds the views, creates the token, VolleyService and list,
 * builds the filter dialog and then asks for page 1. VolleyService reports back through
 * notifySuccess or notifyError because the activity passes itself as the listener. Each success
 * appends the parsed entries to activitiesArray, and page 1 also builds the adapter and the scroll
 * listener that asks for the next page. The fields page, totalPages, isLoading and time are shared
 * by the request, the scroll listener, the filter clicks and both callbacks.
 */
package com.tech.hailu.activities.adminlogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterRecentActivities
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import org.json.JSONObject

/**
 * Implementing Communicator.IVolleResult lets VolleyService(this, this) hand every response for
 * this screen to notifySuccess or notifyError.
 */
class RecentActivitiesActivity : BaseActivity(), Communicator.IVolleResult {
    private var btnBack: ImageButton? = null
    private var rv_recentActivities: RecyclerView? = null

    /**
     * Holds the entries of every page loaded so far for the current filter; a filter click empties
     * it before page 1 is fetched again.
     */
    var activitiesArray: ArrayList<AddProductTradeModel>? = null
    private lateinit var adapterRecentActivities: AdapterRecentActivities

    private var token: String? = null
    private var volleyService: VolleyService? = null

    private var liProgress: LinearLayout? = null
    private var miniLoadingProgress: ProgressBar? = null
    private var li_recentActivities: View? = null

    private var filter: ImageView? = null
    /**
     * Stays null until the first successful response; the scroll listener reads it with !!, but
     * that listener is only attached after a success has set it.
     */
    private var totalPages: Int? = null
    /**
     * The page number sent in the next request; it starts at 1, rises by one per scroll-triggered
     * load and falls back by one when such a load fails.
     */
    private var page = 1
    private var isLoading = false
    private var iv_filter: ImageView? = null
    lateinit var dialog: Dialog
    /**
     * Sent as the time query value; the all-time option sets it empty, so the request carries
     * time= with no value.
     */
    var time = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recent_activities)
        setTopBar()
        bindViews()
        // createObjects must run before any request, because recentActivitiesVolleyRequest reads
        // volleyService and token with !!.
        createObjects()
        setDialog()
        clicks()
        // Connectivity is checked only here; filter clicks and scroll loads send requests without
        // checking again.
        if (StaticFunctions.isNetworkAvailable(this))
            recentActivitiesVolleyRequest()
        else Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
    }

    private fun setDialog() {
        dialog = Dialog(this)
        dialog.setContentView(R.layout.options_adminlog)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val wmlp = dialog.window!!.attributes

        // Anchors the dialog window to the top end corner of the screen rather than the centre.
        wmlp.gravity = Gravity.TOP or Gravity.END

        var li_today = dialog.findViewById<LinearLayout>(R.id.li_today)
        var li_altime = dialog.findViewById<LinearLayout>(R.id.li_altime)
        var all_time = dialog.findViewById<TextView>(R.id.all_time)
        var li_lastmonth = dialog.findViewById<LinearLayout>(R.id.li_lastmonth)
        var li_lastquater = dialog.findViewById<LinearLayout>(R.id.li_lastquater)
        var li_lastyear = dialog.findViewById<LinearLayout>(R.id.li_lastyear)
        var li_lastweek = dialog.findViewById<LinearLayout>(R.id.li_lastweek)

        var iv_alltime = dialog.findViewById<ImageView>(R.id.iv_alltime)
        var iv_lastweek = dialog.findViewById<ImageView>(R.id.iv_lastweek)
        var iv_lastmonth = dialog.findViewById<ImageView>(R.id.iv_lastmonth)
        var iv_lastquater = dialog.findViewById<ImageView>(R.id.iv_lastquater)
        var iv_lastyear = dialog.findViewById<ImageView>(R.id.iv_lastyear)
        var iv_today = dialog.findViewById<ImageView>(R.id.iv_today)

        // Only four options stay visible: all time, today, last week and last month. The last-week
        // check icon starts hidden.
        li_lastquater.hide()
        li_lastyear.hide()
        li_lastweek.show()
        iv_lastweek.hide()

        // Each option listener shows only its own check icon, stores its time value, empties the
        // list and reloads from page 1. The try block means that a failure in these steps, such as
        // a null list, is only printed.
        li_altime.setOnClickListener {
            try {
                time = ""
                iv_alltime.show()
                iv_today.hide()
                iv_lastweek.hide()
                iv_lastmonth.hide()
                activitiesArray!!.clear()
                // page goes back to 1 so the new filter starts from its first page.
                page = 1
                recentActivitiesVolleyRequest()
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        li_today.setOnClickListener {
            try {
                time = "Today"
                iv_alltime.hide()
                iv_today.show()
                iv_lastweek.hide()
                iv_lastmonth.hide()
                activitiesArray!!.clear()
                page = 1
                recentActivitiesVolleyRequest()
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        li_lastmonth.setOnClickListener {
            try {
                time = "last_month"
                iv_alltime.hide()
                iv_today.hide()
                iv_lastweek.hide()
                iv_lastmonth.show()
                activitiesArray!!.clear()
                page = 1
                recentActivitiesVolleyRequest()
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        li_lastweek.setOnClickListener {
            try {
                time = "last_week"
                iv_alltime.hide()
                iv_today.hide()
                iv_lastweek.show()
                iv_lastmonth.hide()
                activitiesArray!!.clear()
                page = 1
                recentActivitiesVolleyRequest()
                dialog.dismiss()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    fun recentActivitiesVolleyRequest() {
        // Page 1 uses the full-screen loader and later pages the small one; notifySuccess later
        // relies on the small loader being visible to tell the two cases apart.
        if (page == 1) liProgress?.show() else miniLoadingProgress?.show()

        // For example, page 2 with the last-week filter requests Urls.urlAdminLogs +
        // "?page=2&time=last_week". If no token was stored, token!! throws here.
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.urlAdminLogs + "?page=" + page + "&time=" + time,
            token!!
        )
        Log.d("APICAllled", Urls.urlAdminLogs + "?page=" + page + "&time=" + time)
    }

    private fun createObjects() {
        // Reads the stored login token that every request sends.
        token = getStringFromLoginPref(context = this, "token")
        volleyService = VolleyService(this, this)
        activitiesArray = ArrayList()
    }

    private fun clicks() {
        btnBack?.setOnClickListener {
            onBackPressed()
        }

        iv_filter?.setOnClickListener {
            dialog.show()
        }
    }

    private fun bindViews() {
        this.rv_recentActivities =
            findViewById<RecyclerView>(R.id.rv_recentActivities)
        this.btnBack = findViewById<ImageButton?>(R.id.btnBack)
        this.filter = findViewById<ImageView?>(R.id.filter)
        this.liProgress = findViewById<LinearLayout>(R.id.liProgress)
        this.li_recentActivities = findViewById<View>(R.id.li_recentActivities)
        this.miniLoadingProgress = findViewById<ProgressBar?>(R.id.miniLoadingProgress)
        this.iv_filter = findViewById<ImageView?>(R.id.ra_filter)
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }

    fun setScrollListener() {
        rv_recentActivities!!.clearOnScrollListeners()
        rv_recentActivities!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // Loads more only when no request is pending, the list cannot scroll further
                    // down and pages remain. With totalPages = 3, reaching the bottom on page 1
                    // sets page to 2 and requests it. On page 3 the first test fails, and the else
                    // branch then clears the list padding.
                    if (!isLoading && !recyclerView.canScrollVertically(1) && totalPages!! > page) {
                        isLoading = true
                        page = page + 1
                        showMiniProgress()
                        // Scroll events keep firing while a request is in flight; isLoading keeps
                        // them from requesting another page until this one has answered.
                        recentActivitiesVolleyRequest()
                    } else if (totalPages!! == page) {
                        rv_recentActivities!!.setPadding(0, 0, 0, 0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun hideProgressBar() {
        liProgress!!.hide()
        li_recentActivities!!.show()

    }

    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    private fun setAdapter() {
        // A new adapter is built on every page-1 response, including after a filter change, so it
        // always wraps the list the current filter is filling.
        adapterRecentActivities = AdapterRecentActivities(context = this, activitiesArray)
        rv_recentActivities?.layoutManager = LinearLayoutManager(this)
        rv_recentActivities?.adapter = adapterRecentActivities
        // setScrollListener replaces any earlier scroll listener, so only one is ever attached.
        setScrollListener()
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // isLoading is reset before parsing, so a malformed response still lets the next bottom
        // scroll retry.
        isLoading = false
        liProgress?.hide()
        try {
            val jObject = JSONObject(response)
            // A missing totalPages or result key throws into the catch, which hides only the
            // full-screen loader. Entries already added from a partly parsed array stay in the
            // list.
            totalPages = jObject.getInt("totalPages")
            Log.d("TotalPages", totalPages.toString())
            var jArray = jObject.getJSONArray("result")

            for (i in 0 until jArray.length()) {
                val activity = AddProductTradeModel()

                val jsonObject = jArray.getJSONObject(i)
                val activity_description = jsonObject.getString("activity_description")
                val created_at = jsonObject.getString("created_at")
                activity.description = activity_description
                activity.created_at = created_at

                activitiesArray!!.add(activity)
            }
            // The first page also swaps the full-screen loader for the list container and attaches
            // the adapter and scroll listener.
            if (page == 1) {
                hideProgressBar()
                setAdapter()
            }
            // Later pages are shown by notifying the existing adapter of the grown array, so the
            // scroll position is kept.
            if (miniLoadingProgress!!.isVisible) {
                hideMiniProgressBar()
                adapterRecentActivities.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            liProgress?.hide()
            e.printStackTrace()
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Both loaders are hidden on error; if a later page fails, page steps back so scrolling
        // to the bottom requests it again.
        isLoading = false
        liProgress?.hide()
        if (miniLoadingProgress!!.isVisible) {
            hideMiniProgressBar()
            page = page - 1
        }
        showErrorBody(error)
    }
}
