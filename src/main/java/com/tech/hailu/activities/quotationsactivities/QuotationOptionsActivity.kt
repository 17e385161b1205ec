/*
 * Shows the option menu for one quotation and forwards its identifying data to the participant and
 * attachment screens. onCreate sets the layout, reads the launching Intent's extras into fields,
 * adjusts the views for a locked quotation, loads the signed-in user's data from login
 * preferences, and then wires the click listeners. The fields filled from the Intent and from the
 * preferences are the state that the click handlers later copy into new Intents. When the
 * quotation is locked, the participant, attachment and signature rows are hidden and the lock row
 * reads as unlock.
 */
package com.tech.hailu.activities.quotationsactivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

class QuotationOptionsActivity : BaseActivity(), Communicator.IVolleResult {
    var referanceNo: String? = null
    var tradeType: String? = null
    var qutationType: String? = null
    var room: Int? = null
    var senderId: Int? = null
    var bundle: Bundle? = null
    var currentUserId: Int? = null
    var fullName: String? = null
    var companyName: String? = null
    var companyPic: String? = null
    /**
     * Zero stands for no other user's employee id, and returnViewerEmpId relies on that to fall
     * back to myEmpId.
     */
    var secUserEmpId: Int? = 0
    var myEmpId: Int? = null
    var baseObj: JSONObject? = null
    var qoutationId: Int? = 0
    var industryDescription: String? = null
    var industry_type: String? = null
    var userPic: String? = null
    var roomType: String? = "single"
    var token: String? = null
    var myUserName: String? = null
    var companyId: Int? = 0
    var volleyService: VolleyService? = null
    var secUserEmail: String? = null
    var roomId: Int? = null
    var quotationCreaterUserName: String? = null
    /**
     * Starts false and is only replaced by a Boolean extra with a false default, so the isLock!!
     * checks in createViews never see null.
     */
    var isLock: Boolean? = false

    /** This is quotation option screen **/
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: getDataFromIntents calls findViewById, so the layout must be set first,
        // and createViews reads the isLock value that getDataFromIntents fills in.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quotation_options)
        getDataFromIntents()
        createViews()
        createObj()
        clicks()
    }
    /**
     * myUserName and myEmpId loaded here are the fallbacks that returnViewerEmail and
     * returnViewerEmpId use when no other user was passed in.
     */
    private fun createObj() {
        bundle = Bundle()
        myUserName = getStringFromLoginPref(this@QuotationOptionsActivity, "username")
        token = getStringFromLoginPref(this@QuotationOptionsActivity, "token")
        roomType = "single"
        senderId = getIntFromLoginPref(this@QuotationOptionsActivity, "senderId")
        currentUserId = getIntFromLoginPref(this@QuotationOptionsActivity, "myuserid")
        volleyService = VolleyService(this, this@QuotationOptionsActivity)
        myEmpId = getIntFromLoginPref(this@QuotationOptionsActivity, "myEmployId")
    }

    private fun getDataFromIntents() {
        /** Get Data from intents **/
        if (intent.hasExtra(Constants.IS_LOCK)) {
            isLock = intent.getBooleanExtra(Constants.IS_LOCK, false)
        }
        referanceNo = intent.getStringExtra(Constants.REFERENCE_NO)
        tradeType = intent.getStringExtra(Constants.TRADE_TYPE)
        qutationType = intent.getStringExtra(Constants.QUOTATION_TYPE)
        fullName = intent.getStringExtra(Constants.FULL_NAME)
        // A missing quotation id or room id becomes 0 instead of null.
        qoutationId = intent.getIntExtra(Constants.QUOTATION_ID, 0)
        roomId = intent.getIntExtra(Constants.ROOM_ID, 0)
        quotationCreaterUserName = intent.getStringExtra(Constants.QUOTATION_CREATER_NAME)
        if (intent.hasExtra(Constants.SEC_USER_EMAIL)) secUserEmail = intent.getStringExtra(Constants.SEC_USER_EMAIL)
        if (intent.hasExtra(Constants.SEC_USER_EMP_ID)) secUserEmpId = intent.getIntExtra(Constants.SEC_USER_EMP_ID, 0)
       // The also block stores the extra in companyName before the null test, so the header text
       // is set only when a non-null name was passed; otherwise the view keeps its layout text.
       if (intent.hasExtra(Constants.OTHER_COMPANY_NAME) &&
            intent.getStringExtra(Constants.OTHER_COMPANY_NAME).also { companyName = it } != null){
            findViewById<TextView>(R.id.tv_company_name).text = companyName!! }

        // Same pattern for the picture: companyPic is loaded into the round image, with ic_person
        // passed as the fallback drawable.
        if (intent.hasExtra(Constants.OTHER_COMPANY_PIC) && intent.getStringExtra(Constants.OTHER_COMPANY_PIC)
                .also { companyPic = it } != null) {
            StaticFunctions.glideImage(this@QuotationOptionsActivity, companyPic, findViewById<CircleImageView>(R.id.iv_prof)!!, R.drawable.ic_person)
        }
    }


    /**
     * When the quotation is locked, the hidden rows also make their click listeners unreachable.
     */
    private fun createViews() {
        //Set lock name
        if(isLock!!) {
            findViewById<TextView>(R.id.tv_lock)!!.text =  getString(R.string.unlock_quotation)
        }else{
            findViewById<TextView>(R.id.tv_lock)!!.text = getString(R.string.lockquotation)
        }
        if(isLock!!) {
            findViewById<LinearLayout>(R.id.participant_layout)!!.hide()
            findViewById<LinearLayout>(R.id.attachments_layout)!!.hide()
            findViewById<LinearLayout>(R.id.signature_layout)!!.hide()
        }
    }
    private fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        /** Open the quotation participants screen **/
        findViewById<LinearLayout>(R.id.participant_layout)!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // secUserEmail and secUserEmpId are passed as received, so they may be null or 0,
                // unlike the attachments screen, which gets the fallback values.
                var intent = Intent(this@QuotationOptionsActivity, QuotationParticipantsActivity::class.java)
                intent!!.putExtra(Constants.OTHER_COMPANY_NAME,companyName)
                intent!!.putExtra(Constants.FULL_NAME,fullName)
                intent!!.putExtra(Constants.OTHER_COMPANY_PIC,companyPic)
                intent!!.putExtra(Constants.TRADE_TYPE,tradeType)
                intent!!.putExtra(Constants.QUOTATION_TYPE,qutationType)
                intent!!.putExtra(Constants.QUOTATION_ID,qoutationId)
                intent!!.putExtra(Constants.ROOM_ID,roomId)
                intent!!.putExtra(Constants.QUOTATION_CREATER_NAME,quotationCreaterUserName)
                intent!!.putExtra(Constants.SEC_USER_EMAIL,secUserEmail)
                intent!!.putExtra(Constants.SEC_USER_EMP_ID,secUserEmpId)
                startActivity(intent)
            }

        })
        findViewById<LinearLayout>(R.id.attachments_layout)!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The attachments screen gets the resolved viewer: the other user's email and
                // employee id when they were passed, otherwise the signed-in user's own.
                var intent = Intent(this@QuotationOptionsActivity, AttachmentQuotationActivity::class.java)
                intent.putExtra(Constants.QUOTATION_ID,qoutationId)
                intent.putExtra(Constants.SEC_USER_EMAIL,returnViewerEmail())
                intent.putExtra(Constants.SEC_USER_EMP_ID,returnViewerEmpId())
                intent.putExtra(Constants.REFERENCE_NO,referanceNo)
                findViewById<LinearLayout>(R.id.lock_layout)!!.setOnClickListener { }
                startActivity(intent)
            }
        })

    }
    /**
     * On a nullable String, equals(null) is true only for null, so this returns a passed
     * secUserEmail when present and otherwise the username from login preferences.
     */
    private fun returnViewerEmail(): String {
        return if (!secUserEmail.equals(null)) {
            secUserEmail!!
        } else {
            myUserName!!
        }
    }
    /**
     * With no SEC_USER_EMP_ID extra the field stays 0, so a stored myEmpId of 42 is returned, and
     * 0 is returned if that is null too.
     */
    private fun returnViewerEmpId(): Int {
        return if (secUserEmpId != 0) {
            secUserEmpId!!
        } else {
            // No other viewer was passed, fall back to the own employee id
            myEmpId ?: 0
        }
    }

    private fun showProgress(){
        findViewById<ProgressBar>(R.id.progressBar)!!.show()
    }

    private fun hideProgess(){
        findViewById<ProgressBar>(R.id.progressBar)!!.hide()
    }

    /**
     * Closes the screen the same way as the toolbar back button listener in clicks.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
