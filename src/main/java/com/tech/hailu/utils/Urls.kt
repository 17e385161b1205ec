package com.tech.hailu.utils

// Holds the endpoint strings used by the app's network calls.
object Urls {
    var baseUrl = "https://core-backend.example:2096/"
    /**
     * This is a separate absolute host, kept apart from baseUrl. Keep the trailing slash if paths
     * are appended to it the same way.
     */
    var socketUrl = "https://chat-v2.example/"
    /**
     * This begins with "?", so it can only start a query string. Appending it to a URL that
     * already holds "?" gives a second "?", which is not a valid query separator.
     */
    var storageFlags = "?app_flags=okhttpdownloader"

    /**
     * The entries from here on are relative paths to append to a base, not complete URLs. Several
     * names share one string, for example makeNewAdminUrl and makeNewAdminUrl2. Each var is still
     * independent, so reassigning one leaves the other unchanged.
     */
    var loginUrl = "login"
    var signUpUrl = "signup"
    var verifyOtpUrl = "verify-email"
    var forgotPasswordUrl = "forgot-password"
    var allCurrenciesUrl = "get-all-currencies"
    var sendPhoneNumberOtpUrl = "send-phone-otp"
    var verifyPhoneNumberOtpUrl = "verify-phone-otp"
    var verifyEmailOtpUrl = "verify-current-email-otp"
    var verifyEmailAndPhoneNumberOtpUrl = "verify-email-phone-otp"
    var verifyForgetOtpUrl = "reset-password-otp"
    var sendActivationLink = "email-activation-link"
    var newAllChatRoomsUrl = "get-all-user-chat-rooms-new"
    var isChatRoomUpdatedUrl = "chat-room-last-update"
    var userContactsUrl = "get-all-user-contacts"
    /**
     * This holds the same path as makeNewAdminUrl.
     */
    var makeNewAdminUrl2 = "update-user-chat-rooms"
    var makeNewAdminUrl = "update-user-chat-rooms"
    var delChatRoomUrl = "delete-all-chats"
    var blockChatRoomUrl = "block-all-chats"
    var unblockChatRoomUrl = "unblock-chats"
    var logout = "logout"
    var status = "chage-status"
    /**
     * This holds the same path as allCurrenciesUrl.
     */
    var getAlldropdown = "get-all-currencies"
    var delChatRoomUserUrl = "leave-chat"
    var delSingleMsgUrl = "delete-all-single-room-msg"
    var delForAllSingleMsgUrl = "delete-for-all-single-room-msg"
    var getChatUserUrl = "my-connections"
    var addChatFriendUrl = "add-connection"
    /**
     * singleChatUrl and roomChatUrl hold the same path.
     */
    var singleChatUrl = "get-all-user-chats"
    var roomChatUrl = "get-all-user-chats"
    var newSingleRoomChatUrl = "get-single-chat-room-messages"
    var marketBidUrl = "post-bid-on-marketplace"
    var postChatUrl = "send-chat-message"
    var newGroupChatUrl = "create-group-chat"
    var editGroupInfoUrl = "update-group-chat"
    var updateBubblesSettingsUrl = "update-chat-room-setting"
    var getExternalConnectionsUrl = "get-external-connections"
    var summaryBetweenUsers = "get-chat-room-summery"
    var activateChatRoomUrl = "activate-chat-room"
    var groupChatDetailsUrl = "get-group-chat-details"
    var addGroupChatMembersUrl = "add-members-in-group-chat"
    var deleteGroupChatMembersUrl = "delete-members-from-group-chat"
    var deleteChatGroupUrl = "delete-group-chat"
    var chatLastMsgUrl = "get-last-message"
    var addChatRoomUrl = "create-or-get-chat-room"
    /**
     * The mute and unmute entries hold the same path. Any difference between the two calls must
     * come from the request body or parameters.
     */
    var muteSingleChatUrl = "update-chat-room-setting-for-all-room"
    var unMuteSingleChatUrl = "update-chat-room-setting-for-all-room"
    /**
     * This ends in "userId=", so an id is expected right after it. With no id appended, the
     * parameter is sent empty, e.g. userDetailsUrl + 42 gives "get-user-details-by-id?userId=42".
     */
    var userDetailsUrl = "get-user-details-by-id?userId="
    var companyStatusUrl = "get-company-status"
    var userDetailsUrlComplete = "get-hailu-user-details"
    var profileVisibilityUrl = "post-user-action"
    var networkVisibilityUrl = "post-network-action"
    var getHiddenWatchlistUrl = "show-hidden-watchlist"
    var getNetworkAndMemberToBlockUrl = "get-networks-members-action"
    var DeleteHideWatchlistUrl = "delete-users-networks-action-water"
    var userDetByEmpId = "get-user-company-detail"
    var bubblesSettingSwitchUrl = "show-chat-room-setting"
    var blockedUserActivity = "get-activity"
    var HverfiedUrl = "post-user-h-verification_retry"
    var quotationDetailsUrl = "quotation-detail"
    var contractDetailsUrl = "get-contract-detail"

    var networkListing = "get-networks"
    /**
     * The stamp and signature uploads share one path.
     */
    var uploadStampNetwork = "upload-stamp-signature"
    var uploadSignatureNetwork = "upload-stamp-signature"
    var assignAccountNetwork = "post-assign-account"
    var ConnectionRequestThroughEmailNetwork = "email-connection-request"
    var cancelRequestNetwork = "cancel-connection-request-email"
    var networkCancleRequest = "cancel-network-connection-request"
    /**
     * Entries with a slash, such as "networks/...", are nested paths. They resolve under the
     * base's path, not the host root, as long as they carry no leading slash.
     */
    var networkSendRequest = "networks/add-connection"
    var updateNetworkApi = "networks/update"
    var createNetworkApi = "networks/post"
    var addIndustryNetworkApi = "networks/additional-industry/post"
    var updateIndustryNetworkApi = "networks/additional-industry"
    var acceptContractUrl = "accept-contract"
    var rejectContractUrl = "reject-contract"
    var cancleContractUrl = "cancel-contract"
    var reNameFolderUrl = "update-h-drive-folder-name"
    var makeNewFolderUrl = "create-h-drive-folder"
    var viewUserConnectionDetailsUrl = "new-chats-connection-details"
    var unblockUsersUrl = "remove-connection-from-block"
    var folderDataHdriveUrl = "get-h-drive"
    var hVerificationUrl = "h-verification-request"
    var getContractParticipants = "get-contract-participant"
    var allActiveCompaignUrl = "all-campaigns"
    var addCompaignUrl = "campaign-payment-start"
    var addonPaymentUrl = "addon-toggle-or-buy"
    var notificationSettingUrl = "post-notification-toggle"
    var allPlanUrl = "all-plans"
    var getCurrentPlanUrl = "payment-start"
    var networkMemberDetailUrl = "get-network-member-details"
    var uploadhDriveUrl = "upload-h-drive"
    var uploadhDriveUrlList = "upload-multiple-h-drive"
    var hDriveFolderUrl = "h-drive-folder"
    var hDriveUrl = "get-h-drive"
    var shiftAdminNetworkApi = "networks/shift-admin"
    var removeUserFromNetworkApi = "networks/delete"
    var networkIndustryDeleteApi = "networks/industry/delete"
    var networkMembersApi = "networks/users"
    var networkDetail = "network-detail"
    /**
     * secUserCompanyDetails and otherNetworkDetails hold the same path.
     */
    var secUserCompanyDetails = "sec-user-company-detail"
    var otherNetworkDetails = "sec-user-company-detail"
    var saleByProductsForOtherNetworks = "other-network-products-detail"
    var saleByProductsForNetworks = "network-products-detail"
    var quotationDetailForNetwork = "networks/quotations-detail"
    var contractDetailForNetwork = "networks/contracts-detail"
    var disputeForNetwork = "networks/product-receiver-dispute"
    var ratingForNetwork = "networks/product-receiver-rating"
    /**
     * This has the same value as userDetByEmpId.
     */
    var userNetworkDetails = "get-user-company-detail"
    var getNetworksUrl = "get-all-network-connections"
    /**
     * myNetworkProfile and userNetworksUrl hold the same path.
     */
    var myNetworkProfile = "get-my-networks"
    var getNetworkName = "get-network-by-name"
    var postNetwork = "update-my-network"
    var connectNetworksUrl = "connect-networks"
    var networkDetUrl = "network-details"
    var userNetworksUrl = "get-my-networks"
    var respondNetworkConnectionUrl = "respond-to-network-involvement-request"
    var sentNetworkRequestUrl = "pending-sent-network-connections"
    var joinNetworkRequestUrl = "send-network-member-request"
    var leaveNetworkRequestUrl = "send-leave-network-request"
    var empNetworkDetUrl = "get-employee-network-detail"
    var pendingSentExternalConnectionsUrl = "pending-sent-connections"
    var pendingExternalConnectionsUrl = "pending-external-connections"
    var approvedExternalConnectionsUrl = "approved-external-connections"
    var removeApprovedExternalConnectionsUrl = "remove-external-network-connections"
    var pendingMemberRequestUrl = "pending-networks-requests"
    var pendingPermissionRequestUrl = "pending-permission-requests"
    var approveMemberRequestUrl = "approve-member-request"
    var adminNetworkConnectionsUrl = "admin-pending-external-network-connections"
    var employeeNetworkConnectionsUrl = "employee-pending-external-network-connections"
    var sendPermissionsRequestUrl = "send-permission-request"
    var networkListViewStatusUrl = "employee-network-time-breakdown"
    var networkQuotationsCountUrl = "fetch-quotations-count"
    var networkCompanyDetail = "admin-network-connection-detail"
    var contractStatsByNetwork = "admin/employee-pending-external-network-connections"
    var countQuotationByCompany = "get-network-company-quotations"
    var networkIncoterms = "network-inco-terms"
    var networkTruckType = "get-truck-type"
    var networkContainerType = "get-containers-type"
    var freightTypeUrl = "get-freight-type"
    var subFreightTypeUrl = "get-subfreight-type"
    var containerSizeUrl = "get-containers-size"
    var networkPendingRequestAcptUrl = "network-pending-request"
    var addParticipantsToQuotationUrl = "add-participants"
    var newQuotationParticipantsUrl = "get-qutation-participant"
    /**
     * uploadCompanyImgUrl and urlUploadImg hold the same path.
     */
    var uploadCompanyImgUrl = "update-company-info"
    var urlUploadImg = "update-company-info"
    var urlUploadProfileImg = "update-profile-image"
    var urlRemoveProfileImg = "remove-profile"
    var addconnectionsearchurl = "new-search-connections"
    var connectionrequest = "send-connection-request"
    var deleteConnection = "remove-connections"
    var urlUploadFiles = "upload-files"
    var urlUploadFilesNetwork = "upload-files-to-network"
    var urlUploadFilesExstQuotation = "upload-files-after-qutation"
    var urlUploadInsuranceClaimFile = "upload-provider-details"
    var updatePassword = "update-password"
    var changePassword = "verify-current-password"
    var updateProfile = "update-user-profile-info"
    var notificationsUrl = "get-all-notifications"
    var deleteContactPermanentlyUrl = "delete-contact-permanently"
    var getNetworkDetailUrl = "get-networks-details"
    var networkPublicQuotationApi = "network-quotations"
    var getAllChatDocuments = "get-all-documents"
    var QuotationsInChatUrl = "get-quotations-by-user-company-networks-primary-id"
    var ContractInChatUrl = "get-contracts-by-user-company-networks-primary-id"
    var quotationBidGenerHistoryUrl = "get-general-quotation-bids-and-offers"
    var quotationTradeBidHistoryUrl = "get-quotation-bids-and-offers"
    var quotationServiceBidHistoryUrl = "get-quotation-services-type-bids-and-offers"
    var userPublicQuotationsUrl = "get-all-user-company-networks-network-quotations"
    var alreadyAddedPublicQuotationUrl = "get-already-added-quotations"

    var postServiceQuotationUrl = "post-quotation-services"
    var postInsuranceQuotationUrl = "post-quotation-insurance"
    var postInspectionQuotationUrl = "post-quotation-inspection"
    var postLogisticsQuotationUrl = "post-quotation-logistics"
    var postWarehouseQuotationUrl = "post-quotation-warehouse"
    var postArbitrationQuotationUrl = "post-quotation-arbitration"
    var postTradeQuotationUrl = "post-quotation-trade"

    var unitsOfPackingListUrl = "units-of-packing-list"
    var unitsOfMeasurementUrl = "units-of-measurement"
    var indusAllCatUrl = "indus-all-cat"
    var addMyselfInQuotation = "add-myself-in-quotation"
    var allQuotationsUrl = "get-all-quotations"
    var allNewQuotationsUrl = "get-all-quotations-new"
    var allViewerQuotationUrl = "get-all-viewed-quotations"
    var quotationSendUrl = "get_sent_quotations"
    var newQuotationSendUrl = "get_sent_quotations_new"
    var quotationReceviedUrl = "get_recieved_quotations"
    var newQuotationReceviedUrl = "get_recieved_quotations_new"
    var externalConnectionsNamesUrl = "get-external-connections-name"
    var allLogisticFreightTypeUrl = "indus_logis_type"
    var addProductQutationUrl = "add-product-in-quotation"
    var editProductQutationUrl = "edit-product-in-quotation"
    var quotationSummaryUrl = "quotation-summary"
    var QuotationChatByReferenceUrl = "quotation/get-chat-by-reference"
    var QuotationchatPostAllRoomChatUrl = "quotation/get-reference-chats"
    /**
     * This has the same value as quotationDetailsUrl.
     */
    var qutationDetailsUrl= "quotation-detail"
    var warhouseUomUrl= "warehouse-uom-detail"
    var quotationRoomDocumentsUrl= "quotation-chat-room-file-list"
    var lockQuotationRoomUrl= "lock-quotation-room"
    var updateTradeOfferUrl= "update-trade-offer"
    var updateTradeBidUrl= "update-trade-bid"
    var updateCustomLogisticsBidUrl= "update-custom-logistics-detail-bid"
    var updateCustomLogisticsOfferUrl= "update-custom-logistics-detail-offer"
    var updateMarineInsuranceBidUrl= "update-marine-insurance-bid"
    var updateMarineInsuranceOfferUrl= "update-marine-insurance-offer"
    var updateOthersInsuranceBidUrl= "update-other-insurance-bid"

    var updateOthersInsuranceOfferUrl= "update-other-insurance-offer"
    var updateServicesBidUrl= "update-services-bid"
    var updateServicesOfferUrl= "update-services-type-offer"
    var updateWarehouseBidUrl= "update-warehouse-bid"
    var updateWarehouseOfferUrl= "update-warehouse-offer"
    var updateArbitrationBidUrl= "update-arbitration-bid"
    var updateArbitrationOfferUrl= "update-arbitration-offer"
    var updateLogisticsBidUrl= "update-logistics-bid"
    var updateLogisticsOfferUrl= "update-logistics-offer"

    var updateInspectionBidUrl= "update-inspection-bid"
    var updateInspectionOfferUrl= "update-inspection-offer"
    var updateInspectionCertificationBidUrl= "update-inspection-certification-bid"
    var updateInspectionCertificationOfferUrl= "update-inspection-certification-offer"
    var updateInspectionAuditBidUrl= "update-inspection-audit-bid"
    var updateInspectionAuditOfferUrl= "update-inspection-audit-offer"
    var acceptRejectBidOfferUrl= "accept-reject-bid-offer-general"
    var acceptQuotationUrl= "accept-quotation"

    var cancelQuotationUrl= "cancel-quotation"
    var getRefrencedParticipantsQuotationUrl= "get-referenced-participants-list"
    var getAllIndustriesUrl= "get-all-industries"
    var getSubIndustriesUrl= "get-sub-industries"


    var fileuploadPaymentUrl= "upload-payment-receipt"
    var contractInsurancePolicyCopyUpload= "upload-policy-certificate-copy"
    var contractInspectionFilesUpload= "inspection-contracts-files-prev-condition-upload"


    var RecieptAddInsuranceUrl= "insurance-contracts-add-payment-reciept"
    var RecieptAddInspectionUrl= "inspection-contracts-add-payment-reciept"


    var contractInvoiceLogisticsManualUpload= "upload-logistics-manual-invoice"
    var contractInvoiceServicesAdditionalUpload= "upload-services-additional-invoice"

    var contractInvoiceManualUpload= "upload-trade-manual-invoice"
    var contracFilesManualUpload= "upload-trade-manual-files"
    var coontractLogisticsInvoiceManualFiles= "get-logistics-manual-files"
    var coontractServicesInvoiceAdditionalFiles= "get-services-additional-files"
    var coontractInvoiceManualFiles= "get-sales-manual-files"
    var coontractSalesManualFiles= "get-sales-manual-invoice"
    var certificationReportFilesUrl= "inspection-contracts-certification-report-upload"
    var auditReportFilesUrl= "inspection-contracts-audit-report-upload"
    var inspectionReportFilesUrl= "inspection-contracts-inspection-report-upload"

    /**
     * The three upload entries here pair with the report entries above them, but inspection and
     * audit are crossed: uploadInspectionReprtFilesUrl holds the audit path and
     * uploadAuditReportFilesUrl holds the inspection path. Check the value, not the name, before
     * changing either.
     */
    var uploadInspectionReprtFilesUrl= "inspection-contracts-audit-report-upload"
    var uploadAuditReportFilesUrl= "inspection-contracts-inspection-report-upload"
    var uploadCertificationReportFilesUrl= "inspection-contracts-certification-report-upload"


    var insuranceInvoiceFilesUrl= "upload-insurance-manual-files"
    var postInsuranceInvoiceFilesUrl= "edit-insurance-manual-files"
    var contractEditTradeSalesDuplicate= "edit-trade-sales-duplicate"
    var contractPackingManualUpload= "upload-packing-list-manual"
    var contractLogisticsInvoiceUrl= "logistics-contract-create-invoice"
    var contractLogisticsInvoiceDuplicate= "logistics-contract-create-invoice-duplicate"
    var updateContractLogisticsInvoiceDuplicateUrl= "logistics-contract-update-invoice-duplicate"
    var contractTradeInvoiceDuplicate= "trade-contract-create-invoice-duplicate"
    /**
     * This has the same value as contractTradeInvoiceDuplicate and
     * createTradeInvoiceDuplicatePdfUrl.
     */
    var updateContractInvoiceDuplicate= "trade-contract-create-invoice-duplicate"
    var createPackingListUrl= "trade-contract-create-packing-list"
    var createShippingInfoUrl= "trade-contract-create-shipping-advice"
    var updateShippingInfoUrl= "trade-contract-update-shipping-advice"


    var updateTradeDuplicateStampSignUrl= "trade-contract-update-stamp-signature-invoice-duplicate"
    var updateLogisticsDuplicateStampSignUrl= "logistics-contract-update-stamp-signature-invoice-duplicate"
    var updatePackingListStampSignUrl= "trade-contract-update-stamp-signature-packing-list"
    var updatePackingListUrl= "trade-contract-update-packing-list"
    /**
     * This has the same value as contractUpdateInvoiceLogoUrl.
     */
    var viewAsPdfUrl= "update-invoice-logo"

    var updateSalesContractStampSign= "trade-contract-update-stamp-signature-sales-contract"
    var updateSalesContractDuplicateStampSign= "trade-contract-update-stamp-signature-sales-contract-duplicate"

    var warehouseInvoicePdfUrl= "warehouse-contract-get-invoice"
    var createContractRoomZipUrl= "contract/download-contract-chat"

    var createTradeInvoicePdfUrl= "trade-contract-create-invoice"
    var createTradeInvoiceDuplicatePdfUrl= "trade-contract-create-invoice-duplicate"
    var createServicesInvoicePdfUrl= "services-contract-get-invoice"
    var createInspectionInvoicePdfUrl= "inspection-contract-create-invoice"


    var createLogisticsInvoicePdfUrl= "logistics-contract-create-or-update-invoice"
    var createLogisticsInvoiceDuplicatePdfUrl= "logistics-contract-create-invoice-duplicate"
    var createSalesContractPdfUrl= "trade-contract-detail"
    var createSalesContractDuplicatePdfUrl= "trade-contract-pdf"
    var createInsuranceInvoicePdfUrl= "insurance-contract-create-invoice"
    var createInsuranceInvoiceDuplicatePdfUrl= "insurance-contract-create-invoice-duplicate"
    var bankInfoInvoicePdfUrl= "banker-info-invoice"

    var transactionInvoicePdfUrl= "transaction-invoice"
    var getCargoInformationUrl= "trade-contract-cargo-information"
    var createCargoInformationUrl= "trade-contract-cargo-information-create"
    var updateCargoInformationUrl= "trade-contract-cargo-information-update"

    var salesContractDuplicateUrl= "trade-contract-get-stamp-signature-sales-contract-duplicate"
    var addSignatureContractUrl= "post-contract-signature"
    var addSignaturequotationUrl= "post-quotation-signature"
    var quotationpdfurl= "quotation-pdf"
    var isCurrentSellerUrl= "contract/is-current-seller"
    var contractRatingUrl= "product-receiver-rating"
    var contractInsurancePolicyCopy= "insurance-contracts-upload-policy-certificate-copy"
    var deleteAttachmentFromInsuranceUrl= "delete-attachment-from-insurance"
    var contractBillOfLadingFilesUpload= "upload-bill-of-ladings"
    var contractBillOfLadingFiles= "get-bill-of-ladings"
    var contratDetailsUrl= "get-contract-detail"
    var contratStatsUrl= "get-contract-stats"
    var allContratsUrl= "all-contracts"
    var sentContratsUrl= "sent-contracts"
    var receivedContratsUrl= "received-contracts"
    var contractInvoiceListUrl= "contract/get-invoice"
    var contractRoomChatUrl= "get-info-for-contract-chat"
    var manualVerificationUrl= "manual-verification"
    var contractUpdateInvoiceLogoUrl= "update-invoice-logo"
    var contractUpdateSaleLogoUrl= "update-sales-logo"
    var isVerifiedContractUrl= "contract/is-verified"
    var isAutoVerifiedContractUrl= "contract/is-auto-approved"


    var verifyPaymentHistoryUrl= "get-verify-payment-history"
    var postRecieptTransactionUrl= "contract/add-payment-received"
    var getPaymentFilesUrl= "contract/get-payment-files"
    var transectionPaymentInfo = "transaction-payment-info"

    var consigneeUpdateUrl = "contract/consignee-update"
    var intermediateUpdateUrl = "contract/intermediate-update"
    var beneficiaryUpdateUrl = "contract/beneficiary-update"
    var getBankInformationUrl = "banker-info"
    var forLinkContractsUrl = "contract/get-linkable-contracts"
    var getRatingContractUrl = "get-rating-contract"
    var RateTheContractUrl = "rate-the-contract"
    var InsuranceContractDetailUrl = "insurance-contract-detail"
    var InspectionContractDetailUrl = "inspection-contract-detail"
    var updateInsuranceContactUrl = "insurance-contracts-update"
    var updateInspectionContactUrl = "inspection-contracts-update"
    var addTransactionUrl = "contract/add-transaction"
    var insuranceLinkContractUrl = "contract/link-insurance-to-contract"
    var postServiceContractUrl = "contract/post-contract-services"
    var postTradeContractUrl = "contract/post-contract-trade"
    var postLogisticContractUrl = "contract/post-contract-logistics"
    var postInsuranceContractUrl = "contract/post-contract-insurance"
    var postInspectionContractUrl = "contract/post-contract-inspection"
    var postWarehouseContractUrl = "contract/post-contract-warehouse"
    var postArbitrationContractUrl = "contract/post-contract-arbitration"

    var browseProductServicesCategoryUrl = "browse-categories-for-products-services"
    var productServiceExploreUrl = "my-products-services-explore"
    var salesIndustryApi = "sales/get-all-industries"
    var favMarketUrl = "all-favorite-markets"
    var likeMarketItem = "like-market-item"
    var UnlikeMarketItem = "unlike-market-item"
    var productServicesDeleteUrl = "products-services/delete"
    var upvoteProduct = "vote-product"
    var unVoteProduct = "un-vote-product"
    var productServicesStatsUrl = "products-services/get-statistics"
    var productServicesTradeDetailUrl = "products-services/get-transactions-details"
    var productServicesNetworkUrl = "products-services/link-to-network"
    var publishProductServicesUrl = "post-product-services"
    var editProductServicesUrl = "edit-product-services"
    var linkContractWithMarketUrl = "contract/link-with-market-item"
    var uploadProductServicesMediaUrl = "upload-product-services-image"
    var deletedLinkedContract = "remove-linked-contract"
    var linkContractWithContactUrl = "link-with-contact"
    /**
     * This has the same value as productServicesDeleteUrl.
     */
    var deleteProductUrl= "products-services/delete"
    var userPublicProductServicesUrl= "products-services/network-visible"
    var myProductsListing= "my-products-list"
    var itemDetailProductServicesUrl = "products-services/item-detail"

    var myProductServicesUrl = "my-products-services"
    var myNetworkProductServicesUrl = "my-network-products-services"
    /**
     * The path includes a numeric suffix as it stands. It must be sent exactly as written.
     */
    var networkBoradcastapi = "network-broadcasts-9337"
    var getOthersWatchlistMoments = "my-network-broadcasts"
    var getMyWatchlistMoments = "my-watchlist-moments"
    /**
     * getAllWatchlistMoments and getInternalWatchlistMoments hold the same path.
     */
    var getAllWatchlistMoments = "all-network-broadcasts"
    var getExternalWatchlistMoments = "external-network-broadcasts"
    var getInternalWatchlistMoments = "all-network-broadcasts"
    var urlPostTextToWatchList = "post-broadcast"
    var urlMediaPostToWatchList = "post-broadcast-media"
    var urlUploadWatchListImages = "upload-broadcast-media"
    var urlLikeWatchListPost = "like-broadcast"
    var urlUnLikeWatchListPost = "unlike-broadcast"
    var urlShareWatchListPost = "share-broadcast"
    var urlDeleteWatchListPost = "delete-broadcast"
    var urlHideBroadCastWatchlist = "hide-broadcast-watchlist"
    var bubblesHistorySearchUrl = "chat-search"
    var sharedFilesBubblesUrl = "get-shared-files"
    var urlAdminLogs = "admin-logs"
    var urlMyLogs = "my-logs-new"
    var urlAdminQutationsContractsCount = "all-contract-quotation-logs"
    var urlNetworkMemberLogs = "network-member-logs"
    var urlAdminQutationsCount = "all-quotation-admin-logs"
    var urlAdminContractsCount = "all-contract-admin-logs"
    var urlNetworkVisitors = "network-users"
    var urlAcceptQuotationRate = "accept-quotation-rate"
    var urlRejectQuotationRate = "reject-quotation-rate"
    /**
     * This is the only absolute URL among the endpoint entries. Prefixing it with baseUrl would
     * produce an invalid address, so it must be used on its own.
     */
    var getIpAddressUrl = "https://ipinfo.io/json"
    var Contract_List = "broadcast-contracts"
    var GET_PRODUCT_INFO = "product-purchase-info"
    var DELETE_PRODUCT = "delete-product"
    /**
     * The add and get stock entries share the path "warehouse-seller". Which operation runs has to
     * be decided by the request, not the path.
     */
    var ADD_WAREHOUSE_PRODUCTINFO = "warehouse-seller"
    var GET_PRODUCT_STOCK = "warehouse-seller"
    var EDIT_PRODUCT = "modify-od-stock"
    var ADD_PRODUCTINFO_STOCK = "add-stock-items"
    var GET_CLAIM_DATA = "fetch-claim-data"
    var CREATE_CLAIM = "create-claim"
    var ACCEPT_REJECT_CLAIM_BUYER = "update-claim-status"
    var ACCEPT_REJECT_CLAIM_SELLER = "seller-acceptance"
    var REClaim = "re-claim"
    var GET_PRODUCT_INFO_INSURANCE = "insurance-product-sold-info"
    var GET_SHIPPING_INFO_INSURANCE = "product-shipping-info"
    var ADD_SHIPPINGDOC_PRODUCT_INFO = "seller-invoice-detail"
    var UPDATE_SHIPPINGDOC_PRODUCT_INFO = "update-invoice"
    var ADD_SHIPPING_INFO = "product-sales-shipping-info"
    var UPDATE_SHIPPING_INFO = "update-shipping-info"
    var alertSeenUrl = "alerts/mark-as-seen"
    var alertMuteUrl = "mute-single-watchlist"
    var alertUnmuteUrl = "unmute-watchlist"
    var AlertNotificationurl = "watchlist-notifications"
    var Alertsinglewatchlist = "network-broadcasts"
    var singlechatdetailapi = "chat-detail"
    var AdminLogMarketapi = "analytics/buyer-seller-history"
    var AdminLogGraphApi = "analytics/search-logs"
    var isReferenceAvailableUrl = "is-reference-available"
    var countriesListUrl = "countries-list"
    var deleteCertificationAttachment ="network-drop-certificate"
    var uploadNetworkCertificationUrl="network-upload-certificate"
    var SaveContactsUrl="save-contact"
    var SendInviteUrl="send-invite"
    var CheckUrlOfNetwork = "network-url"
    var CLAIM_PAYMENT_URL = "claim-payment"
    /**
     * This already carries a query string. Further parameters must be joined with "&", not "?".
     */
    var cancleEmpConnectionReqUrl = "add-employee?action=cancel"
    var moveFilesUrl = "move-files-and-folders"
    var deleteFilesUrl = "remove-from-h-drive"
    var searchFilesDriveUrl = "search-network-h-drive"
    var deleteFolderDriveUrl = "delete-h-drive-folder"
    var GET_CREATE_DUPLICATE_INVOICE ="insurance-contracts-create-or-get-invoice-duplicate"
    var UPDATE_DUPLICATE_INVOICE_INSURANCE ="insurance-contracts-update-invoice-duplicate"
    var UPLOAD_POLICY_CERTFICATES ="insurance-contracts-upload-policy-certificates"
    var GET_POLICY_CERTIFICATES ="insurance-consigne-details"
    var GET_INVOICE_STAMP_SIGN ="insurance-contracts-get-stamp-signature-duplicate"
    var UPDATE_INVOICE_STAMP_SIGN ="insurance-contracts-update-stamp-signature-duplicate"
    var Get_Acceptence_type ="contract/get-dispute-acceptence-type"
    var Add_Acceptence_type ="contract/add-dispute-for-arbitration"
    var acceptReject_Arbit_Type ="contract/accept-reject-arbitration"
    var Add_dispute_Arbitrations_Details ="contract/add-dispute-arbitration-details"
    var get_dispute_linked_contracts ="contract/get-contracts-connected-with-dispute"
    var get_dispute_documents ="contract/get-documents-to-connect-with-dispute"
    var upload_File ="contract/upload-file-for-dispute"
    var partial_Accept_disputeArbitraion ="contract/dispute-partial-accept-by-arbitrator"
    var add_claim_compensation ="contract/add-dispute-claim-or-compensation"
    var response_dispute_arbitration ="contract/get-all-my-dsiputes"
    var add_rulling_arbitration ="contract/add-judgement-by-arbitration"
    var upload_recept ="contract/upload-file-for-judgement-by-arbitration"
    var dispute_type_checkAPI ="contract/check-dispute-type-for-forwarder"
    var damages_payment = "contract/add-damges-payment-for-arbitration"
    var move_to_contracts = "move-to-contracts"



}
