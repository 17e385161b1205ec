/*
 * Shows the members of one network: the admin's name, photo and company image, the total member
 * count, a list of members and a list of pending accounts. Each time the screen resumes it fetches
 * the member data over Volley for the network id passed in the intent. The JSON is parsed into the
 * shared companion field mdNetworkMembers and then bound to the views and two adapters. Taps on a
 * member or on a pending account come back through the callback interfaces and open a detail
 * screen for that entry.
 */
package com.tech.hailu.activities.networkscreen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.EditNetwork.AddNetworkMemberActivity
import com.tech.hailu.activities.networkscreen.accountDetails.AccountDetailsActivity
import com.tech.hailu.adapters.AdapterInactiveAccount
import com.tech.hailu.adapters.AdapterNetworkMember
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetworkMembers
import com.tech.hailu.models.NetworkMembersData
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show

import de.hdodenhof.circleimageview.CircleImageView

class NetworkMemberActivity : BaseActivity(), Communicator.IVolleResult ,
    Communicator.IQuotationRoom,Communicator.memberPermission {

    /**
     * Built in createObjects with this activity as both context and result listener, so responses
     * arrive in notifySuccess or notifyError.
     */
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Falls back to 0 when the intent has no "companyId" extra, and the request URL is then built
     * with 0.
     */
    var companyId: Int? = null //Network id



    var ivNetworkImg: CircleImageView? = null// network img
    var rvNetworkMember: RecyclerView? = null
    var ciAdminImg :CircleImageView? = null
    var tvAdminName :TextView? = null
    var tvTotalMembers :TextView? = null

    var liInactives: LinearLayout? = null
    var rvInactiveMember :RecyclerView? = null


    var from:String? = null


    companion object{

        var adapter : AdapterNetworkMember = AdapterNetworkMember()
        var rvNetworkMember: RecyclerView? =null
        /**
         * Companion field, so the last parsed response outlives this instance; notifySuccess fills
         * it and the click handlers read it.
         */
        var mdNetworkMembers: MDNetworkMembers?= null

    }

    /**
     * This instance field, not the companion one, is the one populateData replaces with the member
     * adapter.
     */
    var adapter : AdapterNetworkMember = AdapterNetworkMember()
    var btnBack :ImageButton? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_member)
        init()
    }

    /**
     * The spinner is shown before anything loads and is hidden only in hideProgress. clicks must
     * run after bindViews, because btnBack is still null until then.
     */
    private fun init() {
        setStatusBarColor(this,this, ContextCompat.getColor(this, R.color.white))
        findViewById<View>(R.id.liProgress)?.show()
        createObjects()
        bindViews()
        clicks()

    }

    /**
     * The data is fetched here rather than in onCreate, so coming back from a screen started here,
     * such as the add-member screen, reloads the lists.
     */
    override fun onResume() {
        super.onResume()
        networkCall()
    }

    private fun networkCall() {
        if(StaticFunctions.isNetworkAvailable(this)){
            hitNetworkApi()
        }else{
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    private fun clicks() {
        btnBack?.setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.img_add)?.setOnClickListener {
            ActivityNavigator(this, AddNetworkMemberActivity::class.java)
        }
    }

    private fun bindViews() {
        liInactives=findViewById(R.id.liInactives)
        rvInactiveMember=findViewById<RecyclerView>(R.id.rvInactiveMember)

        btnBack=findViewById(R.id.btnBack)
        rvNetworkMember = findViewById(R.id.rvNetworkMember)
        ciAdminImg= findViewById(R.id.ciAdminImg)
        tvAdminName = findViewById(R.id.tvAdminName)
        tvTotalMembers = findViewById(R.id.tvTotalMembers)
        ivNetworkImg = findViewById(R.id.ivNetworkImg)
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        // Token that hitNetworkApi asserts non-null, so it must be present in the login prefs.
        token = getStringFromLoginPref(this, this, "token")
        companyId = intent.getIntExtra("companyId", 0)

        //check which activity is calling to network member
          if(intent.hasExtra("from")){
              findViewById<LinearLayout>(R.id.liInactiveAccount)?.hide()

          }else{
              findViewById<LinearLayout>(R.id.liInactiveAccount)?.show()
          }



    }

    //network member api hit
    private fun hitNetworkApi() {
        // For example, companyId 12 requests networkMembersApi + "12/".
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.networkMembersApi+companyId+"/", token!!)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Only responses whose URL contains the members endpoint are handled. A parse or binding
        // failure is logged, and the spinner is hidden either way.
        if (url.contains(Urls.networkMembersApi)) {
            try {
                mdNetworkMembers = Gson().fromJson(response, MDNetworkMembers::class.java)
                populateData()


            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
            hideProgress()

        }
    }

    private fun hideProgress() {
        val liProgress = findViewById<View>(R.id.liProgress)
        // Requires liProgress to exist in the layout, since it is dereferenced with !!.
        if (liProgress!!.visibility == View.VISIBLE) {
            findViewById<View>(R.id.liProgress)?.hide()
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
        hideProgress()
    }

    private fun populateData() {

        // Depends on NetworkHomeActivity.mdNetwork already holding a non-null is_admin. Only
        // admins see the pending-accounts section.
        if(NetworkHomeActivity.mdNetwork!!.is_admin!!){
            liInactives?.visibility = View.VISIBLE
        }else{
            liInactives?.visibility = View.GONE
        }

        //admin name rendered
        tvAdminName?.text = mdNetworkMembers!!.key_person_detail!!.first_name + " " + mdNetworkMembers!!.key_person_detail!!.last_name

        tvTotalMembers?.text = mdNetworkMembers!!.total_members!!.toString() //total members count


        val activity = this
        //admin image loaded
        StaticFunctions.glideImage(activity,mdNetworkMembers!!.key_person_detail!!.img_path,ciAdminImg,R.drawable.ic_defualt_network)

        //network image loaded
        StaticFunctions.glideImage(activity,mdNetworkMembers!!.key_person_detail!!.company!!.imagePath,ivNetworkImg,R.drawable.ic_defualt_network)

        Log.d("robinq", mdNetworkMembers.toString())

        // The admin flag is passed to the adapter, and this activity is passed as the click
        // callback for permissions.
        adapter = AdapterNetworkMember(mdNetworkMembers!!.data!!,activity,NetworkHomeActivity.mdNetwork!!.is_admin,this)
        rvNetworkMember?.layoutManager = LinearLayoutManager(activity)
        rvNetworkMember?.adapter = adapter

        //inActive member list populating

        var adapter : AdapterInactiveAccount = AdapterInactiveAccount(activity,this,mdNetworkMembers!!.pending_accounts!!)

        rvInactiveMember?.layoutManager = LinearLayoutManager(activity)
        rvInactiveMember?.adapter = adapter




    }


    /**
     * Only the position and the network image are put into the intent. The member data argument
     * itself is not forwarded.
     */
    override fun permissions(position: Int, data: NetworkMembersData) {

       var intent = Intent(this,MemberDetailsActivity::class.java)
        intent.putExtra("position",position)
        intent.putExtra("networkImg",mdNetworkMembers!!.key_person_detail!!.company!!.imagePath)



        startActivity(intent)

    }

    /**
     * The position is used as an index into pending_accounts, the same list given to the
     * inactive-account adapter. It therefore assumes the click came from that list and that
     * mdNetworkMembers has been loaded.
     */
    override fun onItemClick(position: Int) {

        var intent = Intent(this,AccountDetailsActivity::class.java)
        intent.putExtra("pendingAccount",mdNetworkMembers!!.pending_accounts!!.get(position))
        startActivity(intent)

    }
}
