package com.tech.hailu.utils

/**
 * Holds every endpoint as a mutable property, initialized once when the object is first accessed.
 * Any code can reassign an entry at runtime, and that change is seen by every later reader.
 */
object Urls {

    /**
     * Must stay declared above every entry that templates it. Properties initialize in source
     * order, so an entry moved above this line would read null and become "null/user/login".
     */
    var baseUrl: String? = "https://backend.example"
    /**
     * A separate origin on port 6001. It is not derived from baseUrl, so the two must be changed
     * together by hand.
     */
    var socketUrl: String? = "https://backend.example:6001"
    /**
     * This is a filesystem path, not a URL. It is not prefixed with baseUrl.
     */
    var storageFlags: String? = "/var/www/vhosts/vendor.example/storage.example/storage/flags/"

    /**
     * "$baseUrl" is read once, when the object is initialized, so the result is a fixed string.
     * Reassigning baseUrl later does not change this or any other templated entry. Those entries
     * keep the host they were built with. Changing hosts means reassigning each dependent entry as
     * well.
     */
    var loginUrl: String? = "$baseUrl/user/login"
    var signUpUrl: String? = "$baseUrl/user/signup"
    var verifyOtpUrl: String? = "$baseUrl/user/verifyotp"

    var forgotPasswordUrl: String? = "$baseUrl/user/newPassword"

    /**
     * Spells out the host instead of templating baseUrl. It therefore keeps this literal host even
     * if baseUrl is edited. The same holds for every other entry written with the full literal
     * prefix.
     */
    var allCurrenciesUrl: String? = "https://backend.example/user/currency"
    //Otp initial
    var sendPhoneNumberOtpUrl: String? = "https://backend.example/user/sendSms"
    var verifyPhoneNumberOtpUrl: String? = "https://backend.example/user/verifyPhoneNo"
    var verifyEmailOtpUrl: String? = "https://backend.example/user/verifyEmail"
    var verifyEmailAndPhoneNumberOtpUrl: String? = "https://backend.example/user/verify_phone_email_necessary"
    //otp
    var verifyForgetOtpUrl: String? = "https://backend.example/user/verifyotp"
    var sendActivationLink: String? = "https://backend.example/user/send_activation"

    //chat urls


    var newAllChatRoomsUrl: String? = "https://backend.example/new/get_all_rooms"
    var isChatRoomUpdatedUrl: String? = "https://backend.example/new/is_rooms_updated"
    var userContactsUrl: String? = "https://backend.example/new/user_contacts"



    /**
     * Holds exactly the same value as makeNewAdminUrl below. Editing one does not update the
     * other.
     */
    var makeNewAdminUrl2: String? = "https://backend.example/make_new_admin"

    var makeNewAdminUrl: String? = "https://backend.example/make_new_admin"
    var delChatRoomUrl: String? = "https://backend.example/del_to_room"
    var blockChatRoomUrl: String? = "https://backend.example/block_to"
    var unblockChatRoomUrl: String? = "https://backend.example/unblock_to"

    var logout: String? = "$baseUrl/user/logout"
    var status: String?  = "$baseUrl/user/status"


    var getAlldropdown: String? = "https://backend.example/user/selectdropdown"

    var delChatRoomUserUrl: String? = "https://backend.example/del_room_user"
    var delSingleMsgUrl: String? = "https://backend.example/del_single_msg_for_me"
    var delForAllSingleMsgUrl: String? = "https://backend.example/del_single_msg_for_all"

    var getChatUserUrl: String?  = "https://backend.example/get_chat_users"
    var addChatFriendUrl: String? = "https://backend.example/be_friends"

    /**
     * Declared as non-null String, unlike the nullable entries above. Callers can use it without a
     * null check, but assigning null to it will not compile.
     */
    var singleChatUrl: String= "https://backend.example/all_single_room_msg"
    var roomChatUrl: String= "https://backend.example/all_room_msg"
    var newSingleRoomChatUrl: String= "https://backend.example/new/get_single_room_chat"
    var marketBidUrl: String= "https://backend.example/make_bid_pdf"


    var postChatUrl: String? = "https://backend.example/new_chat_post"
    var newGroupChatUrl: String? = "https://backend.example/new_chat_room"
    var editGroupInfoUrl: String? = "https://backend.example/edit_chat_room"
    var updateBubblesSettingsUrl: String? = "https://backend.example/bubble_status"

    var getExternalConnectionsUrl: String? = "https://backend.example/external_connections"
    var summaryBetweenUsers: String= "https://backend.example/user_sammary"
    var activateChatRoomUrl: String? = "https://backend.example/activate_chat_room"
    var groupChatDetailsUrl: String? = "https://backend.example/group_chat_details"
    var addGroupChatMembersUrl: String? = "https://backend.example/add_chat_room_member"
    var deleteGroupChatMembersUrl: String? = "https://backend.example/remove_chat_room_member"
    var deleteChatGroupUrl: String? = "https://backend.example/remove_chat_room"
    var chatLastMsgUrl: String? = "https://backend.example/chat_last_msg"
    var addChatRoomUrl: String? = "https://backend.example/add_chat_room"

    var muteSingleChatUrl: String? = "https://backend.example/mute_to"
    var unMuteSingleChatUrl: String? = "https://backend.example/unmute_to"
    /**
     * The trailing slash suggests callers append a path segment, such as an id, directly to this
     * string. Dropping the slash would merge that segment into "details".
     */
    var userDetailsUrl: String? = "https://backend.example/user/details/"
    var companyStatusUrl: String? = "https://backend.example/user/get_company_status/"
    /**
     * Also ends in a slash, like userDetailsUrl. "complete/" sits one segment below "details/", so
     * appending an id to the wrong entry gives a different path.
     */
    var userDetailsUrlComplete: String= "https://backend.example/user/details/complete/"
    var profileVisibilityUrl: String?= "https://backend.example/user/d_visi"
    var networkVisibilityUrl: String?= "https://backend.example/network/update_network_visibility"
    var getHiddenWatchlistUrl: String?= "https://backend.example/network/get_hidden_watchlist"
    var getNetworkAndMemberToBlockUrl: String?= "https://backend.example/network/get_network_blocked_network_member"

    var DeleteHideWatchlistUrl: String?= "https://backend.example/network/delete_from_hide_watchlist"

    var userDetByEmpId: String? = "https://backend.example/user/another_user_detail"

    var bubblesSettingSwitchUrl: String? = "https://backend.example/new/chat_bubble_status"
    var blockedUserActivity: String? = "$baseUrl/new/is_user_blocked"
    var HverfiedUrl: String? = "$baseUrl/new/quotation_activity"
    var quotationDetailsUrl: String? = "$baseUrl/quotation/details/"
    var contractDetailsUrl: String? = "$baseUrl/contract/details/"
    var networkListing: String? = "$baseUrl/network/my_networks"
    var uploadStampNetwork: String? = "$baseUrl/network/upload_stamp"
    var uploadSignatureNetwork: String? = "$baseUrl/network/upload_signature"
    var assignAccountNetwork: String? = "$baseUrl/network/assign_account"
    var ConnectionRequestThroughEmailNetwork: String? = "$baseUrl/network/share_requests"
    var cancelRequestNetwork: String? = "$baseUrl/network/delete_share_requests"
    var networkCancleRequest: String? = "$baseUrl/network/network_cancel_request"
    var networkSendRequest: String? = "$baseUrl/network/network_send_request"
    var updateNetworkApi: String? = "$baseUrl/network/update_network"
    var createNetworkApi: String? = "$baseUrl/network/created"
    var addIndustryNetworkApi: String? = "$baseUrl/network/add_industry_types"
    var updateIndustryNetworkApi: String? = "$baseUrl/network/update_industry_types"
    var acceptContractUrl: String? = "https://backend.example/new/accept_contract"
    var rejectContractUrl: String? = "https://backend.example/new/deny_contract"
    var cancleContractUrl: String? = "https://backend.example/new/contract_mark_draft"
    var reNameFolderUrl: String? = "https://backend.example/hdrive/rename_folder"
    var makeNewFolderUrl: String? = "https://backend.example/hdrive/make_new_folder"
    var viewUserConnectionDetailsUrl: String? = "https://backend.example/network/user_connection_detail"
    var unblockUsersUrl: String? = "https://backend.example/network/unblock"

    var folderDataHdriveUrl: String? = "https://backend.example/hdrive/folder_data"
    var hVerificationUrl: String? = "https://backend.example/new/hverfied_status"
    var getContractParticipants: String? = "https://backend.example/new/contract_participants"

    var allActiveCompaignUrl: String?="https://backend.example/user/addon_get_campaigns"
    var addCompaignUrl: String?="https://backend.example/user/addon_get_add_campaign"
    var addonPaymentUrl: String?="https://backend.example/user/addon_payment"
    var notificationSettingUrl: String?="https://backend.example/user/update_no_setting"
    var allPlanUrl: String?="https://backend.example/user/subscription_plans"
    var getCurrentPlanUrl: String?="https://backend.example/user/get_current_plan"
    var networkMemberDetailUrl: String?="https://backend.example/network/member_detail"

    var uploadhDriveUrl: String?="https://backend.example/hdrive/upload_to_hdrive"
    var uploadhDriveUrlList: String?="https://backend.example/hdrive/upload_file"
    var hDriveFolderUrl: String?="https://backend.example/hdrive/folder"
    var hDriveUrl: String?="https://backend.example/hdrive"


    //****** ----------------------------New api for network screens------------------
    var shiftAdminNetworkApi: String? = "$baseUrl/network/shift_admin"
    var removeUserFromNetworkApi: String? = "$baseUrl/network/remove_user"
    var networkIndustryDeleteApi: String? = "$baseUrl/network/remove_nindustry"
    var networkMembersApi: String? = "$baseUrl/network/network_members_detail"
    var networkDetail: String? = "$baseUrl/network/network_detail"
    /**
     * No type is declared, so the type is inferred as non-null String from the template. Assigning
     * null to it will not compile.
     */
    var otherNetworkDetails = "$baseUrl/network/other_network_detail"


    /**
     * The type here is also inferred as non-null String. This applies to every untyped entry in
     * this block and in the upload block below.
     */
    var secUserCompanyDetails= "$baseUrl/new/sec_user_company_details"
    var saleByProductsForOtherNetworks="$baseUrl/network/sale_products"
    var saleByProductsForNetworks="$baseUrl/network/sale_product"
    var quotationDetailForNetwork="$baseUrl/network/requested_quotations"
    var contractDetailForNetwork="$baseUrl/network/contracts"
    var disputeForNetwork="$baseUrl/network/disputes"
    var ratingForNetwork="$baseUrl/network/ratings"


    /**
     * Targets network/sec_user_company_details, while secUserCompanyDetails targets
     * new/sec_user_company_details. Only the path prefix tells them apart.
     */
    var userNetworkDetails = "$baseUrl/network/sec_user_company_details"


    var getNetworksUrl: String? = "https://backend.example/new/user_networks"


    var myNetworkProfile: String? = "https://backend.example/new/my_network_profile"

    var getNetworkName: String? = "https://backend.example/user/get_watch_list_text"
    var postNetwork: String? = "https://backend.example/user/add_hidden_watch_list"

    var connectNetworksUrl: String = "https://backend.example/network/send_join_request"
    var networkDetUrl: String = "https://backend.example/network/details/"

    var userNetworksUrl: String = "https://backend.example/network/user_detail"
    var respondNetworkConnectionUrl: String = "https://backend.example/network/update_request"
    var sentNetworkRequestUrl: String = "https://backend.example/network/user_sent_request"
    var joinNetworkRequestUrl: String = "https://backend.example/network/join/"
    var leaveNetworkRequestUrl: String = "https://backend.example/network/leave/"

    var empNetworkDetUrl: String = "https://backend.example/network/employees_detail"

    /**
     * Like the other entries that end in "/", this one expects a segment appended directly by the
     * caller.
     */
    var pendingSentExternalConnectionsUrl: String = "https://backend.example/network/send_external_network/"
    var pendingExternalConnectionsUrl: String = "https://backend.example/network/external_network_request/"
    var pendingMemberRequestUrl: String = "https://backend.example/new/network_members_pending_request/"
    var pendingPermissionRequestUrl: String = "https://backend.example/new/network_members_pending_permission/"
    var approvedExternalConnectionsUrl: String = "https://backend.example/network/approved_external_network/"
    var removeApprovedExternalConnectionsUrl: String = "https://backend.example/network/remove_external_network/"


    var approveMemberRequestUrl: String = "https://backend.example/network/accept_member_request/"
    var adminNetworkConnectionsUrl: String = "https://backend.example/network/admin_network_connections/"
    var employeeNetworkConnectionsUrl: String = "https://backend.example/network/employee_network_connections/"
    var sendPermissionsRequestUrl: String = "https://backend.example/network/send_permission_request/"
    var networkListViewStatusUrl: String = "https://backend.example/network/network_list_view_status/"
    var networkQuotationsCountUrl: String = "https://backend.example/network/network_quotations/counter/"
    var networkCompanyDetail: String = "https://backend.example/network/company_information/"
    var contractStatsByNetwork: String = "https://backend.example/network/contract_status_by_network_id/"
    var countQuotationByCompany: String = "https://backend.example/quotation/count_quotation_by_company/"
    /**
     * Has the same value as countQuotationByCompany. networkTruckType and networkContainerType
     * below share it too. Changing one leaves the others untouched.
     */
    var networkIncoterms: String = "https://backend.example/quotation/count_quotation_by_company/"
    var networkTruckType: String = "https://backend.example/quotation/count_quotation_by_company/"
    var networkContainerType: String = "https://backend.example/quotation/count_quotation_by_company/"
    var freightTypeUrl: String = "https://backend.example/quotation/freight_type/"
    /**
     * containerSizeUrl below extends this same path with a fixed segment. Changing this path does
     * not update it.
     */
    var subFreightTypeUrl: String = "https://backend.example/quotation/sub_freight_tpyes/"

    /**
     * Contains "%20", an already percent-encoded space. Encoding this string again would turn it
     * into "%2520".
     */
    var containerSizeUrl: String = "https://backend.example/quotation/sub_freight_tpyes/40%20ft/"
    var networkPendingRequestAcptUrl: String = "https://backend.example/quotation/network_pending_accept/"
    var addParticipantsToQuotationUrl: String = "https://backend.example/quotation/add_participant_to_quotation/"
    var newQuotationParticipantsUrl: String = "https://backend.example/quotation/new_quotation_participants/"

    var uploadCompanyImgUrl: String = "https://backend.example/interface/upload_images/"
    /**
     * Non-null and inferred as String. The upload entries that follow share this typing.
     */
    var urlUploadImg = "https://backend.example/upload/new_content"
    var urlUploadProfileImg = "https://backend.example/user/upload_profile_image"
    var urlRemoveProfileImg = "https://backend.example/upload/remove_image"
    var addconnectionsearchurl = "https://backend.example/user/search"
    var connectionrequest = "https://backend.example/user/send_request"
    var deleteConnection = "https://backend.example/user/delete_connection"

    var urlUploadFiles = "https://backend.example/quotation/uploadfile"
    var urlUploadFilesNetwork = "https://backend.example/user/document_upload"
    var urlUploadFilesExstQuotation = "https://backend.example/quotation/upload_with_existing"
    var urlUploadInsuranceClaimFile = "https://backend.example/insurance/upload_doc"
    var updatePassword = "https://backend.example/user/change_password"
}
