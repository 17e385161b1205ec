/*
 * Shows the second page of the chat attachment picker, forwarding taps on contacts, location and
 * videos to the Communicator.IAttachments listener. The listener comes from the constructor or,
 * after recreation, from the host activity in onAttach. None of these options is gated, and with
 * no listener the safe calls make taps do nothing.
 */
package com.tech.hailu.fragments.bubblesfragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator

class BottomPagerFragmentTwo(var attachmentsListener: Communicator.IAttachments?) :
    BaseFragment() {

    // The system recreates the page through this constructor; onAttach takes the listener from the
    // host again.
    constructor() : this(null)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a listener passed through the constructor; a host that does not implement the
        // interface leaves it null.
        if (attachmentsListener == null) attachmentsListener = context as? Communicator.IAttachments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragmnet_bottom_pager_two, container, false)
        bindViews(view)
        return view
    }

    private fun bindViews(view: View) {

        // The cast throws if the view is missing or not a LinearLayout, so the layout must hold
        // all three ids as LinearLayouts.
        val contactsLayout = view.findViewById<View>(R.id.liContacts) as LinearLayout
        contactsLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                attachmentsListener?.sendContact()
            }
        })
        val locationLayout = view.findViewById<View>(R.id.liLocation) as LinearLayout
        locationLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                attachmentsListener?.setLocation()
            }
        })

        val videosLayout = view.findViewById<View>(R.id.liVideos) as LinearLayout
        videosLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                attachmentsListener?.sendVideo()
            }
        })

    }

}
