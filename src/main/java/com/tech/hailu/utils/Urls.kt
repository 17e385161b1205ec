/*
 * Builds the endpoint strings that the app's network calls use from one mutable root, baseUrl,
 * plus three standalone strings: the chat socket prefix, the flag image folder and the IP lookup
 * endpoint. Each endpoint is a computed property whose getter joins baseUrl with a fixed path on
 * every read. Reassigning baseUrl therefore moves all of them at once, but a string a caller has
 * already read keeps the old root. Endpoints that end in an open query parameter such as ?page=,
 * ?time= or ?refContract= are prefixes, and the caller appends the value. Several differently
 * named properties resolve to the same path.
 */
package com.tech.hailu.utils

// Holds the endpoint strings used by the app's network calls.
object Urls {
    /**
     * Root for every get() property below. None of the paths begins with a slash, so this value
     * must end with one. With a root ending in api/, loginUrl reads api/user/login/, while a root
     * ending in api would give apiuser/login/. Because it is a var it can be replaced at run time,
     * and the next read of any endpoint picks up the new root.
     */
    var baseUrl = "https://api.bizportal.example/api/"
    /**
     * Not built from baseUrl, so changing baseUrl leaves it as it is. It ends in ?token=, so it is
     * complete only once a token value is appended. The wss scheme marks it as a WebSocket
     * connection rather than an HTTP request.
     */
    var socketUrl = "wss://api.bizportal.example/chat/stream/?token="
    /**
     * Also independent of baseUrl. It ends with a slash, so a file name joined onto it lands
     * inside this folder path.
     */
    var storageFlags = "https://storage.assetshub.example/assets/images/button_builder/country-flags/"

    val loginUrl get() = "${baseUrl}user/login/"
    val signUpUrl get() = "${baseUrl}user/signup-post/"
    val verifyOtpUrl get() = "${baseUrl}user/verify-phone-otp/"
    val forgotPasswordUrl get() = "${baseUrl}user/forget-password-otp/"
    val allCurrenciesUrl get() = "${baseUrl}network/all-currencies/"
    val sendPhoneNumberOtpUrl get() = "${baseUrl}user/SendOTPforPhoneNumber/"
    val verifyPhoneNumberOtpUrl get() = "${baseUrl}user/VerifyPhoneNumber/"
    val verifyEmailOtpUrl get() = "${baseUrl}user/verify-email/"
    val verifyEmailAndPhoneNumberOtpUrl get() = "${baseUrl}user/verify-email-and-phone/"
    val verifyForgetOtpUrl get() = "${baseUrl}user/verify-forget-password-otp/"
    val sendActivationLink get() = "${baseUrl}user/get-activation-link/"

    /**
     * Ends in an open page parameter, and the caller supplies the number: appending 2 gives
     * chat/new_all_Chat_rooms_web/?page=2 under the root. userContactsUrl and roomChatUrl follow
     * the same pattern.
     */
    val newAllChatRoomsUrl get() = "${baseUrl}chat/new_all_Chat_rooms_web/?page="
    val isChatRoomUpdatedUrl get() = "${baseUrl}chat/app-update-status-detail/"
    val userContactsUrl get() = "${baseUrl}chat/single-rooms-limited-info/?page="

    /**
     * makeNewAdminUrl2 and makeNewAdminUrl resolve to the identical path. Editing one leaves the
     * other unchanged, so a move of this endpoint has to be made in both.
     */
    val makeNewAdminUrl2 get() = "${baseUrl}chat/makeMultipleUserAdmin_byAdmin/"
    val makeNewAdminUrl get() = "${baseUrl}chat/makeMultipleUserAdmin_byAdmin/"
    val delChatRoomUrl get() = "${baseUrl}chat/DeleteAllRoomChat/"
    val blockChatRoomUrl get() = "${baseUrl}chat/BlockRoomUser/"
    val unblockChatRoomUrl get() = "${baseUrl}chat/UnblockRoomUser/"
    val logout get() = "${baseUrl}user/logout/"
    val status get() = "${baseUrl}network/blink-status-on-login/"
    val getAlldropdown get() = "${baseUrl}network/all-drop-downs/"
    val delChatRoomUserUrl get() = "${baseUrl}chat/DeleteRoomUser/"
    val delSingleMsgUrl get() = "${baseUrl}chat/DeleteOtherSpecificRoomChat/"
    val delForAllSingleMsgUrl get() = "${baseUrl}chat/DeleteMySpecificRoomChat/"
    val getChatUserUrl get() = "${baseUrl}chat/get_users/"
    val addChatFriendUrl get() = "${baseUrl}network/employee-friend-add/"
    val singleChatUrl get() = "${baseUrl}chat/allChatRooms/"
    val roomChatUrl get() = "${baseUrl}chat/GetRoomLimitedChat/?page="
    val newSingleRoomChatUrl get() = "${baseUrl}chat/NewSingleRoom/"
    val marketBidUrl get() = "${baseUrl}prodNservices/send_bid_product/"
    val postChatUrl get() = "${baseUrl}chat/PostAllRoomChat/"
    val newGroupChatUrl get() = "${baseUrl}chat/NewGroupRoom/"
    val editGroupInfoUrl get() = "${baseUrl}chat/updateGroupInfo/"

    /**
     * Same path as bubblesSettingSwitchUrl further down.
     */
    val updateBubblesSettingsUrl get() = "${baseUrl}chat/update-bubble-settings/"
    val getExternalConnectionsUrl get() = "${baseUrl}network/employee-connection-viewers/"
    val summaryBetweenUsers get() = "${baseUrl}logs/summary_between_users-android/"
    val activateChatRoomUrl get() = "${baseUrl}chat/activateChatRoom/"
    val groupChatDetailsUrl get() = "${baseUrl}chat/GetAllGroupUsers/"
    val addGroupChatMembersUrl get() = "${baseUrl}chat/addNewUserGroup/"
    val deleteGroupChatMembersUrl get() = "${baseUrl}chat/DeleteRoomUser_byAdmin/"
    val deleteChatGroupUrl get() = "${baseUrl}chat/DeleteChatRoom/"
    val chatLastMsgUrl get() = "${baseUrl}chat/getLastMessageChats/"
    val addChatRoomUrl get() = "${baseUrl}chat/addRoomUser/"
    val muteSingleChatUrl get() = "${baseUrl}chat/MuteRoomUser/"
    val unMuteSingleChatUrl get() = "${baseUrl}chat/UnmuteRoomUser/"
    val userDetailsUrl get() = "${baseUrl}network/user-info/"
    val companyStatusUrl get() = "${baseUrl}network/check-company-status-android/"

    /**
     * From here on, many getters use baseUrl + path instead of a template, and both forms build
     * the same string on every read. userDetailsUrlComplete and userNetworkDetails share this
     * path.
     */
    val userDetailsUrlComplete get() = baseUrl + "network/user-complete-info/"
    val profileVisibilityUrl get() = baseUrl + "user/EmployeeVisibilitySettings/"
    val networkVisibilityUrl get() = baseUrl + "chat/connection_request_status/"
    val getHiddenWatchlistUrl get() = baseUrl + "watchlist/GetHideWatchlist/"
    val getNetworkAndMemberToBlockUrl get() = baseUrl + "watchlist/network-and-user-list-broadcast-setting/"
    val deleteHideWatchlistUrl get() = baseUrl + "watchlist/DeleteHideWatchlist/"
    val userDetByEmpId get() = baseUrl + "network/employee-details-byid/"
    val bubblesSettingSwitchUrl get() = baseUrl + "chat/update-bubble-settings/"
    val blockedUserActivity get() = baseUrl + "chat/getAllBlockUsers/"
    val hverfiedUrl get() = baseUrl + "payments/network-verification-request-list-android/"

    /**
     * Ends with ?time=, so the caller supplies the time value. contractDetailsUrl works the same
     * way, as do urlNetworkMemberLogs and urlNetworkVisitors further down.
     */
    val quotationDetailsUrl get() = baseUrl + "logs/quotation-complete-network-stats/?time="
    val contractDetailsUrl get() = baseUrl + "logs/contract-complete-network-stats-android/?time="
    val networkListing get() = baseUrl + "prodNservices/getproductAndSerivicesNetworkStats-android/"
    val uploadStampNetwork get() = baseUrl + "network/company-stamp/"
    val uploadSignatureNetwork get() = baseUrl + "network/company-signature/"
    val assignAccountNetwork get() = baseUrl + "network/assign-available-profile-in-network/"
    val connectionRequestThroughEmailNetwork get() = baseUrl + "contacts/send-invitation-to-join-internal-network/"
    /**
     * This path sits one level below network/company-list/, which updateNetworkApi uses, so the
     * two are distinct endpoints despite the shared prefix.
     */
    val cancelRequestNetwork get() = "${baseUrl}network/company-list/remove-request/"
    /**
     * Same path as respondNetworkConnectionUrl.
     */
    val networkCancleRequest get() = baseUrl + "network/connection-request-list-received/"
    /**
     * network/search-network/ is shared by four names: this one, connectNetworksUrl,
     * networkPendingRequestAcptUrl and connectionrequest. A change to one of them does not carry
     * over to the rest.
     */
    val networkSendRequest get() = baseUrl + "network/search-network/"

    /**
     * network/company-list/ is also the path of networkDetUrl and joinNetworkRequestUrl.
     */
    val updateNetworkApi get() = baseUrl + "network/company-list/"

    /**
     * Same path as postNetwork.
     */
    val createNetworkApi get() = baseUrl + "network/company-post/"
    val addIndustryNetworkApi get() = baseUrl + "network/company-industries/"
    val updateIndustryNetworkApi get() = baseUrl + "network/update-company-industries/"
    val acceptContractUrl get() = "${baseUrl}contract/accept-direct-contract/"
    val rejectContractUrl get() = "${baseUrl}contract/reject-direct-contract/"
    val cancleContractUrl get() = "${baseUrl}contract/cancel-contract/"
    val reNameFolderUrl get() = baseUrl + "network/rename_folder/"
    val makeNewFolderUrl get() = baseUrl + "network/make_new_folder/"
    val viewUserConnectionDetailsUrl get() = "${baseUrl}logs/connections-s-user-logs/"
    val unblockUsersUrl get() = "${baseUrl}chat/unblocked-employee-bubble-settings/"
    val folderDataHdriveUrl get() = baseUrl + "network/get_hdrive_folder_details/"
    val hVerificationUrl get() = baseUrl + "payments/send-network-verification-request/"
    val getContractParticipants get() = "${baseUrl}contract/get-contract-participants-viewers/"
    val allActiveCompaignUrl get() = "${baseUrl}payments/all_active_compaigns/"
    val addCompaignUrl get() = "${baseUrl}payments/add_compaigns/"
    val addonPaymentUrl get() = "${baseUrl}payments/charge_payment_adon/"
    val notificationSettingUrl get() = "${baseUrl}user/NotificationSettings/"
    val allPlanUrl get() = "${baseUrl}payments/all_plans/"
    val getCurrentPlanUrl get() = "${baseUrl}payments/get_current_plan/"
    val networkMemberDetailUrl get() = baseUrl + "network/network-mamber-detail/"
    /**
     * uploadhDriveUrl takes the single-file path and uploadhDriveUrlList the multi-file path.
     * urlUploadFiles repeats the single-file one.
     */
    val uploadhDriveUrl get() = baseUrl + "network/upload_files_hdrive/"
    val uploadhDriveUrlList get() = baseUrl + "network/upload_multifiles_hdrive/"
    val hDriveFolderUrl get() = baseUrl + "network/get_hdrive_folders/"
    val hDriveUrl get() = baseUrl + "network/get_hdrive/"
    val shiftAdminNetworkApi get() = baseUrl + "network/assign-adminship-to-employee/"
    val removeUserFromNetworkApi get() = baseUrl + "network/admin-removing-employee/"
    val networkIndustryDeleteApi get() = baseUrl + "network/company-industries-remove/"
    val networkMembersApi get() = baseUrl + "network/company-member-list-android/"
    val networkDetail get() = baseUrl + "network/network-info-android/"
    /**
     * Same path as networkCompanyDetail.
     */
    val secUserCompanyDetails get() = baseUrl + "network/company-details/"

    /**
     * Same path as getNetworkDetailUrl.
     */
    val otherNetworkDetails get() = baseUrl + "logs/networkbyidcontquotprodstats/"
    val saleByProductsForOtherNetworks get() = baseUrl + "contract/industries_total_revenue_by_network/"
    val saleByProductsForNetworks get() = baseUrl + "contract/industries_total_revenue/"
    val quotationDetailForNetwork get() = baseUrl + "network/count_quotations_network/"
    /**
     * Same path as contratStatsUrl.
     */
    val contractDetailForNetwork get() = baseUrl + "contract/contract-stats-network/"
    val disputeForNetwork get() = baseUrl + "logs/network_disputes/"
    val ratingForNetwork get() = baseUrl + "contract/network-rating-stats/"
    val userNetworkDetails get() = baseUrl + "network/user-complete-info/"
    val getNetworksUrl get() = baseUrl + "network/company-name/"

    /**
     * Same path as userNetworksUrl.
     */
    val myNetworkProfile get() = baseUrl + "network/employee-profile-list/"

    /**
     * Same path as checkUrlOfNetwork.
     */
    val getNetworkName get() = baseUrl + "network/company-web-url-existance/"
    val postNetwork get() = baseUrl + "network/company-post/"
    val connectNetworksUrl get() = baseUrl + "network/search-network/"
    val networkDetUrl get() = baseUrl + "network/company-list/"
    val userNetworksUrl get() = baseUrl + "network/employee-profile-list/"

    val respondNetworkConnectionUrl get() = baseUrl + "network/connection-request-list-received/"
    val sentNetworkRequestUrl get() = baseUrl + "network/joining-request-list-approved/"
    val joinNetworkRequestUrl get() = baseUrl + "network/company-list/"
    val leaveNetworkRequestUrl get() = baseUrl + "network/employee-leaving-network/"
    val empNetworkDetUrl get() = baseUrl + "network/employee-profile-user/"
    val pendingSentExternalConnectionsUrl get() = baseUrl + "network/sent-employee-connection-pending-list/"
    val pendingExternalConnectionsUrl get() = baseUrl + "network/connection-request-list-pending/"
    val approvedExternalConnectionsUrl get() = baseUrl + "network/new-connection-request-list-approved/"
    val removeApprovedExternalConnectionsUrl get() = baseUrl + "network/connection-list/"
    val pendingMemberRequestUrl get() = baseUrl + "network/joining-request-list-pending/"
    val pendingPermissionRequestUrl get() = baseUrl + "network/permission-request-list/"
    val approveMemberRequestUrl get() = baseUrl + "network/joining-request-list/"
    val adminNetworkConnectionsUrl get() = baseUrl + "network/admin-connection-list/"
    val employeeNetworkConnectionsUrl get() = baseUrl + "network/employee-connection-list/"
    val sendPermissionsRequestUrl get() = baseUrl + "network/send-permission-request/"
    val networkListViewStatusUrl get() = baseUrl + "network/list_view_status/"
    val networkQuotationsCountUrl get() = baseUrl + "network/count_quotations_network"
    val networkCompanyDetail get() = baseUrl + "network/company-details/"
    val contractStatsByNetwork get() = baseUrl + "contract/contract-stats-network-by-company/"
    val countQuotationByCompany get() = baseUrl + "network/count_quotations_network-by-company/"
    val networkIncoterms get() = baseUrl + "network/incoterms/"
    val networkTruckType get() = baseUrl + "network/all-truck-types/"
    val networkContainerType get() = baseUrl + "network/get-container-types/"
    val freightTypeUrl get() = baseUrl + "network/all-logistic-freight-types/"
    val subFreightTypeUrl get() = baseUrl + "network/sub-logistic-freight-types/"
    val containerSizeUrl get() = baseUrl + "network/get-container-size/"
    val networkPendingRequestAcptUrl get() = baseUrl + "network/search-network/"
    /**
     * Adding participants to an existing quotation goes through network/, while the quotation room
     * for new participants is created through chat/.
     */
    val addParticipantsToQuotationUrl get() = baseUrl + "network/add-participant-to-existing-quotation/"
    val newQuotationParticipantsUrl get() = baseUrl + "chat/NewParticipantQuotationRoom/"
    val uploadCompanyImgUrl get() = baseUrl + "network/company-image/"
    val urlUploadImg get() = baseUrl + "chat/file_upload/"
    val urlUploadProfileImg get() = baseUrl + "user/upload/"
    val urlRemoveProfileImg get() = baseUrl + "user/remove-user-img/"
    val addconnectionsearchurl get() = baseUrl + "network/company-name-android/"
    val connectionrequest get() = baseUrl + "network/search-network/"

    /**
     * Same path as cancleEmpConnectionReqUrl.
     */
    val deleteConnection get() = baseUrl + "network/cancel-employee-connection-request/inward/"
    // Same path as uploadhDriveUrl. The folder id is appended by the caller.
    val urlUploadFiles get() = baseUrl + "network/upload_files_hdrive/"
    val urlUploadFilesNetwork get() = baseUrl + "network/upload_files_network/"
    val urlUploadFilesExstQuotation get() = baseUrl + "network/upload_files_in_existing_quotation/"
    val urlUploadInsuranceClaimFile get() = baseUrl + "contract/upload-insurance-claim-files/"
    val updatePassword get() = baseUrl +"user/update-password/"
    val changePassword get() = baseUrl +"user/new-password/"
    val updateProfile get() = baseUrl +"user/profile-update-name-address/"
    val notificationsUrl get() = baseUrl +"chat/notification_user/"
    val deleteContactPermanentlyUrl get() = baseUrl +"chat/delete-room-permanently/"
    val getNetworkDetailUrl get() = baseUrl +"logs/networkbyidcontquotprodstats/"
    val networkPublicQuotationApi get() = baseUrl +"network/public_quotations_network/"
    val getAllChatDocuments get() = baseUrl +"chat/getAllChatDocuments/"
    val quotationsInChatUrl get() = baseUrl +"network/quotation-list/"
    val contractInChatUrl get() = baseUrl +"contract/contract-list/"
    val quotationBidGenerHistoryUrl get() = baseUrl +"network/offer-bid-history-general-android/"
    val quotationTradeBidHistoryUrl get() = baseUrl +"network/offer-bid-history-trade/"
    val quotationServiceBidHistoryUrl get() = baseUrl +"network/offer-bid-history-service/"
    val userPublicQuotationsUrl get() = baseUrl +"network/public_quotations_network-by-username/"
    val alreadyAddedPublicQuotationUrl get() = baseUrl +"network/is-participant-already-added-pquotation/"

    /**
     * Each publish URL ends with an empty refContract value. As read, it sends no reference, and a
     * value the caller appends becomes the referenced contract: appending 15 gives
     * ?refContract=15.
     */
    val postServiceQuotationUrl get() = baseUrl +"network/publish-service-quotation/?refContract="
    val postInsuranceQuotationUrl get() = baseUrl +"network/publish-insurance-quotation/?refContract="
    val postInspectionQuotationUrl get() = baseUrl +"network/publish-inspection-quotation/?refContract="

    /**
     * Logistics and trade publishing share the publish-quotation/ path and differ only in the
     * Logistic or Trade segment after it.
     */
    val postLogisticsQuotationUrl get() = baseUrl +"network/publish-quotation/Logistic/?refContract="

    /**
     * Here refContract already carries 0, so the URL is complete as read.
     */
    val postWarehouseQuotationUrl get() = baseUrl +"network/publish-warehouse-quotation/?refContract=0"

    /**
     * refProduct is sent empty and refContract is the last parameter, so an appended value fills
     * refContract only.
     */
    val postArbitrationQuotationUrl get() = baseUrl +"network/publish-arbitration-quotation/?refProduct=&refContract="
    val postTradeQuotationUrl get() = baseUrl +"network/publish-quotation/Trade/?refContract="
    val unitsOfPackingListUrl get() = baseUrl +"network/packing-list-types/"
    val unitsOfMeasurementUrl get() = baseUrl +"network/uoms/"
    /**
     * Same path as getAllIndustriesUrl.
     */
    val indusAllCatUrl get() = baseUrl +"network/all-industy-types/"
    val addMyselfInQuotation get() = baseUrl +"network/adding-myself-participant-to-existing-public-quotation/"

    /**
     * order_by carries the literal text null and industry is left open for the caller. The list
     * URLs quotationSendUrl and quotationReceviedUrl send order_by empty instead.
     */
    val allQuotationsUrl get() = baseUrl +"network/employee-quotation-list-all/?order_by=null&industry="

    /**
     * The android list variants end in page= instead of industry=, so the caller passes a page
     * number, not an industry.
     */
    val allNewQuotationsUrl get() = baseUrl +"network/employee-quotation-all-android/?order_by=null&page="

    /**
     * industry is fixed to all here, and only page is left open.
     */
    val allViewerQuotationUrl get() = baseUrl +"network/employee-quotation-views-all/?order_by=null&industry=all&page="

    val quotationSendUrl get() = baseUrl +"network/employee-quotation-list-sent/?order_by=&industry="
    val newQuotationSendUrl get() = baseUrl +"network/employee-quotation-sent-android/?order_by=null&page="
    val quotationReceviedUrl get() = baseUrl +"network/employee-quotation-list-received/?order_by=&industry="
    val newQuotationReceviedUrl get() = baseUrl +"network/employee-quotation-received-android/?order_by=null&page="
    val externalConnectionsNamesUrl get() = baseUrl +"network/all_external_network_suggestions-android/"
    /**
     * Same path as freightTypeUrl.
     */
    val allLogisticFreightTypeUrl get() = baseUrl +"network/all-logistic-freight-types/"
    val addProductQutationUrl get() = baseUrl +"network/add-product/"
    val editProductQutationUrl get() = baseUrl +"network/edit_product/"
    val quotationSummaryUrl get() = baseUrl +"network/search-quotation/"

    /**
     * Ends with ?page=, so the caller appends the page number.
     */
    val quotationChatByReferenceUrl get() = baseUrl +"chat/QuotationChatByReference/?page="

    /**
     * Same path as postChatUrl.
     */
    val QuotationchatPostAllRoomChatUrl get() = baseUrl +"chat/PostAllRoomChat/"
    val qutationDetailsUrl get() = baseUrl +"network/quotation-complete-detail/"

    /**
     * Same path as subFreightTypeUrl.
     */
    val warhouseUomUrl get() = baseUrl +"network/sub-logistic-freight-types/"
    val quotationRoomDocumentsUrl get() = baseUrl +"network/get_individual_files_quotation/"

    /**
     * Same path as acceptQuotationUrl.
     */
    val lockQuotationRoomUrl get() = baseUrl +"network/quotation-response/"

    /**
     * The bid and offer endpoints come in pairs per quotation type, send-bid-X and send-offer-X
     * under network/. Within a pair the paths differ only in that segment.
     */
    val updateTradeOfferUrl get() = baseUrl +"network/send-offer-trade/"
    val updateTradeBidUrl get() = baseUrl +"network/send-bid-trade/"
    val updateCustomLogisticsBidUrl get() = baseUrl +"network/send-bid-logistics-custom/"
    val updateCustomLogisticsOfferUrl get() = baseUrl +"network/send-offer-logistics-custom/"
    val updateMarineInsuranceBidUrl get() = baseUrl +"network/send-bid-insurance/"
    val updateMarineInsuranceOfferUrl get() = baseUrl +"network/send-offer-insurance/"
    val updateOthersInsuranceBidUrl get() = baseUrl +"network/send-bid-insurance-other/"
    val updateOthersInsuranceOfferUrl get() = baseUrl +"network/send-offer-insurance-other/"
    val updateServicesBidUrl get() = baseUrl +"network/send-bid-service/"
    val updateServicesOfferUrl get() = baseUrl +"network/send-offer-service/"
    val updateWarehouseBidUrl get() = baseUrl +"network/send-bid-warehouse/"
    val updateWarehouseOfferUrl get() = baseUrl +"network/send-offer-warehouse/"
    val updateArbitrationBidUrl get() = baseUrl +"network/send-bid-arbitration/"
    val updateArbitrationOfferUrl get() = baseUrl +"network/send-offer-arbitration/"
    val updateLogisticsBidUrl get() = baseUrl +"network/send-bid-logistics/"
    val updateLogisticsOfferUrl get() = baseUrl +"network/send-offer-logistics/"
    val updateInspectionBidUrl get() = baseUrl +"network/send-bid-inspection/"
    val updateInspectionOfferUrl get() = baseUrl +"network/send-offer-inspection/"
    val updateInspectionCertificationBidUrl get() = baseUrl +"network/send-bid-inspection-certification/"
    val updateInspectionCertificationOfferUrl get() = baseUrl +"network/send-offer-inspection-certification/"
    val updateInspectionAuditBidUrl get() = baseUrl +"network/send-bid-inspection-audit/"
    val updateInspectionAuditOfferUrl get() = baseUrl +"network/send-offer-inspection-audit/"
    val acceptRejectBidOfferUrl get() = baseUrl +"network/offerbid-response-general/"
    val acceptQuotationUrl get() = baseUrl +"network/quotation-response/"
    val cancelQuotationUrl get() = baseUrl +"network/quotation-response-cancel/"
    val getRefrencedParticipantsQuotationUrl get() = baseUrl +"network/get-all-referenced-participants-quotation/"

    val getAllIndustriesUrl get() = baseUrl +"network/all-industy-types/"
    val getSubIndustriesUrl get() = baseUrl +"network/sub-industy-types/"

    /**
     * The upload-file-section-general/ URLs differ only in their last segment, the section key.
     * The matching get-file-section-general/ readers reuse that key, so fileuploadPaymentUrl and
     * getPaymentFilesUrl both end in paymentManual.
     */
    val fileuploadPaymentUrl get() = baseUrl +"contract/upload-file-section-general/paymentManual/"

    val contractInsurancePolicyCopyUpload get() = baseUrl +"contract/upload-file-section-general/supportingDocInsurance/"
    val contractInspectionFilesUpload get() = baseUrl +"contract/upload-file-section-general/inspectionReports/"
    val RecieptAddInsuranceUrl get() = baseUrl +"contract/upload-file-section-general/paymentDocInsurance/"
    val recieptAddInspectionUrl get() = baseUrl +"contract/upload-file-section-general/inspectionDocSingle/"

    /**
     * Its reader is coontractLogisticsInvoiceManualFiles, which ends in the same
     * logisticUploadManual section key.
     */
    val contractInvoiceLogisticsManualUpload get() = baseUrl +"contract/upload-file-section-general/logisticUploadManual/"

    val contractInvoiceServicesAdditionalUpload get() = baseUrl +"contract/upload-file-section-general/serviceadditional/"
    /**
     * Manual invoice files use dedicated paths outside the section scheme: upload-invoice-file/
     * for writing and get-invoice-manual-files/ in coontractInvoiceManualFiles for reading.
     */
    val contractInvoiceManualUpload get() = baseUrl +"contract/upload-invoice-file/"

    /**
     * Its reader is coontractSalesManualFiles, on the same manualSalesContract section key.
     */
    val contracFilesManualUpload get() = baseUrl +"contract/upload-file-section-general/manualSalesContract/"
    val coontractLogisticsInvoiceManualFiles get() = baseUrl +"contract/get-file-section-general/logisticUploadManual/"
    val coontractServicesInvoiceAdditionalFiles get() = baseUrl +"contract/get-file-section-general/serviceadditional/"
    val coontractInvoiceManualFiles get() = baseUrl +"contract/get-invoice-manual-files/"
    val coontractSalesManualFiles get() = baseUrl +"contract/get-file-section-general/manualSalesContract/"

    /**
     * The inspection file URLs add a report kind after get-inspection-files/ or
     * upload-inspection-files/. The bare forms without a kind are inspectionReportFilesUrl and
     * uploadInspectionReprtFilesUrl.
     */
    val certificationReportFilesUrl get() = baseUrl +"contract/get-inspection-files/inspectionCertification/"
    val auditReportFilesUrl get() = baseUrl +"contract/get-inspection-files/AuditReport/"
    val inspectionReportFilesUrl get() = baseUrl +"contract/get-inspection-files/"
    val uploadInspectionReprtFilesUrl get() = baseUrl +"contract/upload-inspection-files/"
    val uploadAuditReportFilesUrl get() = baseUrl +"contract/upload-inspection-files/AuditReport/"
    val uploadCertificationReportFilesUrl get() = baseUrl +"contract/upload-inspection-files/inspectionCertification/"
    val insuranceInvoiceFilesUrl get() = baseUrl +"contract/get-file-section-general/insuranceInvoiceFiles/"

    /**
     * Writes the insuranceInvoiceFiles section that insuranceInvoiceFilesUrl above reads.
     */
    val postInsuranceInvoiceFilesUrl get() = baseUrl +"contract/upload-file-section-general/insuranceInvoiceFiles/"
    val contractEditTradeSalesDuplicate get() = baseUrl +"contract/update-dup-salecontract-trade/"
    val contractPackingManualUpload get() = baseUrl +"contract/upload-file-section-general/manualPackingList/"
    val contractLogisticsInvoiceUrl get() = baseUrl +"contract/create-invoice-logistics/"
    val contractLogisticsInvoiceDuplicate get() = baseUrl +"contract/create-dup-invoice-logistics/"
    val updateContractLogisticsInvoiceDuplicateUrl get() = baseUrl +"contract/update-dup-invoice-logistics/"
    val contractTradeInvoiceDuplicate get() = baseUrl +"contract/create-dup-invoice/"
    val updateContractInvoiceDuplicate get() = baseUrl +"contract/update-dup-invoice/"
    val createPackingListUrl get() = baseUrl +"contract/create-packingList/"
    val createShippingInfoUrl get() = baseUrl +"contract/create-shipping-information/"
    val updateShippingInfoUrl get() = baseUrl +"contract/update-shipping-information/"
    val updateTradeDuplicateStampSignUrl get() = baseUrl +"contract/update-dup-trade-invoice-sign-stamp/"
    val updateLogisticsDuplicateStampSignUrl get() = baseUrl +"contract/insert-stamp-sign-dup-invoice-logistics/"
    val updatePackingListStampSignUrl get() = baseUrl +"contract/update-packing-list-invoice-sign-stamp/"
    val updatePackingListUrl get() = baseUrl +"contract/update-packingList-andriod/"
    val viewAsPdfUrl get() = baseUrl +"contract/view-as-pdf-invoice/"
    val updateSalesContractStampSign get() = baseUrl +"contract/update-sales-contract/"
    val updateSalesContractDuplicateStampSign get() = baseUrl +"contract/insert-stamp-sign-dup-sales-contract-android/"
    val warehouseInvoicePdfUrl get() = baseUrl +"contract/warehouse-invoice/"
    val createContractRoomZipUrl get() = baseUrl +"contract/generate-pdfs-zip-general/"
    /**
     * Trade, logistics, sales contract and insurance PDFs each have a plain and a duplicate
     * variant. The services and inspection PDFs have only the plain one.
     */
    val createTradeInvoicePdfUrl get() = baseUrl +"contract/trade-invoice/"
    val createTradeInvoiceDuplicatePdfUrl get() = baseUrl +"contract/trade-duplicate-invoice/"
    val createServicesInvoicePdfUrl get() = baseUrl +"contract/service-invoice/"
    val createInspectionInvoicePdfUrl get() = baseUrl +"contract/inspection-invoice/"
    val createLogisticsInvoicePdfUrl get() = baseUrl +"contract/logistics-invoice/"
    val createLogisticsInvoiceDuplicatePdfUrl get() = baseUrl +"contract/logistics-duplicate-invoice/"
    val createSalesContractPdfUrl get() = baseUrl +"contract/trade-sales-invoice/"
    val createSalesContractDuplicatePdfUrl get() = baseUrl +"contract/trade-sales-duplicate-invoice/"
    val createInsuranceInvoicePdfUrl get() = baseUrl +"contract/insurance-invoice/"
    val createInsuranceInvoiceDuplicatePdfUrl get() = baseUrl +"contract/insurance-duplicate-invoice/"
    val bankInfoInvoicePdfUrl get() = baseUrl +"contract/bank-info-invoice/"
    val transactionInvoicePdfUrl get() = baseUrl +"contract/payment-info-transaction-invoice/"
    val getCargoInformationUrl get() = baseUrl +"contract/get-packingList-logistics/"
    val createCargoInformationUrl get() = baseUrl +"contract/create-packingList-logistics/"
    val updateCargoInformationUrl get() = baseUrl +"contract/update-packingList-logistics/"
    val salesContractDuplicateUrl get() = baseUrl +"contract/create-dup-salecontract-trade/"
    val addSignatureContractUrl get() = baseUrl +"contract/sign-contract/"
    val addSignaturequotationUrl get() = baseUrl +"network/sign-quotation-all/"
    val quotationpdfurl get() = baseUrl +"contract/view-as-pdf-quotation/"
    val isCurrentSellerUrl get() = baseUrl +"contract/contract-seller-confirmation/"
    val contractRatingUrl get() = baseUrl +"contract/get-rating-contract/"
    /**
     * Reads the supportingDocInsurance section that contractInsurancePolicyCopyUpload writes to.
     */
    val contractInsurancePolicyCopy get() = baseUrl +"contract/get-file-section-general/supportingDocInsurance/"

    /**
     * Unlike the upload and get section URLs, this delete path carries no section key of its own.
     */
    val deleteAttachmentFromInsuranceUrl get() = baseUrl +"contract/delete-file-section-general/"
    val contractBillOfLadingFilesUpload get() = baseUrl +"contract/upload-bill-of-lading-file/"
    val contractBillOfLadingFiles get() = baseUrl +"contract/bill-of-lading-file-list/"
    val contratDetailsUrl get() = baseUrl +"contract/contract-detail/"
    val contratStatsUrl get() = baseUrl +"contract/contract-stats-network/"

    /**
     * The three contract lists end in ?page=, so the caller appends the page number.
     */
    val allContratsUrl get() = baseUrl +"contract/all-contract-list-android/?page="
    val sentContratsUrl get() = baseUrl +"contract/sender-contract-list-android/?page="
    val receivedContratsUrl get() = baseUrl +"contract/receiver-contract-list-android/?page="
    val contractInvoiceListUrl get() = baseUrl +"contract/invoice-list/"
    /**
     * Ends with ?page=, like the quotation room chat URL.
     */
    val contractRoomChatUrl get() = baseUrl +"chat/ContractChatByID/?page="
    val manualVerificationUrl get() = baseUrl +"contract/send-manual-verification-request-android/"
    val contractUpdateInvoiceLogoUrl get() = baseUrl +"contract/update-dup-invoice-logo/"
    val contractUpdateSaleLogoUrl get() = baseUrl +"contract/update-dup-salecontract-trade-logo/"
    val isVerifiedContractUrl get() = baseUrl +"contract/is-verification-requested/"
    val isAutoVerifiedContractUrl get() = baseUrl +"contract/verify-shipping-by-trackno/"
    val verifyPaymentHistoryUrl get() = baseUrl +"contract/verify-payment-transection-by-seller/"

    /**
     * Same path as upload_recept.
     */
    val postRecieptTransactionUrl get() = baseUrl +"contract/upload-receipt-general/"
    val getPaymentFilesUrl get() = baseUrl +"contract/get-file-section-general/paymentManual/"
    val transectionPaymentInfo get() = baseUrl +"contract/get-payment-transection/"
    val consigneeUpdateUrl get() = baseUrl +"contract/save-payment-consignee/"
    val intermediateUpdateUrl get() = baseUrl +"contract/save-payment-intermediate/"
    val beneficiaryUpdateUrl get() = baseUrl +"contract/save-payment-beneficiary/"
    val getBankInformationUrl get() = baseUrl +"contract/get-payment-details/"
    /**
     * Same path as Contract_List.
     */
    val forLinkContractsUrl get() = baseUrl +"prodNservices/user-contract-list/"
    val getRatingContractUrl get() = baseUrl +"contract/rate-the-contract-android/"
    val rateTheContractUrl get() = baseUrl +"contract/rate-the-contract/"
    val insuranceContractDetailUrl get() = baseUrl +"contract/create-insurance-policy-android/"
    val inspectionContractDetailUrl get() = baseUrl +"contract/create-inspection-contract-android/"
    val updateInsuranceContactUrl get() = baseUrl +"contract/update-insurance-contract/"
    val updateInspectionContactUrl get() = baseUrl +"contract/update-inspection-contract/"
    val addTransactionUrl get() = baseUrl +"contract/save-payment-transection/"
    /**
     * Shares its last segment with forLinkContractsUrl but sits under contract/ rather than
     * prodNservices/, so the two are different endpoints.
     */
    val insuranceLinkContractUrl get() = baseUrl +"contract/user-contract-list/"
    val postServiceContractUrl get() = baseUrl +"network/service-to-contract/"
    /**
     * Trade and logistics conversion share quotation-to-contract/ with a type segment. The other
     * quotation types use their own X-to-contract/ paths.
     */
    val postTradeContractUrl get() = baseUrl +"network/quotation-to-contract/trade/"
    val postLogisticContractUrl get() = baseUrl +"network/quotation-to-contract/logistic/"
    val postInsuranceContractUrl get() = baseUrl +"network/insurance-to-contract/"
    val postInspectionContractUrl get() = baseUrl +"network/inspection-to-contract/"
    val postWarehouseContractUrl get() = baseUrl +"network/warehouse-to-contract/"
    val postArbitrationContractUrl get() = baseUrl +"network/arbitration-to-contract/"
    val browseProductServicesCategoryUrl get() = baseUrl +"prodNservices/getFilteredproductAndSerivices/"

    /**
     * Ends with ?page=, and favMarketUrl below does the same.
     */
    val productServiceExploreUrl get() = baseUrl +"prodNservices/getFilteredproductAndSerivices-android/?page="
    val salesIndustryApi get() = baseUrl +"contract/industry_types_revenue_details-android/"
    val favMarketUrl get() = baseUrl +"prodNservices/get-favt-productAndSerivices-android/?page="

    /**
     * Same path as upvoteProduct. unlikeMarketItem likewise matches unVoteProduct.
     */
    val likeMarketItem get() = baseUrl +"prodNservices/addProdinWishlist/"

    val unlikeMarketItem get() = baseUrl +"prodNservices/removeProdinWishlist/"

    /**
     * Same path as deleteProductUrl.
     */
    val productServicesDeleteUrl get() = baseUrl +"prodNservices/deleteProductforUser/"
    val upvoteProduct get() = baseUrl +"prodNservices/addProdinWishlist/"
    val unVoteProduct get() = baseUrl +"prodNservices/removeProdinWishlist/"
    val productServicesStatsUrl get() = baseUrl +"prodNservices/statsCountofProdsbyUser/"

    /**
     * Same path as itemDetailProductServicesUrl.
     */
    val productServicesTradeDetailUrl get() = baseUrl +"prodNservices/getDetailsofproductAndSerivices/"
    /**
     * Same path as myNetworkProductServicesUrl. networkListing uses the -android variant of this
     * path.
     */
    val productServicesNetworkUrl get() = baseUrl +"prodNservices/getproductAndSerivicesNetworkStats/"
    val publishProductServicesUrl get() = baseUrl +"prodNservices/add-productAndSerivices/"
    val editProductServicesUrl get() = baseUrl +"prodNservices/edit_productAndSerivices/"
    val linkContractWithMarketUrl get() = baseUrl +"prodNservices/linkContractwithProduct/"
    val uploadProductServicesMediaUrl get() = baseUrl +"prodNservices/upload_files/"
    val deletedLinkedContract get() = baseUrl +"prodNservices/remove-linked-contract-with-product/"
    val linkContractWithContactUrl get() = baseUrl +"contract/connect-contract-general-android/"
    val deleteProductUrl get() = baseUrl +"prodNservices/deleteProductforUser/"
    val userPublicProductServicesUrl get() = baseUrl +"prodNservices/getFilteredproductAndSerivicesPerUser/"

    /**
     * myProductsListing and myProductServicesUrl differ only by the -android suffix, and both end
     * in ?page=.
     */
    val myProductsListing get() = baseUrl +"prodNservices/getFilteredproductAndSerivicesloggedInUser-android/?page="
    val itemDetailProductServicesUrl get() = baseUrl +"prodNservices/getDetailsofproductAndSerivices/"
    val myProductServicesUrl get() = baseUrl +"prodNservices/getFilteredproductAndSerivicesloggedInUser/?page="
    val myNetworkProductServicesUrl get() = baseUrl +"prodNservices/getproductAndSerivicesNetworkStats/"
    val networkBoradcastapi get() = baseUrl +"watchlist/get-network-watchlist/"
    val getOthersWatchlistMoments get() = baseUrl +"watchlist/get-user-watchlist/"

    /**
     * These four watchlist feeds end in ?page=, while getOthersWatchlistMoments and
     * networkBoradcastapi above do not.
     */
    val getMyWatchlistMoments get() = baseUrl +"watchlist/get-my-watchlist/?page="
    val getAllWatchlistMoments get() = baseUrl +"watchlist/get-all-watchlist/?page="
    val getExternalWatchlistMoments get() = baseUrl +"watchlist/get-external-watchlist/?page="
    val getInternalWatchlistMoments get() = baseUrl +"watchlist/get-internal-watchlist/?page="
    val urlPostTextToWatchList get() = baseUrl +"watchlist/add-text-watchlist/"
    val urlMediaPostToWatchList get() = baseUrl +"watchlist/add-media-watchlist/"
    val urlUploadWatchListImages get() = baseUrl +"watchlist/UploadMediaWatchlist/"
    val urlLikeWatchListPost get() = baseUrl +"watchlist/PostVotedWatchlist/"
    val urlUnLikeWatchListPost get() = baseUrl +"watchlist/deleteVotedWatchlist/"
    val urlShareWatchListPost get() = baseUrl +"watchlist/ReshareWatchlist/"
    val urlDeleteWatchListPost get() = baseUrl +"watchlist/DeleteWatchlist/"
    val urlHideBroadCastWatchlist get() = baseUrl +"watchlist/PostHideWatchlist/"

    /**
     * Ends with ?page=, so the caller appends the page number.
     */
    val bubblesHistorySearchUrl get() = baseUrl +"chat/searchRoomMessageWeb/?page="

    /**
     * Same path as getAllChatDocuments.
     */
    val sharedFilesBubblesUrl get() = baseUrl +"chat/getAllChatDocuments/"
    val urlAdminLogs get() = baseUrl +"logs/GetAdminLogs/"
    val urlMyLogs get() = baseUrl +"logs/GetMyLogs/"
    val urlAdminQutationsContractsCount get() = baseUrl +"logs/network-member-log-details-android/"

    val urlNetworkMemberLogs get() = baseUrl +"contract/count_contract_quotations_users_for_admin_network-android/?time="
    val urlAdminQutationsCount get() = baseUrl +"network/count_quotations_by_users_for_admin_network/"
    val urlAdminContractsCount get() = baseUrl +"contract/count_contract_by_users_for_admin_network/"

    val urlNetworkVisitors get() = baseUrl +"network/count_visitors_for_admin_network/?time="
    // The quotation id, the creator and the receiver are appended by the caller.
    val urlAcceptQuotationRate get() = baseUrl +"network/accepted_rate/"
    // Same path as cancelQuotationUrl. The quotation id and the receiver id are appended.
    val urlRejectQuotationRate get() = baseUrl +"network/quotation-response-cancel/"

    /**
     * A var like baseUrl but not built from it, so pointing baseUrl elsewhere leaves it unchanged.
     * Its query is already complete as format=json, so nothing needs to be appended.
     */
    var getIpAddressUrl = "https://api.ipify.org/?format=json"
    // Same path as forLinkContractsUrl. The id, the industry type and the page are appended by the caller.
    val Contract_List get() = baseUrl +"prodNservices/user-contract-list/"
    val GET_PRODUCT_INFO get() = baseUrl +"contract/get-products-warehouse-android/"
    val DELETE_PRODUCT get() = baseUrl +"contract/delete-product-warehouse/"
    val ADD_WAREHOUSE_PRODUCTINFO get() = baseUrl +"contract/add-product-warehouse/"
    val GET_PRODUCT_STOCK get() = baseUrl +"contract/get-stock-out-product/"
    val EDIT_PRODUCT get() = baseUrl +"contract/edit-product-warehouse/"
    val ADD_PRODUCTINFO_STOCK get() = baseUrl +"contract/add-product-stock/"
    /**
     * The claim endpoints split the response by side: the buyer and the seller each answer through
     * their own path, and REClaim reopens from the buyer side.
     */
    val GET_CLAIM_DATA get() = baseUrl +"contract/get-insurance-claim/"
    val CREATE_CLAIM get() = baseUrl +"contract/create-insurance-claim/"
    val ACCEPT_REJECT_CLAIM_BUYER get() = baseUrl +"contract/update-insurance-claim-response-buyer/"
    val ACCEPT_REJECT_CLAIM_SELLER get() = baseUrl +"contract/update-insurance-claim-response-seller/"
    val REClaim get() = baseUrl +"contract/reclaim-buyer/"
    val GET_PRODUCT_INFO_INSURANCE get() = baseUrl +"contract/get-prodinfo-insurance-android/"
    val GET_SHIPPING_INFO_INSURANCE get() = baseUrl +"contract/get-shippinginfo-insurance-android/"
    /**
     * Product and shipping information for insurance each come as a create path and an update
     * path. The two reads use -android paths.
     */
    val ADD_SHIPPINGDOC_PRODUCT_INFO get() = baseUrl +"contract/create-prodinfo-insurance/"
    val UPDATE_SHIPPINGDOC_PRODUCT_INFO get() = baseUrl +"contract/update-product-information-insurance/"
    val ADD_SHIPPING_INFO get() = baseUrl +"contract/create-shippinginfo-insurance/"
    val UPDATE_SHIPPING_INFO get() = baseUrl +"contract/update-shippinginfo-insurance/"
    val alertSeenUrl get() = baseUrl +"chat/notification_seen_individual/"
    val alertMuteUrl get() = baseUrl +"chat/mute_notifications/"
    val alertUnmuteUrl get() = baseUrl +"chat/unmute_notifications/"

    /**
     * Ends with ?page=, so the caller appends the page number.
     */
    val alertNotificationurl get() = baseUrl +"chat/notification_user_all_android/?page="
    val alertsinglewatchlist get() = baseUrl +"watchlist/get-single-watchlist-detail/"
    val singlechatdetailapi get() = baseUrl +"chat/single-room-Detail-android/"
    val adminLogMarketapi get() = baseUrl +"prodNservices/prods-s-user-logs-android/"
    val adminLogGraphApi get() = baseUrl +"logs/p-u_sale/"
    val isReferenceAvailableUrl get() = baseUrl+"network/reference-existance/"
    // Some screens read it in getter form.
    @JvmName("isReferenceAvailableUrlFun") fun isReferenceAvailableUrl() = isReferenceAvailableUrl
    val countriesListUrl get() = baseUrl+"network/all-counteries/"
    val deleteCertificationAttachment get() = baseUrl+"network/delete-network-certification/"
    val uploadNetworkCertificationUrl get() = baseUrl+"network/upload-network-certification/"
    val saveContactsUrl get() = baseUrl+"contacts/save_contacts/"
    val sendInviteUrl get() = baseUrl+"network/sendReferalLink/"
    val checkUrlOfNetwork get() = baseUrl+"network/company-web-url-existance/"

    /**
     * Sits next to the other claim endpoints above but updates the payment status rather than the
     * claim response.
     */
    val CLAIM_PAYMENT_URL get() = baseUrl+"contract/update-insurance-claim-payment-status-insure/"
    /**
     * Same path as deleteConnection.
     */
    val cancleEmpConnectionReqUrl get() = baseUrl+"network/cancel-employee-connection-request/inward/"
    val moveFilesUrl get() = baseUrl+"network/move_files/"
    val deleteFilesUrl get() = baseUrl+"network/delete_files_hdrive/"
    val searchFilesDriveUrl get() = baseUrl+"network/search_myhdrive/"
    val deleteFolderDriveUrl get() = baseUrl+"network/delete_folder/"

    val GET_CREATE_DUPLICATE_INVOICE get() = baseUrl+"contract/create-dup-invoice-insurance/"
    val UPDATE_DUPLICATE_INVOICE_INSURANCE get() = baseUrl+"contract/update-dup-invoice-insurance/"
    /**
     * PolicyCertificate section: UPLOAD_POLICY_CERTFICATES writes it and GET_POLICY_CERTIFICATES
     * reads it.
     */
    val UPLOAD_POLICY_CERTFICATES get() = baseUrl+"contract/upload-file-section-general/PolicyCertificate/"
    val GET_POLICY_CERTIFICATES get() = baseUrl+"contract/get-file-section-general/PolicyCertificate/"

    /**
     * Read and update of the two-way signed invoice share the invoice-twoway-signed suffix.
     */
    val GET_INVOICE_STAMP_SIGN get() = baseUrl+"contract/get-invoice-twoway-signed/"
    val UPDATE_INVOICE_STAMP_SIGN get() = baseUrl+"contract/update-invoice-twoway-signed/"
    /**
     * The arbitration acceptance type has a get path, an add path and a response path.
     */
    val get_Acceptence_type get() = baseUrl+"contract/get_acceptance_type_arbitration/"
    val add_Acceptence_type get() = baseUrl+"contract/add_acceptance_type_arbitration/"
    val acceptReject_Arbit_Type get() = baseUrl+"contract/response_acceptance_type_arbitration/"
    val add_dispute_Arbitrations_Details get() = baseUrl+"contract/add_dispue_arbitration_details/"
    val get_dispute_linked_contracts get() = baseUrl+"contract/get-related-linked-contract/all/"
    /**
     * Reads the disputeDocuments section that upload_File writes to.
     */
    val get_dispute_documents get() = baseUrl+"contract/get-file-section-general/disputeDocuments/"
    // The contract id is appended by the caller.
    val upload_File get() = baseUrl+"contract/upload-file-section-general/disputeDocuments/"
    val partial_Accept_disputeArbitraion get() = baseUrl+"contract/partial_accept_dispue_arbitration/"
    val add_claim_compensation get() = baseUrl+"contract/add_claim_compensation_dispue_arbitration/"
    val response_dispute_arbitration get() = baseUrl +"contract/response_on_dispue_arbitration/"
    val add_rulling_arbitration get() = baseUrl+"contract/add_ruling_arbitration/"
    /**
     * Same path as postRecieptTransactionUrl.
     */
    val upload_recept get() = baseUrl+"contract/upload-receipt-general/"
    val damages_payment get() = baseUrl+"contract/save_damages_payment_transection/"
    val dispute_type_checkAPI get() = baseUrl+"contract/dispute-resolution-tab-status/"
    val move_to_contracts get() = baseUrl+"contract/getcontract_fromquotation_room/"
}
