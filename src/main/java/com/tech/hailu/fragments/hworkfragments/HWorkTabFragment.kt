/*
 * Drives a tab of tiles for broadcasts, quotations, contracts, market, a drive and logs, plus an
 * add button that opens a pop-over of create actions. When the view is inflated, init binds the
 * views, reads the token and admin flag from login preferences, sends a status request and wires
 * the click listeners. The reply arrives in notifySuccess, which reveals a red dot for each area
 * the server flags. Some taps check connectivity first; others check the membership flags on
 * MeTabFragment's companion and send users without access to a status or create/join screen.
 * mContext, set in onAttach, is force-unwrapped throughout.
 */
package com.tech.hailu.fragments.hworkfragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.adminlogs.AdminLogsActivity
import com.tech.hailu.activities.adminlogs.MyLogsActivity
import com.tech.hailu.activities.hdrive.HDriveActivity
import com.tech.hailu.activities.hwork.HworkActivity
import com.tech.hailu.activities.market.MarketHomeActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity
import com.tech.hailu.activities.watchlist.WatchListTabsActivity
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

import org.json.JSONObject

/**
 * Implements Communicator.IVolleResult so that the VolleyService built with this fragment can
 * deliver its replies to notifySuccess.
 */
class HWorkTabFragment : Fragment(), Communicator.IVolleResult {
    /**
     * Set in onAttach, which runs before onCreateView, so the force-unwraps in init and its
     * helpers find it non-null.
     */
    var mContext: Context? = null
    private var token: String? = null
    private var tvSpace: TextView? = null
    var img_add: ImageView? = null
    var cvQuotation: LinearLayout? = null
    var cvContract: LinearLayout? = null
    var cvMarket: CardView? = null
    var cvLogs: CardView? = null
    var cvBroadcasts: CardView? = null
    private var liDrive: LinearLayout? = null
    var tvLogs: TextView? = null
    /**
     * Stays null until getSharedPrefData runs; setLogs and the logs tile unwrap it with !!, so
     * they depend on that read having happened.
     */
    var isCurrentAdmin: Boolean? = null
    private var volleyService: VolleyService? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_h_work_tab, container, false)
        // Everything is wired in init before the view is returned, so the tiles are clickable as
        // soon as they appear.
        init(view)
        return view
    }

    private fun createObjects() {
        // Stored in the field, but statusApi reads the token from preferences again rather than
        // using this value.
        token = mContext?.getStringFromLoginPref(mContext!!, "token")
        // Must be built before statusApi runs, because statusApi calls it through ?. and a null
        // service would skip the request silently.
        volleyService = VolleyService(this, mContext!!)
    }

    private fun setLogs() {
        // Picks the tile label from the admin flag; the same flag later decides which logs screen
        // the tile opens.
        if (isCurrentAdmin!!) {
            tvLogs!!.text = getString(R.string.admin_logs)
        } else {
            tvLogs!!.text = getString(R.string.my_logs)
        }
    }

    private fun getSharedPrefData() {
        isCurrentAdmin = mContext!!.getBoolFromLoginPref(mContext!!, "isCurrentAdmin")
    }

    /**
     * Order matters: views are bound before setLogs and clicks use them, and the service and admin
     * flag are created before statusApi and setLogs need them.
     */
    private fun init(view: View) {
        bindViews(view)
        createObjects()
        getSharedPrefData()
        statusApi()
        setLogs()

        val hintText =
            view.findViewById<EditText>(R.id.etSearch)
        // The safe call leaves the hint alone if the layout has no etSearch view.
        hintText?.hint = "Brightway Marketplace"

        clicks()
    }

    /**
     * Handles only replies whose URL contains Urls.status; any other URL returning here is
     * ignored.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // A null response, a missing "detail" object or key, or a destroyed view (requireView
        // throws) all end in the empty catch, so no dots change.
        try {
            if (url.contains(Urls.status)) {
                val jsonObjectDetail = response?.getJSONObject("detail")
                // The !! here throws into the catch when detail is null; after it, detail is
                // smart-cast, so the later reads need no safe call.
                if (jsonObjectDetail?.getBoolean("broadcasts")!!) {
                    // Dots are only ever shown here, never hidden, so a dot stays visible for the
                    // life of this view even if a later status reply clears the flag.
                    requireView().findViewById<TextView>(R.id.reddotbroadcast).show()
                }
                if (jsonObjectDetail.getBoolean("quotations")) {
                    requireView().findViewById<TextView>(R.id.reddotQuotations).show()
                }
                if (jsonObjectDetail.getBoolean("contracts")) {
                    requireView().findViewById<TextView>(R.id.reddotContracts).show()
                }
                if (jsonObjectDetail.getBoolean("market")) {
                    requireView().findViewById<TextView>(R.id.reddotMarket).show()
                }
                if (jsonObjectDetail.getBoolean("h_drive")) {
                    requireView().findViewById<TextView>(R.id.reddotHdrive).show()
                }
                if (jsonObjectDetail.getBoolean("admin_logs")) {
                    requireView().findViewById<TextView>(R.id.reddotLog).show()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the status GET with the token read fresh from login preferences; the result comes back
     * through notifySuccess.
     */
    fun statusApi() {
        val token = mContext!!.getStringFromLoginPref(mContext!!, "token")
        volleyService?.getDataVolley(RequestType.JsonObjectRequest, Urls.status, token)
    }

    /**
     * Each listener reads its flags at tap time, so changes to MeTabFragment's companion values or
     * to isCurrentAdmin after init still take effect.
     */
    private fun clicks() {
        liDrive?.setOnClickListener {
            // Three-way gate: a company or approved member opens the drive; a pending request
            // opens the status screen; anyone else is sent to create or join. For example,
            // isCompany false, isApproved false and isRequested true opens NetworkStatusActivity.
            if (MeTabFragment.Companion.isCompany || MeTabFragment.Companion.isApproved) {
                val intent = Intent(context, HDriveActivity::class.java)
                startActivity(intent)
            } else if (MeTabFragment.Companion.isRequested) {
                val intent = Intent(context, NetworkStatusActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, CreateJoinActivity::class.java)
                startActivity(intent)
            }
        }
        img_add?.setOnClickListener { showPopOver() }

        // Unlike the drive tile, these tiles check connectivity and not membership, and show the
        // no-internet message instead of navigating.
        cvBroadcasts?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(
                    mContext!!
                )
            ) {
                ActivityNavigator(
                    mContext!!,
                    WatchListTabsActivity::class.java
                )
            } else {
                showErrorMessage(
                    mContext!!,
                    resources.getString(R.string.no_internet)
                )
            }
        }
        cvQuotation?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(
                    mContext!!
                )
            ) {
                // Quotation and contract tiles open the same HworkActivity; only the "from" extra
                // ("Quotation" or "Contract") tells them apart.
                val intent = Intent(context, HworkActivity::class.java)
                intent.putExtra("from", "Quotation")
                startActivity(intent)
            } else {
                showErrorMessage(
                    mContext!!,
                    resources.getString(R.string.no_internet)
                )
            }
        }
        cvContract?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(
                    mContext!!
                )
            ) {
                val intent = Intent(context, HworkActivity::class.java)
                intent.putExtra("from", "Contract")
                startActivity(intent)
            } else {
                showErrorMessage(
                    mContext!!,
                    resources.getString(R.string.no_internet)
                )
            }
        }
        cvMarket?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(
                    mContext!!
                )
            ) {
                val intent = Intent(context, MarketHomeActivity::class.java)
                intent.putExtra("from", "ProductServices")
                startActivity(intent)
            } else {
                showErrorMessage(
                    mContext!!,
                    resources.getString(R.string.no_internet)
                )
            }
        }
        cvLogs?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(
                    mContext!!
                )
            ) {
                // Admins get AdminLogsActivity and others get MyLogsActivity; both receive the
                // same "from" extra.
                if (isCurrentAdmin!!) {
                    val intent = Intent(context, AdminLogsActivity::class.java)
                    intent.putExtra("from", "ProductServices")
                    startActivity(intent)
                } else {
                    val intent = Intent(context, MyLogsActivity::class.java)
                    intent.putExtra("from", "ProductServices")
                    startActivity(intent)
                }
            } else {
                showErrorMessage(
                    mContext!!,
                    resources.getString(R.string.no_internet)
                )
            }
        }
    }

    /**
     * Each lookup yields null if the id is missing, and the listeners in clicks are attached with
     * ?., so a missing view simply has no handler.
     */
    private fun bindViews(view: View) {
        cvMarket = view.findViewById(R.id.cvMarket)
        cvLogs = view.findViewById(R.id.cvLogs)
        cvBroadcasts = view.findViewById(R.id.cvbroadcasts)
        img_add = view.findViewById(R.id.img_add)
        cvQuotation = view.findViewById(R.id.cvQuotation)
        tvLogs = view.findViewById(R.id.tvLogs)
        cvContract = view.findViewById(R.id.cvContract)
        liDrive = view.findViewById(R.id.liDrive)
        tvSpace = view.findViewById(R.id.tvSpace)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    /**
     * Builds a fresh dialog on each tap of the add button, so listeners never pile up on an old
     * instance.
     */
    private fun showPopOver() {
        //custom dialog
        val dialog = Dialog(view?.context!!)
        dialog.setContentView(R.layout.options_hwork)
        // The transparent window background lets the option layout's own shape show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        // Anchors the pop-over to the top end of the screen, near the add button.
        dialog.window!!.attributes.gravity = Gravity.TOP or Gravity.END

        // These casts throw if an id is absent from options_hwork or names a view that is not a
        // LinearLayout.
        val liCreateQuotation =
            dialog.findViewById<View>(R.id.liCreateQut) as LinearLayout
        val liCreateContract =
            dialog.findViewById<View>(R.id.liCreateCont) as LinearLayout
        val liCreateBroadcast =
            dialog.findViewById<View>(R.id.liCreateBroad) as LinearLayout
        val liListing = dialog.findViewById<View>(R.id.lilisting) as LinearLayout

        // Creating a broadcast is the one option with no membership or connectivity check.
        liCreateBroadcast.setOnClickListener {
            ActivityNavigator(view?.context!!, NewBroadcastActivity::class.java)
            dialog.dismiss()
        }
        // Uses the same three-way membership gate as the drive tile; the extra string passed to
        // ActivityNavigator ("quotation" or "contract") picks the mode of the shared creation
        // screen.
        liCreateQuotation.setOnClickListener {
            if (MeTabFragment.Companion.isCompany || MeTabFragment.Companion.isApproved) {
                ActivityNavigator(
                    view?.context!!,
                    CreateNewQuotationsActivity::class.java,
                    "quotation"
                )
            } else if (MeTabFragment.Companion.isRequested) {
                val intent = Intent(
                    context,
                    NetworkStatusActivity::class.java
                )
                startActivity(intent)
            } else {
                val intent = Intent(
                    context,
                    CreateJoinActivity::class.java
                )
                startActivity(intent)
            }
            // Each option dismisses the dialog after starting navigation, whichever branch ran.
            dialog.dismiss()
        }
        // Listing follows the same gate but opens the add-product screen with no extra string.
        liListing.setOnClickListener {
            if (MeTabFragment.Companion.isCompany || MeTabFragment.Companion.isApproved) {
                ActivityNavigator(
                    view?.context!!,
                    AddProductServicesActivity::class.java
                )
            } else if (MeTabFragment.Companion.isRequested) {
                val intent = Intent(
                    context,
                    NetworkStatusActivity::class.java
                )
                startActivity(intent)
            } else {
                val intent = Intent(
                    context,
                    CreateJoinActivity::class.java
                )
                startActivity(intent)
            }
            dialog.dismiss()
        }
        liCreateContract.setOnClickListener {
            if (MeTabFragment.Companion.isCompany || MeTabFragment.Companion.isApproved) {
                ActivityNavigator(
                    view?.context!!,
                    CreateNewQuotationsActivity::class.java,
                    "contract"
                )
            } else if (MeTabFragment.Companion.isRequested) {
                val intent = Intent(
                    context,
                    NetworkStatusActivity::class.java
                )
                startActivity(intent)
            } else {
                val intent = Intent(
                    context,
                    CreateJoinActivity::class.java
                )
                startActivity(intent)
            }
            dialog.dismiss()
        }

        // The listeners are attached before show, so no tap can reach an option before its handler
        // is set.
        dialog.show()
    }


}
