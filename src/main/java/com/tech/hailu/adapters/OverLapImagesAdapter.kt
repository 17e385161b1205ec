/*
 * Shows at most seven overlapping avatars from a list of image strings. Positions 0 to 5 load an
 * image through StaticFunctions.glideImage. Position 6 uses a small text layout that shows how
 * many images lie beyond the first six. getItemViewType returns the position itself, which is how
 * onCreateViewHolder recognises slot 6. layoutType chooses between the small and the regular image
 * layout.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.utils.StaticFunctions

class OverLapImagesAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    var layoutType: LayoutType? =null
    /**
     * The list starts empty, so an adapter built with the two-argument constructor shows no rows.
     */
    var imagesList: ArrayList<String> = ArrayList()


    constructor(context: Context,layoutType: LayoutType) : this() {
        this.context = context
        this.layoutType = layoutType
    }

    constructor(context: Context,layoutType: LayoutType,imagesList :ArrayList<String>?) : this() {
        this.context = context
        this.layoutType = layoutType
        // A null list throws here, so callers must pass a non-null list.
        this.imagesList = imagesList!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view:View? = null
        // the item at position 6 shows the count of the remaining images
        if(viewType == 6){
            view = LayoutInflater.from(parent.context).inflate(R.layout.overlap_item_text_small,parent,false)
        }else{
            // Any layout type other than layoutOverLapSmall, including null, gets the regular
            // overlap_items layout.
            view = if (layoutType == LayoutType.layoutOverLapSmall)
                LayoutInflater.from(parent.context).inflate(R.layout.overlap_items_small,parent,false)
            else
                LayoutInflater.from(parent.context).inflate(R.layout.overlap_items,parent,false)
        }

        return imageViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        // For example, 10 images give 7 rows: six avatars and one counter row.
        if(imagesList.size>7)
            return 7
        else
            return imagesList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myholder = holder as imageViewHolder
        myholder.setData(position)
    }

    override fun getItemViewType(position: Int): Int {
        // Because every position gets its own view type, holders are pooled per position, and slot
        // 6 always receives the text layout.
        return position
    }

    inner class imageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivEmployees = itemView.findViewById<ImageView>(R.id.iv_employees)
        /**
         * In a layout without tv_employee_count this is null, and setData writes it only through
         * ?.
         */
        var tvEmployeesCount= itemView.findViewById<TextView>(R.id.tv_employee_count)

        fun setData(position: Int) {


            // Slot 6 is the counter, so no image is loaded there.
            if(position<6) {

                StaticFunctions.glideImage(
                        context,
                        imagesList[position],
                        ivEmployees,
                        R.drawable.ic_person
                )

            }
            if(imagesList.size>6){
                // For example, 10 images give "+4"; this runs at every position, but it only shows
                // where the text view exists.
                tvEmployeesCount?.text = "+"+(imagesList.size-6).toString()


            }


        }
    }
}
