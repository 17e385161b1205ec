/*
 * Loads one watchlist post by the id in the fragment arguments and fills a single post layout with
 * the creator's name, avatar, company, relative creation time, caption, like and share counts, an
 * optional place name and a grid of media images. onCreateView binds the views and reads the
 * employee id. init then reads the token, creates the VolleyService with this fragment as its
 * callback target, reads the id and sends a GET when the network is available. The GET's string
 * response comes back in the String overload of notifySuccess, which does all the parsing. Like
 * and unlike posts come back in the JSONObject overload, which only shows a message. notifyError
 * handles failures from both kinds of request.
 */
package com.tech.hailu.fragments.notificationsfragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterMultiImagesChild
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

class FragmentMediaWatchlist : BaseFragment(), Communicator.IVolleResult,Communicator.ImageClicked {
    /**
     * Login token read in createObjects; both request methods dereference it with !!, so they need
     * createObjects to have run first.
     */
    var token: String? = null
    /**
     * Current user's employee id, compared against the entries in votedWatchlist and the ids in
     * reshareWatchlist to decide which like and share icons appear.
     */
    var employeeID: Int? = null
    var tv_createdAt: TextView? = null
    var tv_fName: TextView? = null
    var tv_company_name: TextView? = null
    var iv_prof: ImageView? = null
    var iv_notShared: ImageView? = null
    var iv_shared: ImageView? = null
    var tvPlaceName: TextView? = null
    var tv_tags_count: TextView? = null
    var tv_caption: TextView? = null
    var iv_like_post: ImageView? = null
    var iv_unlike: ImageView? = null
    var tv_shareCount: TextView? = null
    var tv_likes_count: TextView? = null
    var li_location: LinearLayout? = null
    var li_reshare: LinearLayout? = null
    var iv_reshareImg: CircularImageView? = null
    var li_tags: LinearLayout? = null
    var li_container: LinearLayout? = null
    var tv_first_tag: TextView? = null
    var volleyService: VolleyService? = null
    /**
     * Post id taken from the "id" argument; it is appended to the GET URL as text and parsed to
     * Int for the like and unlike request bodies.
     */
    var watchlistid: String? = null
    var simpleRecycler: RecyclerView? = null
    /**
     * Collects media file paths for the grid adapter; this file only appends to it and never
     * clears it.
     */
    var childItemsArrayList = ArrayList<String>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.adapter_watchlist_media, container, false)
        tv_createdAt = view.findViewById(R.id.tv_createdAt)
        tv_fName = view.findViewById(R.id.tv_fName)
        tv_company_name = view.findViewById(R.id.tv_company_name)
        tv_caption = view.findViewById(R.id.tv_caption)
        tv_likes_count = view.findViewById(R.id.tv_likes_count)
        iv_prof = view.findViewById(R.id.iv_prof)
        iv_notShared = view.findViewById(R.id.iv_notShared)
        tv_shareCount = view.findViewById(R.id.tv_shareCount)
        iv_like_post = view.findViewById(R.id.iv_like_post)
        li_location = view.findViewById(R.id.li_location)
        tvPlaceName = view.findViewById(R.id.tvPlaceName)
        iv_shared = view.findViewById(R.id.iv_shared)
        iv_unlike = view.findViewById(R.id.iv_unlike)
        li_tags = view.findViewById(R.id.li_tags)
        tv_first_tag = view.findViewById(R.id.tv_first_tag)
        tv_tags_count = view.findViewById(R.id.tv_tags_count)
        li_reshare = view.findViewById(R.id.li_reshare)
        iv_reshareImg = view.findViewById(R.id.iv_reshareImg)
        li_container = view.findViewById(R.id.li_container)
        simpleRecycler = view.findViewById(R.id.simpleRecycler)
        // Read here so it is already set when the asynchronous GET response is parsed.
        employeeID = getIntFromLoginPref(
            requireActivity(),
            requireActivity(),
            "myEmployId"
        )
        init(view)
        return view
    }


    private fun init(view: View) {
        // The order matters: createObjects supplies token and volleyService, and dataFromBundle
        // supplies watchlistid, before volleyReq builds its URL from them.
        createObjects()
        dataFromBundle()
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyReq()
        }
        else
        {
            Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()

        }
        // Each icon hides itself and shows its counterpart before the request is sent, so the UI
        // flips immediately; notifyError only reports failures and does not restore the icons.
        iv_like_post?.setOnClickListener { likeVolleyReq(Urls.urlLikeWatchListPost, iv_like_post!!, iv_unlike!!) }
        iv_unlike?.setOnClickListener { likeVolleyReq(Urls.urlUnLikeWatchListPost, iv_unlike!!, iv_like_post!!) }



    }

    private fun volleyReq() {
        // The URL is the base plus the id plus a slash, for example id "42" gives base + "42/"; a
        // null id would be concatenated as the text "null".
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.alertsinglewatchlist+""+watchlistid+"/",
            token!!
        )
    }

    /**
     * The body is {"watchlist_id": id as Int}; a non-numeric id makes toInt throw
     * NumberFormatException before any request is sent.
     */
    private fun likeVolleyReq(url: String, clicked: View, other: View) {
        hide(clicked)
        show(other)
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, url, JSONObject().put("watchlist_id", watchlistid!!.toInt()), token!!)
    }

    private fun createObjects() {


        token = getStringFromLoginPref(
            requireActivity(),
            requireContext(),
            "token"
        )

        // Passing this makes the service report results through the notifySuccess and notifyError
        // overrides below.
        volleyService = VolleyService(this, requireContext())
    }

    private fun dataFromBundle() {
        // requireArguments throws when the fragment has no arguments; a missing "id" key leaves
        // watchlistid null.
        watchlistid = requireArguments().getString("id")
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
    }

    /**
     * Only the like and unlike posts use JsonObjectRequest here, so this overload tells them apart
     * by URL substring and shows a message; it never reads the response body.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if(url.contains(Urls.urlLikeWatchListPost))
        {
            showSuccessMessage(view?.context!!,getString(R.string.post_liked))
        }
        if(url.contains(Urls.urlUnLikeWatchListPost))
        {
            showSuccessMessage(view?.context!!,getString(R.string.post_unliked))
        }

    }

    /**
     * Parses the detail GET. Everything runs inside one try, so the first missing key or type
     * mismatch stops the filling and the remaining views keep their layout defaults; the exception
     * is only printed.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.alertsinglewatchlist)) {
            try {
                // Expected nesting: detail.creator.user.user.first_name for the name and
                // detail.creator.company.name for the company.
                val jsonObject = JSONObject(response).getJSONObject("detail")
                Log.d("IDMediaWatchlist", jsonObject?.getInt("id").toString())
                val jsonObject_creator = jsonObject.getJSONObject("creator")
                val jsonObject_user = jsonObject_creator.getJSONObject("user")
                val jsonObject_userName = jsonObject_user.getJSONObject("user")
                val fName = jsonObject_userName.getString("first_name")
                tv_fName?.text = fName
                // optJSONObject returns null when imgUrl is absent or not an object, so the image
                // URL may be null; ic_person is passed to glideImage as the fallback drawable.
                val imgProfUrl = jsonObject_user.optJSONObject("imgUrl")?.getString("imagePath")
                StaticFunctions.glideImage(view?.context, imgProfUrl, iv_prof!!, R.drawable.ic_person)
                val createdAt = jsonObject.getString("createdAt")

                val createdAtForm = StaticFunctions.convertTime(createdAt!!)
                // Both the past and the future wording for zero minutes are shown as "Just now".
                if (createdAtForm.equals("0 minutes ago")||createdAtForm.equals("In 0 minutes")) {
                    tv_createdAt?.text = "Just now"
                } else {
                    tv_createdAt?.text = createdAtForm

                }
                val jsonObject_company = jsonObject_creator.getJSONObject("company")
                val cName = jsonObject_company.getString("name")
                tv_company_name?.text = cName
                val caption = jsonObject.getString("caption")!!
                // A non-empty caption shows the caption view with its text; an empty caption hides
                // the view.
                if(!caption.length.equals("")&&caption.length!=0) {
                    tv_caption?.let { show(it) }
                    tv_caption?.text = caption
                }
                else
                {
                    tv_caption?.let { hide(it) }
                }
                val likesArr= jsonObject.getJSONArray("votedWatchlist")
                likesArr.let {
                    val likeLidth= likesArr.length()
                    for (i in 0 until likeLidth)
                    {
                        // get(i) returns Any, so a match needs a number equal to the boxed
                        // employeeID. For example, [5, 12] with employeeID 12 shows the unlike
                        // icon, meaning the user has already liked the post.
                        if(likesArr.get(i) == employeeID)
                        {
                            iv_like_post?.let { hide(it) }
                            iv_unlike?.let { show(it) }

                        }
                    }

                }
                // The displayed count comes from the server's total field, not from the length of
                // the array above.
                val total_likes= jsonObject.getInt("total_votedWatchlist")
                tv_likes_count?.text = total_likes.toString()
                val reshareArr= jsonObject.getJSONArray("reshareWatchlist")
                reshareArr.let {
                    val like_length= reshareArr.length()
                    for (i in 0 until like_length)
                    {
                        val obj= reshareArr.getJSONObject(i)
                        val saveUserId= obj.getInt("id")
                        // A reshare entry whose id equals the current employee id switches the
                        // share icon to its shared state.
                        if(employeeID!=null && saveUserId== employeeID) {
                            show(iv_shared!!)
                            hide(iv_notShared!!)
                            val jsonObject_user_saved = obj.getJSONObject("user")
                            val jsonObject_userName_saved =
                                jsonObject_user_saved.getJSONObject("user")
                            val fName_saved =
                                jsonObject_userName_saved.getString("first_name")
                            if (!jsonObject_user_saved.get("imgUrl")
                                    .equals(null)
                            ) {
                                val jsonObject_imgUrl_saved =
                                    jsonObject_user_saved.getJSONObject("imgUrl")
                                val imgProfUrl_saved =
                                    jsonObject_imgUrl_saved.getString("imagePath")

                            }

                        }
                        else
                        {
                            // Entries whose user is JSON null are skipped, which keeps
                            // getJSONObject from throwing on them.
                            if (!obj.isNull("user")) {
                                val jsonObject_user_not_saved = obj.getJSONObject("user")
                                val jsonObject_userName_not_saved =
                                    jsonObject_user_not_saved.getJSONObject("user")
                                val fName_not_saved =
                                    jsonObject_userName_not_saved.getString("first_name")
                                if (!jsonObject_user_not_saved.get("imgUrl")
                                        .equals(null)
                                ) {
                                    val jsonObject_imgUrl_not_saved =
                                        jsonObject_user_not_saved.getJSONObject("imgUrl")
                                    val imgProfUrl_not_saved =
                                        jsonObject_imgUrl_not_saved.getString("imagePath")

                                }
                            }

                        }

                    }

                }
                val total_shares= jsonObject.getInt("total_reshareWatchlist")
                tv_shareCount?.text = total_shares.toString()
                // The location value is read as text and parsed again into an object; only its
                // "name" is displayed, and li_location is only ever shown, never hidden, by this
                // method.
                if(!jsonObject!!.isNull("location")) {

                    li_location?.let { show(it) }
                    val locJson = jsonObject.getString("location")
                    val locObj = JSONObject(locJson)
                    val address=locObj.getString("formatted_address")
                    val placeName=locObj.getString("name")
                    val latLng= locObj.getString("latlng")
                    tvPlaceName?.text = placeName


                }
                // The adapter is set only when media_watchlist has at least one item; each item
                // contributes its filePath.
                if (jsonObject.getJSONArray("media_watchlist")
                        .length() > 0
                ) {
                    val mediaArr=
                        jsonObject.getJSONArray("media_watchlist")
                    mediaArr.let {
                        val media_width = mediaArr.length()
                        for (i in 0 until media_width) {
                            val mediaObj=
                                mediaArr.getJSONObject(i)
                            val filePath= mediaObj.getString("filePath")
                            val fileName= mediaObj.getString("fileName")
                            val fileType= mediaObj.getString("fileType")
                            childItemsArrayList.add(filePath)

                        }
                        setAdapter(childItemsArrayList)

                    }
                }


            }
            catch (e:Exception)
            {
                e.printStackTrace()

            }

        }
    }
    private fun setAdapter(childItemsArrayList: ArrayList<String>) {
        val adapter =
            AdapterMultiImagesChild(
                childItemsArrayList,
                requireContext(),
                this
            )
        val layoutManager: GridLayoutManager
        // The column count follows the image count: more than 3 gives 3 columns, 0 gives 1, and 1
        // to 3 give one column per image. For example, 2 images give 2 columns in a single row.
        if(childItemsArrayList.size>3)

        {
            layoutManager =
            GridLayoutManager(context, 3)      // (Context context, int spanCount)
        }
        else if(childItemsArrayList.size==0)
        {
            layoutManager =
                GridLayoutManager(context, 1)
        }
        else
        {
            layoutManager = GridLayoutManager(context, childItemsArrayList.size)
        }

        // With more than three images, the first one takes the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Position 0 spans all 3 columns only when there are more than three images. For
                // example, 5 images give a full-width first image and then rows of 3 and 1.
                return if (position == 0  && (childItemsArrayList.size > 3)) 3 else 1
            }
        }


        simpleRecycler?.setLayoutManager(layoutManager)
        simpleRecycler?.setAdapter(adapter)
    }


    /**
     * Builds a list of zeros with one entry per image path, for example [0, 0, 0] for 3 paths, and
     * passes it with the clicked position and true to OpenFullScreen.
     */
    override fun imageClicked(
        imagePathArray: ArrayList<String>,
        position: Int
    ) {
        val arrayList=ArrayList<Int>()
        for(i in 0 until  imagePathArray.size)
        {
            arrayList.add(0)
        }
        OpenFullScreen(requireContext(),imagePathArray ,arrayList , position , true)
    }

}
