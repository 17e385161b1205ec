/*
 * Supplies a spinner's rows from a list of strings, picking one of three row layouts by the
 * hasImages mode string given to the constructor. getView inflates a new row on every call instead
 * of reusing convertView, then styles it for that mode. getCount and getItem read the same list,
 * so its size bounds every position. The optional image list is matched to the text list by index.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tech.hailu.R

class SpinnerImagesAdapter : BaseAdapter {

    private lateinit var contentList: ArrayList<String>
    private lateinit var contentImgsList: ArrayList<Int>
    private lateinit var inflater: LayoutInflater
    private lateinit var context: Context
    /**
     * Mode compared in getView: "no images" gives plain text rows, "contract" gives the image
     * layout with a white background, and any other value shows text plus the image at the same
     * index.
     */
    private lateinit var hasImages: String

    /**
     * Leaves every lateinit field unset, so calling getView or getCount on an adapter built this
     * way throws UninitializedPropertyAccessException.
     */
    constructor() : super()


    /**
     * Does not set contentImgsList, so only the "no images" and "contract" modes can be used; any
     * other mode reaches the image branch and throws on the unset list.
     */
    constructor(context: Context, array: ArrayList<String>, hasImages: String) : this() {
        contentList = array
        inflater = LayoutInflater.from(context)
        this.context = context
        this.hasImages = hasImages
    }

    constructor(context: Context, array: ArrayList<String>, hasImages: String, contentImgsList: ArrayList<Int>) : this() {
        contentList = array
        inflater = LayoutInflater.from(context)
        this.context = context
        this.hasImages = hasImages
        this.contentImgsList = contentImgsList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View


        if (hasImages == "no images") {
            view = inflater.inflate(R.layout.layout_custom_spinner, parent, false)

            // The first entry is highlighted with the primary colour
            if (position == 0) {
                view.findViewById<TextView>(R.id.customSpinnerTextView)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                view.findViewById<TextView>(R.id.customSpinnerTextView)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                view.findViewById<TextView>(R.id.customSpinnerTextView)
                    .setBackground(context.resources.getDrawable(R.drawable.bg_stroke_primary_color))
                view.findViewById<TextView>(R.id.customSpinnerTextView)
                    .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
            view.findViewById<TextView>(R.id.customSpinnerTextView).text = contentList.get(position)

        } else if (hasImages == "contract") {
            view = inflater.inflate(R.layout.layout_spinner_images, parent, false)
            view.findViewById<TextView>(R.id.customSpinnerTextView).setTextColor(context.getColor(R.color.black))
            view.findViewById<TextView>(R.id.customSpinnerTextView).background =
                context.resources.getDrawable(R.drawable.shape_bg_white)
            view.findViewById<TextView>(R.id.customSpinnerTextView)
                .setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            // contentImgsList needs at least as many entries as contentList, because position
            // indexes both lists; for example, three names with two images fails at position 2.
            view = inflater.inflate(R.layout.layout_spinner_images, parent, false)
            view.findViewById<TextView>(R.id.customSpinnerTextView).text = contentList.get(position)
            view.findViewById<ImageView>(R.id.customSpinnerImageView)
                .setBackgroundResource(contentImgsList.get(position))
        }

        return view
    }

    override fun getItem(position: Int): Any {
        return contentList.get(position)
    }

    override fun getCount(): Int {
        return contentList.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

}
