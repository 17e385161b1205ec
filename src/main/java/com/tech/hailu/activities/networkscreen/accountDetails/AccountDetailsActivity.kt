/*
 * Shows one network account passed in the pendingAccount extra and offers three ways to assign it.
 * init finds the views, reads that extra into model, and wires the back button and the three
 * actions. It then calls populateData to fill the user image, the network image, the name and a
 * fixed date text. Assigning to an existing user opens AssignAccountActivity with the member's
 * user_id, assigning a new user opens AddNetworkMemberActivity, and the copy link action only
 * shows a message.
 */
package com.tech.hailu.activities.networkscreen.accountDetails

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.AssignAccountActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.AddNetworkMemberActivity
import com.tech.hailu.activities.networkscreen.NetworkMemberActivity
import com.tech.hailu.activities.networkscreen.pendingaccounts.PendingAccountsActivity
import com.tech.hailu.models.NetworkMembersData
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showSuccessMessage

import de.hdodenhof.circleimageview.CircleImageView

class AccountDetailsActivity : AppCompatActivity() {
    var btnBack: ImageButton?=null
    var liAssignExisting: LinearLayout?=null
    var liCopyLinkSend: LinearLayout?=null
    var liAssignNewUser: LinearLayout?=null
    var tvDate: TextView?=null
    var ciNetworkImg: CircleImageView?=null
    var tvNameUser: TextView?=null
    var ciUserImg: CircleImageView?=null
    var model: NetworkMembersData?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_details)
        init()
   }
    private fun init() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        liAssignExisting = findViewById(R.id.liAssignExisting)
        liCopyLinkSend = findViewById(R.id.liCopyLinkSend)
        liAssignNewUser = findViewById(R.id.liAssignNewUser)
        tvDate = findViewById(R.id.tvDate)
        ciNetworkImg = findViewById(R.id.ciNetworkImg)
        tvNameUser = findViewById(R.id.tvNameUser)
        ciUserImg = findViewById(R.id.ciUserImg)
        btnBack = findViewById(R.id.btnBack)
        btnBack?.setOnClickListener {
            onBackPressed()
        }
        // Read before populateData runs and before any click, since both dereference model.
        model = intent.getParcelableExtra<NetworkMembersData>("pendingAccount")

        liAssignNewUser?.setOnClickListener {
            val intent = Intent(this, AddNetworkMemberActivity::class.java)
            startActivity(intent)
        }
        liAssignExisting?.setOnClickListener {
            val intent = Intent(this, AssignAccountActivity::class.java)
            // Passes the member's user_id under the key userId.
            intent.putExtra("userId",model!!.user_id)
            startActivity(intent)
        }
        liCopyLinkSend?.setOnClickListener {
            // No link is built or copied; only the success message with the please_add_link text
            // is shown.
            showSuccessMessage(this,getString(R.string.please_add_link))
        }
        populateData()
    }

    private fun populateData() {
        // Any failure here, such as a null model or unset list data of the opening screen,
        // is only printed, leaving later views unfilled.
        try {
            // ic_person is passed as the drawable for the user image.
            StaticFunctions.glideImage(this, model!!.img_path, ciUserImg, R.drawable.ic_person)
            // Reads the network image from the shared static data of the list screen that opened this one.
            StaticFunctions.glideImage(this,(PendingAccountsActivity.mdNetworkMembers ?: NetworkMemberActivity.mdNetworkMembers)!!.key_person_detail!!.img_path,
                ciNetworkImg, R.drawable.ic_defualt_network)
            // First and last name joined by one space.
            tvNameUser?.text = "" + model!!.first_name + " " + model!!.last_name
            // The date text is fixed and not taken from model.
            tvDate?.text = "date panding "
        }catch (e:Exception){e.printStackTrace()}
    }

}
