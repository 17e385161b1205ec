/*
 * Shows a company's verification status. onCreate wires the buttons, builds a VolleyService with
 * the stored login token and fetches the verification URL. The response arrives in notifySuccess,
 * which parses it with Gson into model and copies the company fields into this activity's fields.
 * populateData then uses the model's data flag and detail list to pick a panel, and setData and
 * setAdapter fill it. The company fields must be set before any set...Data method runs, because
 * those methods read the fields rather than model.
 */
package com.tech.hailu.activities.moreactivities.settings.hverfications

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.stripe.HPaymentActivity
import com.tech.hailu.adapters.AdapterUnVerifiedReports
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDHverification.Detail
import com.tech.hailu.models.MDHverification.MDHVerifications
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Passes itself to the VolleyService built in createObjects as the result callback, so responses
 * come back to notifySuccess.
 */
class HVerficationActivity : BaseActivity(), Communicator.IVolleResult {
    /**
     * Stays null until notifySuccess parses a response; populateData and setAdapter unwrap it with
     * !!.
     */
    var model: MDHVerifications? = null
    var volleyService: VolleyService? = null
    var token: String? = null

    var companyName: String? = null
    var keyPerson: String? = null
    var address: String? = null
    var companyPic: String? = null
    var companyid: Int? = null
    /**
     * Holds the last detail entry that is both completed and verified; setData shows the verified
     * panel only when this is non-null.
     */
    var verifiedModel: Detail? = null
    var unVerifiedRequest: List<Detail>? = ArrayList<Detail>()
    var establishIn: String? = ""

    /**
     * createObjects must run before getFeatureVisibility, because the fetch uses volleyService and
     * unwraps token with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h_verfication)
        clicks()
        createObjects()
        getFeatureVisibility()

    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // Opens the payment screen with no extras, unlike the liRequest click below.
        findViewById<ImageView>(R.id.lipy)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityNavigator(this@HVerficationActivity, HPaymentActivity::class.java)
            }
        })

        findViewById<LinearLayout>(R.id.liRequest)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
               // Tags the launch with the Constants.paymentFor extra set to HVerification.
               val intent= Intent(this@HVerficationActivity, HPaymentActivity::class.java)
                intent.putExtra(Constants.paymentFor,"HVerification")

                startActivity(intent)

            }

        })

    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        // Reads the value stored under the key token in the login preferences.
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun getFeatureVisibility() {
       // The progress view stays visible until notifySuccess hides it.
       findViewById<View>(R.id.liprogress)?.show()
        volleyService?.getDataVolley(RequestType.StringRequest, Urls.hverfiedUrl, token!!)

    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Hidden before the URL check, so any successful response clears the spinner.
        findViewById<View>(R.id.liprogress)?.hide()

        // Other URLs are ignored apart from hiding the progress view.
        if(url==Urls.hverfiedUrl){

            model = Gson().fromJson(response, MDHVerifications::class.java)
            // The response must contain a company object, or these !! unwraps throw.
            companyName = model!!.company!!.name
            companyid = model!!.company!!.id
            keyPerson = model!!.company!!.key_person
            address = model!!.company!!.address_line1
            companyPic = model!!.company!!.imagePath
            establishIn = model!!.company!!.establish_in

            // The plain and the 2-suffixed header views receive the same three values.
            findViewById<TextView>(R.id.tvNetworkName)?.text=companyName
            findViewById<TextView>(R.id.tvNetworkadmin)?.text=keyPerson
            findViewById<TextView>(R.id.tvNetworkaddress)?.text=address

            findViewById<TextView>(R.id.tvNetworkName2)?.text=companyName
            findViewById<TextView>(R.id.tvNetworkadmin2)?.text=keyPerson
            findViewById<TextView>(R.id.tvNetworkaddress2)?.text=address
            populateData()
        }

    }

    private fun populateData() {

        // A false data flag means no request exists yet, so only the first view is shown.
        if (!model?.data!!) {

            findViewById<View>(R.id.liFirstView)?.show()
            findViewById<View>(R.id.liPandingStatus)?.hide()
            findViewById<LinearLayout>(R.id.liIsVerified)?.hide()
           setFirstViewData()


        } else {

            findViewById<View>(R.id.liFirstView)?.hide()
            // Each entry sets panel visibility in turn, so a later pending entry can show the
            // pending panel after an earlier one. Example: entries (completed true, verified
            // false) and (both null) show the pending panel and leave verifiedModel null, so
            // setData takes the unverified path.
            for (i in 0 until (model?.detail!!.size)) {
                // An entry that reaches the else branch must have is_completed set, and a
                // completed one must also have is_verified set, because both are unwrapped with
                // !!.
                if (model?.detail!![i]?.is_completed == null && model?.detail!![i]?.is_verified==null) {
                    findViewById<View>(R.id.liFirstView)?.hide()
                    findViewById<View>(R.id.liPandingStatus)?.show()
                    findViewById<LinearLayout>(R.id.liIsVerified)?.hide()
                } else {
                    if (model?.detail!![i]?.is_completed!!) {
                        if (model?.detail!![i]?.is_verified!!) {

                            verifiedModel=model?.detail!![i]

                        }else{

                            unVerifiedRequest!!.plus(model?.detail!![i])

                        }
                    } else {
                        // An uncompleted request is still pending
                        findViewById<View>(R.id.liFirstView)?.hide()
                        findViewById<View>(R.id.liPandingStatus)?.show()
                        findViewById<LinearLayout>(R.id.liIsVerified)?.hide()
                    }

                }
            }

            // Runs after the loop, so a verified entry hides the pending panel even if some entry
            // showed it.
            setData()



        }
        // Runs on both branches, after the panel has been chosen.
        setAdapter()

    }

    private fun setData() {

        // The verified path also hides liRequest. The unverified path leaves panel visibility as
        // the loop set it.
        if (verifiedModel != null) {
            findViewById<View>(R.id.liFirstView)?.hide()
            findViewById<View>(R.id.liPandingStatus)?.hide()
            findViewById<LinearLayout>(R.id.liRequest)?.hide()
            findViewById<LinearLayout>(R.id.liIsVerified)?.show()

            setVerifiedData()


        } else {

            setUnVerifiedData()

        }

    }


    private fun setAdapter() {

        // detail must be non-null. An empty list leaves the recycler at its layout's default
        // visibility.
        if (model?.detail?.size!!>0) {
            findViewById<RecyclerView>(R.id.rv_attachment)?.show()

            // The adapter receives the whole detail list, including verified and pending entries.
            val mAdapter = AdapterUnVerifiedReports(this, model?.detail!!)
            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_attachment)?.layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.rv_attachment)?.adapter = mAdapter

        }

    }

    /**
     * Changes only the status text, icons and header. It does not change which panel is visible.
     */
    private fun setUnVerifiedData() {
        findViewById<TextView>(R.id.tvVerifiedStatus)?.text = "Unverified"
        findViewById<ImageView>(R.id.ivVerifiedStatus)?.setImageResource(R.drawable.ic_cross)
        findViewById<ImageView>(R.id.ivVerImagTick)?.setImageResource(R.drawable.ic_cross)

        findViewById<TextView>(R.id.tvNetworkName)?.text = companyName
        findViewById<TextView>(R.id.tvEstabVar)?.text = establishIn

        // ivNetworkImage must exist in the layout, or the !! throws. ic_defualt_network is passed
        // as the default image.
        StaticFunctions.glideImage(
            this,
            companyPic,
            findViewById<CircleImageView>(R.id.ivNetworkImage)!!,
            R.drawable.ic_defualt_network
        )

    }

    /**
     * Does the same as setUnVerifiedData but sets the Verified text and tick icons.
     */
    private fun setVerifiedData() {


        findViewById<TextView>(R.id.tvVerifiedStatus)?.text = "Verified"
        findViewById<ImageView>(R.id.ivVerifiedStatus)?.setImageResource(R.drawable.ic_tick_r)
        findViewById<ImageView>(R.id.ivVerImagTick)?.setImageResource(R.drawable.ic_tick_r)
        findViewById<TextView>(R.id.tvNetworkName)?.text = companyName
        findViewById<TextView>(R.id.tvEstabVar)?.text = establishIn

        StaticFunctions.glideImage(
            this,
            companyPic,
            findViewById<CircleImageView>(R.id.ivNetworkImage)!!,
            R.drawable.ic_defualt_network
        )

    }
    /**
     * Loads the company picture into both networkPicUn and networkPicV. It also sets the header
     * texts again, with the same values notifySuccess already wrote.
     */
    private fun setFirstViewData() {


        StaticFunctions.glideImage(
            this,
            companyPic,
            findViewById<CircleImageView>(R.id.networkPicUn)!!,
            R.drawable.ic_defualt_network
        )

        StaticFunctions.glideImage(
            this,
            companyPic,
            findViewById<CircleImageView>(R.id.networkPicV)!!,
            R.drawable.ic_defualt_network
        )

        findViewById<TextView>(R.id.tvNetworkName)?.text=companyName
        findViewById<TextView>(R.id.tvNetworkadmin)?.text=keyPerson
        findViewById<TextView>(R.id.tvNetworkaddress)?.text=address

    }



}
