package com.tech.hailu.activities.watchlist

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.SelectedContactAdapter
import com.tech.hailu.adapters.SelectedRoundContactsAdapter
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import org.json.JSONObject
import java.util.Locale

class ContactList_watchlist : AppCompatActivity(), Communicator.IVolleResult,
    Communicator.ISelectionCount, Communicator.ICollectedIds {
    private var flag: String? = null
    private var li_nodata_lay: LinearLayout? = null
    private var rv_addressBook: RecyclerView? = null
    private var layoutBubble: View? = null
    private var progressDialog: View? = null
    private var volleyServicee: VolleyService? = null
    private var token: String? = null
    private var myEmpId: Int? = null
    private var myUserName: String? = null
    private var addressBookArr: ArrayList<NewChatsListModel>? = null
    private var addedParticpantEmpIdArray: ArrayList<Int>? = null
    private var roundContactArray: ArrayList<NewChatsListModel>? = null
    private var tv_count: TextView? = null
    private var btnBack: ImageButton? = null
    private var et_user_search: EditText? = null
    private var recyc_chat_list: RecyclerView? = null
    private var selectedContactAdapter: SelectedContactAdapter? = null
    private var roundContactAdapter: SelectedRoundContactsAdapter? = null
    private var recyc_round: RecyclerView? = null
    private var isCurrentAdmin: Boolean? = null
    private var tvHeaderTxt: TextView? = null
    private var addressBookAdapter: SelectedContactAdapter? = null
    private var is_public = false




    /**
     * Setup order matters: views are bound before listeners use them, and the lists and token are
     * created before the request and the adapter need them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_list_watchlist)

        val tvHeader = findViewById<TextView>(R.id.tv_headerTxt)
        tvHeader?.text="Select Contact"

        val tvSave = findViewById<TextView>(R.id.tvSave)
        tvSave?.text="Send"
        bindViews()
        textChangeListeners()
        createObjects()
        volleyRequest()
        setAdapter()
        clicks()
    }

    /**
     * Rebuilds the id list from the current selection: each selected contact with a nonzero roomId
     * adds that roomId, and one with roomId 0 sets is_public instead. For example, selected rooms
     * 12, 0 and 7 give [12, 7] with is_public true. Nothing sets is_public back to false.
     */
    private fun collectAddedParticipants() {
        addedParticpantEmpIdArray?.clear()
        for (i in roundContactArray!!.indices) {
            if (roundContactArray!![i].roomId != 0)
            addedParticpantEmpIdArray!!.add(roundContactArray!![i].roomId)
            else is_public = true
        }
        returnAddedParticipants(addedParticpantEmpIdArray!!)
    }

    /**
     * Stores the passed list in the field. When called from collectAddedParticipants, the argument
     * is already that field's own list.
     */
    fun returnAddedParticipants(addedParticpantEmpIdArray: ArrayList<Int>) {
        this.addedParticpantEmpIdArray = addedParticpantEmpIdArray
    }
    /**
     * Filters on every keystroke by a case-insensitive substring match of firstName, using the
     * default locale. An empty query matches every contact, and a null firstName throws.
     */
    private fun textChangeListeners() {
        et_user_search!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val search_txt: String = et_user_search!!.getText().toString()
                val texts = ArrayList<NewChatsListModel>()
                for (i in addressBookArr!!.indices) {
                    if (addressBookArr!![i].firstName!!.lowercase(Locale.getDefault())
                            .contains(search_txt.lowercase(Locale.getDefault()))
                    ) {
                        texts.add(addressBookArr!![i])
                    }
                }
                // Only addressBookAdapter receives the filtered list. The adapter built below
                // wraps the full addressBookArr.
                addressBookAdapter?.setContacts(texts)
                try {
                    selectedContactAdapter = SelectedContactAdapter(
                        this@ContactList_watchlist,
                        addressBookArr!!
                    )
                    selectedContactAdapter?.selectionListener = this@ContactList_watchlist
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The empty-state check uses the full list size, not the filtered count. So a
                // query with no matches still shows the list view.
                if (addressBookArr!!.size > 0) {
                    if (li_nodata_lay != null) hide(li_nodata_lay!!)
                    if (recyc_chat_list != null) show(recyc_chat_list!!)
                    recyc_chat_list?.adapter = selectedContactAdapter
                    selectedContactAdapter?.notifyDataSetChanged()
                } else {
                    if (li_nodata_lay != null) show(li_nodata_lay!!)
                    if (recyc_chat_list != null) hide(recyc_chat_list!!)
                }
            }
        })
    }

    /**
     * Send only rebuilds the participant ids, and Back closes the screen. Both need bindViews to
     * have run first.
     */
    private fun clicks() {
        findViewById<TextView>(R.id.tvSave)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                collectAddedParticipants()
            }
        })
        btnBack!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * Shows the progress view before requesting the contacts. Only the Volley callbacks hide it,
     * so without a network it stays shown next to the error message.
     */
    private fun volleyRequest() {
        volleyServicee = VolleyService(this, this)
        if (progressDialog != null) show(progressDialog!!)
        if (StaticFunctions.isNetworkAvailable(this)) {
            if (volleyServicee != null) {
                // The token is force-unwrapped here, so createObjects must have read it from the
                // login preferences first.
                volleyServicee!!.getDataVolley(
                    RequestType.StringRequest,
                    Urls.userContactsUrl,
                    token!!
                )
            }
        } else {
            showErrorMessage(this, getString(R.string.internet))
        }
    }

    /**
     * These lists are created once and then only filled or cleared. The adapters keep references
     * to the same instances, so replacing them would break that link.
     */
    private fun createObjects() {
        addressBookArr = ArrayList<NewChatsListModel>()
        addedParticpantEmpIdArray = ArrayList<Int>()
        roundContactArray = ArrayList<NewChatsListModel>()
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun bindViews() {
        li_nodata_lay =
            findViewById(R.id.li_nodata_lay)
        rv_addressBook =
            findViewById(R.id.rv_addressBook)
        recyc_round =
            findViewById(R.id.recyc_round)
        tv_count =
            findViewById(R.id.tv_count)
        et_user_search =
            findViewById(R.id.et_group_search)
        btnBack =
            findViewById(R.id.btnBack)
        tvHeaderTxt =
            findViewById(R.id.tv_headerTxt)
        layoutBubble =
            findViewById(R.id.bodyLinearLay)
        progressDialog =
            findViewById(R.id.progressDialog)
    }


    /**
     * Handles only responses whose URL contains the contacts URL. Each entry of the "room" array
     * gives a roomId and type, and its "user2" object gives the person fields.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        if (url.contains(Urls.userContactsUrl)) {
            try {
                if (layoutBubble != null) show(layoutBubble!!)
                // A missing key or malformed JSON throws into the catch below. Rows parsed before
                // the failure stay in the list, and the adapter is not notified.
                val jsonObject = JSONObject(response)
                val jsonArray = jsonObject.getJSONArray("room")
                for (i in 0 until jsonArray.length()) {
                    val model =
                        NewChatsListModel()
                    val roomObj = jsonArray.getJSONObject(i)
                    model.roomId = roomObj.getInt("id")
                    model.chatType = roomObj.getString("room_type")
                    val user2 = roomObj.getJSONObject("user2")
                    model.userEmpId = user2.getInt("id")
                    model.companyName = user2.getString("company")
                    model.firstName = user2.getString("full_name")
                    model.userName = user2.getString("username")
                    model.userEmail = user2.getString("username")
                    model.userImg = user2.getString("image_path")
                    model.userId = user2.getInt("user_id")
                    // The rows are appended to the list that addressBookAdapter already holds.
                    addressBookArr!!.add(model)
                }
                addressBookAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Errors only end the loading state; no message is shown for the contacts URL.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        if (url.contains(Urls.userContactsUrl)) {

        }
    }

    /**
     * Both views must have been bound, because they are force-unwrapped.
     */
    private fun hideProgress() {
        show(layoutBubble!!)
        hide(progressDialog!!)
    }

    /**
     * The adapter shares addressBookArr itself. This is why notifySuccess can just append rows and
     * call notifyDataSetChanged.
     */
    private fun setAdapter() {
        try {
            addressBookAdapter =
                SelectedContactAdapter(
                    this,
                    addressBookArr!!
                )
            if (rv_addressBook != null) rv_addressBook!!.layoutManager =
                LinearLayoutManager(this)
            rv_addressBook?.isNestedScrollingEnabled = false
            rv_addressBook?.setHasFixedSize(true)
            rv_addressBook?.adapter = addressBookAdapter
            // Selection changes in this list call back into selectionCount.
            addressBookAdapter?.selectionListener = this
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the round adapter with a position in roundContactArray. Every address book row
     * with that roomId is unselected before the entry is removed. Removing first would make the
     * lookup read the next entry, or go out of range.
     */
    override fun removeIds(position: Int) {
        for (i in addressBookArr!!.indices) {
            if (addressBookArr!![i].roomId == roundContactArray!![position].roomId) {
                addressBookArr!![i].isSelected = false
            }
        }
        selectedContactAdapter?.notifyDataSetChanged()
        addressBookAdapter?.notifyDataSetChanged()
        removeFromRoundRecycler(position)
        setCountText()
    }

    /**
     * The removal is applied to the existing round adapter in place, so only the removed item
     * animates out.
     */
    private fun removeFromRoundRecycler(position: Int) {
        if (roundContactArray != null) roundContactArray!!.removeAt(
            position
        )
        roundContactAdapter!!.notifyItemRemoved(position)
        roundContactAdapter!!.notifyItemRangeChanged(position, roundContactArray!!.size)
    }

    /**
     * The count label mirrors the number of selected contacts, and Send is visible only while at
     * least one contact is selected.
     */
    private fun setCountText() {
        tv_count!!.text = roundContactArray!!.size.toString() + ""
        if (roundContactArray!!.size > 0) {
            val view = findViewById<TextView>(R.id.tvSave)
            if (view != null) {
                show(view)
            }
        } else {
            val view = findViewById<TextView>(R.id.tvSave)
            if (view != null) {
                hide(view)
            }
        }
    }

    /**
     * Ignores the position and rebuilds the selection from every row flagged isSelected, in
     * address book order. For example, if rows 2 and 5 are flagged, the round list holds those two
     * and the count reads "2".
     */
    override fun selectionCount(position: Int) {
        clearRoundChatsArray()
        for (i in addressBookArr!!.indices) {
            if (addressBookArr!![i].isSelected) {
                roundContactArray!!.add(addressBookArr!![i])
            }
        }
        setRoundChatsAdapter()
        setCountText()
    }

    /**
     * Clears in place, so roundContactArray stays the same instance for the new round adapter to
     * share.
     */
    private fun clearRoundChatsArray() {
        if (roundContactArray!!.size > 0) roundContactArray!!.clear()
    }

    /**
     * A fresh adapter and layout manager are attached on every selection change. The layout is
     * horizontal with reverseLayout true, so the first selected contact sits at the right end.
     */
    private fun setRoundChatsAdapter() {
        roundContactAdapter = SelectedRoundContactsAdapter(
            this@ContactList_watchlist,
            roundContactArray
        )
        // Removal taps in the round list come back to removeIds.
        roundContactAdapter!!.removeListener = this
        recyc_round?.layoutManager =
            LinearLayoutManager(
                this@ContactList_watchlist,
                LinearLayoutManager.HORIZONTAL,
                true
            )
        recyc_round?.adapter = roundContactAdapter
        roundContactAdapter!!.notifyDataSetChanged()
    }
}
