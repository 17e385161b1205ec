/*
 * Lets the user pick an industry, then a sub-industry, then a category from three linked spinners,
 * and hands the choice to CreateNewQuotationsActivity when the save button is tapped. onCreateView
 * loads the industry tree, binds the views, sets the top bar, fills the spinners and wires the
 * clicks. Each listener rebuilds the list of the spinner below it and shows or hides that spinner
 * and its label. The selected* fields hold the industry_type codes of the current choice, not the
 * display names shown in the spinners.
 */
package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.alldropdowns.Category
import com.tech.hailu.models.alldropdowns.IndustryType
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.show

class ChooseIndustryFragment: BaseFragment(), Communicator.IVolleResult {

    lateinit var mView:View
    var tvCategory:TextView? = null
    var spinnerCategory:Spinner?=null
    var spinnerSubIndustry:Spinner?=null
    var spinner_industry:Spinner? =null
    var tvSubIndustry:TextView?=null
    var li_container: LinearLayout?=null
    var industry_types: List<IndustryType>?=null
    var mContext:Context?=null
    /**
     * These start as empty strings rather than null, because the save handler unwraps them with !!
     * and an empty value stands for "no choice at this level".
     */
    var selectedIndustry:String? =""
    var selectedSubIndustry:String?=""
    var selectedCategory:String? =""
    var serviceTitle:String? =""
    /**
     * Each list is the backing list of a spinner adapter. Clearing and refilling it changes what
     * that spinner shows, so the fields are mutated in place and never reassigned.
     */
    var allIndusArr: ArrayList<String>? = ArrayList<String>()
    var subIndustryArr: ArrayList<String>? = ArrayList<String>()
    var catgoryArr: ArrayList<String>? = ArrayList<String>()
    var token: String? =null
    private var tvHeaderTxt: TextView? = null
    private var tvSave: TextView? = null
    private var btnBack: ImageButton? = null
    /**
     * Set only by the sub-industry listener, when a whole category list is passed on instead of
     * one category. Otherwise it keeps its earlier value, which starts as null.
     */
    var category: List<Category>? = null
    var industryType: String? =null

    /**
     * The stored context is used to build the adapters and is cast to the host activity in the
     * click handlers.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext =context
    }

    /**
     * The call order matters. getDataFromActivity must fill industry_types before populateIndustry
     * reads it, and bindViews must run before any step that touches the views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.layout_quotation_industry, container, false)

        getDataFromActivity()
        bindViews()
        setTopBar()
        populateIndustry()
        clicks()
        return mView
    }

    private fun populateIndustry(){
        // The industry spinner is filled once per view. allIndusArr is cleared first, so
        // recreating the view does not append the names a second time.
        allIndusArr!!.clear()
        for(items in industry_types!!){
            allIndusArr!!.add(items.display_industry_type!!)
        }
        // The adapter keeps a reference to allIndusArr, so spinner position i shows
        // industry_types[i].display_industry_type.
        val industryAdapter = object : ArrayAdapter<String>(mContext!!, R.layout.custom_spinner_item, allIndusArr!!) {}
        spinner_industry?.adapter = industryAdapter
        industryAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)

        spinner_industry?.onItemSelectedListener =object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // Spinner positions line up with industry_types because allIndusArr was built in
                // the same order. For example, picking the third entry stores
                // industry_types[2].industry_type.
                selectedIndustry = industry_types!![position].industry_type!!
                subIndustryArr!!.clear()
                   // An industry with no sub-types hides both dependent rows and empties their
                   // lists. The sub-industry and category from an earlier selection are reset
                   // as well.
                   if (industry_types!![position].sub_types!!.isNotEmpty()) {
                       for(i in 0 until industry_types!![position].sub_types!!.size){
                           subIndustryArr!!.add(industry_types!![position].sub_types!![i].display_industry_type!!)
                       }
                   }else{
                       spinnerSubIndustry?.hide()
                       tvSubIndustry?.hide()
                       spinnerCategory?.hide()
                       tvCategory?.hide()
                       subIndustryArr!!.clear()
                       catgoryArr!!.clear()
                       selectedSubIndustry = ""
                       selectedCategory = ""
                   }
                // A fresh adapter is set on each industry change. This puts the sub-industry
                // spinner back on its first entry, and that spinner's listener then rebuilds the
                // category list.
                if(subIndustryArr!!.isNotEmpty()) {
                    spinnerSubIndustry?.show()
                    tvSubIndustry?.show()
                    val categoryAdapter = object : ArrayAdapter<String>(
                            mContext!!,
                            R.layout.custom_spinner_item,
                            subIndustryArr!!
                    ) {}
                    spinnerSubIndustry?.adapter = categoryAdapter
                    categoryAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
                    categoryAdapter.notifyDataSetChanged()
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }

        }

        spinnerSubIndustry?.onItemSelectedListener =object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
            ) {
                // The indices come from both spinners' selectedItemPosition, not from the position
                // argument. For example, industry 0 with sub-industry 2 reads
                // industry_types[0].sub_types[2].industry_type.
                selectedSubIndustry = industry_types!!.get(spinner_industry!!.selectedItemPosition).sub_types!!.get(spinnerSubIndustry!!.selectedItemPosition).industry_type
                catgoryArr!!.clear()
                if (industry_types?.get(spinner_industry!!.selectedItemPosition)?.sub_types?.get(spinnerSubIndustry!!.selectedItemPosition)?.category!!.isNotEmpty()) {
                    for(i in industry_types?.get(spinner_industry!!.selectedItemPosition)?.sub_types?.get(spinnerSubIndustry!!.selectedItemPosition)?.category!!){
                        catgoryArr!!.add(i.display_industry_type!!)
                    }
                }else{
                    spinnerCategory?.hide()
                    tvCategory?.hide()
                    catgoryArr!!.clear()
                    selectedCategory = ""

                }
                // The category spinner is shown and given a new adapter only when the chosen
                // sub-industry has categories. The empty case was already handled above.
                if(catgoryArr!!.isNotEmpty()) {
                    spinnerCategory?.show()
                    tvCategory?.show()
                    val insuranceAdapter = object : ArrayAdapter<String>(mContext!!, R.layout.custom_spinner_item, catgoryArr!!) {}
                    Log.d("servicetype",catgoryArr.toString())
                    spinnerCategory?.adapter = insuranceAdapter
                    insuranceAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
                    insuranceAdapter.notifyDataSetChanged()
                }
                // Second industry with its second sub-industry: no single category is chosen, the whole category list is kept instead
                if(spinner_industry!!.selectedItemPosition==1&&
                        spinnerSubIndustry?.selectedItemPosition==1){
                    selectedCategory = ""
                    // The full category list of that sub-industry is kept in category and sent on
                    // save, while selectedCategory stays empty.
                    category = industry_types?.get(spinner_industry!!.selectedItemPosition)?.sub_types?.get(spinnerSubIndustry!!.selectedItemPosition)!!.category!!
                    spinnerCategory?.hide()
                    tvCategory?.hide()
                }

            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }

        }

        spinnerCategory?.onItemSelectedListener =object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                    // The selected category code is read through all three spinner positions. For
                    // example, positions 1, 0 and 3 give
                    // industry_types[1].sub_types[0].category[3].industry_type.
                    selectedCategory = industry_types?.get(spinner_industry!!.selectedItemPosition)?.sub_types?.get(spinnerSubIndustry!!.selectedItemPosition)?.category?.get(spinnerCategory!!.selectedItemPosition)!!.industry_type
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }

        }

    }

    private fun getDataFromActivity() {
        // MainActivity.mdAllDropDowns must already be loaded when this fragment is created, since
        // it is unwrapped with !!.
        industry_types = MainActivity.mdAllDropDowns!!.industry_types
        // The host must be a CreateNewQuotationsActivity, or this cast throws.
        industryType = (context as CreateNewQuotationsActivity).industryType
    }

    private fun setTopBar(){
        tvSave!!.show()
        tvSave!!.text = getString(R.string.next)
        tvHeaderTxt!!.text = getString(R.string.choose_industry)
    }

    private fun clicks(){

        // Tapping the container background closes the soft keyboard.
        li_container!!.setOnClickListener { StaticFunctions.hideKeyboard(li_container,mContext) }
        // The current codes, serviceTitle and the category list go to the activity, which opens
        // the detail step. The keyboard is hidden after the call.
        tvSave!!.setOnClickListener {
                (mContext as CreateNewQuotationsActivity).navigateToDetailInfo(selectedIndustry!!,selectedSubIndustry!!,selectedCategory!!,serviceTitle!!,category)
                hideKeyBoard(li_container!!,mContext!!)
        }
        // Back is handed to the host activity's own back handling.
        btnBack!!.setOnClickListener { (mContext as CreateNewQuotationsActivity).onBackPressed() }



    }

    /**
     * The view ids do not match the field names: tvType binds to tvCategory, spinner_category to
     * spinnerSubIndustry, and tvCategory to tvSubIndustry.
     */
    private fun bindViews(){
        tvCategory = mView.findViewById(R.id.tvType)
        spinnerCategory = mView.findViewById(R.id.spinner_inspec_type)
        spinnerSubIndustry = mView.findViewById(R.id.spinner_category)
        spinner_industry = mView.findViewById(R.id.spinner_industry)
        tvSubIndustry = mView.findViewById(R.id.tvCategory)
        li_container = mView.findViewById(R.id.li_container)
        btnBack =   mView.findViewById<ImageButton>(R.id.btnBack)
        tvHeaderTxt = mView.findViewById<TextView>(R.id.tvHeaderTxt)
        tvSave = mView.findViewById<TextView>(R.id.tvSave)
    }
}
