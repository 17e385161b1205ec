/*
 * Shows the first page of the chat attachment picker and turns each tapped option into a call on
 * the Communicator.IAttachments listener. The listener comes from the constructor or, when the
 * page is recreated, from the host activity in onAttach, while roomType survives recreation
 * through the saved state bundle. Products, contracts and quotations are gated on the static flags
 * of MeTabFragment: when neither isCompany nor isApproved holds, a tap opens NetworkStatusActivity
 * if isRequested is set and CreateJoinActivity otherwise. Contracts and quotations are also
 * refused in group chat rooms.
 */
package com.tech.hailu.fragments.bubblesfragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.showErrorMessage

class BottomPagerFragmentOne(var attachmentsListener: Communicator.IAttachments?, var roomType: String) :
    BaseFragment() {
    /**
     * Set in onAttach and used for the Intents and error messages below, so it is null until the
     * fragment is attached.
     */
    var mContext: Context? = null

    // The system recreates the page through this constructor; onAttach takes the listener from the
    // host again and onCreate the room type from the saved state.
    constructor() : this(null, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null and the constructor value stays; after recreation
        // the no-argument constructor left an empty string, which the saved value replaces.
        roomType = savedInstanceState?.getString("roomType") ?: roomType
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("roomType", roomType)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the pager adds the returned view to the container
        // itself.
        val view: View = inflater.inflate(R.layout.fragmnet_bottom_pager_one, container, false)
        bindViews(view)
        return view
    }

    private fun bindViews(view: View) {

        // The four layouts unwrapped with !! below must exist in the layout, or binding throws;
        // the two photo options are only bound when present.
        val takePhotoLayout: LinearLayout? = view.findViewById(R.id.li_takephoto)
        val choosePhotoLayout: LinearLayout? = view.findViewById(R.id.li_chooseFromGallery)
        val sendQuotationLayout: LinearLayout? = view.findViewById(R.id.liQuotations)
        val contractsLayout: LinearLayout? = view.findViewById(R.id.liContracts)
        val productsLayout: LinearLayout? = view.findViewById(R.id.liProdServices)
        val documentsLayout: LinearLayout? = view.findViewById(R.id.li_chooseDocument)
        // Unlike contracts and quotations, products are not checked against the room type.
        productsLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Example: isCompany false, isApproved false, isRequested true opens
                // NetworkStatusActivity; with isRequested also false, CreateJoinActivity opens
                // instead.
                if(MeTabFragment.isCompany || MeTabFragment.isApproved) {
                    attachmentsListener?.selectProducts()
                } else {
                    if (MeTabFragment.isRequested){
                        val i = Intent(mContext, NetworkStatusActivity::class.java)
                        startActivity(i)
                    } else {
                        val i = Intent(mContext, CreateJoinActivity::class.java)
                        startActivity(i)
                    }
                }

            }
        })
        contractsLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(MeTabFragment.isCompany || MeTabFragment.isApproved){
                    // In a group chat only the error message is shown and the listener is not
                    // called.
                    if(roomType.equals(Constants.GROUP_CHAT_FLAG)){
                        mContext!!.showErrorMessage("Cannot share Contracts in Group Chat")
                    } else {
                        attachmentsListener?.selectContracts()
                    }

                } else {
                    if (MeTabFragment.isRequested){
                        val i = Intent(mContext, NetworkStatusActivity::class.java)
                        startActivity(i)
                    } else {
                        val i = Intent(mContext, CreateJoinActivity::class.java)
                        startActivity(i)
                    }
                }

            }
        })

        // Documents and the photo options have no membership gate; with a null listener a tap does
        // nothing.
        documentsLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                attachmentsListener?.chooseDocuments()
            }
        })

        sendQuotationLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if(MeTabFragment.isCompany || MeTabFragment.isApproved) {
                    if (roomType.equals(Constants.GROUP_CHAT_FLAG)) {
                        mContext!!.showErrorMessage("Cannot share Quotations in Group Chat")
                    } else {
                        attachmentsListener?.selectQuotation()
                    }
                } else {
                    if (MeTabFragment.isRequested){
                        val i = Intent(mContext, NetworkStatusActivity::class.java)
                        startActivity(i)
                    } else {
                        val i = Intent(mContext, CreateJoinActivity::class.java)
                        startActivity(i)
                    }
                }
               }
        })
        takePhotoLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                attachmentsListener?.capturePhoto()
            }
        })
        choosePhotoLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                attachmentsListener?.openPhotoGallery()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Only fills the listener when the constructor gave none; if the host does not implement
        // the interface it stays null and every tap is ignored.
        if (attachmentsListener == null) attachmentsListener = context as? Communicator.IAttachments
    }
}
