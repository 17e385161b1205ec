/*
 * Lets the user pick who a new broadcast is visible to, working inside a NewBroadcastActivity host
 * that it reaches by casting its stored context. On creation it binds the views, reads the host's
 * shareType to tick one of four options, and wires the option rows plus the host's post button.
 * The current choice exists only as which check ImageView is visible. Posting reads that back and
 * writes the privacy icon, label, shareType and participant ids onto the host. The share-with row
 * opens NewBubblesActivity for a result, and the returned ids are stored on the host and that
 * option is ticked.
 */
package com.tech.hailu.fragments.watchlistFragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.NewBubblesActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class BroadcastVisibilityFragment : BaseFragment() {


    private var liMyNetwork: LinearLayout? = null
    private var liConnections: LinearLayout? = null
    private var liPublic: LinearLayout? = null
    private var liShareWith: LinearLayout? = null
    private var ivPublic: ImageView? = null
    private var ivShareWith: ImageView? = null
    private var ivConnections: ImageView? = null
    private var ivNyNetwork: ImageView? = null
    private var tvShareWith: TextView? = null
    /**
     * Set in onAttach, so it is filled before onCreateView runs; every use casts it to
     * NewBroadcastActivity, so any other host throws ClassCastException.
     */
    private var mContext: Context? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.fragment_broadcast_visibility, container, false)
        bindViews(view)
        setDefaultSelection()
        setClicks()
        return view
    }

    private fun setDefaultSelection() {

        // Only the three exact strings match; anything else falls through to My Network. For
        // example, "internal connections", which saveValue writes for My Network, matches none of
        // them and reaches selectNetwork.
        if ((mContext as NewBroadcastActivity).shareType == "public") {
            selectPublic()
        } else if ((mContext as NewBroadcastActivity).shareType == "connections") {
            selectConnections()
        } else if ((mContext as NewBroadcastActivity).shareType == "share with") {
            selectShareWith()
        } else {
            selectNetwork()
        }


    }

    private fun setClicks() {

        (mContext as NewBroadcastActivity).btnPost?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                saveValue()
                (mContext as NewBroadcastActivity).onBackPressed()
            }

        })

        liPublic!!.setOnClickListener {
            selectPublic()
        }

        liConnections!!.setOnClickListener {
            selectConnections()
        }

        liMyNetwork!!.setOnClickListener {
            selectNetwork()
        }

        liShareWith!!.setOnClickListener {
            selectShareParticipants()
        }

    }

    /**
     * The first visible check icon wins, tested in the order public, connections, network, share
     * with. The first three branches also clear the host's participant ids so they are not kept
     * with a non-share-with choice. The share-with label shows the id count, e.g. three ids give
     * "-With 3 people". If no icon is visible, nothing is written.
     */
    private fun saveValue() {
        if (ivPublic!!.visibility==View.VISIBLE){
            (mContext as NewBroadcastActivity).ivPrivacy!!.setImageResource(R.drawable.ic_round_earth)
            (mContext as NewBroadcastActivity).tvPrivacy!!.setText("Public")
            (mContext as NewBroadcastActivity).shareType = "public"
            (mContext as NewBroadcastActivity).shareWithParticipantsIdArr!!.clear()
        }else if (ivConnections!!.visibility==View.VISIBLE){
            (mContext as NewBroadcastActivity).ivPrivacy!!.setImageResource(R.drawable.ic_connection_watchlist)
            (mContext as NewBroadcastActivity).tvPrivacy!!.setText("Connections")
            (mContext as NewBroadcastActivity).shareType = "connections"
            (mContext as NewBroadcastActivity).shareWithParticipantsIdArr!!.clear()
        }else if (ivNyNetwork!!.visibility==View.VISIBLE){
            (mContext as NewBroadcastActivity).ivPrivacy!!.setImageResource(R.drawable.ic_network_watchlist)
            (mContext as NewBroadcastActivity).tvPrivacy!!.setText("My Network")
            (mContext as NewBroadcastActivity).shareType = "internal connections"
            (mContext as NewBroadcastActivity).shareWithParticipantsIdArr!!.clear()
        }else if (ivShareWith!!.visibility==View.VISIBLE){
            (mContext as NewBroadcastActivity).ivPrivacy!!.setImageResource(R.drawable.ic_sahrewith_watchlist)
            (mContext as NewBroadcastActivity).tvPrivacy!!.setText("-With ${(mContext as NewBroadcastActivity).shareWithParticipantsIdArr!!.size} people")
            (mContext as NewBroadcastActivity).shareType = "share with"
        }
    }

    private fun selectShareParticipants() {
        // With ids already chosen, the list is sent as the "editTags" extra; otherwise a plain
        // "addTags" flag is sent. Both use the same request code, so onActivityResult handles
        // either.
        if ((mContext as NewBroadcastActivity).shareWithParticipantsIdArr!!.size > 0) {
            editParticipants()
        } else {
            addParticipants()
        }
    }

    private fun addParticipants() {
        var intent = Intent(mContext, NewBubblesActivity::class.java).apply {
            putExtra("addTags", "addTags")
        }
        startActivityForResult(intent, Constants.addParticipantsResult)
    }

    private fun editParticipants() {

        var intent = Intent(mContext, NewBubblesActivity::class.java).apply {
            putExtra("editTags", (mContext as NewBroadcastActivity).shareWithParticipantsIdArr)

        }
        startActivityForResult(intent, Constants.addParticipantsResult)
    }

    /**
     * Like the other select functions, this only toggles icons on this screen; nothing reaches the
     * host until saveValue runs on post.
     */
    private fun selectNetwork() {
        ivPublic!!.hide()
        ivConnections!!.hide()
        ivShareWith!!.hide()
        ivNyNetwork!!.show()
        // Puts the share-with label back to its default string so a participant count from an
        // earlier pick is not shown while another option is ticked.
        tvShareWith!!.text = getString(R.string.share_with)
    }

    private fun selectConnections() {
        ivPublic!!.hide()
        ivShareWith!!.hide()
        ivConnections!!.show()
        ivNyNetwork!!.hide()
        tvShareWith!!.text = getString(R.string.share_with)
    }

    private fun selectPublic() {
        ivPublic!!.show()
        ivShareWith!!.hide()
        ivConnections!!.hide()
        ivNyNetwork!!.hide()
        tvShareWith!!.text = getString(R.string.share_with)
    }

    private fun bindViews(view: View) {
        liMyNetwork = view.findViewById(R.id.liMyNetwork)
        liConnections = view.findViewById(R.id.liConnections)
        liPublic = view.findViewById(R.id.liPublic)
        liShareWith = view.findViewById(R.id.liShareWith)
        ivPublic = view.findViewById(R.id.ivPublic)
        ivShareWith = view.findViewById(R.id.ivShareWith)
        ivConnections = view.findViewById(R.id.ivConnections)
        ivNyNetwork = view.findViewById(R.id.ivNyNetwork)
        tvShareWith = view.findViewById(R.id.tvShareWith)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked, so any returned data with this request code is bound.
        if (data!=null){
            if(requestCode== Constants.addParticipantsResult){
                bindShareWithParticipants(data)
                Log.d("resultCall","called in fragment")
            }
        }


    }

    private fun bindShareWithParticipants(data: Intent?) {
        (mContext as NewBroadcastActivity).shareWithParticipantsIdArr = data!!.getIntegerArrayListExtra("participantsIdArr")
        // The label shows the new count, e.g. two ids give "-With 2 people". An empty list blanks
        // the label but still ticks share-with below.
        if ((mContext as NewBroadcastActivity).shareWithParticipantsIdArr!!.size>0){
            tvShareWith!!.text = "-With ${(mContext as NewBroadcastActivity).shareWithParticipantsIdArr!!.size} people"
        }else{
            tvShareWith!!.text = ""
        }

        selectShareWith()
    }

    /**
     * Leaves tvShareWith as it is, so the count set by bindShareWithParticipants stays visible.
     */
    private fun selectShareWith() {
        ivPublic!!.hide()
        ivShareWith!!.show()
        ivConnections!!.hide()
        ivNyNetwork!!.hide()

    }


}
