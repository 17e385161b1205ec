/*
 * Lets the user view or submit a rating for a contract, made of a network star rating, a product
 * rating and an optional comment. On start it reads the contract id and the ComReq flag from the
 * intent, loads the login token and fetches the rating state with a GET request. populateData then
 * shows one of three layouts: both ratings finished, only the user's own rating posted, or the
 * posting form. Volley results come back through the two notifySuccess callbacks: the String one
 * handles the GET, matched by URL, and the JSONObject one handles the POST, which either returns a
 * result to the caller or fetches the state again.
 */
package com.tech.hailu.activities.contractactivities.commentabs

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdcontractcompletion.MDRatingContract
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hideKeyBoard
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import kotlinx.android.synthetic.main.activity_completion_rating_post.*
import org.json.JSONObject

/**
 * Implements IVolleResult so that VolleyService(this, this) can deliver every request's success or
 * error back to this activity.
 */
class CompletionRatingPostActivity : AppCompatActivity(), Communicator.IVolleResult {


    var volleyService: VolleyService? = null
    var contractId :Int? = null

    var  NetworkName : String? = null
    var token : String? = null
    var NetworkPic : String? = null
    /**
     * Both ratings start at 0, so btnIsEnable keeps the post button disabled until both bars have
     * been set above zero.
     */
    var networkRating : Int? = 0
    var productRating : Int? = 0
    var mdRatingContract: MDRatingContract? = null
    /**
     * Passed to setResult as the result code when a successful post finishes the activity.
     */
    private var CompletionReq = 100
    /**
     * Becomes true only when the intent carries a "ComReq" extra set to true; it decides whether a
     * successful post closes the screen.
     */
    var ComReq : Boolean?= false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_completion_rating_post)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        // Any exception thrown during setup is swallowed, leaving the layout as inflated.
        try {
            init()
        }catch (exception : Exception){

        }


    }
    /**
     * Order matters: createObj must run before hitcheckRatingApi, because hitApi dereferences
     * volleyService and token with !!.
     */
    private fun init() {
        liProgress?.visibility = View.VISIBLE
        btnPostRating?.isEnabled = false
        getDataFromIntent()
        createObj()
        hitcheckRatingApi()
        clicks()
        ratingBarChangeListener()
    }
    private fun hitApi() {
        // The URL is the base URL plus contractId plus "/", for example contract 12 gives base +
        // "12/". notifySuccess rebuilds this same string to recognise the response. contractId is
        // 0 when the extra was missing.
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.getRatingContractUrl+contractId+"/",
           token!!
        )
        Log.d("urlofrating", Urls.getRatingContractUrl+contractId+"/")
    }
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The progress view is hidden on any String response, before the URL is checked.
        val progressVisible: Boolean? = liProgress?.let { it.visibility == View.VISIBLE }
        if (progressVisible == true) {
            liProgress?.visibility = View.GONE
        }
        Log.d("responce", response)

        // Only the rating-state response is parsed. If parsing or binding throws, the stack trace
        // is printed and the current layout stays.
        if(url.equals(Urls.getRatingContractUrl+contractId+"/")){
            try {
                mdRatingContract = Gson().fromJson(response,MDRatingContract::class.java)
                populateData()

            }catch (exception : Exception){
                exception.printStackTrace()
            }

        }

    }
    private fun postRating() {
        val obj = JSONObject().apply {
            put("starRating", networkRating)
            put("productRating", productRating)
            put("isRated", false)
            // The trimmed text of the field is sent as the comment, so a blank field sends an
            // empty string.
            if (!etRatingComment?.text!!.trim().toString().equals(null))
                put("comment", etRatingComment?.text!!.trim().toString())
            else
                put("comment", "")
        }
        Log.d("postObj",obj.toString())
        // The POST goes to a different base URL, rateTheContractUrl, with the same contract-id
        // suffix as the GET.
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.rateTheContractUrl+contractId+"/",
            obj,
            token!!
        )
        Log.d("finalurl",Urls.rateTheContractUrl+contractId+"/")
    }

    /**
     * Only the rating POST uses a JSON request here, so this callback does not filter by URL.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {

        Log.d("responceOfPost",response.toString())
        when{
            ComReq!! -> {
                val intent = Intent()
                intent.putExtra("isRated",true);
                // Hands the caller an "isRated" = true extra before finishing.
                setResult(CompletionReq, intent)
                finish()
            }
            else ->{
                // Fetches the state again so that populateData switches from the form to the
                // posted rating.
                hitcheckRatingApi()
            }

        }

        // The success message is shown in both branches, including after finish().
        showSuccessMessage(this,getString(R.string.rated_successfully))
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Shows two messages: the raw VolleyError text, then a generic one.
        showErrorMessage(this,error.toString())
        showErrorMessage(this,"Something Went Wrong")
    }
    /**
     * Requires data and isRatingCompleted to be non-null. The binders also use !! on my_rating and
     * other_rating, so the completed branch needs both to be present.
     */
    private fun populateData() {

        // Rating completed: show both feedbacks
        if (mdRatingContract!!.data!!.isRatingCompleted!!) {
            liDisplayRating?.visibility = View.VISIBLE
            liPostRating?.visibility = View.GONE
            btnPostRating?.visibility = View.GONE
            bindYourFeedback()
            bindOtherFeedBack()
        }
       else {
            // Own rating already posted: show only own feedback
            if (mdRatingContract!!.data!!.my_rating != null) {
                liPostRating?.visibility = View.GONE
                liOtherFeedBack?.visibility = View.GONE
                btnPostRating?.visibility = View.GONE
                liDisplayRating?.visibility = View.VISIBLE
                liMyFeedBack?.visibility = View.VISIBLE
                bindYourFeedback()
            } else {
                // The button is made visible here but stays disabled from init until both rating
                // bars are positive.
                liPostRating?.visibility = View.VISIBLE
                liDisplayRating?.visibility = View.GONE
                btnPostRating?.visibility = View.VISIBLE
                GiveRating()
            }
        }


    }
    /**
     * The form header shows the other network's name and image, with a default network icon when
     * none is loaded.
     */
    private fun GiveRating(){
        tvNetworkNamePost?.text = mdRatingContract!!.data!!.other_network_name
        StaticFunctions.glideImage(this, mdRatingContract!!.data!!.other_network_image, ciNetworkPicPost!!, R.drawable.ic_defualt_network)
    }
    private fun bindOtherFeedBack() {
        StaticFunctions.glideImage(this, mdRatingContract!!.data!!.other_network_image, ciOtherNetworkPic!!, R.drawable.ic_group)
        tvOtherNetwork?.text = mdRatingContract!!.data!!.other_network_name
        tvOtherNetworkTitle?.text = mdRatingContract!!.data!!.other_network_name
        // The bar receives the star count as a Float, and the label receives the same Int as text.
        rbOtherNetwork?.rating = mdRatingContract!!.data!!.other_rating!!.starRating!!.toFloat()
        tvOtherNetworkRating?.text = mdRatingContract!!.data!!.other_rating!!.starRating.toString()

        rbOtherProduct?.rating = mdRatingContract!!.data!!.other_rating!!.productRating!!.toFloat()
        tvOtherProductRating?.text = mdRatingContract!!.data!!.other_rating!!.productRating.toString()
        // The comment row and its title appear only when the comment is neither null nor empty.
        if(mdRatingContract!!.data!!.other_rating!!.comment != null && mdRatingContract!!.data!!.other_rating!!.comment != ""){
            tvOtherComment?.text = mdRatingContract!!.data!!.other_rating!!.comment
            tvOtherComment?.visibility = View.VISIBLE
            tvOtherCommentTitle?.visibility = View.VISIBLE
        }else{
            tvOtherCommentTitle?.visibility = View.GONE
            tvOtherComment?.visibility = View.GONE
        }
    }
    private fun  bindYourFeedback() {
        StaticFunctions.glideImage(this, mdRatingContract!!.data!!.my_network_image, ciMyNetworkImg!!, R.drawable.ic_group)
        tvMyNetwork?.text = mdRatingContract!!.data!!.my_network_name
        rbMyNetwork?.rating = mdRatingContract!!.data!!.my_rating!!.starRating!!.toFloat()
        tvMyNetworkRating?.text = mdRatingContract!!.data!!.my_rating!!.starRating.toString()

        rbMyProduct?.rating = mdRatingContract!!.data!!.my_rating!!.productRating!!.toFloat()
        tvMyProductRating?.text = mdRatingContract!!.data!!.my_rating!!.productRating.toString()
        // The same rule as the other feedback: an empty or null comment hides both the comment
        // text and its title.
        if(mdRatingContract!!.data!!.my_rating!!.comment != null && mdRatingContract!!.data!!.my_rating!!.comment != ""){
            tvMyComment?.text = mdRatingContract!!.data!!.my_rating!!.comment
            tvMyComment?.visibility = View.VISIBLE
            myCommentTitle?.visibility = View.VISIBLE
        }else{
            tvMyComment?.visibility = View.GONE
            myCommentTitle?.visibility = View.GONE
        }
    }
    private fun createObj() {
        // The activity acts as both context and result listener for the service.
        volleyService = VolleyService(this, this)
         // The token is read from the login preferences and later passed to every request with !!.
         token = getStringFromLoginPref(this,this,"token")
        NetworkPic = getStringFromLoginPref(this,this,"companyPic");
        NetworkName = getStringFromLoginPref(this,this,"companyname");
    }
    private fun hitcheckRatingApi() {
        when {
            // When offline, a toast is shown and no request is sent.
            StaticFunctions.isNetworkAvailable(this) -> {
                hitApi()
            }else -> {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun getDataFromIntent() {
        // Falls back to 0 when the extra is absent.
        contractId = intent.getIntExtra(Constants.CONTRACT_ID,0)
        when {
            intent.hasExtra("ComReq") -> {
                ComReq = intent.getBooleanExtra("ComReq", false)
            }

        }
    }
    private fun ratingBarChangeListener() {
        // The listener stores the rating truncated to whole stars, so a bar at 3.5 gives 3, and
        // then rechecks the button.
        rbPostNetwork.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->

            networkRating = rating.toInt()
                btnIsEnable()

        }
        rbProductRating.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            productRating = rating.toInt()
                btnIsEnable()

        }
    }
    private fun btnIsEnable() {
        // Example: network 4 and product 0 keep the button disabled, while network 4 and product 2
        // enable it and make it visible.
        if (networkRating!! > 0) {
            if (productRating!! > 0) {
                btnPostRating?.isEnabled = true
                btnPostRating?.visibility = View.VISIBLE
                return
            }
        }
        // Reached whenever either rating is 0, including when the user drags a bar back to zero.
        btnPostRating?.isEnabled = false
    }

    private fun clicks() {
        btnBack?.setOnClickListener {
            onBackPressed()
        }

        // Any exception while posting is swallowed silently.
        btnPostRating?.setOnClickListener {
            try {
                if (!networkRating!!.equals(null) && !productRating!!.equals(null)) {
                    when {
                        StaticFunctions.isNetworkAvailable(this) -> {
                            // The keyboard is hidden before the POST is sent; without a network
                            // connection, only a toast appears.
                            hideKeyBoard(btnPostRating, this)
                            postRating()
                        }
                        else -> {
                            Toast.makeText(
                                this,
                                resources.getString(R.string.internet),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    showErrorMessage(this,getString(R.string.msg_rating))
                }
            }catch (e : Exception){

            }


        }
    }




}
