/*
 * Shows the signed-in user's contacts in a searchable list and opens a details screen for the
 * chosen contact. onAttach stores the context that init depends on, so view setup in onCreateView
 * works only after attach. Each onResume clears the cached list and requests the contacts URL
 * through VolleyService with the stored token. notifySuccess parses the reply into
 * NewChatsListModel items, keeps them in addressBookArr and hands them to the adapter. The search
 * box filters that cached list on every keystroke, and becoming visible asks MainActivity for the
 * contacts-reading permission.
 */
package com.tech.hailu.fragments.contactsfragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.AddPersonActivity
import com.tech.hailu.activities.bubblesactivities.ContactDetailsActivity
import com.tech.hailu.adapters.AdapterAddressBook
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

import org.json.JSONArray
import org.json.JSONObject

class ContactFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IContacts,
    Communicator.IRunTimePermissions {
    private val TAG = ContactFragment::class.java.simpleName
    private var volleyService: VolleyService? = null
    private var mContext: Context? = null
    private var token: String? = null
    /**
     * Holds the full list from the latest load; the search filter reads from it but never changes
     * it.
     */
    private var addressBookArr: ArrayList<NewChatsListModel>? = null
    private var addressBookAdapter: AdapterAddressBook? = null
    private var rv_addressBook: RecyclerView? = null
    private var etSearch: EditText? = null
    private var progressDialog: View? = null
    private var layoutBubble: View? = null
    private var ivAddUser: ImageView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_contact, container, false)
        init(view)
        return view
    }

    /**
     * Order matters: createObjects needs mContext, setAdapter needs the RecyclerView found by
     * bindViews, and the listeners need etSearch and ivAddUser already bound.
     */
    private fun init(view: View) {
        createObjects()
        bindViews(view)
        setAdapter()
        textChangeListeners()
        clicks()
    }

    override fun onResume() {
        super.onResume()
        // notifySuccess only appends, so starting from an empty list stops the contacts from
        // doubling each time the fragment resumes.
        addressBookArr = ArrayList()
        volleyRequest()
    }

    private fun setAdapter() {
        try {
            addressBookAdapter = AdapterAddressBook(mContext!!)
            // The fragment itself becomes the adapter's listener, which gives the adapter a path
            // to openContacts.
            addressBookAdapter?.deleteChatListener = this
            rv_addressBook?.layoutManager = LinearLayoutManager(mContext)
            rv_addressBook?.isNestedScrollingEnabled = false
            rv_addressBook?.setHasFixedSize(true)
            rv_addressBook?.adapter = addressBookAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun clicks() {
        ivAddUser!!.setOnClickListener(View.OnClickListener {
            ActivityNavigator(mContext!!, AddPersonActivity::class.java)
        })
    }

    private fun textChangeListeners() {
        etSearch!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Matches a case-insensitive substring of firstName only, over the whole cached list
            // each time. Typing "an" keeps "Daniel" and "Ana", and clearing the box matches every
            // contact because every string contains the empty one. Before a load finishes the list
            // is empty, so the result is empty too.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = etSearch!!.text.toString()
                val matchingContacts = ArrayList<NewChatsListModel>()
                for (i in 0 until addressBookArr!!.size) {
                    if (addressBookArr!![i].firstName.toLowerCase().contains(text.toLowerCase())) {
                        matchingContacts.add(addressBookArr!![i])
                    }
                }
                addressBookAdapter?.setContacts(matchingContacts)
            }
        })
    }

    private fun bindViews(view: View) {
        rv_addressBook = view.findViewById(R.id.rv_addressBook)
        etSearch = view.findViewById(R.id.etSearch)
        progressDialog = view.findViewById(R.id.progressDialog)
        layoutBubble = view.findViewById(R.id.layoutBubble)
        ivAddUser = view.findViewById(R.id.ivAddUser)
    }

    private fun createObjects() {
        addressBookArr = ArrayList()
        // The service reports back to this fragment through notifySuccess and notifyError.
        volleyService = VolleyService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
    }

    private fun volleyRequest() {
        // With no connection, no request is sent and only a message is shown, so the progress view
        // stays as it was.
        if (StaticFunctions.isNetworkAvailable(mContext!!)) {
            if (volleyService != null)
                volleyService!!.getDataVolley(RequestType.StringRequest, Urls.userContactsUrl, token!!)
        } else {
            showErrorMessage(mContext!!, getString(R.string.internet))
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        when {
            // This branch matches the URL with contains, but notifySuccess uses equality. A URL
            // carrying extra text therefore reaches the error path but not the success path.
            url.contains(Urls.userContactsUrl) -> {
                showErrorBody(error)
                hideProgress()
            }
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        when {
            url == Urls.userContactsUrl -> try {
                // Expects an object holding a room array. Each element gives the room id and type,
                // and its user2 object gives the contact's details.
                val roomArray = JSONObject(response).getJSONArray("room")
                for (i in 0 until roomArray.length()) {
                    val model = NewChatsListModel()
                    val dataObject = roomArray.getJSONObject(i)
                    model.roomId = dataObject.getInt("id")
                    model.isActive = true
                    model.chatType = dataObject.getString("room_type")
                    val userInfo = dataObject.getJSONObject("user2")
                    model.userEmpId = userInfo.getInt("id")
                    model.companyName = userInfo.getString("company")
                    model.firstName = userInfo.getString("full_name")
                    model.userName = userInfo.getString("username")
                    // The user name and the email both come from the same username field.
                    model.userEmail = userInfo.getString("username")
                    model.userImg = userInfo.getString("image_path")
                    model.userId = userInfo.getInt("user_id")
                    addressBookArr!!.add(model)
                }
                // A parse error jumps to the catch before this line. The adapter then keeps its
                // earlier contents, while addressBookArr may already hold the items read so far.
                addressBookAdapter?.setContacts(addressBookArr)
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Swaps the progress view for the contact list; both views must already be bound or the !!
     * throws.
     */
    private fun hideProgress() {
        show(layoutBubble!!)
        hide(progressDialog!!)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun openContacts(model: NewChatsListModel) {
        try {
            val intent = Intent(mContext, ContactDetailsActivity::class.java)
            // The model travels as the chatListModel extra, cast to Parcelable for putExtra.
            intent.putExtra("chatListModel", model as Parcelable)
            mContext!!.startActivity(intent)
        } catch (e: Exception) {
        }

    }

    /**
     * Assumes the host activity is MainActivity; the result comes back through permissionGranted
     * with the same callerName.
     */
    private fun checkPermissions(permissionName: String, callerName: String) {
        (mContext as MainActivity).getPermission(
                (mContext as MainActivity?)!!,
                arrayOf(permissionName),
                this,
                callerName
        )
    }

    override fun permissionGranted(callerName: String) {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Runs each time the fragment becomes visible, so the permission request repeats on every
        // return to it.
        if (isVisibleToUser) {
            checkPermissions(Manifest.permission.READ_CONTACTS, Constants.READ_CONTACTS)
        }
    }

}
