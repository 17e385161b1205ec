package com.tech.hailu.utils

/**
 * Holds every server address as a private constant built once. Kotlin runs the init block on first
 * access to the object, so each lateinit below is assigned before any code outside the object can
 * read it.
 */
object Urls {

    /**
     * Server Urls
     */

    private lateinit var baseUrl: String
    private lateinit var socketUrl: String

    /**
     * flags url
     */
    private lateinit var storageFlags: String


    /**
     * login & signup urls
     */
    private lateinit var loginUrl: String
    private lateinit var signUpUrl: String
    private lateinit var verifyOtpUrl: String
    private lateinit var forgotPasswordUrl: String
    private lateinit var allCurrenciesUrl: String
    private lateinit var sendPhoneNumberOtpUrl: String
    private lateinit var verifyPhoneNumberOtpUrl: String
    private lateinit var verifyEmailOtpUrl: String
    private lateinit var verifyEmailAndPhoneNumberOtpUrl: String
    private lateinit var verifyForgetOtpUrl: String
    private lateinit var sendActivationLink: String

    /**
     * Chat room urls
     */
    private lateinit var newAllChatRoomsUrl: String
    private lateinit var isChatRoomUpdatedUrl: String
    private lateinit var userContactsUrl: String
    private lateinit var makeNewAdminUrl2: String
    private lateinit var makeNewAdminUrl: String
    private lateinit var delChatRoomUrl: String
    private lateinit var blockChatRoomUrl: String
    private lateinit var unblockChatRoomUrl: String
    private lateinit var logout: String
    private lateinit var status: String
    private lateinit var getAlldropdown: String


    private lateinit var delChatRoomUserUrl: String
    private lateinit var delSingleMsgUrl: String
    private lateinit var delForAllSingleMsgUrl: String
    private lateinit var getChatUserUrl: String
    private lateinit var addChatFriendUrl: String
    private lateinit var singleChatUrl: String
    private lateinit var roomChatUrl: String
    private lateinit var newSingleRoomChatUrl: String
    private lateinit var marketBidUrl: String
    private lateinit var postChatUrl: String
    private lateinit var newGroupChatUrl: String
    private lateinit var editGroupInfoUrl: String
    private lateinit var updateBubblesSettingsUrl: String
    private lateinit var getExternalConnectionsUrl: String
    private lateinit var summaryBetweenUsers: String
    private lateinit var activateChatRoomUrl: String
    private lateinit var groupChatDetailsUrl: String
    private lateinit var addGroupChatMembersUrl: String
    private lateinit var deleteGroupChatMembersUrl: String
    private lateinit var deleteChatGroupUrl: String
    private lateinit var chatLastMsgUrl: String
    private lateinit var addChatRoomUrl: String
    private lateinit var muteSingleChatUrl: String
    private lateinit var unMuteSingleChatUrl: String

    /**
     * User Profile/Details Urls
     */
    private lateinit var userDetailsUrl: String
    private lateinit var companyStatusUrl: String
    private lateinit var userDetailsUrlComplete: String
    private lateinit var profileVisibilityUrl: String
    private lateinit var networkVisibilityUrl: String
    private lateinit var getHiddenWatchlistUrl: String
    private lateinit var getNetworkAndMemberToBlockUrl: String
    private lateinit var DeleteHideWatchlistUrl: String
    private lateinit var userDetByEmpId: String
    private lateinit var bubblesSettingSwitchUrl: String
    private lateinit var blockedUserActivity: String
    private lateinit var HverfiedUrl: String

    /**
     * Market Item Details
     */
    private lateinit var quotationDetailsUrl: String
    private lateinit var contractDetailsUrl: String

    /**
     * Product/Service Market Listing
     */
    private lateinit var networkListing: String

    /**
     * Network Details
     */
    private lateinit var uploadStampNetwork: String
    private lateinit var uploadSignatureNetwork: String
    private lateinit var assignAccountNetwork: String
    private lateinit var ConnectionRequestThroughEmailNetwork: String
    private lateinit var cancelRequestNetwork: String
    private lateinit var networkCancleRequest: String
    private lateinit var networkSendRequest: String
    private lateinit var updateNetworkApi: String
    private lateinit var createNetworkApi: String
    private lateinit var addIndustryNetworkApi: String
    private lateinit var updateIndustryNetworkApi: String

    /**
     * Contracts
     */
    private lateinit var acceptContractUrl: String
    private lateinit var rejectContractUrl: String
    private lateinit var cancleContractUrl: String

    /**
     * HDRIVE
     */
    private lateinit var reNameFolderUrl: String
    private lateinit var makeNewFolderUrl: String
    private lateinit var viewUserConnectionDetailsUrl: String
    private lateinit var unblockUsersUrl: String
    private lateinit var folderDataHdriveUrl: String


    /**
     * Verification
     */
    private lateinit var hVerificationUrl: String

    /**
     * Contracts
     */
    private lateinit var getContractParticipants: String

    /**
     * Addons
     */
    private lateinit var allActiveCompaignUrl: String
    private lateinit var addCompaignUrl: String
    private lateinit var addonPaymentUrl: String
    private lateinit var notificationSettingUrl: String
    private lateinit var allPlanUrl: String
    private lateinit var getCurrentPlanUrl   : String


    /**
     * Network
     */
    private lateinit var networkMemberDetailUrl: String

    /**
     * H drive upload & retrieve
     */
    private lateinit var uploadhDriveUrl: String
    private lateinit var uploadhDriveUrlList: String
    private lateinit var hDriveFolderUrl: String
    private lateinit var hDriveUrl: String

    private lateinit var shiftAdminNetworkApi: String
    private lateinit var removeUserFromNetworkApi: String
    private lateinit var networkIndustryDeleteApi: String
    private lateinit var networkMembersApi: String
    private lateinit var networkDetail: String
    private lateinit var secUserCompanyDetails: String

    /**
     * H Sales
     */
    private lateinit var otherNetworkDetails: String
    private lateinit var saleByProductsForOtherNetworks: String
    private lateinit var saleByProductsForNetworks: String
    private lateinit var quotationDetailForNetwork: String
    private lateinit var contractDetailForNetwork: String
    private lateinit var disputeForNetwork: String
    private lateinit var ratingForNetwork: String
    private lateinit var userNetworkDetails: String

    /**
     * Get Networks
     */
    private lateinit var getNetworksUrl: String
    private lateinit var myNetworkProfile: String
    private lateinit var getNetworkName: String
    private lateinit var postNetwork: String


    private lateinit var connectNetworksUrl: String
    private lateinit var networkDetUrl: String

    /**
     * User Network URLs
     */
    private lateinit var userNetworksUrl: String
    private lateinit var respondNetworkConnectionUrl: String
    private lateinit var sentNetworkRequestUrl: String
    private lateinit var joinNetworkRequestUrl: String
    private lateinit var leaveNetworkRequestUrl: String

    /**
     * Employee Network URLs
     */
    private lateinit var empNetworkDetUrl: String
    private lateinit var pendingSentExternalConnectionsUrl: String
    private lateinit var pendingExternalConnectionsUrl: String
    private lateinit var approvedExternalConnectionsUrl: String

    /**
     * baseUrl must stay the first assignment. Nearly every line below reads it. A lateinit read
     * before assignment throws UninitializedPropertyAccessException, which would make the object
     * fail to initialise.
     */
    init {
        // Ends with a slash because each path below is appended with no leading slash. For
        // example, "user/login/" gives ".../api/user/login/".
        baseUrl = "https://api.bizportal.example/api/"
        // The string ends at "?token=", so the token value goes straight after the "=". Nothing
        // here encodes it.
        socketUrl = "wss://api.bizportal.example/chat/stream/?token="
        // Ends with a slash so an image file name can be appended directly.
        storageFlags =
            "https://storage.assetshub.example/assets/images/button_builder/country-flags/"

        // Every endpoint path ends in a slash, apart from the query-string forms. Keep that
        // pattern when adding a path, so that appended ids form their own segment.
        loginUrl = "${baseUrl}user/login/"

        signUpUrl = "${baseUrl}user/signup-post/"

        verifyOtpUrl = "${baseUrl}user/verify-phone-otp/"

        forgotPasswordUrl = "${baseUrl}user/forget-password-otp/"

        allCurrenciesUrl = "${baseUrl}network/all-currencies/"

        sendPhoneNumberOtpUrl = "${baseUrl}user/SendOTPforPhoneNumber/"
        verifyPhoneNumberOtpUrl = "${baseUrl}user/VerifyPhoneNumber/"

        verifyEmailOtpUrl = "${baseUrl}user/verify-email/"

        verifyEmailAndPhoneNumberOtpUrl = "${baseUrl}user/verify-email-and-phone/"

        verifyForgetOtpUrl = "${baseUrl}user/verify-forget-password-otp/"

        sendActivationLink = "${baseUrl}user/get-activation-link/"

        // The URL ends in "?page=", so only the page value can be appended. Appending a path
        // segment after it would land inside the query string.
        newAllChatRoomsUrl = "${baseUrl}chat/new_all_Chat_rooms_web/?page="

        isChatRoomUpdatedUrl = "${baseUrl}chat/app-update-status-detail/"

        userContactsUrl = "${baseUrl}chat/single-rooms-limited-info/?page="

        // Same path as makeNewAdminUrl2 above. A server change to this route affects both.
        makeNewAdminUrl2 = "${baseUrl}chat/makeMultipleUserAdmin_byAdmin/"

        makeNewAdminUrl = "${baseUrl}chat/makeMultipleUserAdmin_byAdmin/"

        delChatRoomUrl = "${baseUrl}chat/DeleteAllRoomChat/"

        blockChatRoomUrl = "${baseUrl}chat/BlockRoomUser/"

        unblockChatRoomUrl = "${baseUrl}chat/UnblockRoomUser/"

        logout = "${baseUrl}user/logout/"

        status = "${baseUrl}network/blink-status-on-login/"

        getAlldropdown = "${baseUrl}network/all-drop-downs/"

        delChatRoomUserUrl = "${baseUrl}chat/DeleteRoomUser/"

        delSingleMsgUrl = "${baseUrl}chat/DeleteOtherSpecificRoomChat/"

        delForAllSingleMsgUrl = "${baseUrl}chat/DeleteMySpecificRoomChat/"

        getChatUserUrl = "${baseUrl}chat/get_users/"

        addChatFriendUrl = "${baseUrl}network/employee-friend-add/"

        singleChatUrl = "${baseUrl}chat/allChatRooms/"

        roomChatUrl = "${baseUrl}chat/GetRoomLimitedChat/?page="

        newSingleRoomChatUrl = "${baseUrl}chat/NewSingleRoom/"

        marketBidUrl = "${baseUrl}prodNservices/send_bid_product/"

        postChatUrl = "${baseUrl}chat/PostAllRoomChat/"

        newGroupChatUrl = "${baseUrl}chat/NewGroupRoom/"

        editGroupInfoUrl = "${baseUrl}chat/updateGroupInfo/"

        // bubblesSettingSwitchUrl is built from the same path, so both refer to one endpoint.
        updateBubblesSettingsUrl = "${baseUrl}chat/update-bubble-settings/"

        getExternalConnectionsUrl = "${baseUrl}network/employee-connection-viewers/"

        summaryBetweenUsers = "${baseUrl}logs/summary_between_users-android/"

        activateChatRoomUrl = "${baseUrl}chat/activateChatRoom/"

        groupChatDetailsUrl = "${baseUrl}chat/GetAllGroupUsers/"

        addGroupChatMembersUrl = "${baseUrl}chat/addNewUserGroup/"

        deleteGroupChatMembersUrl = "${baseUrl}chat/DeleteRoomUser_byAdmin/"

        deleteChatGroupUrl = "${baseUrl}chat/DeleteChatRoom/"

        chatLastMsgUrl = "${baseUrl}chat/getLastMessageChats/"

        addChatRoomUrl = "${baseUrl}chat/addRoomUser/"

        muteSingleChatUrl = "${baseUrl}chat/MuteRoomUser/"

        unMuteSingleChatUrl = "${baseUrl}chat/UnmuteRoomUser/"

        userDetailsUrl = "${baseUrl}network/user-info/"

        companyStatusUrl = "${baseUrl}network/check-company-status-android/"

        // Plain concatenation with + gives the same string as the "${baseUrl}..." template form
        // used above. The two styles are interchangeable here.
        userDetailsUrlComplete = baseUrl + "network/user-complete-info/"

        profileVisibilityUrl = baseUrl + "user/EmployeeVisibilitySettings/"
        networkVisibilityUrl = baseUrl + "chat/connection_request_status/"
        getHiddenWatchlistUrl = baseUrl + "watchlist/GetHideWatchlist/"
        getNetworkAndMemberToBlockUrl = baseUrl + "watchlist/network-and-user-list-broadcast-setting/"
        DeleteHideWatchlistUrl = baseUrl + "watchlist/DeleteHideWatchlist/"
        userDetByEmpId = baseUrl + "network/employee-details-byid/"
        bubblesSettingSwitchUrl = baseUrl + "chat/update-bubble-settings/"
        blockedUserActivity = baseUrl + "chat/getAllBlockUsers/"
        HverfiedUrl = baseUrl + "payments/network-verification-request-list-android/"

        // The URL ends in "?time=", so the time value goes straight after it.
        quotationDetailsUrl = baseUrl + "logs/quotation-complete-network-stats/?time="
        contractDetailsUrl = baseUrl + "logs/contract-complete-network-stats-android/?time="
        networkListing = baseUrl + "prodNservices/getproductAndSerivicesNetworkStats-android/"
        uploadStampNetwork = baseUrl + "network/company-stamp/"
        uploadSignatureNetwork = baseUrl + "network/company-signature/"
        assignAccountNetwork = baseUrl + "network/assign-available-profile-in-network/"
        ConnectionRequestThroughEmailNetwork = baseUrl + "contacts/send-invitation-to-join-internal-network/"
        // The remove request sits under the "network/company-list/" prefix. updateNetworkApi,
        // networkDetUrl and joinNetworkRequestUrl use that prefix without the extra segment.
        cancelRequestNetwork = "${baseUrl}network/company-list/remove-request/"
        networkCancleRequest =
            baseUrl + "network/connection-request-list-received/"
        // The same search path is also used by connectNetworksUrl, networkPendingRequestAcptUrl
        // and connectionrequest.
        networkSendRequest = baseUrl + "network/search-network/"

        // Same string as networkDetUrl and joinNetworkRequestUrl. The three names differ only in
        // the action the call site performs.
        updateNetworkApi = baseUrl + "network/company-list/"

        // Same path as postNetwork.
        createNetworkApi = baseUrl + "network/company-post/"

        addIndustryNetworkApi =
            baseUrl + "network/company-industries/"

        updateIndustryNetworkApi =
            baseUrl + "network/update-company-industries/"

        acceptContractUrl = "${baseUrl}contract/accept-direct-contract/"
        rejectContractUrl = "${baseUrl}contract/reject-direct-contract/"
        cancleContractUrl = "${baseUrl}contract/cancel-contract/"

        reNameFolderUrl =
            baseUrl + "network/rename_folder/"

        makeNewFolderUrl =
            baseUrl + "network/make_new_folder/"

        viewUserConnectionDetailsUrl = "${baseUrl}logs/connections-s-user-logs/"

        unblockUsersUrl = "${baseUrl}chat/unblocked-employee-bubble-settings/"

        folderDataHdriveUrl =
            baseUrl + "network/get_hdrive_folder_details/"

        hVerificationUrl =
            baseUrl + "payments/send-network-verification-request/"

        getContractParticipants = "${baseUrl}contract/get-contract-participants-viewers/"

        allActiveCompaignUrl = "${baseUrl}payments/all_active_compaigns/"
        addCompaignUrl = "${baseUrl}payments/add_compaigns/"
        addonPaymentUrl = "${baseUrl}payments/charge_payment_adon/"
        notificationSettingUrl = "${baseUrl}user/NotificationSettings/"
        allPlanUrl = "${baseUrl}payments/all_plans/"
        getCurrentPlanUrl = "${baseUrl}payments/get_current_plan/"

        networkMemberDetailUrl =
            baseUrl + "network/network-mamber-detail/"

        uploadhDriveUrl =
            baseUrl + "network/upload_files_hdrive/"

        uploadhDriveUrlList =
            baseUrl + "network/upload_multifiles_hdrive/"

        hDriveFolderUrl =
            baseUrl + "network/get_hdrive_folders/"

        hDriveUrl =
            baseUrl + "network/get_hdrive/"

        shiftAdminNetworkApi =
            baseUrl + "network/assign-adminship-to-employee/"

        removeUserFromNetworkApi =
            baseUrl + "network/admin-removing-employee/"

        networkIndustryDeleteApi =
            baseUrl + "network/company-industries-remove/"

        networkMembersApi =
            baseUrl + "network/company-member-list-android/"

        networkDetail =
            baseUrl + "network/network-info-android/"

        secUserCompanyDetails = baseUrl + "network/company-details/"

        // Same path as getNetworkDetailUrl.
        otherNetworkDetails = baseUrl + "logs/networkbyidcontquotprodstats/"
        saleByProductsForOtherNetworks =
            baseUrl + "contract/industries_total_revenue_by_network/"
        saleByProductsForNetworks = baseUrl + "contract/industries_total_revenue/"
        quotationDetailForNetwork = baseUrl + "network/count_quotations_network/"
        contractDetailForNetwork = baseUrl + "contract/contract-stats-network/"
        disputeForNetwork = baseUrl + "logs/network_disputes/"
        ratingForNetwork = baseUrl + "contract/network-rating-stats/"
        // Same path as userDetailsUrlComplete.
        userNetworkDetails = baseUrl + "network/user-complete-info/"

        getNetworksUrl =
            baseUrl + "network/company-name/"

        // Same path as userNetworksUrl.
        myNetworkProfile =
            baseUrl + "network/employee-profile-list/"

        // Same path as CheckUrlOfNetwork.
        getNetworkName =
            baseUrl + "network/company-web-url-existance/"

        postNetwork =
            baseUrl + "network/company-post/"

        connectNetworksUrl =
            baseUrl + "network/search-network/"

        networkDetUrl =
            baseUrl + "network/company-list/"

        userNetworksUrl =
            baseUrl + "network/employee-profile-list/"

        // Same path as networkCancleRequest.
        respondNetworkConnectionUrl =
            baseUrl + "network/connection-request-list-received/"

        sentNetworkRequestUrl =
            baseUrl + "network/joining-request-list-approved/"

        joinNetworkRequestUrl =
            baseUrl + "network/company-list/"

        leaveNetworkRequestUrl =
            baseUrl + "network/employee-leaving-network/"

        empNetworkDetUrl =
            baseUrl + "network/employee-profile-user/"

        pendingSentExternalConnectionsUrl =
            baseUrl + "network/sent-employee-connection-pending-list/"

        pendingExternalConnectionsUrl =
            baseUrl + "network/connection-request-list-pending/"

        approvedExternalConnectionsUrl =
            baseUrl + "network/new-connection-request-list-approved/"

        removeApprovedExternalConnectionsUrl =
            baseUrl + "network/connection-list/"

        pendingMemberRequestUrl =
            baseUrl + "network/joining-request-list-pending/"

        pendingPermissionRequestUrl =
            baseUrl + "network/permission-request-list/"

        approveMemberRequestUrl =
            baseUrl + "network/joining-request-list/"

        adminNetworkConnectionsUrl =
            baseUrl + "network/admin-connection-list/"

        employeeNetworkConnectionsUrl =
            baseUrl + "network/employee-connection-list/"

        sendPermissionsRequestUrl =
            baseUrl + "network/send-permission-request/"

        networkListViewStatusUrl =
            baseUrl + "network/list_view_status/"

        networkQuotationsCountUrl =
            baseUrl + "network/count_quotations_network"

        networkCompanyDetail = baseUrl + "network/company-details/"

        contractStatsByNetwork =
            baseUrl + "contract/contract-stats-network-by-company/"

        countQuotationByCompany =
            baseUrl + "network/count_quotations_network-by-company/"

        networkIncoterms =
            baseUrl + "network/incoterms/"

        networkTruckType =
            baseUrl + "network/all-truck-types/"

        networkContainerType =
            baseUrl + "network/get-container-types/"

        freightTypeUrl =
            baseUrl + "network/all-logistic-freight-types/"

        subFreightTypeUrl =
            baseUrl + "network/sub-logistic-freight-types/"

        containerSizeUrl =
            baseUrl + "network/get-container-size/"

        networkPendingRequestAcptUrl =
            baseUrl + "network/search-network/"

        addParticipantsToQuotationUrl =
            baseUrl + "network/add-participant-to-existing-quotation/"

        newQuotationParticipantsUrl =
            baseUrl + "chat/NewParticipantQuotationRoom/"

        uploadCompanyImgUrl =
            baseUrl + "network/company-image/"

        urlUploadImg =
            baseUrl + "chat/file_upload/"

        urlUploadProfileImg =
            baseUrl + "user/upload/"
        urlRemoveProfileImg =
            baseUrl + "user/remove-user-img/"

        addconnectionsearchurl =
            baseUrl + "network/company-name-android/"

        connectionrequest =
            baseUrl + "network/search-network/"

        // Same path as cancleEmpConnectionReqUrl.
        deleteConnection =
            baseUrl + "network/cancel-employee-connection-request/inward/"

        urlUploadFiles =
            baseUrl + "network/upload_files_hdrive/16/"

        urlUploadFilesNetwork =
            baseUrl + "network/upload_files_network/"

        urlUploadFilesExstQuotation =
            baseUrl + "network/upload_files_in_existing_quotation/"

        urlUploadInsuranceClaimFile =
            baseUrl + "contract/upload-insurance-claim-files/"

        updatePassword =
            baseUrl +"user/update-password/"

        changePassword =
            baseUrl +"user/new-password/"

        updateProfile =
            baseUrl +"user/profile-update-name-address/"

        notificationsUrl =
            baseUrl +"chat/notification_user/"

        deleteContactPermanentlyUrl =
            baseUrl +"chat/delete-room-permanently/"

        getNetworkDetailUrl =
            baseUrl +"logs/networkbyidcontquotprodstats/"

        networkPublicQuotationApi =
            baseUrl +"network/public_quotations_network/"


        getAllChatDocuments =
            baseUrl +"chat/getAllChatDocuments/"

        QuotationsInChatUrl =
            baseUrl +"network/quotation-list/"

        ContractInChatUrl =
            baseUrl +"contract/contract-list/"

        quotationBidGenerHistoryUrl =
            baseUrl +"network/offer-bid-history-general-android/"

        quotationTradeBidHistoryUrl =
            baseUrl +"network/offer-bid-history-trade/"

        quotationServiceBidHistoryUrl =
            baseUrl +"network/offer-bid-history-service/"

        userPublicQuotationsUrl =
            baseUrl +"network/public_quotations_network-by-username/"

        alreadyAddedPublicQuotationUrl =
            baseUrl +"network/is-participant-already-added-pquotation/"

        // The query ends with an empty refContract value. The contract reference, if any, is
        // appended after the "=".
        postServiceQuotationUrl =
            baseUrl +"network/publish-service-quotation/?refContract="

        postInsuranceQuotationUrl =
            baseUrl +"network/publish-insurance-quotation/?refContract="

        postInspectionQuotationUrl =
            baseUrl +"network/publish-inspection-quotation/?refContract="

        // Logistic and Trade quotations share the "publish-quotation/" route and differ only in
        // the type segment before the query.
        postLogisticsQuotationUrl =
            baseUrl +"network/publish-quotation/Logistic/?refContract="

        // This query already carries the value 0. Anything appended joins that value, so appending
        // "5" would send "05".
        postWarehouseQuotationUrl =
            baseUrl +"network/publish-warehouse-quotation/?refContract=0"

        // refProduct is sent empty, and refContract comes last so its value can be appended.
        postArbitrationQuotationUrl =
            baseUrl +"network/publish-arbitration-quotation/?refProduct=&refContract="

        postTradeQuotationUrl =
            baseUrl +"network/publish-quotation/Trade/?refContract="

        unitsOfPackingListUrl =
            baseUrl +"network/packing-list-types/"

        unitsOfMeasurementUrl =
            baseUrl +"network/uoms/"

        indusAllCatUrl =
            baseUrl +"network/all-industy-types/"

        addMyselfInQuotation =
            baseUrl +"network/adding-myself-participant-to-existing-public-quotation/"

        // order_by is sent as the literal text "null", not as an absent parameter. industry is
        // last, so its value is appended.
        allQuotationsUrl =
            baseUrl +"network/employee-quotation-list-all/?order_by=null&industry="

        // The page value is appended after "page=". order_by is again the literal text "null".
        allNewQuotationsUrl =
            baseUrl +"network/employee-quotation-all-android/?order_by=null&page="

        // industry is fixed to "all" here, and only the page is appended.
        allViewerQuotationUrl =
            baseUrl +"network/employee-quotation-views-all/?order_by=null&industry=all&page="

        // Unlike the "-android" list URLs, order_by is sent as an empty value here. industry is
        // last and takes the appended value.
        quotationSendUrl =
            baseUrl +"network/employee-quotation-list-sent/?order_by=&industry="

        newQuotationSendUrl =
            baseUrl +"network/employee-quotation-sent-android/?order_by=null&page="

        quotationReceviedUrl =
            baseUrl +"network/employee-quotation-list-received/?order_by=&industry="

        newQuotationReceviedUrl =
            baseUrl +"network/employee-quotation-received-android/?order_by=null&page="

        externalConnectionsNamesUrl =
            baseUrl +"network/all_external_network_suggestions-android/"

        allLogisticFreightTypeUrl =
            baseUrl +"network/all-logistic-freight-types/"

        addProductQutationUrl =
            baseUrl +"network/add-product/"

        editProductQutationUrl =
            baseUrl +"network/edit_product/"

        quotationSummaryUrl =
            baseUrl +"network/search-quotation/"

        // The page value goes after "page=".
        QuotationChatByReferenceUrl =
            baseUrl +"chat/QuotationChatByReference/?page="

        // Same path as postChatUrl. Quotation room messages post through the general room chat
        // endpoint.
        QuotationchatPostAllRoomChatUrl =
            baseUrl +"chat/PostAllRoomChat/"

        qutationDetailsUrl =
            baseUrl +"network/quotation-complete-detail/"

        // Same path as subFreightTypeUrl.
        warhouseUomUrl =
            baseUrl +"network/sub-logistic-freight-types/"

        quotationRoomDocumentsUrl =
            baseUrl +"network/get_individual_files_quotation/"

        // Same path as acceptQuotationUrl.
        lockQuotationRoomUrl =
            baseUrl +"network/quotation-response/"

        // Bid and offer URLs come in pairs per quotation type. They differ only by "send-bid-"
        // versus "send-offer-" with the same suffix.
        updateTradeOfferUrl =
            baseUrl +"network/send-offer-trade/"

        updateTradeBidUrl =
            baseUrl +"network/send-bid-trade/"

        updateCustomLogisticsBidUrl =
            baseUrl +"network/send-bid-logistics-custom/"

        updateCustomLogisticsOfferUrl =
            baseUrl +"network/send-offer-logistics-custom/"

        updateMarineInsuranceBidUrl =
            baseUrl +"network/send-bid-insurance/"

        updateMarineInsuranceOfferUrl =
            baseUrl +"network/send-offer-insurance/"

        updateOthersInsuranceBidUrl =
            baseUrl +"network/send-bid-insurance-other/"

        updateOthersInsuranceOfferUrl =
            baseUrl +"network/send-offer-insurance-other/"

        updateServicesBidUrl =
            baseUrl +"network/send-bid-service/"

        updateServicesOfferUrl =
            baseUrl +"network/send-offer-service/"

        updateWarehouseBidUrl =
            baseUrl +"network/send-bid-warehouse/"

        updateWarehouseOfferUrl =
            baseUrl +"network/send-offer-warehouse/"

        updateArbitrationBidUrl =
            baseUrl +"network/send-bid-arbitration/"

        updateArbitrationOfferUrl =
            baseUrl +"network/send-offer-arbitration/"

        updateLogisticsBidUrl =
            baseUrl +"network/send-bid-logistics/"

        updateLogisticsOfferUrl =
            baseUrl +"network/send-offer-logistics/"

        updateInspectionBidUrl =
            baseUrl +"network/send-bid-inspection/"

        updateInspectionOfferUrl =
            baseUrl +"network/send-offer-inspection/"

        updateInspectionCertificationBidUrl =
            baseUrl +"network/send-bid-inspection-certification/"

        updateInspectionCertificationOfferUrl =
            baseUrl +"network/send-offer-inspection-certification/"

        updateInspectionAuditBidUrl =
            baseUrl +"network/send-bid-inspection-audit/"

        updateInspectionAuditOfferUrl =
            baseUrl +"network/send-offer-inspection-audit/"

        acceptRejectBidOfferUrl =
            baseUrl +"network/offerbid-response-general/"

        acceptQuotationUrl =
            baseUrl +"network/quotation-response/"

        cancelQuotationUrl =
            baseUrl +"network/quotation-response-cancel/"

        getRefrencedParticipantsQuotationUrl =
            baseUrl +"network/get-all-referenced-participants-quotation/"

        // Same path as indusAllCatUrl.
        getAllIndustriesUrl =
            baseUrl +"network/all-industy-types/"

        getSubIndustriesUrl =
            baseUrl +"network/sub-industy-types/"

        // Paths under "upload-file-section-general/" end in a section name. The matching
        // "get-file-section-general/" URL with the same section name reads those files back.
        // paymentManual pairs with getPaymentFilesUrl.
        fileuploadPaymentUrl =
            baseUrl +"contract/upload-file-section-general/paymentManual/"

        // Pairs with contractInsurancePolicyCopy, which reads the same section.
        contractInsurancePolicyCopyUpload =
            baseUrl +"contract/upload-file-section-general/supportingDocInsurance/"

        contractInspectionFilesUpload =
            baseUrl +"contract/upload-file-section-general/inspectionReports/"

        RecieptAddInsuranceUrl =
            baseUrl +"contract/upload-file-section-general/paymentDocInsurance/"

        RecieptAddInspectionUrl =
            baseUrl +"contract/upload-file-section-general/inspectionDocSingle/"

        // Pairs with coontractLogisticsInvoiceManualFiles, which uses the same section name.
        contractInvoiceLogisticsManualUpload = baseUrl +"contract/upload-file-section-general/logisticUploadManual/"

        // Pairs with coontractServicesInvoiceAdditionalFiles.
        contractInvoiceServicesAdditionalUpload = baseUrl +"contract/upload-file-section-general/serviceadditional/"

        contractInvoiceManualUpload =
            baseUrl +"contract/upload-invoice-file/"

        // Pairs with coontractSalesManualFiles.
        contracFilesManualUpload =
            baseUrl +"contract/upload-file-section-general/manualSalesContract/"

        coontractLogisticsInvoiceManualFiles =
            baseUrl +"contract/get-file-section-general/logisticUploadManual/"

        coontractServicesInvoiceAdditionalFiles =
            baseUrl +"contract/get-file-section-general/serviceadditional/"

        coontractInvoiceManualFiles =
            baseUrl +"contract/get-invoice-manual-files/"

        coontractSalesManualFiles =
            baseUrl +"contract/get-file-section-general/manualSalesContract/"

        // The inspection report paths take an optional type segment. The bare form reads the
        // default report files, and "inspectionCertification/" or "AuditReport/" select the other
        // kinds.
        certificationReportFilesUrl =
            baseUrl +"contract/get-inspection-files/inspectionCertification/"

        auditReportFilesUrl =
            baseUrl +"contract/get-inspection-files/AuditReport/"

        inspectionReportFilesUrl =
            baseUrl +"contract/get-inspection-files/"

        uploadInspectionReprtFilesUrl =
            baseUrl +"contract/upload-inspection-files/"

        uploadAuditReportFilesUrl =
            baseUrl +"contract/upload-inspection-files/AuditReport/"

        uploadCertificationReportFilesUrl =
            baseUrl +"contract/upload-inspection-files/inspectionCertification/"

        insuranceInvoiceFilesUrl =
            baseUrl +"contract/get-file-section-general/insuranceInvoiceFiles/"

        // Pairs with insuranceInvoiceFilesUrl through the "insuranceInvoiceFiles" section.
        postInsuranceInvoiceFilesUrl =
            baseUrl +"contract/upload-file-section-general/insuranceInvoiceFiles/"

        contractEditTradeSalesDuplicate =
            baseUrl +"contract/update-dup-salecontract-trade/"

        contractPackingManualUpload =
            baseUrl +"contract/upload-file-section-general/manualPackingList/"

        contractLogisticsInvoiceUrl =
            baseUrl +"contract/create-invoice-logistics/"

        contractLogisticsInvoiceDuplicate =
            baseUrl +"contract/create-dup-invoice-logistics/"

        updateContractLogisticsInvoiceDuplicateUrl =
            baseUrl +"contract/update-dup-invoice-logistics/"

        contractTradeInvoiceDuplicate =
            baseUrl +"contract/create-dup-invoice/"

        updateContractInvoiceDuplicate =
            baseUrl +"contract/update-dup-invoice/"

        createPackingListUrl =
            baseUrl +"contract/create-packingList/"

        createShippingInfoUrl =
            baseUrl +"contract/create-shipping-information/"

        updateShippingInfoUrl =
            baseUrl +"contract/update-shipping-information/"

        updateTradeDuplicateStampSignUrl =
            baseUrl +"contract/update-dup-trade-invoice-sign-stamp/"

        updateLogisticsDuplicateStampSignUrl =
            baseUrl +"contract/insert-stamp-sign-dup-invoice-logistics/"

        updatePackingListStampSignUrl =
            baseUrl +"contract/update-packing-list-invoice-sign-stamp/"

        updatePackingListUrl =
            baseUrl +"contract/update-packingList-andriod/"

        viewAsPdfUrl =
            baseUrl +"contract/view-as-pdf-invoice/"

        updateSalesContractStampSign =
            baseUrl +"contract/update-sales-contract/"

        updateSalesContractDuplicateStampSign =
            baseUrl +"contract/insert-stamp-sign-dup-sales-contract-android/"

        warehouseInvoicePdfUrl =
            baseUrl +"contract/warehouse-invoice/"

        createContractRoomZipUrl =
            baseUrl +"contract/generate-pdfs-zip-general/"

        createTradeInvoicePdfUrl =
            baseUrl +"contract/trade-invoice/"

        createTradeInvoiceDuplicatePdfUrl =
            baseUrl +"contract/trade-duplicate-invoice/"

        createServicesInvoicePdfUrl =
            baseUrl +"contract/service-invoice/"

        createInspectionInvoicePdfUrl =
            baseUrl +"contract/inspection-invoice/"

        createLogisticsInvoicePdfUrl =
            baseUrl +"contract/logistics-invoice/"

        createLogisticsInvoiceDuplicatePdfUrl =
            baseUrl +"contract/logistics-duplicate-invoice/"

        createSalesContractPdfUrl =
            baseUrl +"contract/trade-sales-invoice/"

        createSalesContractDuplicatePdfUrl =
            baseUrl +"contract/trade-sales-duplicate-invoice/"

        createInsuranceInvoicePdfUrl =
            baseUrl +"contract/insurance-invoice/"

        createInsuranceInvoiceDuplicatePdfUrl =
            baseUrl +"contract/insurance-duplicate-invoice/"

        bankInfoInvoicePdfUrl =
            baseUrl +"contract/bank-info-invoice/"

        transactionInvoicePdfUrl =
            baseUrl +"contract/payment-info-transaction-invoice/"

        getCargoInformationUrl =
            baseUrl +"contract/get-packingList-logistics/"

        createCargoInformationUrl =
            baseUrl +"contract/create-packingList-logistics/"

        updateCargoInformationUrl =
            baseUrl +"contract/update-packingList-logistics/"

        salesContractDuplicateUrl =
            baseUrl +"contract/create-dup-salecontract-trade/"

        addSignatureContractUrl =
            baseUrl +"contract/sign-contract/"

        addSignaturequotationUrl =
            baseUrl +"network/sign-quotation-all/"

        quotationpdfurl =
            baseUrl +"contract/view-as-pdf-quotation/"

        isCurrentSellerUrl =
            baseUrl +"contract/contract-seller-confirmation/"

        contractRatingUrl =
            baseUrl +"contract/get-rating-contract/"

        contractInsurancePolicyCopy =
            baseUrl +"contract/get-file-section-general/supportingDocInsurance/"

        // A single delete path covers the general file sections, with no section name in the URL.
        deleteAttachmentFromInsuranceUrl =
            baseUrl +"contract/delete-file-section-general/"

        contractBillOfLadingFilesUpload =
            baseUrl +"contract/upload-bill-of-lading-file/"

        contractBillOfLadingFiles =
            baseUrl +"contract/bill-of-lading-file-list/"

        contratDetailsUrl =
            baseUrl +"contract/contract-detail/"

        contratStatsUrl =
            baseUrl +"contract/contract-stats-network/"

        // The contract list URLs end in "?page=", so the page number is appended.
        allContratsUrl =
            baseUrl +"contract/all-contract-list-android/?page="

        sentContratsUrl =
            baseUrl +"contract/sender-contract-list-android/?page="

        receivedContratsUrl =
            baseUrl +"contract/receiver-contract-list-android/?page="

        contractInvoiceListUrl =
            baseUrl +"contract/invoice-list/"

        contractRoomChatUrl =
            baseUrl +"chat/ContractChatByID/?page="

        manualVerificationUrl =
            baseUrl +"contract/send-manual-verification-request-android/"

        contractUpdateInvoiceLogoUrl =
            baseUrl +"contract/update-dup-invoice-logo/"

        contractUpdateSaleLogoUrl =
            baseUrl +"contract/update-dup-salecontract-trade-logo/"

        isVerifiedContractUrl =
            baseUrl +"contract/is-verification-requested/"

        isAutoVerifiedContractUrl =
            baseUrl +"contract/verify-shipping-by-trackno/"

        verifyPaymentHistoryUrl =
            baseUrl +"contract/verify-payment-transection-by-seller/"

        // Same path as upload_recept.
        postRecieptTransactionUrl =
            baseUrl +"contract/upload-receipt-general/"

        getPaymentFilesUrl =
            baseUrl +"contract/get-file-section-general/paymentManual/"

        transectionPaymentInfo =
            baseUrl +"contract/get-payment-transection/"

        consigneeUpdateUrl =
            baseUrl +"contract/save-payment-consignee/"

        intermediateUpdateUrl =
            baseUrl +"contract/save-payment-intermediate/"

        beneficiaryUpdateUrl =
            baseUrl +"contract/save-payment-beneficiary/"

        getBankInformationUrl =
            baseUrl +"contract/get-payment-details/"

        forLinkContractsUrl =
            baseUrl +"prodNservices/user-contract-list/"

        getRatingContractUrl =
            baseUrl +"contract/rate-the-contract-android/"

        RateTheContractUrl =
            baseUrl +"contract/rate-the-contract/"

        InsuranceContractDetailUrl =
            baseUrl +"contract/create-insurance-policy-android/"

        InspectionContractDetailUrl =
            baseUrl +"contract/create-inspection-contract-android/"

        updateInsuranceContactUrl =
            baseUrl +"contract/update-insurance-contract/"

        updateInspectionContactUrl =
            baseUrl +"contract/update-inspection-contract/"

        addTransactionUrl =
            baseUrl +"contract/save-payment-transection/"

        insuranceLinkContractUrl =
            baseUrl +"contract/user-contract-list/"

        postServiceContractUrl =
            baseUrl +"network/service-to-contract/"

        postTradeContractUrl =
            baseUrl +"network/quotation-to-contract/trade/"

        postLogisticContractUrl =
            baseUrl +"network/quotation-to-contract/logistic/"

        postInsuranceContractUrl =
            baseUrl +"network/insurance-to-contract/"

        postInspectionContractUrl =
            baseUrl +"network/inspection-to-contract/"

        postWarehouseContractUrl =
            baseUrl +"network/warehouse-to-contract/"

        postArbitrationContractUrl =
            baseUrl +"network/arbitration-to-contract/"

        browseProductServicesCategoryUrl =
            baseUrl +"prodNservices/getFilteredproductAndSerivices/"

        // The page value is appended after "page=".
        productServiceExploreUrl =
            baseUrl +"prodNservices/getFilteredproductAndSerivices-android/?page="

        salesIndustryApi =
            baseUrl +"contract/industry_types_revenue_details-android/"

        favMarketUrl =
            baseUrl +"prodNservices/get-favt-productAndSerivices-android/?page="

        // Same path as upvoteProduct. "Like" and "upvote" reach one wishlist endpoint.
        likeMarketItem =
            baseUrl +"prodNservices/addProdinWishlist/"

        // Same path as unVoteProduct.
        UnlikeMarketItem =
            baseUrl +"prodNservices/removeProdinWishlist/"

        // Same path as deleteProductUrl.
        productServicesDeleteUrl =
            baseUrl +"prodNservices/deleteProductforUser/"

        upvoteProduct =
            baseUrl +"prodNservices/addProdinWishlist/"

        unVoteProduct =
            baseUrl +"prodNservices/removeProdinWishlist/"


        productServicesStatsUrl =
            baseUrl +"prodNservices/statsCountofProdsbyUser/"

        // Same path as itemDetailProductServicesUrl.
        productServicesTradeDetailUrl =
            baseUrl +"prodNservices/getDetailsofproductAndSerivices/"

        productServicesNetworkUrl =
            baseUrl +"prodNservices/getproductAndSerivicesNetworkStats/"

        publishProductServicesUrl =
            baseUrl +"prodNservices/add-productAndSerivices/"

        editProductServicesUrl =
            baseUrl +"prodNservices/edit_productAndSerivices/"

        linkContractWithMarketUrl =
            baseUrl +"prodNservices/linkContractwithProduct/"

        uploadProductServicesMediaUrl =
            baseUrl +"prodNservices/upload_files/"

        deletedLinkedContract =
            baseUrl +"prodNservices/remove-linked-contract-with-product/"

        linkContractWithContactUrl =
            baseUrl +"contract/connect-contract-general-android/"

        deleteProductUrl =
            baseUrl +"prodNservices/deleteProductforUser/"

        userPublicProductServicesUrl =
            baseUrl +"prodNservices/getFilteredproductAndSerivicesPerUser/"

        // The page value is appended. The "-android" variant sits beside myProductServicesUrl,
        // which uses the non-android path.
        myProductsListing =
            baseUrl +"prodNservices/getFilteredproductAndSerivicesloggedInUser-android/?page="

        itemDetailProductServicesUrl =
            baseUrl +"prodNservices/getDetailsofproductAndSerivices/"

        myProductServicesUrl =
            baseUrl +"prodNservices/getFilteredproductAndSerivicesloggedInUser/?page="

        myNetworkProductServicesUrl =
            baseUrl +"prodNservices/getproductAndSerivicesNetworkStats/    "

        networkBoradcastapi =
            baseUrl +"watchlist/get-network-watchlist/"

        getOthersWatchlistMoments =
            baseUrl +"watchlist/get-user-watchlist/"

        // The watchlist feed URLs end in "?page=", so the page number goes directly after them.
        getMyWatchlistMoments =
            baseUrl +"watchlist/get-my-watchlist/?page="

        getAllWatchlistMoments =
            baseUrl +"watchlist/get-all-watchlist/?page="

        getExternalWatchlistMoments =
            baseUrl +"watchlist/get-external-watchlist/?page="

        getInternalWatchlistMoments =
            baseUrl +"watchlist/get-internal-watchlist/?page="

        urlPostTextToWatchList =
            baseUrl +"watchlist/add-text-watchlist/"

        urlMediaPostToWatchList =
            baseUrl +"watchlist/add-media-watchlist/"

        urlUploadWatchListImages =
            baseUrl +"watchlist/UploadMediaWatchlist/"

        urlLikeWatchListPost =
            baseUrl +"watchlist/PostVotedWatchlist/"

        urlUnLikeWatchListPost =
            baseUrl +"watchlist/deleteVotedWatchlist/"

        urlShareWatchListPost =
            baseUrl +"watchlist/ReshareWatchlist/"

        urlDeleteWatchListPost =
            baseUrl +"watchlist/DeleteWatchlist/"

        urlHideBroadCastWatchlist =
            baseUrl +"watchlist/PostHideWatchlist/"

        // The page value is appended after "page=".
        bubblesHistorySearchUrl =
            baseUrl +"chat/searchRoomMessageWeb/?page="

        // Same path as getAllChatDocuments.
        sharedFilesBubblesUrl =
            baseUrl +"chat/getAllChatDocuments/"

        urlAdminLogs =
            baseUrl +"logs/GetAdminLogs/"

        urlMyLogs =
            baseUrl +"logs/GetMyLogs/"

        urlAdminQutationsContractsCount =
            baseUrl +"logs/network-member-log-details-android/"

        // The time value is appended after "time=".
        urlNetworkMemberLogs =
            baseUrl +"contract/count_contract_quotations_users_for_admin_network-android/?time="

        urlAdminQutationsCount =
            baseUrl +"network/count_quotations_by_users_for_admin_network/"

        urlAdminContractsCount =
            baseUrl +"contract/count_contract_by_users_for_admin_network/"

        // The time value is appended after "time=".
        urlNetworkVisitors =
            baseUrl +"network/count_visitors_for_admin_network/?time="

        urlAcceptQuotationRate =
            baseUrl +"network/accepted_rate/+quotationId/+creator+receiver"

        urlRejectQuotationRate =
            baseUrl +"network/quotation-response-cancel/quotationId+receiverId"

        // An absolute address outside baseUrl, so changing the server base does not move it. The
        // format=json query asks the public ipify service for a JSON reply.
        getIpAddressUrl = "https://api.ipify.org/?format=json"

        Contract_List =
            baseUrl +"prodNservices/user-contract-list/611/Logistic/?page=1"

        GET_PRODUCT_INFO =
            baseUrl +"contract/get-products-warehouse-android/"

        DELETE_PRODUCT =
            baseUrl +"contract/delete-product-warehouse/"

        ADD_WAREHOUSE_PRODUCTINFO =
            baseUrl +"contract/add-product-warehouse/"

        GET_PRODUCT_STOCK =
            baseUrl +"contract/get-stock-out-product/"

        EDIT_PRODUCT =
            baseUrl +"contract/edit-product-warehouse/"

        ADD_PRODUCTINFO_STOCK =
            baseUrl +"contract/add-product-stock/"

        GET_CLAIM_DATA =
            baseUrl +"contract/get-insurance-claim/"

        CREATE_CLAIM =
            baseUrl +"contract/create-insurance-claim/"

        ACCEPT_REJECT_CLAIM_BUYER =
            baseUrl +"contract/update-insurance-claim-response-buyer/"

        ACCEPT_REJECT_CLAIM_SELLER =
            baseUrl +"contract/update-insurance-claim-response-seller/"

        REClaim =
            baseUrl +"contract/reclaim-buyer/"

        GET_PRODUCT_INFO_INSURANCE =
            baseUrl +"contract/get-prodinfo-insurance-android/"

        GET_SHIPPING_INFO_INSURANCE =
            baseUrl +"contract/get-shippinginfo-insurance-android/"

        ADD_SHIPPINGDOC_PRODUCT_INFO =
            baseUrl +"contract/create-prodinfo-insurance/"

        UPDATE_SHIPPINGDOC_PRODUCT_INFO =
            baseUrl +"contract/update-product-information-insurance/"

        ADD_SHIPPING_INFO =
            baseUrl +"contract/create-shippinginfo-insurance/"

        UPDATE_SHIPPING_INFO =
            baseUrl +"contract/update-shippinginfo-insurance/"

        alertSeenUrl =
            baseUrl +"chat/notification_seen_individual/"

        alertMuteUrl =
            baseUrl +"chat/mute_notifications/"

        alertUnmuteUrl =
            baseUrl +"chat/unmute_notifications/"

        // The page value is appended after "page=".
        AlertNotificationurl =
            baseUrl +"chat/notification_user_all_android/?page="

        Alertsinglewatchlist =
            baseUrl +"watchlist/get-single-watchlist-detail/"

        singlechatdetailapi =
            baseUrl +"chat/single-room-Detail-android/"

        AdminLogMarketapi =
            baseUrl +"prodNservices/prods-s-user-logs-android/"

        AdminLogGraphApi =
            baseUrl +"logs/p-u_sale/"

        isReferenceAvailableUrl = baseUrl+"network/reference-existance/"

        countriesListUrl = baseUrl+"network/all-counteries/"
        deleteCertificationAttachment = baseUrl+"network/delete-network-certification/"
        uploadNetworkCertificationUrl = baseUrl+"network/upload-network-certification/"
        SaveContactsUrl = baseUrl+"contacts/save_contacts/"
        SendInviteUrl = baseUrl+"network/sendReferalLink/"
        CheckUrlOfNetwork = baseUrl+"network/company-web-url-existance/"

        // Unlike most entries, this one runs the + operator with no spaces. The resulting string
        // is built the same way.
        CLAIM_PAYMENT_URL = baseUrl+"contract/update-insurance-claim-payment-status-insure/"
        cancleEmpConnectionReqUrl = baseUrl+"network/cancel-employee-connection-request/inward/"

        moveFilesUrl = baseUrl+"network/move_files/"
        deleteFilesUrl = baseUrl+"network/delete_files_hdrive/"
        searchFilesDriveUrl = baseUrl+"network/search_myhdrive/"
        deleteFolderDriveUrl = baseUrl+"network/delete_folder/"

        // The create and update duplicate-invoice routes for insurance differ only in the
        // "create-" and "update-" prefix.
        GET_CREATE_DUPLICATE_INVOICE = baseUrl+"contract/create-dup-invoice-insurance/"
        UPDATE_DUPLICATE_INVOICE_INSURANCE = baseUrl+"contract/update-dup-invoice-insurance/"
        // Pairs with GET_POLICY_CERTIFICATES through the "PolicyCertificate" section.
        UPLOAD_POLICY_CERTFICATES = baseUrl+"contract/upload-file-section-general/PolicyCertificate/"
        GET_POLICY_CERTIFICATES = baseUrl+"contract/get-file-section-general/PolicyCertificate/"

        // Get and update share the "invoice-twoway-signed" suffix.
        GET_INVOICE_STAMP_SIGN = baseUrl+"contract/get-invoice-twoway-signed/"
        UPDATE_INVOICE_STAMP_SIGN = baseUrl+"contract/update-invoice-twoway-signed/"

        Get_Acceptence_type = baseUrl+"contract/get_acceptance_type_arbitration/"
        Add_Acceptence_type = baseUrl+"contract/add_acceptance_type_arbitration/"
        acceptReject_Arbit_Type = baseUrl+"contract/response_acceptance_type_arbitration/"
        Add_dispute_Arbitrations_Details = baseUrl+"contract/add_dispue_arbitration_details/"
        get_dispute_linked_contracts = baseUrl+"contract/get-related-linked-contract/all/"
        // Reads the "disputeDocuments" section that upload_File writes to.
        get_dispute_documents = baseUrl+"contract/get-file-section-general/disputeDocuments/"
        upload_File = baseUrl+"contract/upload-file-section-general/disputeDocuments/947/"
        partial_Accept_disputeArbitraion = baseUrl+"contract/partial_accept_dispue_arbitration/"
        add_claim_compensation=baseUrl+"contract/add_claim_compensation_dispue_arbitration/"
        response_dispute_arbitration=baseUrl +"contract/response_on_dispue_arbitration/"
        add_rulling_arbitration=baseUrl+"contract/add_ruling_arbitration/"
        // Same path as postRecieptTransactionUrl.
        upload_recept=baseUrl+"contract/upload-receipt-general/"
        damages_payment=baseUrl+"contract/save_damages_payment_transection/"
        dispute_type_checkAPI=baseUrl+"contract/dispute-resolution-tab-status/"
        move_to_contracts=baseUrl+"contract/getcontract_fromquotation_room/"
    }


}
