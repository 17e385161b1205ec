/*
 * Supplies the two pages of a bottom attachment pager as fragments that share the same attachments
 * listener. Only the first page also receives the room type.
 */
package com.tech.hailu.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.tech.hailu.fragments.bubblesfragments.BottomPagerFragmentOne
import com.tech.hailu.fragments.bubblesfragments.BottomPagerFragmentTwo
import com.tech.hailu.interfaces.Communicator

class BottomAttchmentPagerAdapter(
    fm: FragmentManager,
    val attachmentsListener: Communicator.IAttachments,
    val roomType: String
) :
    FragmentStatePagerAdapter(fm) {

    /**
     * Any position beyond 1 falls back to the first page. With getCount fixed at 2, only positions
     * 0 and 1 are requested.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> BottomPagerFragmentOne(attachmentsListener, roomType)
            1 -> BottomPagerFragmentTwo(attachmentsListener)
            else -> BottomPagerFragmentOne(attachmentsListener,roomType)
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
