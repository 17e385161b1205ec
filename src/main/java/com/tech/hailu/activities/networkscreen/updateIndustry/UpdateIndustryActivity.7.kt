package com.tech.hailu.activities.networkscreen.updateIndustry

import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.adapters.AdapterAddShipping
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes

import java.util.ArrayList

/**
 * Each transport mode (sea, air, rail, road) keeps its own pair of lists and adapters. The mode
 * name sent back by an adapter picks which pair changes.
 */
class UpdateIndustryActivity : BaseActivity(),Communicator.AddPreffered,
    Communicator.addItem, Communicator.IVolleResult, AdapterAddPreffered.locationListener {

    // Sea
    private var seaPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var seaShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    /**
     * The adapters stay null until they are assigned, and the removal callbacks assert them with
     * !!.
     */
    private var seaRoutesAdapter: AdapterAddPreffered? = null
    private var seaShippingAdapter: AdapterAddShipping? = null

    // Air
    private var airPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var airShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    private var airRoutesAdapter: AdapterAddPreffered? = null
    private var airShippingAdapter: AdapterAddShipping? = null

    // Rail
    private var railPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var railShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    private var railRoutesAdapter: AdapterAddPreffered? = null
    private var railShippingAdapter: AdapterAddShipping? = null

    // Road
    private var roadPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var roadShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    private var roadRoutesAdapter: AdapterAddPreffered? = null
    private var roadShippingAdapter: AdapterAddShipping? = null


    override fun addItem(position: Int, shippingList: String?, model: MDShippingLine) {
        try {
            when{
                // The first matching word wins, checked as sea, air, rail, then road. A name
                // containing none of them changes nothing. Any exception, such as a null name, an
                // out-of-range position or an unset adapter, is caught and dropped, so the list
                // may stay unchanged with no signal to the caller.
                shippingList!!.contains("sea") -> {
                    seaShippingLines!!.removeAt(position)
                    seaShippingAdapter!!.notifyItemRemoved(position)
                    // The item is removed before the adapter is notified, so the adapter already
                    // sees the shorter list. Rows after the removed one shift up and are rebound
                    // so their stored positions stay current. For example, removing index 2 from 5
                    // items leaves a size of 4 and refreshes from index 2.
                    seaShippingAdapter!!.notifyItemRangeChanged(position, seaShippingLines!!.size)
                }

                shippingList.contains("air") -> {
                    airShippingLines!!.removeAt(position)
                    airShippingAdapter!!.notifyItemRemoved(position)
                    airShippingAdapter!!.notifyItemRangeChanged(position, airShippingLines!!.size)
                }

                shippingList.contains("rail") -> {
                    railShippingLines!!.removeAt(position)
                    railShippingAdapter!!.notifyItemRemoved(position)
                    railShippingAdapter!!.notifyItemRangeChanged(position, railShippingLines!!.size)
                }

                shippingList.contains("road") -> {
                    roadShippingLines!!.removeAt(position)
                    roadShippingAdapter!!.notifyItemRemoved(position)
                    roadShippingAdapter!!.notifyItemRangeChanged(position, roadShippingLines!!.size)
                }
            }


        } catch (e:Exception){
        }
    }

    override fun AddPreffered(position: Int, adapterName: String?) {
        when{
            // Matching works as in addItem, but nothing is caught here. A null name, an unset
            // adapter or a position outside the list throws to the caller.
            adapterName!!.contains("sea") -> {
                seaPolPod!!.removeAt(position)
                seaRoutesAdapter!!.notifyItemRemoved(position)
                seaRoutesAdapter!!.notifyItemRangeChanged(position, seaPolPod!!.size)
            }

            adapterName.contains("air") -> {
                airPolPod!!.removeAt(position)
                airRoutesAdapter!!.notifyItemRemoved(position)
                airRoutesAdapter!!.notifyItemRangeChanged(position, airPolPod!!.size)
            }

            adapterName.contains("rail") -> {
                railPolPod!!.removeAt(position)
                railRoutesAdapter!!.notifyItemRemoved(position)
                railRoutesAdapter!!.notifyItemRangeChanged(position, railPolPod!!.size)
            }

            adapterName.contains("road") -> {
                roadPolPod!!.removeAt(position)
                roadRoutesAdapter!!.notifyItemRemoved(position)
                roadRoutesAdapter!!.notifyItemRangeChanged(position, roadPolPod!!.size)
            }

        }
    }

}
