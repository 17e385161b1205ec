/*
 * Shows one product or service watchlist entry. onCreateView binds every view from the layout into
 * nullable fields, then init reads the login token and the "id" argument, creates a VolleyService
 * with this fragment as listener, and requests that entry when a network is available.
 * notifySuccess parses the JSON reply. It fills the header: creator name and photo, relative time,
 * company, caption and location. It then fills the vote and reshare state, and shows exactly one
 * product panel, checked in the order trade, logistic, insurance, inspection, arbitration,
 * warehouse, prod_service. Every failure is caught in one place, so fields already filled stay on
 * screen.
 */
package com.tech.hailu.fragments.notificationsfragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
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
import org.json.JSONObject

/**
 * Acts as its own Volley result listener, so notifySuccess and notifyError receive the replies to
 * the request sent from init.
 */
class FragmentProductServicesWatchlist : BaseFragment(), Communicator.IVolleResult {

    var ivWatchOptions: ImageView? = null
    var tv_fName: TextView? = null
    var tv_company_name: TextView? = null
    var tv_createdAt: TextView? = null
    var iv_prof: ImageView? = null
    var tv_caption: TextView? = null

    var iv_like_post: ImageView? = null
    var iv_unlike_prod: ImageView? = null
    var tv_likes_count_prod: TextView? = null

    var li_location: LinearLayout? = null

    var tvPlaceName: TextView? = null

    var li_tags: LinearLayout? = null
    var tv_first_tag: TextView? = null
    var tv_tags_count: TextView? = null

    //SHARED LAYOUT
    var iv_shared: ImageView? = null
    /**
     * Both share icons and the share count are hidden in init, and only iv_shared is shown again,
     * when a reshare entry's id matches employeeID.
     */
    var iv_notShared: ImageView? = null
    var tv_shareCount: TextView? = null

    //All Product Views
    var prodTradeView: View? = null
    /**
     * Each product panel view is only ever shown in notifySuccess, never hidden here, so the
     * layout decides which panels are visible before data arrives.
     */
    var prodLogisticView: View? = null
    var prodInsuranceView: View? = null
    var prodInspectionView: View? = null
    var prodArbitrationView: View? = null
    var prodWarehouseView: View? = null
    var prodServicesView: View? = null

    //TRADE PRODUCT VIEWS
    var iv_tradeProduct: ImageView? = null
    var ivTradeShare: ImageView? = null
    var iv_likeTrade: ImageView? = null
    var tv_tradeProductName: TextView? = null
    var tv_tradeMinOrder: TextView? = null
    var tv_tradeUnitPrice: TextView? = null
    var tv_tradeAddress: TextView? = null
    var tv_tradeBidsCount: TextView? = null
    var tv_tradeViewsCount: TextView? = null

    //Reshare
    var li_reshare: LinearLayout? = null
    var iv_reshareImg: CircularImageView? = null

    //ContainerView
    var li_container: LinearLayout? = null

    //LOGISTIC PRODUCT VIEWS
    var iv_likeLogistics: ImageView? = null
    var ivLogisticShare: ImageView? = null
    var tv_logisticsProductName: TextView? = null
    var tv_logisticPol: TextView? = null
    var tv_logisticPod: TextView? = null
    var tv_logisticDescription: TextView? = null
    var tv_bidsCount: TextView? = null
    var tv_viewsCount: TextView? = null

    //INSURANCE PRODUCT VIEWS
    var tv_insuranceTitle: TextView? = null
    var tv_insuranceDes: TextView? = null
    var tv_insuranceRate: TextView? = null
    var iv_likeInsurance: ImageView? = null
    var ivInsuranceShare: ImageView? = null

    //INSPECTION PRODUCT VIEWS
    var tv_inspectionTitle: TextView? = null
    var tv_inspectionDes: TextView? = null
    var tv_inspectionRate: TextView? = null
    var iv_likeInspection: ImageView? = null
    var ivInspectionShare: ImageView? = null

    //ARBITRATION PRODUCT VIEWS
    var tv_arbitrationTitle: TextView? = null
    var tv_arbitrationDes: TextView? = null
    var tv_arbitrationRate: TextView? = null
    var iv_likeAbitration: ImageView? = null
    var ivArbitrationShare: ImageView? = null

    //WAREHOUSE PRODUCT VIEWS
    var tv_warehouseTitle: TextView? = null
    var tv_warehousePol: TextView? = null
    var tv_warehouseRate: TextView? = null
    var iv_likeWarehouse: ImageView? = null
    var ivWarehouseShare: ImageView? = null

    //SERVICES PRODUCT VIEW
    var tv_servicesTitle: TextView? = null
    var tv_serviceType: TextView? = null
    var tv_servicesDes: TextView? = null
    var tv_servicesRate: TextView? = null
    var iv_likeServices: ImageView? = null
    var ivServicesShare: ImageView? = null

    /**
     * Created in createObjects with this fragment as the callback target, and used once, by
     * volleyReq.
     */
    var volleyService: VolleyService? = null
    /**
     * Read from the login preferences in createObjects; volleyReq unwraps it with !!, so it must
     * be set before the request is built.
     */
    var token: String? = null
    /**
     * The "id" argument from the fragment's bundle; it becomes the last path segment of the
     * request URL.
     */
    var watchlistid: String? = null

    /**
     * Read from the login preferences under "myEmployId" after init has already sent the request;
     * notifySuccess compares vote values and reshare ids against it.
     */
    var employeeID: Int? = null
    var pbHmatch: ProgressBar? = null
    var tvHmatch: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with attachToRoot false, because the fragment system attaches the
        // returned view itself.
        val view = inflater.inflate(R.layout.adapter_watchlist_product_services, container, false)
        ivWatchOptions = view.findViewById(R.id.ivWatchOptions)
        tv_createdAt = view.findViewById(R.id.tv_createdAt)
        tv_fName = view.findViewById(R.id.tv_fName)
        tv_company_name = view.findViewById(R.id.tv_company_name)
        tv_caption = view.findViewById(R.id.tv_caption)
        tv_likes_count_prod = view.findViewById(R.id.tv_likes_count_prod)
        iv_prof = view.findViewById(R.id.iv_prof)
        iv_notShared = view.findViewById(R.id.iv_notShared)
        tv_shareCount = view.findViewById(R.id.tv_shareCount)
        iv_like_post = view.findViewById(R.id.iv_like_post)
        li_location = view.findViewById(R.id.li_location)
        tvPlaceName = view.findViewById(R.id.tvPlaceName)
        iv_shared = view.findViewById(R.id.iv_shared)
        iv_unlike_prod = view.findViewById(R.id.iv_unlike_prod)

        li_tags = view.findViewById(R.id.li_tags)
        tv_first_tag = view.findViewById(R.id.tv_first_tag)
        tv_tags_count = view.findViewById(R.id.tv_tags_count)

        // Trade ids are generic (iv_product, iv_like, tv_productName), so the trade fields are
        // bound to those names rather than to trade-specific ones.
        prodTradeView = view.findViewById(R.id.prodTradeView)
        iv_tradeProduct = view.findViewById(R.id.iv_product)
        ivTradeShare = view.findViewById(R.id.ivTradeShare)
        iv_likeTrade = view.findViewById(R.id.iv_like)
        tv_tradeProductName = view.findViewById(R.id.tv_productName)
        tv_tradeMinOrder = view.findViewById(R.id.tv_minOrder)
        tv_tradeUnitPrice = view.findViewById(R.id.tv_unitPrice)
        tv_tradeAddress = view.findViewById(R.id.tv_address)
        tv_tradeBidsCount = view.findViewById(R.id.tv_bidsCount)
        tv_tradeViewsCount = view.findViewById(R.id.tv_viewsCount)

        li_reshare = view.findViewById(R.id.li_reshare)
        iv_reshareImg = view.findViewById(R.id.iv_reshareImg)

        li_container = view.findViewById(R.id.li_container)

        prodLogisticView = view.findViewById(R.id.prodLogisticView)
        iv_likeLogistics = view.findViewById(R.id.iv_likeLogistics)
        ivLogisticShare = view.findViewById(R.id.ivLogisticShare)
        tv_logisticsProductName = view.findViewById(R.id.tv_logisticsProductName)
        tv_logisticPol = view.findViewById(R.id.tv_logisticPol)
        tv_logisticPod = view.findViewById(R.id.tv_logisticPod)
        tv_logisticDescription = view.findViewById(R.id.tv_logisticDescription)
        // The logistic bid and view counters are bound to the same ids as the trade counters
        // above, so tv_bidsCount and tv_tradeBidsCount resolve to the same first matching view.
        tv_bidsCount = view.findViewById(R.id.tv_bidsCount)
        tv_viewsCount = view.findViewById(R.id.tv_viewsCount)

        prodInsuranceView = view.findViewById(R.id.prodInsuranceView)
        tv_insuranceTitle = view.findViewById(R.id.tv_insuranceTitle)
        tv_insuranceDes = view.findViewById(R.id.tv_insuranceDes)
        tv_insuranceRate = view.findViewById(R.id.tv_logisticRate)
        ivInsuranceShare = view.findViewById(R.id.ivInsuranceShare)

        prodInspectionView = view.findViewById(R.id.prodInspectionView)
        tv_inspectionTitle = view.findViewById(R.id.tv_inspectionTitle)
        tv_inspectionDes = view.findViewById(R.id.tv_inspectionDes)
        tv_inspectionRate = view.findViewById(R.id.tv_inspectionRate)
        iv_likeInspection = view.findViewById(R.id.iv_likeInspection)
        ivInspectionShare = view.findViewById(R.id.ivInspectionShare)

        prodArbitrationView = view.findViewById(R.id.prodArbitrationView)
        tv_arbitrationTitle = view.findViewById(R.id.tv_arbitrationTitle)
        tv_arbitrationDes = view.findViewById(R.id.tv_arbitrationDes)
        tv_arbitrationRate = view.findViewById(R.id.tv_arbitrationRate)
        ivArbitrationShare = view.findViewById(R.id.ivArbitrationShare)

        prodWarehouseView = view.findViewById(R.id.prodWarehouseView)
        tv_warehouseTitle = view.findViewById(R.id.tv_warehouseTitle)
        tv_warehousePol = view.findViewById(R.id.tv_warehousePol)
        tv_warehouseRate = view.findViewById(R.id.tv_warehouseRate)
        iv_likeWarehouse = view.findViewById(R.id.iv_likeWarehouse)
        ivWarehouseShare = view.findViewById(R.id.ivWarehouseShare)

        prodServicesView = view.findViewById(R.id.prodServicesView)
        tv_servicesTitle = view.findViewById(R.id.tv_servicesTitle)
        tv_serviceType = view.findViewById(R.id.tv_serviceType)
        tv_servicesDes = view.findViewById(R.id.tv_servicesDes)
        tv_servicesRate = view.findViewById(R.id.tv_servicesRate)
        iv_likeServices = view.findViewById(R.id.iv_likeServices)
        ivServicesShare = view.findViewById(R.id.ivServicesShare)

        // init runs only after every findViewById above, because it calls hide() on iv_shared,
        // iv_notShared and tv_shareCount through !!, and these would be null otherwise.
        init(view)

        employeeID = getIntFromLoginPref(requireActivity(), requireActivity(), "myEmployId")

        return view
    }

    private fun init(view: View) {
        // The share indicators start hidden; the reshare loop in notifySuccess shows iv_shared
        // later only for the current employee.
        iv_shared!!.hide()
        iv_notShared!!.hide()
        tv_shareCount!!.hide()

        // The order matters: createObjects sets token and volleyService, and dataFromBundle sets
        // watchlistid, before volleyReq builds the URL from both.
        createObjects()
        dataFromBundle()
        // Without a network no request is made and only a short toast appears, so the views keep
        // their layout defaults.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyReq()
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun volleyReq() {
        // The URL is the base path plus the watchlist id plus a trailing slash; for example, id
        // "42" becomes alertsinglewatchlist + "42/". A null id would be inserted as the text
        // "null".
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.alertsinglewatchlist + watchlistid + "/",
            token!!
        )
    }

    private fun createObjects() {
        // Both values come from the activity's login preferences and context, so requireActivity
        // and requireContext throw if the fragment is not attached when init runs.
        token = getStringFromLoginPref(requireActivity(), requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
    }

    private fun dataFromBundle() {
        // requireArguments throws when the fragment was created without a bundle; a bundle lacking
        // "id" yields null instead.
        watchlistid = requireArguments().getString("id")
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Errors are passed straight to showErrorBody, which is inherited from BaseFragment; no
        // view is changed here.
        showErrorBody(error)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only replies whose URL contains the single-watchlist path are parsed, so other replies
        // routed to this listener are ignored.
        if (url.contains(Urls.alertsinglewatchlist)) {
            try {
                // Everything below reads from the "detail" object. Any missing key makes org.json
                // throw JSONException, which jumps to the catch at the end and skips every later
                // step.
                val mainObject = JSONObject(response).getJSONObject("detail")
                Log.d("IDProductServices", mainObject?.getInt("id").toString())

                // The creator's name sits two levels deep, at creator.user.user.first_name, while
                // the photo is at creator.user.imgUrl.imagePath.
                val creator = mainObject?.getJSONObject("creator")
                val user = creator?.getJSONObject("user")
                val userNameObj = user?.getJSONObject("user")
                val name = userNameObj?.getString("first_name")
                tv_fName?.text = name
                // optJSONObject returns null rather than throwing when imgUrl is absent or not an
                // object, so imagePath becomes null and glideImage gets the ic_person placeholder
                // as fallback.
                val imgUrl = user?.optJSONObject("imgUrl")

                val imagePath = imgUrl?.getString("imagePath")
                StaticFunctions.glideImage(view?.context, imagePath, iv_prof!!, R.drawable.ic_person)

                val createdAt = mainObject?.getString("createdAt")
                // createdAt is converted to a relative phrase. Either zero-minute form, past ("0
                // minutes ago") or future ("In 0 minutes"), is replaced by "Just now"; any other
                // phrase is shown as returned.
                val time = StaticFunctions.convertTime(createdAt!!)
                if (time.equals("0 minutes ago") || time.equals("In 0 minutes")) {
                    tv_createdAt?.text = "Just now"
                } else {
                    tv_createdAt?.text = time
                }


                val companyObj = creator?.getJSONObject("company")
                val companyNameStr = companyObj?.getString("name")
                tv_company_name?.text = companyNameStr

                val caption = mainObject?.getString("caption")
                // An empty caption hides the caption view and a non-empty one shows it. A JSON
                // null caption arrives from getString as the text "null", so it is displayed.
                val captionLength = caption!!.length
                if (captionLength.equals("") || captionLength == 0) {
                    tv_caption?.hide()
                } else {
                    tv_caption?.show()
                    tv_caption?.text = caption
                }

                // location is stored as a JSON string holding an object, so it is parsed a second
                // time. Only its "name" is shown. formatted_address and latlng are read only so
                // that their absence throws.
                if (!mainObject!!.isNull("location")) {
                    li_location?.show()
                    val locationvalue = mainObject.getString("location")
                    val locationObj = JSONObject(locationvalue)
                    locationObj.getString("formatted_address")
                    val placeName: String? = locationObj.getString("name")
                    locationObj.getString("latlng")

                    tvPlaceName?.text = placeName
                }

                // Get vote status
                val votesArray = mainObject.getJSONArray("votedWatchlist")
                // Each votedWatchlist element is compared with employeeID. A match hides
                // iv_like_post and shows the iv_unlike view, which is looked up from the root view
                // rather than from a field.
                for (votei in 0 until votesArray.length()) {
                    val votes = votesArray.get(votei)
                    if (votes == employeeID) {
                        iv_like_post?.hide()
                        requireView().findViewById<ImageView>(R.id.iv_unlike)?.show()
                    }
                }
                // The like count comes from total_votedWatchlist, not from the array length, and
                // is written to tv_likes_count, again found through requireView.
                val totalVotes = mainObject.getInt("total_votedWatchlist")
                requireView().findViewById<TextView>(R.id.tv_likes_count)?.text = totalVotes.toString()

                // Get Shares status
                val reshareArray = mainObject.getJSONArray("reshareWatchlist")
                // Each reshare entry's id is compared with employeeID. A match shows iv_shared and
                // keeps iv_notShared hidden. In both branches the user's first_name and imgUrl are
                // still read, so a reshare without those keys aborts the remaining parsing.
                for (reshareI in 0 until reshareArray.length()) {
                    val reshare = reshareArray.getJSONObject(reshareI)
                    val idReshare = reshare.getInt("id")

                    if (employeeID != null && idReshare == employeeID) {
                        iv_shared!!.show()
                        iv_notShared!!.hide()
                        val user = reshare.getJSONObject("user")
                        user.getJSONObject("user").getString("first_name")
                        val userimgUrl = user["imgUrl"]
                        // The value read with user["imgUrl"] is compared with null. org.json's
                        // NULL sentinel equals null, so a JSON null imgUrl skips the imagePath
                        // lookup instead of throwing. An absent key already threw on the line
                        // above.
                        if (!userimgUrl.equals(null)) {
                            user.getJSONObject("imgUrl")
                                .getString("imagePath")
                        }
                    } else {
                        // Other users' reshares are read only when "user" is present and not JSON
                        // null.
                        if (!reshare.isNull("user")) {
                            val user = reshare.getJSONObject("user")
                            user.getJSONObject("user").getString("first_name")
                            val userimgUrl = user["imgUrl"]
                            if (!userimgUrl.equals(null)) {
                                user.getJSONObject("imgUrl")
                                    .getString("imagePath")
                            }
                        }
                    }

                }
                // The share count text is set from total_reshareWatchlist, but tv_shareCount stays
                // hidden because nothing here calls show() on it.
                val totalReshares = mainObject.getInt("total_reshareWatchlist")
                tv_shareCount?.text = totalReshares.toString()

                // Product details are filled only when productservices_watchlist is present;
                // otherwise the parsing ends here without loading any images.
                if (!mainObject.isNull("productservices_watchlist")) {
                    val prodServ =
                        mainObject.getJSONObject("productservices_watchlist").getJSONObject("product")
                    prodServ.getInt("id")
                    // Both arrays are fetched before the type check, so "arbitration" and
                    // "warehousse" must exist on every product, even a trade product, or parsing
                    // stops here.
                    val prodArbitationArray = prodServ.getJSONArray("arbitration")
                    val prodWarehouseArray = prodServ.getJSONArray("warehousse")
                    // The first non-null type wins and only its panel is shown. For example, a
                    // product with both trade and logistic data shows only the trade panel.
                    if (!prodServ.isNull("trade")) {
                        prodTradeView?.show()


                        val trd = prodServ.getJSONObject("trade")
                        // address_pol is optional. When it is null, tv_tradeAddress keeps its
                        // layout text.
                        if (!trd.isNull("address_pol")) {
                            val address_pol = trd.getString("address_pol")
                            tv_tradeAddress?.text = address_pol
                        }
                        val currency = trd.getString("currency")
                        val uom = trd.getString("uom")
                        tv_tradeProductName?.text = trd.getString("title")

                        // Quantities and prices are read as ints. Given min_orders 100, uom "kg",
                        // price 25 and currency "USD", the two rows read "100 kg" and "25 USD".
                        // getInt truncates a decimal price, so 25.9 shows as 25.
                        val min_orders = trd.getInt("min_orders")
                        val price = trd.getInt("price")
                        tv_tradeMinOrder?.text = "$min_orders $uom"
                        tv_tradeUnitPrice?.text = "$price $currency"


                    } else {
                        if (!prodServ.isNull("logistic")) {
                            prodLogisticView?.show()
                            val logis = prodServ.getJSONObject("logistic")
                            // The product name combines transport and capacity. For example,
                            // "Truck" and "20 tons" give "Truck (20 tons)".
                            val transport = logis.getString("means_of_transport")
                            val capacity = logis.getString("load_capacity")
                            if (!capacity.equals(null)) {
                                tv_logisticsProductName?.text = "${transport} (${capacity})"
                            } else {
                                tv_logisticsProductName?.text = transport
                            }
                            // All four route arrays must exist. Only the first non-empty one is
                            // used, in the order sea, road, air, rail, so a product with sea and
                            // air routes shows only the sea data.
                            val rail = logis.getJSONArray("logistic_rail")
                            val air = logis.getJSONArray("logistic_air")
                            val road = logis.getJSONArray("logistic_roadroute")
                            val sea = logis.getJSONArray("logistic_searoute")
                            if (sea.length() > 0) {
                                // Sea and road routes describe the product by container_type or
                                // truck_type from the logistic object itself, not from the route
                                // entries.
                                val container_type = logis.getString("container_type")
                                tv_logisticDescription?.text = "${container_type}"
                                // In each route loop, every entry overwrites the POL and POD text,
                                // so with several entries the last one that has a non-null pol or
                                // pod is what remains shown.
                                for (seaLI in 0 until sea.length()) {
                                    val sealogis = sea.getJSONObject(seaLI)
                                    if (!sealogis.isNull("pol")) {
                                        val pol = sealogis.getJSONObject("pol")
                                        val pol_country = pol.getString("address_title")
                                        tv_logisticPol?.text = pol_country
                                    }
                                    if (!sealogis.isNull("pod")) {
                                        val pod = sealogis.getJSONObject("pod")
                                        val pod_country = pod.getString("address_title")
                                        tv_logisticPod?.text = pod_country
                                    }
                                }

                            } else if (road.length() > 0) {
                                val truck_type = logis.getString("truck_type")
                                tv_logisticDescription?.text = "${truck_type}"
                                for (roadLI in 0 until road.length()) {
                                    val roadlogis = road.getJSONObject(roadLI)
                                    if (!roadlogis.isNull("pol")) {
                                        val pol = roadlogis.getJSONObject("pol")
                                        val pol_country = pol.getString("address_title")
                                        tv_logisticPol?.text = pol_country
                                    }
                                    if (!roadlogis.isNull("pod")) {
                                        val pod = roadlogis.getJSONObject("pod")
                                        val pod_country = pod.getString("address_title")
                                        tv_logisticPod?.text = pod_country
                                    }
                                }
                            } else if (air.length() > 0) {
                                for (airLI in 0 until air.length()) {
                                    val airlogis = air.getJSONObject(airLI)
                                    // freight_price is required for every air entry. With
                                    // freight_type "container" and freight_uom "USD", a price of
                                    // 300 reads "300 USD per container"; if either key is missing,
                                    // only "300" is shown.
                                    val freight_price = airlogis.getInt("freight_price")
                                    if (airlogis.has("freight_type") && airlogis.has("freight_uom")) {
                                        val freight_type = airlogis.getString("freight_type")
                                        val freight_uom = airlogis.getString("freight_uom")
                                        tv_logisticDescription?.text =
                                            "$freight_price $freight_uom per $freight_type"
                                    } else {
                                        tv_logisticDescription?.text = "$freight_price"
                                    }
                                    if (!airlogis.isNull("pol")) {
                                        val pol = airlogis.getJSONObject("pol")
                                        val pol_country = pol.getString("address_title")
                                        tv_logisticPol?.text = pol_country
                                    }
                                    if (!airlogis.isNull("pod")) {
                                        val pod = airlogis.getJSONObject("pod")
                                        val pod_country = pod.getString("address_title")
                                        tv_logisticPod?.text = pod_country
                                    }
                                }

                            } else if (rail.length() > 0) {
                                for (railLI in 0 until rail.length()) {
                                    val raillogis = rail.getJSONObject(railLI)
                                    if (!raillogis.isNull("pol")) {
                                        val pol = raillogis.getJSONObject("pol")
                                        val pol_country = pol.getString("address_title")
                                        tv_logisticPol?.text = pol_country
                                    }
                                    if (!raillogis.isNull("pod")) {
                                        val pod = raillogis.getJSONObject("pod")
                                        val pod_country = pod.getString("address_title")
                                        tv_logisticPod?.text = pod_country
                                    }
                                    // Rail entries set the description to the price and
                                    // freight_currency, so for example 50 and "EUR" show "50 EUR".
                                    // The last entry wins.
                                    val price_per_metric = raillogis.getInt("freight_price")
                                    val currency = raillogis.getString("freight_currency")
                                    tv_logisticDescription?.text = "$price_per_metric $currency"
                                }

                            }

                        } else {
                            if (!prodServ.isNull("insurance")) {
                                prodInsuranceView?.show()
                                val insurance = prodServ.getJSONObject("insurance")
                                // Offers are looped, but each one overwrites the description and
                                // the rate, so only the last offer stays visible; an empty offers
                                // array leaves both texts unchanged.
                                val offer = insurance.getJSONArray("insurance_offers")

                                for (i in 0 until offer.length()) {
                                    val item = offer.getJSONObject(i)
                                    val description = item.getString("description")
                                    tv_insuranceDes?.setText(description)
                                    val currency = item.getString("currency")
                                    val rate = item.getInt("rate")
                                    tv_insuranceRate?.setText("$rate $currency")

                                }
                                // The insurance title is the offering user's company name, and it
                                // is set only when prodServ.user is not null.
                                if (!prodServ.isNull("user")) {
                                    val user = prodServ.getJSONObject("user")
                                    val userCompany = user.getJSONObject("company")
                                    val userCompanyStr = userCompany.getString("name")
                                    tv_insuranceTitle?.setText(userCompanyStr)
                                }

                            } else {
                                if (!prodServ.isNull("inspection")) {
                                    prodInspectionView?.show()
                                    val inspection = prodServ.getJSONObject("inspection")
                                    // Inspection uses its "type" as the panel title, and, as with
                                    // insurance, the last offer's description and "rate currency"
                                    // text remain.
                                    val type = inspection.getString("type")
                                    tv_inspectionTitle?.text = "$type"
                                    val offer = inspection.getJSONArray("inspection_offers")

                                    for (i in 0 until offer.length()) {
                                        val item = offer.getJSONObject(i)
                                        val description = item.getString("description")
                                        tv_inspectionDes?.setText(description)
                                        val rate = item.getInt("rate")
                                        val currency = item.getString("currency")
                                        tv_inspectionRate?.setText("$rate $currency")
                                    }
                                } else {
                                    // Arbitration and warehouse are chosen by non-empty arrays
                                    // rather than by null checks, using the two arrays fetched
                                    // before the type checks.
                                    if (prodArbitationArray.length() > 0) {
                                        prodArbitrationView?.show()
                                        // The arbitration title requires an industry_type object
                                        // on the product; the text shown is that object's own
                                        // industry_type field.
                                        val industryTypeObj = prodServ.getJSONObject("industry_type")
                                        val title = industryTypeObj.getString("industry_type")
                                        tv_arbitrationTitle?.setText(title)
                                        for (j in 0 until prodArbitationArray.length()) {
                                            val item = prodArbitationArray.getJSONObject(j)
                                            val description = item.getString("description")
                                            tv_arbitrationDes?.setText(description)
                                            val currency = item.getString("currency")
                                            val rate = item.getInt("rate")
                                            tv_arbitrationRate?.setText("$rate $currency")
                                        }
                                    } else {
                                        if (prodWarehouseArray.length() > 0) {
                                            prodWarehouseView?.show()
                                            // The warehouse title reads industry_subtype without a
                                            // null check, so a warehouse product without it aborts
                                            // the parsing before the rows are filled. Each entry
                                            // overwrites the location and the "unit_price
                                            // currency" text.
                                            val sub = prodServ.getJSONObject("industry_subtype")
                                            val subtitle = sub.getString("industry_type")
                                            tv_warehouseTitle?.setText(subtitle)
                                            for (j in 0 until prodWarehouseArray.length()) {
                                                val item = prodWarehouseArray.getJSONObject(j)
                                                val location = item.getString("location")
                                                tv_warehousePol?.setText(location)
                                                val currency = item.getString("currency")
                                                val unit_price = item.getInt("unit_price")
                                                tv_warehouseRate?.setText("$unit_price $currency")
                                            }
                                        } else {
                                            // The prod_service panel is the last fallback; if none
                                            // of the checked types is present, no panel is shown.
                                            if (!prodServ.isNull("prod_service")) {
                                                prodServicesView?.show()
                                                val prods = prodServ.getJSONObject("prod_service")
                                                val type = prods.getString("type")
                                                tv_serviceType?.setText(type)
                                                // As above, each service offer overwrites the
                                                // description and the rate text, so the last offer
                                                // is what remains shown.
                                                val offer = prods.getJSONArray("service_offers")
                                                for (i in 0 until offer.length()) {
                                                    val item = offer.getJSONObject(i)
                                                    val description = item.getString("description")
                                                    tv_servicesDes?.setText(description)
                                                    val rate = item.getInt("rate")
                                                    val currency = item.getString("currency")
                                                    tv_servicesRate?.setText("$rate $currency")
                                                }
                                                // Unlike the warehouse branch, the services title is
                                                // filled only when industry_subtype is present.
                                                if (!prodServ.isNull("industry_subtype")) {
                                                    val subtype = prodServ.getJSONObject("industry_subtype")
                                                    val subtitle = subtype.getString("industry_type")
                                                    tv_servicesTitle?.setText(subtitle)
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Runs for every product type, not only trade. Each file is loaded into
                    // iv_tradeProduct in turn, so with several files the last one is the image
                    // requested last.
                    val prodServimages = prodServ.getJSONArray("files")
                    for (j in 0 until prodServimages.length()) {
                        val image = prodServimages.getJSONObject(j)
                        val prodImg = image.getString("filePath")
                        StaticFunctions.loadImage(
                            context,
                            prodImg,
                            iv_tradeProduct
                        )
                    }
                }

            } catch (e: Exception) {
                // Any parsing or view-lookup failure ends up here and is only printed; the views
                // keep whatever the earlier steps already set.
                e.printStackTrace()
            }
        }
    }
}
