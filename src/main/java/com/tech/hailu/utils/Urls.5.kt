package com.tech.hailu.utils

/**
 * Holds every endpoint address as mutable global state in one process-wide singleton. No value is
 * set here, so each property must be assigned before its first read.
 */
object Urls {

    /////////// Get Contract Details ///////////////
    lateinit var contratDetailsUrl: String
    /**
     * Reading any lateinit property here before assignment throws
     * UninitializedPropertyAccessException, not null. Callers cannot test for an empty value; only
     * ::property.isInitialized tells whether it was set.
     */
    lateinit var contratStatsUrl: String
    lateinit var allContratsUrl: String
    lateinit var sentContratsUrl: String
    lateinit var receivedContratsUrl: String
    lateinit var contractInvoiceListUrl: String
    lateinit var contractRoomChatUrl: String
    lateinit var manualVerificationUrl: String
    lateinit var contractUpdateInvoiceLogoUrl: String
    lateinit var contractUpdateSaleLogoUrl: String
    lateinit var isVerifiedContractUrl: String
    lateinit var isAutoVerifiedContractUrl: String
    lateinit var verifyPaymentHistoryUrl: String
    lateinit var postRecieptTransactionUrl: String
    lateinit var getPaymentFilesUrl: String
    lateinit var transectionPaymentInfo: String
    lateinit var consigneeUpdateUrl: String
    lateinit var intermediateUpdateUrl: String
    lateinit var beneficiaryUpdateUrl: String

    /**
     * These properties are var, so any code can reassign them at any time. A request built after a
     * reassignment uses the new address, while one built earlier keeps the old string.
     */
    lateinit var getBankInformationUrl: String
    lateinit var forLinkContractsUrl: String
    lateinit var getRatingContractUrl: String
    lateinit var RateTheContractUrl: String
    lateinit var InsuranceContractDetailUrl: String
    lateinit var InspectionContractDetailUrl: String
    lateinit var updateInsuranceContactUrl: String
    lateinit var updateInspectionContactUrl: String
    lateinit var addTransactionUrl: String
    lateinit var insuranceLinkContractUrl: String
    /////////////////// Get Contract Details Ends ////////////


    ////////////////// Post Contracts Urls ////////////////
    lateinit var postServiceContractUrl: String
    /**
     * Each contract kind has its own post address. The properties share no value, so setting one
     * leaves the others unassigned.
     */
    lateinit var postTradeContractUrl: String
    lateinit var postLogisticContractUrl: String
    lateinit var postInsuranceContractUrl: String
    lateinit var postInspectionContractUrl: String
    lateinit var postWarehouseContractUrl: String
    lateinit var postArbitrationContractUrl: String

    //////// Product services ///////////
    lateinit var browseProductServicesCategoryUrl: String

    /**
     * A lateinit property cannot hold a primitive type or be nullable, which is why every entry is
     * a non-null String.
     */
    lateinit var productServiceExploreUrl: String
    lateinit var salesIndustryApi: String

    lateinit var favMarketUrl: String
    lateinit var likeMarketItem: String
    lateinit var UnlikeMarketItem: String

    //////// Product services for Edit and Publish///////////
    lateinit var productServicesDeleteUrl: String
    /**
     * Upvote and un-vote are separate properties and must both be assigned before either action is
     * used.
     */
    lateinit var upvoteProduct: String
    lateinit var unVoteProduct: String

    lateinit var productServicesStatsUrl: String

    lateinit var productServicesTradeDetailUrl: String

    lateinit var productServicesNetworkUrl: String

    lateinit var publishProductServicesUrl: String

    lateinit var editProductServicesUrl: String

    lateinit var linkContractWithMarketUrl: String

    lateinit var uploadProductServicesMediaUrl: String

    lateinit var deletedLinkedContract: String

    lateinit var linkContractWithContactUrl: String

    lateinit var deleteProductUrl: String

    //////// Drop Down
    lateinit var userPublicProductServicesUrl: String

    /////////// Listing
    lateinit var myProductsListing: String
    lateinit var itemDetailProductServicesUrl: String

    lateinit var myProductServicesUrl: String

    lateinit var myNetworkProductServicesUrl: String

    //    Network Feed BroadcastApi
    lateinit var networkBoradcastapi: String

    /**
     * The watchlist moment feeds are independent strings. Assigning one feed gives no default to
     * the others.
     */
    lateinit var getOthersWatchlistMoments: String


    lateinit var getMyWatchlistMoments: String

    lateinit var getAllWatchlistMoments: String

    lateinit var getExternalWatchlistMoments: String

    lateinit var getInternalWatchlistMoments: String

    lateinit var urlPostTextToWatchList: String

    lateinit var urlMediaPostToWatchList: String
    lateinit var urlUploadWatchListImages: String

    lateinit var urlLikeWatchListPost: String
    lateinit var urlUnLikeWatchListPost: String

    lateinit var urlShareWatchListPost: String
    lateinit var urlDeleteWatchListPost: String
    lateinit var urlHideBroadCastWatchlist: String

//    Bubbles History
    lateinit var bubblesHistorySearchUrl: String

    lateinit var sharedFilesBubblesUrl: String

    lateinit var urlAdminLogs: String

    lateinit var urlMyLogs: String
    lateinit var urlAdminQutationsContractsCount: String

    lateinit var urlNetworkMemberLogs: String

    lateinit var urlAdminQutationsCount: String

    lateinit var urlAdminContractsCount: String


    lateinit var urlNetworkVisitors: String


    lateinit var urlAcceptQuotationRate: String
    lateinit var urlRejectQuotationRate: String

    lateinit var getIpAddressUrl: String

    /**
     * The property names are taken as they stand. Renaming one changes every reference to it,
     * since Kotlin resolves them by name at compile time.
     */
    lateinit var Contract_List:String


///////////////////////////******************************************************Product Insurance URLS and services URLS****************************//////////////////////

    lateinit var GET_PRODUCT_INFO: String
    lateinit var DELETE_PRODUCT: String
    lateinit var ADD_WAREHOUSE_PRODUCTINFO: String
    lateinit var GET_PRODUCT_STOCK: String
    lateinit var EDIT_PRODUCT: String
    lateinit var ADD_PRODUCTINFO_STOCK: String
    lateinit var GET_CLAIM_DATA: String
    lateinit var CREATE_CLAIM: String
    lateinit var ACCEPT_REJECT_CLAIM_BUYER: String
    lateinit var ACCEPT_REJECT_CLAIM_SELLER: String
    lateinit var REClaim: String
    lateinit var GET_PRODUCT_INFO_INSURANCE: String
    lateinit var GET_SHIPPING_INFO_INSURANCE: String
    lateinit var ADD_SHIPPINGDOC_PRODUCT_INFO: String
    lateinit var UPDATE_SHIPPINGDOC_PRODUCT_INFO: String
    lateinit var ADD_SHIPPING_INFO: String
    lateinit var UPDATE_SHIPPING_INFO: String
/////////////////////////////// **********************End Product Services URLS***************************//////////////////////////////



    // get Alerts urls
    lateinit var alertSeenUrl: String
    lateinit var alertMuteUrl: String
    lateinit var alertUnmuteUrl: String
    lateinit var AlertNotificationurl: String
    lateinit var Alertsinglewatchlist: String
    lateinit var singlechatdetailapi: String
    lateinit var AdminLogMarketapi: String
    lateinit var AdminLogGraphApi: String




    /**
     * Like every other property in this object, this one has no fallback value and fails on first
     * read if it was never assigned.
     */
    lateinit var isReferenceAvailableUrl: String

    lateinit var countriesListUrl: String

    lateinit var upload_File: String






}
