/*
 * Shows one watchlist join/leave notification in detail. The fragment inflates a layout and caches
 * its views, reads the watchlist id from its arguments, and sends one request through
 * VolleyService with the stored login token, registering itself as the callback. notifySuccess
 * then parses the response's "detail" object to fill in the creator name and image, company,
 * relative time, title and place. The call order in init matters: createObjects and dataFromBundle
 * must run before volleyReq, because the request needs the service, the token and the id.
 */
package com.tech.hailu.fragments.notificationsfragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.VolleyError
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONObject

class FragmentJoinLeaveWatchlist : BaseFragment() , Communicator.IVolleResult{

    var volleyService : VolleyService? = null
    var iv_prof : ImageView? = null
    var tv_fName : TextView? = null
    var tvCreatorName : TextView? = null
    var tv_company_name : TextView? = null
    var tv_createdAt : TextView? = null
    var tv_caption : TextView? = null

    var tv_tags_count : TextView? = null
    var iv_like_post : ImageView? = null
    var iv_unlike : ImageView? = null
    var tv_likes_count : TextView? = null
    var iv_shared : ImageView? = null
    var iv_notShared : ImageView? = null
    var tv_shareCount : TextView? = null
    var token : String? = null
    var li_location: LinearLayout? = null
    var tvPlaceName: TextView? = null
    var li_tags: LinearLayout? = null
    var tv_first_tag: TextView? = null

    var li_reshare : LinearLayout? = null
    var iv_reshareImg : CircularImageView? = null
    var li_container  :LinearLayout? = null

    var ivCreator  : CircularImageView? = null
    var tvNotificationTitle  : TextView? = null

    /**
     * Taken from the "id" argument and appended to the request URL as a path segment.
     */
    var watchlistid : String? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every view field is bound here before init runs, because init dereferences the share
        // views with !! and would throw if they were still null.
        val view = inflater.inflate(R.layout.adapter_watchlist_joinleave, container, false)
        tv_createdAt        = view?.findViewById(R.id.tv_createdAt)
        tv_fName            = view?.findViewById(R.id.tv_fName)
        tv_company_name     = view?.findViewById(R.id.tv_company_name)
        tv_caption          = view?.findViewById(R.id.tv_caption)
        tv_likes_count      = view?.findViewById(R.id.tv_likes_count)
        iv_prof             = view?.findViewById(R.id.iv_prof)
        iv_notShared        = view?.findViewById(R.id.iv_notShared)
        tv_shareCount       = view?.findViewById(R.id.tv_shareCount)
        iv_like_post        = view?.findViewById(R.id.iv_like_post)

        li_location         = view?.findViewById(R.id.li_location)
        tvPlaceName         = view?.findViewById(R.id.tvPlaceName)

        iv_shared           = view?.findViewById(R.id.iv_shared)
        iv_unlike           = view?.findViewById(R.id.iv_unlike)

        li_tags             = view?.findViewById(R.id.li_tags)
        tv_first_tag        = view?.findViewById(R.id.tv_first_tag)
        tv_tags_count       = view?.findViewById(R.id.tv_tags_count)

        li_reshare          = view?.findViewById(R.id.li_reshare)
        iv_reshareImg       = view?.findViewById(R.id.iv_reshareImg)
        li_container        = view?.findViewById(R.id.li_container)
        ivCreator           = view?.findViewById(R.id.ivCreator)
        tvCreatorName       = view?.findViewById(R.id.tvCreatorName)
        tvNotificationTitle = view?.findViewById(R.id.tvNotificationTitle)

        init(view)
        return view
    }
    private fun init(view: View?) {


        // The share icons and count are hidden on every load and nothing in this fragment shows
        // them again.
        iv_shared!!.hide()
        iv_notShared!!.hide()
        tv_shareCount!!.hide()

        createObjects()
        dataFromBundle()
        // Without a network only a toast appears, and the views keep whatever the layout defines.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyReq()
        } else {
            Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
        }

    }

    private fun dataFromBundle() {

        // requireArguments throws if the fragment was created without a bundle. A bundle lacking
        // "id" leaves watchlistid null.
        watchlistid = requireArguments().getString("id")

    }

    private fun volleyReq() {
        // The URL is the single-watchlist base plus the id and a slash, so id "42" gives
        // alertsinglewatchlist + "42/". token!! throws if no token was stored at login.
        volleyService?.getDataVolley(RequestType.StringRequest, Urls.alertsinglewatchlist + "${watchlistid}/", token!!)
    }

    private fun createObjects() {
        // The token is read before the service is built, so both are ready by the time volleyReq
        // runs.
        token       = requireActivity().getStringFromLoginPref(requireContext(), "token")
        val volleyCallback = this
        volleyService = VolleyService(volleyCallback , requireContext())

    }


    /**
     * Every failed request is passed to showErrorBody with its VolleyError.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {

        // Only responses whose URL contains the single-watchlist base are parsed, so replies to
        // other requests are ignored.
        if (url.contains(Urls.alertsinglewatchlist)){

            val jsonObject = JSONObject(response)

            val postDetail    = jsonObject.getJSONObject("detail")
            Log.d("IDJoinLeave", postDetail?.getInt("id")?.toString().toString())
            // The first name sits under creator.user.user. getJSONObject throws JSONException if
            // any level is missing, which aborts the rest of this method.
            val profileDetail = postDetail?.getJSONObject("creator")?.getJSONObject("user")?.getJSONObject("user")
            val fName         = profileDetail?.getString("first_name")
            tv_fName?.text    = fName
            // optJSONObject makes a missing imgUrl yield a null path instead of an exception. The
            // same image goes to both the profile and creator views, with ic_person as the
            // placeholder.
            val imgString     = postDetail?.getJSONObject("creator")?.getJSONObject("user")?.optJSONObject("imgUrl")?.getString("imagePath")
            StaticFunctions.glideImage(view?.context, imgString, iv_prof!!, R.drawable.ic_person)
            StaticFunctions.glideImage(view?.context, imgString, ivCreator, R.drawable.ic_person)

            if (postDetail != null){

                val createdStr = postDetail.getString("createdAt")
                val timeAgo = StaticFunctions.convertTime(createdStr!!)
                // Both forms of a zero-minute difference, past or future, are shown as "Just now".
                // Any other value from convertTime is shown unchanged.
                if (timeAgo.equals("0 minutes ago") ||timeAgo.equals("In 0 minutes") ){
                    tv_createdAt?.text = "Just now"
                }else{
                    tv_createdAt?.text = timeAgo
                }


                // The company comes from creator.company, and only its name is displayed.
                val company_name = postDetail.getJSONObject("creator").getJSONObject("company").getString("name")
                tv_company_name?.text = company_name
                val company_logo = postDetail.getJSONObject("creator").getJSONObject("company").getString("imagePath")
                val caption = postDetail.getString("caption")
                tvNotificationTitle?.text = caption
                // Only the caption's visibility is set; the text goes to the notification title,
                // and an empty caption hides the view.
                if (caption.length.equals("") || caption.length == 0) {
                    tv_caption?.hide()
                } else {
                    tv_caption?.show()
                }

                // location holds a JSON string that is parsed a second time, and only its "name"
                // is shown. When location is JSON null, li_location stays as the layout left it.
                if (!postDetail.isNull("location")) {
                    li_location?.show()
                    val joblocation = postDetail.getString("location")
                    val locationObj = JSONObject(joblocation)
                    val address     = locationObj.getString("formatted_address")
                    val name        = locationObj.getString("name")
                    val latlng      = locationObj.getString("latlng")

                    tvPlaceName?.text = name
                }

            }


        }



    }

}
