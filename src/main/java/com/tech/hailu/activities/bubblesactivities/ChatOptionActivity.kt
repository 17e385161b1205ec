/*
 * Shows a set of options for one chat room: a link to the bubbles search history plus Quotations,
 * Contracts and Summary entries. Picking one of the last three hides the option list and loads a
 * fragment into frameLayout with the employeeId and userImg extras, and the header text records
 * which one is open. The add button reads that header to choose a quotation or contract flow. Back
 * pops the fragment and restores the list. onCreate must bind the views before anything else,
 * because every later step dereferences them with !!.
 */
package com.tech.hailu.activities.bubblesactivities

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.bubblesfragments.SummaryFragment
import com.tech.hailu.fragments.contractsfragments.ContractsInChatFragment
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.fragments.quotationsfragments.QuotationsInChatFragment
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show

class ChatOptionActivity : BaseActivity() {

    /**
     * getIntentData fills this from the intent, and getIntExtra falls back to 0 when the extra is
     * absent, so it is 0 rather than null once onCreate has run.
     */
    private var roomId: Int? = null
    private var employeeId: Int? = null
    private var userImg: String? = null

    private var btnBack: ImageButton? = null
    private var btnAddQC: ImageView? = null
    private var frameLayout: FrameLayout? = null
    private var liContainer: LinearLayout? = null
    private var liSummary: LinearLayout? = null
    private var liQuotation: LinearLayout? = null
    private var liContracts: LinearLayout? = null
    private var tvHeaderTxt: TextView? = null
    private var tvSave: TextView? = null
    private var chatType: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_option)

        bindViews()
        // setTopBar runs before getIntentData and clicks, so the header starts on the back label
        // that onBackPressed later restores.
        setTopBar()
        getIntentData()
        clicks()

    }

    private fun getIntentData() {
        roomId = intent.getIntExtra("roomId", 0)
        employeeId = intent.getIntExtra("employeeId", 0)

        userImg = intent.getStringExtra("userImg")

        chatType = intent.getStringExtra("chatType")

        // Group chats have no contracts or summary section
        if (chatType == Constants.GROUP_CHAT_FLAG) {
            // These hides only run when chatType matches the flag exactly; a missing chatType
            // extra leaves all entries visible.
            liContracts!!.hide()
            liSummary!!.hide()
        }
    }

    private fun navigatoToNewQuotations() {
        ActivityNavigator(this, CreateNewQuotationsActivity::class.java, "quotation")
    }

    private fun navigateToCreateContracts() {
        ActivityNavigator(this, CreateNewQuotationsActivity::class.java, "contract")
    }

    private fun clicks() {
        btnAddQC!!.setOnClickListener {
            // The header text acts as the open-fragment state, so the add button does nothing
            // while Summary or the back label is showing. The same three-way choice is made for
            // quotations and contracts: a company or approved account goes straight to creation, a
            // requested account goes to NetworkStatusActivity, and anyone else goes to
            // CreateJoinActivity.
            if (tvHeaderTxt!!.text == getString(R.string.quotations)) {
            if (MeTabFragment.isCompany || MeTabFragment.isApproved) {
                navigatoToNewQuotations()
            } else if (MeTabFragment.isRequested){
                val intent = Intent(this, NetworkStatusActivity::class.java)
                startActivity(intent)
            }else{
                val intent = Intent(this, CreateJoinActivity::class.java)
                startActivity(intent)
            }
            }

            if (tvHeaderTxt!!.text == getString(R.string.contract)) {
            if (MeTabFragment.isCompany || MeTabFragment.isApproved) {
                navigateToCreateContracts()
            } else if (MeTabFragment.isRequested){
                val intent = Intent(this, NetworkStatusActivity::class.java)
                startActivity(intent)
            }else{
                val intent = Intent(this, CreateJoinActivity::class.java)
                startActivity(intent)
            }
            }

        }
        btnBack!!.setOnClickListener {
            // The add button is hidden here because the option list is about to be shown again.
            // onBackPressed itself only resets the header.
            btnAddQC?.hide()
            onBackPressed()
        }

        // A safe call is used here instead of !!, so a layout without this card simply gets no
        // listener. Only roomId is forwarded to the history screen.
        findViewById<CardView>(R.id.cvBubblesHistory)?.setOnClickListener {
            val intent = Intent(this, BubblesSearchHistoryActivity::class.java)
            intent.putExtra("roomId", roomId)
            startActivity(intent)
        }
        liQuotation!!.setOnClickListener {
            openQuotationFragment(QuotationsInChatFragment())
            tvHeaderTxt!!.text = getString(R.string.quotations)
            btnAddQC?.show()
        }
        liContracts!!.setOnClickListener {
            openQuotationFragment(ContractsInChatFragment())
            tvHeaderTxt!!.text = getString(R.string.contract)
            btnAddQC?.show()
        }
        // Unlike the other two entries, Summary does not show the add button, since the button has
        // no flow for the summary header.
        liSummary!!.setOnClickListener {
            openQuotationFragment(SummaryFragment())
            tvHeaderTxt!!.text = getString(R.string.summary)
        }
    }

    private fun openQuotationFragment(fragment: Fragment) {
        val bundle = Bundle()
        // employeeId is forced non-null here since it defaults to 0 when the extra is absent;
        // userImg may be null when the extra is missing and is passed on as it is.
        bundle.putInt("employeeId", employeeId!!)
        bundle.putString("userImg", userImg)
        navigateToFragment(fragment, R.id.frameLayout, true, "", bundle)

        // The option list and the fragment container are shown one at a time. onBackPressed
        // reverses this swap.
        liContainer!!.hide()
        frameLayout!!.show()
    }

    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        tvSave!!.hide()
        tvHeaderTxt!!.setText(R.string.back)
    }

    private fun bindViews() {
        btnAddQC = findViewById(R.id.btnAddQC)
        tvSave = findViewById(R.id.tvSave)
        tvHeaderTxt = findViewById(R.id.tvHeaderTxt)
        frameLayout = findViewById(R.id.frameLayout)

        liContainer = findViewById(R.id.liContainer)
        liSummary = findViewById(R.id.liSummary)
        liQuotation = findViewById(R.id.liQuotation)
        liContracts = findViewById(R.id.liContracts)
        btnBack = findViewById(R.id.btnBack)


    }

    /**
     * Example: after opening Quotations, the back stack count is 1, so one press pops the
     * fragment, shows the list and resets the header. The next press finds 0 entries and closes
     * the activity via super.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            liContainer!!.show()
            frameLayout!!.hide()
            tvHeaderTxt!!.text = getString(R.string.back)

        } else {
            super.onBackPressed()
        }
    }


}
