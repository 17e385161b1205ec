/*
 * Lets the user search for networks by company name or email, lists the matches and sends a join
 * request for a chosen one. onCreateView runs setIds, createObjects, initialize, setListeners and
 * setRecycler in that order; setIds must come first because the others read the view fields it
 * fills. A search clears networkList and sends a GET through VolleyService. Results come back
 * through notifySuccess or notifyError, which branch on the request URL to either rebuild the list
 * or confirm a join. onJoin saves the network's name and image to login prefs and then posts the
 * join request.
 */
package com.tech.hailu.fragments.networkfragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.adapters.NetworkAdapter
import com.tech.hailu.adapters.OverLapImagesAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.kotlin.OverlapDecoration
import com.tech.hailu.models.NetworkDataClass
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONObject

/**
 * Serves as its own callback target: IOverLap builds each row's image strip, IVolleResult receives
 * request results, and joinListener receives join taps from NetworkAdapter.
 */
class SearchNetworkFragment : BaseFragment(), Communicator.IOverLap, Communicator.IVolleResult,
    NetworkAdapter.joinListener {
    var noNetworkFoundText: TextView? = null
    var progress_dialog: LinearLayout? = null
    var layout_recyc_container: View? = null
    var btn_create_network: Button? = null
    var layout_nonetwork: View? = null
    var noNetworkFoundLayout: View? = null
    var tv_first_name: TextView? = null
    var editTextNetwork: EditText? = null
    var btn_search_connection: LinearLayout? = null
    var networkRecycler: RecyclerView? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var first_name: String? = null
    var joinedCompanyName: String? = null
    var mcontext: Context? = null
    /**
     * Set in createObjects when a stored company name exists; displayNoDataLayout uses it to pick
     * the message and hide the create button.
     */
    var alreadyHasNetwork = false
    /**
     * The same list object is handed to every NetworkAdapter, so clearing or filling it changes
     * what the current adapter shows.
     */
    var networkList = ArrayList<NetworkDataClass>()
    /**
     * Holds the last submitted text so the no-result message can quote it.
     */
    var searchQuery=""
    override fun setOverLapRecycler(
        recyclerView: RecyclerView?,
        imagesList: ArrayList<String>?
    ) {
        // mcontext is set in onAttach, so the non-null assertion throws if this runs before the
        // fragment is attached.
        val adapter = OverLapImagesAdapter(mcontext!!, LayoutType.layoutOverLapSmall, imagesList)
        // The decoration is added only once, so a recycled view bound again keeps a single one.
        recyclerView?.let { if (it.itemDecorationCount == 0) it.addItemDecoration(OverlapDecoration()) }
        // Horizontal scrolling is turned off so the overlapped thumbnails stay fixed inside the
        // row.
        val layoutManager = object : LinearLayoutManager(mcontext,LinearLayoutManager.HORIZONTAL,false){
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recyclerView?.layoutManager=layoutManager
        recyclerView?.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields such as networkList and token survive configuration changes, while the views are
        // rebuilt in onCreateView.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_network, container, false)
        setIds(view)
        createObjects()
        initialize()
        setListeners()
        setRecycler()

        return view
    }

    private fun createObjects() {
        joinedCompanyName = activity?.getStringFromLoginPref(requireActivity(), "companyname")
        Log.d("company", joinedCompanyName)
        // Only a stored name that differs from the empty string marks the user as already in a
        // network and hides the no-network panel.
        if (joinedCompanyName != "") {
            alreadyHasNetwork = true
            layout_nonetwork?.hide()
        }
    }

    private fun setRecycler() {
        // A new adapter is built on each call, so calling this after a search swaps in a fresh
        // adapter over the same networkList.
        val adapter = NetworkAdapter(mcontext!!, this, networkList)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        networkRecycler?.layoutManager = layoutManager
        networkRecycler?.adapter = adapter
        // Join taps from the rows arrive in onJoin through this listener.
        adapter.listener = this
    }

    private fun setIds(view: View) {
        // The search field and button sit inside the top layout, so they are looked up there
        // rather than on the root view.
        val topLayout = view.findViewById<LinearLayout>(R.id.layout_network_top)
        editTextNetwork = topLayout.findViewById(R.id.et_network_search)
        btn_search_connection = topLayout.findViewById(R.id.btn_search_connection)
        progress_dialog = view.findViewById(R.id.progressdialog)
        layout_recyc_container = view.findViewById(R.id.layout_recyc_container)
        networkRecycler = view.findViewById(R.id.newtork_recycler)
        layout_nonetwork = view.findViewById(R.id.layout_nonetwork)
        tv_first_name = layout_nonetwork?.findViewById(R.id.tv_first_name)
        noNetworkFoundLayout = view.findViewById(R.id.layout_nonetwork_found)
        noNetworkFoundText = noNetworkFoundLayout?.findViewById(R.id.nonetworkfound)
        btn_create_network = noNetworkFoundLayout?.findViewById(R.id.btn_create_network)

    }

    private fun initialize() {
        volleyService = VolleyService(this, mcontext!!)
        token = context?.getStringFromLoginPref(requireActivity(), "token")
        first_name = context?.getStringFromLoginPref(requireActivity(), "first_name")
        // tv_first_name comes from layout_nonetwork; the assertion throws if that layout or the
        // view is missing.
        tv_first_name!!.text = first_name

    }

    private fun setListeners() {
        editTextNetwork?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The layouts are reset before the action is checked, and returning true consumes every
        // editor action, not only search.
        editTextNetwork?.setOnEditorActionListener { _, actionId, _ ->
            layout_nonetwork?.hide()
            noNetworkFoundLayout?.hide()
            layout_recyc_container?.show()
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard(editTextNetwork!!, mcontext!!)
                searchQuery=editTextNetwork!!.text.toString()

                // An empty query shows an error and sends no request, so the progress view stays
                // hidden.
                if(searchQuery.isEmpty()){
                    mcontext!!.showErrorMessage("Enter Company Name or Email")
                }
                else{
                    progress_dialog?.show()
                    performSearch()
                }
            }
            true
        }
        // Does the same as the keyboard search action, but without any action check.
        btn_search_connection?.setOnClickListener{

                layout_nonetwork?.hide()
                noNetworkFoundLayout?.hide()
                layout_recyc_container?.show()
                hideKeyBoard(editTextNetwork!!, mcontext!!)
                searchQuery=editTextNetwork!!.text.toString()

            if(searchQuery.isEmpty()){
                mcontext!!.showErrorMessage("Enter Company Name or Email")
            }
            else{
                progress_dialog?.show()
                performSearch()
            }


        }
    }

    /**
     * The query is read from the field again and URL-encoded with a trailing slash, so "a b" is
     * sent as getNetworksUrl + "a%20b/".
     */
    private fun performSearch() {
        networkList.clear()
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.getNetworksUrl + Uri.encode(editTextNetwork!!.text.toString()) + "/",
            token!!
        )
    }

    override fun onItemClick(position: Int) {
    }

    /**
     * Hides the progress view and hands the error to showErrorBody from BaseFragment.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        progress_dialog?.hide()
        showErrorBody(error)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.d("searchD",response.toString())
        progress_dialog?.hide()
        // The two URL checks are independent; a URL containing both prefixes would run both
        // branches.
        if (url.contains(Urls.joinNetworkRequestUrl)) {
            mcontext!!.showSuccessMessage(getString(R.string.request_sent))
            // Constructing the navigator opens the network status screen
            ActivityNavigator(
                    mcontext!!,
                    NetworkStatusActivity::class.java,
                    4
            )
            // After the confirmation and the navigation, the fragment's activity goes back.
            activity!!.onBackPressed()
        }
        if (url.contains(Urls.getNetworksUrl)) {
            try {
                // Each item in "data" yields one row. For example, company city "Paris" and
                // country "France" give the location "Paris France", and the admin's first and
                // last names are joined with a space in the same way.
                val results = response!!.getJSONArray("data")
                if (results.length() != 0) {
                    for (i in 0 until results.length()) {
                        val singleResultResponse = results.getJSONObject(i)
                        val companyId: Int = singleResultResponse.getJSONObject("company")
                                .getInt("id")
                        val company_name =
                                singleResultResponse.getJSONObject("company").getString("name")
                        val company_image = singleResultResponse.getJSONObject("company")
                                .getString("imagePath")
                        val location = singleResultResponse.getJSONObject("company")
                                .getString("city") + " " + (singleResultResponse.getJSONObject("company")
                                .getString("country"))
                        val user_name =
                                singleResultResponse.getJSONObject("admin").getJSONObject("user")
                                        .getJSONObject("user")
                                        .getString("first_name") + " " + (singleResultResponse.getJSONObject(
                                        "admin"
                                ).getJSONObject("user").getJSONObject("user").getString("last_name"))
                        // Any failure to read the admin's image path falls back to an empty
                        // string, so the row is still added.
                        val user_img = try {
                            singleResultResponse.getJSONObject("admin").getJSONObject("user")
                                .getJSONObject("imgUrl").getString("imagePath")
                        } catch (e: Exception) {
                            ""
                        }
                        // The profession is read from admin.user, one level above the nested user
                        // object that holds the names.
                        val job_desc=singleResultResponse.getJSONObject("admin").getJSONObject("user").getString("profession")
                        // The row gets an empty image list and the company id as its last
                        // argument.
                        val network = NetworkDataClass(company_name, location, company_image, user_name, user_img,job_desc,ArrayList(),companyId)
                        networkList.add(network)
                        Log.d("searchD",networkList.size.toString())

                    }
                    // Rebinding is needed because the list was refilled after the old adapter was
                    // attached.
                    setRecycler()
                }
                else{
                    // Zero results switch the screen to the no-network-found panel.
                    displayNoDataLayout()
                }

        } catch (e: Exception) {
        }
    }
    }

    /**
     * Hides the other panels so that only the no-result panel is visible.
     */
    private fun displayNoDataLayout() {
        layout_nonetwork?.hide()
        layout_recyc_container?.hide()
        noNetworkFoundLayout?.show()
        // Both resource strings are filled with the query; only the already-in-a-network branch
        // also hides the create button.
        val format = if(alreadyHasNetwork){
            btn_create_network!!.hide()
            val searchFormat = resources.getString(R.string.nonetworkfoundtojoin)
            String.format(searchFormat, searchQuery)
        }
        else{
            val nosearchFormat = resources.getString(R.string.nonetworkfound)
            String.format(nosearchFormat, searchQuery)
        }
        noNetworkFoundText?.text=format
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The stored context backs every mcontext!! call in this class.
        mcontext = context
    }

    override fun onJoin(model: NetworkDataClass) {
        progress_dialog?.show()
        // The model's userId is used as the network id, so an id of 7 gives joinNetworkRequestUrl
        // + "7/joining-request/".
        val networkId: Int? = model.userId
        // The name and image are saved before the request is posted, so they stay stored even if
        // the request fails.
        mcontext!!.putStringInLoginPref("NetworkName",model.companyName!!)
        mcontext!!.putStringInLoginPref("NetworkImg",model.companyImage!!)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.joinNetworkRequestUrl + networkId + "/joining-request/",
            null,
            token!!
        )

    }


}
