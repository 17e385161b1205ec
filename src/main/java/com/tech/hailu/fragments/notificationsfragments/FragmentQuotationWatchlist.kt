/*
 * Shows the detail of one quotation watchlist post in a fragment that inflates a single layout and
 * binds its views to fields. It reads the watchlist id from the fragment arguments and the token
 * from login preferences, then, when a network is available, issues one string GET request through
 * VolleyService. The reply comes back through the String overload of notifySuccess, which parses
 * the "detail" object and fills in the creator, time, company, caption, like and reshare state,
 * location and quotation fields in that order. Errors go to showErrorBody, and any parse exception
 * stops filling at the failing field.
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

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Communicator.IVolleResult so that the VolleyService built with this fragment delivers
 * its success and error callbacks here.
 */
class FragmentQuotationWatchlist : BaseFragment(), Communicator.IVolleResult {

    var li_container: LinearLayout? = null
    /**
     * Taken from the "id" argument and placed between the base URL and a trailing slash to form
     * the request path.
     */
    var watchlistid: String? = null
    var token: String? = null
    var volleyService: VolleyService? = null
    var tvPlaceName: TextView? = null
    var tv_createdAt: TextView? = null
    var tv_company_name: TextView? = null
    var iv_prof: ImageView? = null
    var tv_fName: TextView? = null
    var tv_caption: TextView? = null
    var tv_shareCount: TextView? = null
    var iv_reshareImg: CircularImageView? = null
    var tv_likes_count: TextView? = null

    /**
     * iv_like_post and iv_unlike form a pair: the response handler hides the first and shows the
     * second when the current employee appears in votedWatchlist.
     */
    var iv_like_post: ImageView? = null
    var iv_unlike: ImageView? = null

    /**
     * iv_shared and iv_notShared form a pair toggled when a reshare entry's id matches employeeID.
     */
    var iv_shared: ImageView? = null
    var iv_notShared: ImageView? = null


    var tv_tags_count: TextView? = null
    var tv_first_tag: TextView? = null
    var li_tags: LinearLayout? = null

    var li_location: LinearLayout? = null

    var li_reshare: LinearLayout? = null

    var tv_productHeading: TextView? = null

    var iv_arrowDown: ImageView? = null

    var tv_tradeType: TextView? = null
    var tv_industry_type: TextView? = null
    var tv_industry_description: TextView? = null
    var tv_publishDate: TextView? = null
    var tv_validDate: TextView? = null
    var tv_ref_no: TextView? = null
    /**
     * Backticks are required because public is a Kotlin keyword; it is bound to R.id.li_public and
     * its visibility follows the quotation's is_public value.
     */
    var `public`: LinearLayout? = null
    var Li_colorLineQuo: LinearLayout? = null
    var rv_overlapQuotation: RecyclerView? = null

    var ivWatchOptions: ImageView? = null

    /**
     * Read from the "myEmployId" login preference and compared with votedWatchlist entries and
     * reshare ids; it stays null until onCreateView finishes.
     */
    var employeeID: Int? =null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val view =
            inflater.inflate(R.layout.adapter_watchlist_quotations, container, false)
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
        iv_shared = view.findViewById(R.id.iv_shared)

        iv_unlike = view.findViewById(R.id.iv_unlike)

        tvPlaceName = view.findViewById(R.id.tvPlaceName)

        li_tags = view.findViewById(R.id.li_tags)
        tv_first_tag = view.findViewById(R.id.tv_first_tag)
        tv_tags_count = view.findViewById(R.id.tv_tags_count)

        li_reshare = view.findViewById(R.id.li_reshare)
        iv_reshareImg = view.findViewById(R.id.iv_reshareImg)
        li_container = view.findViewById(R.id.li_container)

        `public` = view.findViewById(R.id.li_public)
        Li_colorLineQuo = view.findViewById(R.id.Li_colorLineQuo)

        tv_ref_no = view.findViewById(R.id.tv_ref_no)

        iv_arrowDown = view.findViewById(R.id.iv_arrowDown)

        tv_productHeading = view.findViewById(R.id.tv_productHeading)

        tv_tradeType = view.findViewById(R.id.tv_tradeType)
        tv_industry_type = view.findViewById(R.id.tv_industry_type)

        tv_industry_description = view.findViewById(R.id.tv_industry_description)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        rv_overlapQuotation = view.findViewById(R.id.rv_rv_overlapQuotation)

        // Runs after every findViewById above, so the response handler can write into bound views.
        init(view)

        // Read after init has already queued the request; the like and reshare checks in
        // notifySuccess see this value only if it is set before the response arrives.
        employeeID = getIntFromLoginPref(requireActivity(),requireActivity(),"myEmployId")

        return view
    }

    private fun init(view: View) {
        createObjects()
        dataFromBundle()
        // When offline, only a toast is shown and no request is sent, so the layout keeps its
        // inflated defaults.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyReq()
        } else {
            Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun volleyReq() {
        // The URL is Urls.alertsinglewatchlist + watchlistid + "/", so an id of "42" requests the
        // base path followed by "42/"; token!! throws here if the stored token is null.
        volleyService?.getDataVolley(
            RequestType.StringRequest, Urls.alertsinglewatchlist + watchlistid + "/", token!!
        )
        Log.d("url", Urls.alertsinglewatchlist + watchlistid + "/")
    }

    private fun createObjects() {
        // Must run before volleyReq: it sets the token used by the request and the VolleyService
        // whose safe call would otherwise skip the request silently.
        this.token = getStringFromLoginPref(requireActivity(), requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
    }

    private fun dataFromBundle() {
        // requireArguments throws IllegalStateException when the fragment was created without an
        // arguments bundle.
        this.watchlistid = requireArguments().getString("id")
    }

    override fun notifyError(
        requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?
    ) {
        showErrorBody(error)
    }

    override fun notifySuccess(
        requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?
    ) {
        Log.d("Here", "Response")
        // The URL check limits parsing to the single-watchlist request, since every request made
        // by this VolleyService reports to the same callback.
        if (url.contains(Urls.alertsinglewatchlist)) {
            try {
                // JSONObject throws on a null or malformed response, and getJSONObject throws when
                // "detail" is missing; both land in the catch at the end.
                val jsonObject = JSONObject(response).getJSONObject("detail")
                Log.d("IDQuotation",jsonObject?.getInt("id").toString())
                val creator = jsonObject?.getJSONObject("creator")

                // Users
                val user = creator?.getJSONObject("user")
                // The creator's name sits one level deeper, in user.user.first_name.
                val detail = user?.getJSONObject("user")
                val firstName = detail?.getString("first_name")
                tv_fName?.text = firstName

                // optJSONObject yields null when imgUrl is absent or not an object, so imagePath
                // becomes null and the image loader is given the ic_person drawable to use.
                val imgUrl = user?.optJSONObject("imgUrl")
                val imagePath = imgUrl?.getString("imagePath")

                StaticFunctions.glideImage(view?.context, imagePath, iv_prof!!, R.drawable.ic_person)

                //created at
                val createdAt = jsonObject?.getString("createdAt")!!

                val createdAtConvert = StaticFunctions.convertTime(createdAt).toString()

                // A post created seconds ago converts to "0 minutes ago" (or "In 0 minutes" with a
                // slightly ahead clock), and both are shown as "Just now".
                if (createdAtConvert == "0 minutes ago" || createdAtConvert == "In 0 minutes") {
                    tv_createdAt?.text = "Just now"

                } else {
                    tv_createdAt?.text = createdAtConvert
                }

                //company
                val company = creator?.getJSONObject("company")
                val companyName = company?.getString("name")
                tv_company_name?.text = companyName

                //caption

                val caption = jsonObject?.getString("caption")!!

                // An empty caption hides the caption view; otherwise it is shown and filled.
                if (caption.length.equals("") || caption.length == 0) {
                    tv_caption?.let { it.hide() }
                } else {
                    tv_caption?.let { it.show() }
                    tv_caption?.text = caption
                }

                //Likes
                val votedWatchlist = jsonObject.getJSONArray("votedWatchlist")
                // Each element is compared with the boxed employeeID through equals, so only an
                // integer element with the same value switches the icon to the unliked state; the
                // icons are never switched back inside this loop.
                for (i in 0 until votedWatchlist.length()) {
                    val votedWatchlistItem = votedWatchlist.get(i)
                    if(votedWatchlistItem.equals(employeeID)){
                        iv_like_post?.let { it.hide() }
                        iv_unlike?.let { it.show() }
                    }
                }

                val like = jsonObject?.getInt("total_votedWatchlist")
                tv_likes_count?.text = like.toString()
                //SHARE AND NOT SHARED
                val reshareWatchlist = jsonObject.getJSONArray("reshareWatchlist")
                // Only an entry whose "id" equals employeeID changes the display, setting the
                // shared icon; every entry must still be an object with an integer "id" or the
                // loop throws.
                for (i in 0 until reshareWatchlist.length()) {
                    val reshareWatchlistItem = reshareWatchlist.getJSONObject(i)

                    val reshareId = reshareWatchlistItem.getInt("id")
                    if (employeeID != null && reshareId == employeeID) {
                        iv_shared!!.show()
                        iv_notShared!!.hide()

                        val user = reshareWatchlistItem.getJSONObject("user")
                        val detail = user.getJSONObject("user")
                        val firstName = detail.getString("first_name")

                        val imageUrl: String?
                        val imgUrl = user.get("imgUrl")
                        // org.json returns JSONObject.NULL for a JSON null, and
                        // JSONObject.NULL.equals(null) is true, so a null imgUrl leaves imageUrl
                        // null instead of failing on getJSONObject.
                        if (imgUrl.equals(null)) {
                            imageUrl = null
                        } else {
                            val imgUrl = user.getJSONObject("imgUrl")
                            imageUrl = imgUrl.getString("imagePath")
                        }
                    } else {
                        // isNull is true both when "user" is missing and when it is JSON null, so
                        // those entries are skipped.
                        if (!reshareWatchlistItem.isNull("user")) {
                            val user = reshareWatchlistItem.getJSONObject("user")
                            val detail = user.getJSONObject("user")
                            val firstName = detail.getString("first_name")

                            val imageUrl: String?
                            val imgUrl = user.get("imgUrl")
                            if (imgUrl.equals(null)) {
                                imageUrl = null
                            } else {
                                val imgUrl = user.getJSONObject("imgUrl")
                                imageUrl = imgUrl.getString("imagePath")
                            }
                        }
                    }
                }

                val reshare = jsonObject?.getInt("total_reshareWatchlist")
                tv_shareCount?.text = reshare.toString()

                //Location
                if(jsonObject==null){
                    // Throwing here sends control to the catch below, so location and quotation
                    // fields are left untouched.
                    throw NullPointerException()
                }
                val location = jsonObject?.isNull("location")
                if (location != true) {
                    li_location?.let { it1 -> it1.show() }
                    val location = jsonObject?.getString("location")
                    // The location value is a string that itself holds JSON, so it is parsed
                    // again; its "name" is what appears in tvPlaceName, and any missing key aborts
                    // the rest of the fields through the catch.
                    val placeName = JSONObject(location).getString("formatted_address")
                    val placeNameDetail = JSONObject(location).getString("name")
                    val latLng = JSONObject(location).getString("latlng")
                    tvPlaceName?.text = placeNameDetail
                }


                val quotationWatchlist = jsonObject?.getJSONObject("quotation_watchlist")
                val quotation = quotationWatchlist?.getJSONObject("quotation")

                //Quotation
                val publishDate = quotation?.getString("publish_date")
                if (publishDate != null) {
                    // getString throws rather than returning null when publish_date is missing,
                    // and the converted date must be non-null or the !! throws.
                    StaticFunctions.dateConvert(quotation?.getString("publish_date"))!!
                        .also { tv_publishDate?.text = it }
                }

                var validDate: String? = null
                if (quotation?.getString("valid_till") != null) {
                    validDate = quotation?.getString("valid_till")
                }
                // The raw valid_till value is passed to dateConvert, and its result, null
                // included, becomes the label text.
                tv_validDate?.text = StaticFunctions.dateConvert(validDate)

                tv_ref_no?.text = quotation?.getString("reference_no")

                val public_ = quotation?.getString("is_public")

                // A JSON boolean read with getString comes back as the text "true" or "false", so
                // only "true" shows the public marker.
                if (public_!!.equals("true")) {
                    //get the linear layout and show it

                    `public`?.visibility = View.VISIBLE

                } else {
                    `public`?.visibility = View.GONE
                }


                tv_tradeType?.text = quotation!!.getString("trade_type")

                tv_industry_type?.text =
                    quotation.getJSONObject("industry_type").getString("industry_type")

                // get returns JSONObject.NULL for a null sub-category, which equals(null) accepts,
                // so the description keeps its layout text in that case.
                val industry_sub_cat = quotation.get("industry_sub_cat")

                if (!industry_sub_cat.equals(null)) {
                    tv_industry_description?.text = quotation.getJSONObject("industry_sub_cat")
                        .getString("industry_type").toString()
                }


            } catch (e: Exception) {
                // Any missing key or type mismatch stops parsing here; views already filled keep
                // their new values and later ones keep their old ones.
                e.printStackTrace()
            }
        }
    }

    /**
     * The JSONObject, JSONArray and PDF callbacks only forward to the interface defaults, since
     * this fragment sends string requests only.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun notifySuccess(
        requestType: RequestType?, response: JSONArray?, url: String, netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        super.notifyPdfSuccess(response, url)
    }
}
