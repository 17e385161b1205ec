/*
 * Lets the user review a set of photo paths passed in by the caller, write a caption for each one,
 * remove or add photos, and return the result. The path list from the intent feeds both the
 * full-screen pager and the thumbnail strip. The strip's model list is built from that path list
 * index for index, so any change must touch both lists to keep positions aligned. Thumbnail taps,
 * pager swipes and the caption box all find their item by that shared index. Each caption stays in
 * its model until send packs paths and captions into two parallel extras.
 */
package com.tech.hailu.activities.moreactivities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.tech.hailu.R
import com.tech.hailu.adapters.AddImageAdapter
import com.tech.hailu.adapters.TrimmerPagerAdapter
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.setStatusBarColor
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The thumbnail strip's adapter is given this activity and reports taps back through the
 * Communicator.IInvite callbacks.
 */
class AttachmentsActivity : AppCompatActivity(), Communicator.IInvite {

    private lateinit var ivDelete: ImageView
    private lateinit var attachmentsAdapter: AddImageAdapter
    /**
     * One model per entry of photosList at the same index, holding the selection flag and that
     * photo's caption.
     */
    private lateinit var attachmentsArrayList: ArrayList<AttachmentsModel>
    private lateinit var attachmentsRecycler: RecyclerView
    private lateinit var pagerAdapter: TrimmerPagerAdapter
    /**
     * Paths shown by the pager and returned as the imgsArr result.
     */
    private lateinit var photosList: ArrayList<String>
    private lateinit var et_mytxt: EditText
    private lateinit var imagePager: ViewPager
    private lateinit var tv_username: TextView
    private lateinit var tv_company_name: TextView
    private lateinit var ivSend: ImageView
    private lateinit var ivBack: ImageView
    private lateinit var iv_prof: CircleImageView
    private var secUserName: String? = null
    private var companyName: String? = null
    private var secUserImg: String? = null
    /**
     * Read from the intent and required, because setAdapterForImage asserts it is non-null.
     */
    private var fileType: String? = null
    private lateinit var liAddMore: LinearLayout


    /**
     * A thumbnail tap moves the pager to that page with animation and marks the tapped item as
     * selected.
     */
    override fun itemClicked(position: Int) {
        imagePager.setCurrentItem(position, true)
        changeSelectedItem(position)
    }

    /**
     * Keeps exactly one item selected by clearing every set flag, refreshing only the rows that
     * changed, and then selecting position. Focus is cleared before setText so the caption
     * watcher, which saves text only while the box has focus, does not copy the loaded caption
     * into a model.
     */
    private fun changeSelectedItem(position: Int) {
        for (i in 0 until attachmentsArrayList.size) {
            if (attachmentsArrayList[i].isSelected) {
                attachmentsArrayList[i].isSelected = false
                attachmentsAdapter.notifyItemChanged(i)
            }
        }
        attachmentsArrayList[position].isSelected = true
        et_mytxt.clearFocus()
        et_mytxt.setText(attachmentsArrayList[position].attachmentText)
        attachmentsAdapter.notifyItemChanged(position)
    }

    override fun itemDelete(position: Int) {

    }

    /**
     * Removes the same index from both lists so they stay aligned. For example, with 3 photos,
     * deleting index 1 makes index 1 show what was the third photo. Removing the last remaining
     * photo calls finish() without setting a result here.
     */
    private fun removeFromAdapters(position: Int) {
        photosList.removeAt(position)
        attachmentsArrayList.removeAt(position)
        attachmentsAdapter.notifyDataSetChanged()
        // reattach the adapter so the pager drops the removed page
        imagePager.adapter = null
        imagePager.adapter = pagerAdapter
        // If the removed page was the last one, position now equals the new size, and ViewPager
        // clamps it to the new last page.
        imagePager.setCurrentItem(position)
        pagerAdapter.notifyDataSetChanged()
        if (attachmentsArrayList.size == 0) {
            finish()
        }
    }

    /**
     * Views are bound before intent data is written into them. photosList must be loaded before
     * either adapter is built. Listeners are attached last, after both adapters exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
        setContentView(R.layout.layout_add_image)
        bindViews()
        getDataFromIntent()
        setPagerAdapter()
        setAdapterForImage()
        clicks()
        pagerChangeListener()
    }

    private fun pagerChangeListener() {
        et_mytxt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only user edits (made while the box has focus) are saved, and they go to the
                // model of the page currently shown.
                if (et_mytxt.hasFocus()) {
                    val str = et_mytxt.text.toString()
                    attachmentsArrayList[imagePager.currentItem].attachmentText = str
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        imagePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // This fires repeatedly during a swipe, with position set to the leftmost visible
                // page, so the selection, caption and strip scroll follow the page as it moves.
                changeSelectedItem(position)
                attachmentsRecycler.smoothScrollToPosition(position)
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun hideStatusBar() {
        // Paints the status bar black through the shared setStatusBarColor helper.
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.black))
    }

    private fun clicks() {
        //deleteIv
        ivDelete.setOnClickListener {

            // Deletes whichever page the pager currently shows.
            removeFromAdapters(imagePager.currentItem)
        }

        //sendResults
        ivSend.setOnClickListener {
            sendResults()
        }

        ivBack.setOnClickListener {
            sendCancel()
        }

        liAddMore.setOnClickListener {
            openGallery()
        }


    }

    /**
     * Opens the photo picker with an empty preselection and a limit of 3 photos per round;
     * onActivityResult reads the picked paths.
     */
    private fun openGallery() {
        val list = ArrayList<String>()
        FilePickerBuilder.getInstance()
            .setMaxCount(3)
            .setSelectedFiles(list)
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    /**
     * Reports Constants.REQUEST_CANCEL with no data, so the caller receives neither photos nor
     * captions.
     */
    private fun sendCancel() {
        setResult(Constants.REQUEST_CANCEL!!, null)
        finish()
    }

    /**
     * Returns two parallel lists in strip order, so index i in one matches index i in the other.
     * For example, photos p0 and p1 with captions "a" and "b" give imgsArr [p0, p1] and textArr
     * ["a", "b"].
     */
    private fun sendResults() {
        val textList = ArrayList<String>()
        val intent = Intent()
        intent.putExtra("imgsArr", photosList)
        for (i in 0 until attachmentsArrayList.size) {
            textList.add(attachmentsArrayList[i].attachmentText)
        }
        intent.putExtra("textArr", textList)
        setResult(Constants.REQUEST_ATTACHMENTS, intent)
        finish()
        StaticFunctions.hideKeyboard(et_mytxt, this@AttachmentsActivity)
        Log.d("data", "data sent")
    }


    private fun bindViews() {
        // The model list is created here so populateAttachmentsArray can append to it later in
        // onCreate.
        attachmentsArrayList = ArrayList()
        et_mytxt = findViewById(R.id.et_mytxt)
        attachmentsRecycler = findViewById(R.id.rv_addImage)
        imagePager = findViewById(R.id.imagePager)
        ivDelete = findViewById(R.id.iv_delete)
        tv_username = findViewById(R.id.tv_username)
        tv_company_name = findViewById(R.id.tv_company_name)
        ivSend = findViewById(R.id.ivSend)
        ivBack = findViewById(R.id.ivBackImg)
        liAddMore = findViewById(R.id.liAddMore)
        iv_prof = findViewById(R.id.iv_prof)
    }

    private fun getDataFromIntent() {
        // The photosList extra is required, and !! fails if it is missing.
        photosList = intent.getStringArrayListExtra("photosList")!!
        secUserName = intent.getStringExtra("secUserName")
        companyName = intent.getStringExtra("companyName")
        fileType = intent.getStringExtra(Constants.FILE_TYPE)
        tv_username.text = secUserName
        tv_company_name.text = companyName
        // The avatar is loaded only when the caller passed secUserImg, with ic_person handed to
        // glideImage.
        if (intent.hasExtra("secUserImg")) {
            secUserImg = intent.getStringExtra("secUserImg")
            StaticFunctions.glideImage(this, secUserImg, iv_prof, R.drawable.ic_person)
        }
    }

    /**
     * Builds the models first, then a horizontal strip adapter that uses this activity as its
     * click listener.
     */
    private fun setAdapterForImage() {
        populateAttachmentsArray()
        attachmentsAdapter =
            AddImageAdapter(
                this@AttachmentsActivity,
                attachmentsArrayList,
                this,
                false,
                fileType!!
            )
        attachmentsRecycler.layoutManager =
            LinearLayoutManager(
                this@AttachmentsActivity,
                RecyclerView.HORIZONTAL,
                false
            )
        attachmentsRecycler.adapter = attachmentsAdapter
    }


    private fun populateAttachmentsArray() {
        for (i in 0 until photosList.size) {
            val model = AttachmentsModel()
            // Only the first photo starts selected, which matches the pager's initial page 0.
            if (i == 0) {
                model.isSelected = true
            } else {
                model.isSelected = false
            }
            model.photoPath = (photosList[i])
            attachmentsArrayList.add(model)
        }
    }

    private fun setPagerAdapter() {
        pagerAdapter = TrimmerPagerAdapter(
            photosList,
            this@AttachmentsActivity
        )
        imagePager.adapter = pagerAdapter
    }

    /**
     * Any non-null data is treated as picker output, whatever the requestCode or resultCode. New
     * photos are added to the end of both lists as unselected items, so existing indices and the
     * current selection stay the same.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val list = data.getStringArrayListExtra("SELECTED_PHOTOS")!!
            photosList.addAll(list)

            for (i in 0 until list.size) {
                val model = AttachmentsModel()
                model.photoPath = (list[i])
                model.isSelected = false
                attachmentsArrayList.add(model)
            }
            pagerAdapter.notifyDataSetChanged()
            attachmentsAdapter.notifyDataSetChanged()
            Log.d("photosList", photosList.size.toString())
        }
    }
}
