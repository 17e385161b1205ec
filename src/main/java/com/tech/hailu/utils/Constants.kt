/*
 * Collects the string keys, request and result codes, chat message-type numbers and link prefixes
 * into one shared object, so that the code writing a value (an intent extra, a JSON field, a
 * result code) and the code reading it use the same constant. No member has behaviour: each is a
 * plain property. Only IMAGE, DOCUMENT and CALL are var, so only those three can change while the
 * app runs.
 */
package com.tech.hailu.utils

/**
 * Kotlin creates a single instance of the object on first access. The properties are val rather
 * than const, so Java callers read them through Constants.INSTANCE getters.
 */
object Constants {

    /**
     * This is the first value of the socket message-type series defined further down. Incoming
     * types take the even values 0, 2, 4, 6 and 8, outgoing types the odd values 1 to 9, and
     * LOG_MSG is 10.
     */
    val INC_TEXT_MSG = 0
    val PUBLIC_QUT_ROOM_ID = 0
    /**
     * The prefix ends with an open query parameter, so the reference number is appended directly.
     * Nothing here encodes that appended value.
     */
    val quotationSharingLink = "https://share.tradehub.example/sharedQuotation/public/public-quotation?ref_no="
    val marketItemShairingLink =
        "https://www.tradehub.example/product-services/productservicedetail?pid="
    /**
     * A value stored under one of these keys is found only with the identical string, and
     * comparison is case-sensitive.
     */
    val MODEL = "model"
    val DUPLICATE_FLAG = "duplicate_flag"
    val EXTRA_FLAG = "extra"
    val industryType = "industryType"
    val policyId = "PolicyId"
    val international = "International"
    val CONTRACT_ID = "contract_id"
    val contractType = "contract_indystry_type"
    val SENDER_ID = "sender_id"
    val RECEIVER_ID = "receiver_id"
    val INSPECTION_REPORT_TYPE = "inspectionReportType"
    val Sea = "Sea"
    val Air = "Air"
    val Rail = "Rail"
    val Road = "Road"
    val SENDER_EMAIL = "SenderEmail"
    val REC_EMAIL = "RecEmail"
    val addOnId = "AddOnId"
    val paymentFor = "PaymentFor"
    val method = "Method"
    val amount = "Amount"
    val OFFER_BID_REF = "offer_bid_ref"
    val OFFER_BID_TITLE = "offer_bid_title"
    val OFFER_BID_OBJ = "offer_bid_obj"
    val CONTRACT_UPDATE = "Contract_Updated"
    val Product_Liked = "Product Liked"

    val PARTICIPANTS_FLAG = "participants"
    val SINGLE_CHAT_FLAG = "single"
    val contract = "Contract"
    val GROUP_CHAT_FLAG = "group"
    val ALL_CHATS_FLAG = "allChats"

    val QUOTATION_ROOM_TYPE = "room_type"
    val PUBLIC_ROOM = "public_room"
    val SINGLE_ROOM = "single_room"
    val RECVD_SOCKET_OBJ = "recvd_socket_obj"
    /**
     * This is the String "10", so it never equals the Int LOG_MSG (10) under ==. It only matches
     * codes that arrive as text.
     */
    val MSG_DEL_CODE = "10"
    val NEW_CHAT_CODE = "2"
    /**
     * Because the value is a String, the leading zero is kept, so an incoming "1" does not match
     * "01".
     */
    val SELECT_NEW_ADMIN_SUCCESS_CODE = "01"
    val GROUP_ROOM_ID = "group_room_id"
    val jsonObj = "JSON_OBJECT"
    val ADMIN_IDS_ARRAY = "adminIdsArray"

    val DELETED_ROOM_ID = "deleted_room_id"
    val VIEWER_EMP_ID = "viewer_emp_id"

    val ACTIVITY_RESULT_CANCEL = 0
    /**
     * This has the same value, 101, as addParticipantsResult, so a check against either one also
     * accepts the other.
     */
    val ACTIVITY_RESULT_OK = 101

    val COMPANY_NAME = "company_name"
    val USER_NAME = "user_name"
    val USER_EMAIL = "user_email"
    val USER_IMG = "user_img"
    /**
     * The key is spelled "fisrt_name", and a reader must use exactly this spelling to find the
     * value.
     */
    val FIRST_NAME = "fisrt_name"
    val COMPANY_CONTACT = "company_contact"
    val COMPANY_ADDRESS = "company_address"

   val CHAT_TXT = "chatTxt"
   val CHAT_FILE = "chatFile"
   val MSG_ID = "msgId"

   val REQUEST_CAMERA = 1
   val REQUEST_ATTACHMENTS = 2
   /**
    * The type is nullable Int?, so == against an Int result compares by value and still matches 0.
    */
   val REQUEST_CANCEL: Int? = 0

   val FILE_TYPE = "fileType"
   /**
    * This is a var on the one shared instance, so assigning it anywhere changes the value every
    * later reader sees.
    */
   var IMAGE = "image"
   var DOCUMENT = "document"
    var CALL = "call"
   val REQUEST_CODE_DOC = 234
    val REQUEST_VIDEO_TRIMMER = 51
    val TRIM_VIDEO_SUCCESS = 52
    val EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH"
   val REQUEST_CODE_LOCATION = 235
   /**
    * Same value as listingCode (100); request codes with equal values collide when one screen
    * handles both results.
    */
   val CROP_IMG_RESULT_CODE = 100
   val ADDED_GROUP_MEMBERS = "addedGroupMembers"

   val ACTION_DELETE_FOR_ALL = "deleteForAll"
   val ACTION_DELETE = "delete"
   val ACTION_MUTE = "mute"
   val ACTION_LEAVE_GROUP = "leaveGroup"
   val ACTION_UNMUTE = "unmute"
   val ACTION_BLOCK = "block"
   val ACTION_UNBLOCK = "unblock"
   /**
    * Like the other link prefixes, it ends with "id=", and the id is concatenated directly after
    * it.
    */
   val shareBroadcast = "https://www.tradehub.example/users/watchlist-notification?id="

   val CLASS_NAME = "className"

    val VERIFY_PHONE_SUCCESS = 333
    val GALLERY_SUCCESS_CODE = 233
    val SELECT_MEDIA_SUCCESS = 331
    val addParticipantsResult = 101

    val listingCode = 100

    val PRODUCT_IMG_LIMIT = 9
    // SOCKET MESSAGES TYPE
     val OUT_TEXT_MSG = 1
     /**
      * Incoming and outgoing variants of the same kind differ by one; for example, INC_IMG_MSG is
      * 2 and OUT_IMG_MSG is 3.
      */
     val INC_IMG_MSG = 2
     val OUT_IMG_MSG = 3
     val INC_CONTACT_MSG = 4
     val OUT_CONTACT_MSG = 5
     val INC_FILE_MSG = 6
     val OUT_FILE_MSG = 7
     val INC_AUDIO_MSG = 8
     val OUT_AUDIO_MSG = 9
     val LOG_MSG = 10
     val INCOMING_MESSAGE = "INCOMING_MESSAGE"
     val OUTGOING_MESSAGE = "OUTGOING_MESSAGE"
     val INCOMING_CONTACT = "INCOMING_CONTACT"
     val OUTGOING_CONTACT = "OUTGOING_CONTACT"
    val CONTACT_EMP_ID = "CONTACT_EMP_ID"
    /**
     * CONTACT_SUCCESS_CODE and CERTIFICATION_CODE are both 334, so a result check against one also
     * matches the other.
     */
    val CONTACT_SUCCESS_CODE = 334
    val CERTIFICATION_CODE = 334

     val TEXT_MSG = "TEXT_MSG"
     val CONTACT = "CONTACT"
     val GALLERY = "GALLERY"
     val CAMERA = "CAMERA"
     val VIDEO_GALLERY = "VIDEO_GALLERY"
     val AUDIO = "AUDIO"
     val AUDIOINT = 1001
     val READ_CONTACTS = "READ_CONTACTS"
     val SEND_SMS = "SEND_SMS"
     val LOCATION = "LOCATION"
     val DONE = "DONE"
     val DOWNLOAD = "DOWNLOAD"
     val trade = "Trade"
     val logistic = "Logistic"
     val insurance = "Insurance"
     val Arbitration = "Arbitration"
     val inspection = "Inspection"
     val Warehouse="Warehouse"

     val Services = "Services"

    /**
     * These numeric codes have gaps (1, 4, 9 to 12, 15), so they cannot serve as contiguous array
     * indices.
     */
    val TRADE = 1
    val LOGISTICS = 4
    val INSURANCE = 9
    val INSPECTION = 10
    val ARBITRATION = 11
    val WAREHOUSE=12
    val SERVICES = 15



     val OTHER_COMPANY_NAME = "otherCompanyName"
     val FULL_NAME = "fullName"
     val OTHER_COMPANY_PIC = "otherCompanyPic"
     val TRADE_TYPE = "tradeType"
     val QUOTATION_TYPE = "quotationType"


     /**
      * The key strings here, such as "qutationId" and "referanceNo", must be used with exactly
      * this spelling wherever they are read.
      */
     val QUOTATION_ID = "qutationId"
     val ROOM_ID = "roomId"
     val QUOTATION_CREATER_NAME = "quotationCreaterUserName"

     val SEC_USER_EMAIL = "secUserEmail"
     val SEC_USER_EMP_ID = "secUserEmpId"
     val REFERENCE_NO = "referanceNo"

     val IS_LOCK = "is_lock"
    val CAN_ADD_PARTICIPANTS = "can_add_participants"

    val REFRESH = "REFRESH"

    val ContentLanguage = "ContentLanguage"
    val english = "en"
    val chinees = "zh"
    val language = "LANGUAGE"
    /**
     * The header value "zh-Hans" includes a script subtag, so it differs from the plain language
     * code "zh" held in chinees.
     */
    val ChineesHeader = "zh-Hans"

    val AUTOCOMPLETE_REQUEST_CODE = 23487

    //Other Services

    val DATA = "data"

    val PRODUCT_STATS = "product_stats"
    val TOTAL_NO_OF_PACKAGES = "totalNoOfPackages"
    val TOTAL_PACKAGES = "totalPackages"
    val TOTAL_GROSS_WEIGHT = "totalGrossWeight"
    val MEASUREMENT_UNIT = "measurement_unit"
    val CREATED_AT = "createdAt"
    /**
     * WAREHOUSE_ID, PARTIAL_EXIT_ID, PRODUCT_STOCKS_ID, CLAIM_ID and SUPPORTING_PRODUCTS_ID all
     * hold "id", so any of them reads the same JSON field.
     */
    val WAREHOUSE_ID = "id"

    val PRODUCT_STOCKS = "product_stocks"
    val NO_OF_PACKAGES = "noOfPackages"
    /**
     * The value "remainomgNoOfPackages" is kept exactly as written, and a lookup with any other
     * spelling finds nothing.
     */
    val REMAINING_NO_OF_PACKAGES = "remainomgNoOfPackages"
    val GROSS_WEIGHT_PER_PACKAGE = "grossWeightPerPackage"
    val NET_WEIGHT_PER_PACKAGE = "netWeightPerPackage"
    val IN_DATE = "inDate"

    val IS_SELLER_SIGNED = "is_seller_signed"
    val IS_SELLER_STAMPED = "is_seller_stamped"

    val PRODUCT_PARTIAL_EXIT = "product_partial_stocks_exit"
    val PRODUCT_FULL_EXIT = "product_full_stocks_exit"
    val PARTIAL_EXIT_ID = "id"
    val PRODUCT_STOCKS_EXIT_INVOICE_LIST = "product_stocks_exit_invoice"

    val PRODUCT_STOCKS_EXIT = "product_stocks_exit"
    val OUT_DATE = "outDate"
    val STOCK = "stock"

    val EXIT_TYPE = "exitType"
    val PRODUCT_NAME = "productName"
    val PACKAGE_TYPE = "packageType"
    val BRAND_PACKAGE = "brandPackage"
    val PACKAGE_BY = "packageBy"
    val PRODUCT_STOCKS_ID = "id"
    val TOTAL_NET_WEIGHT = "totalNetWeight"

    /**
     * These values are compared as text, so "Partial" or "FULL" would not match them.
     */
    val CONSTANTS_PARTIAL = "partial"
    val CONTSANTS_FULL = "full"
    val TOTAL_RENT = "totalRent"
    val RATE_BY = "rateBy"
    val TIME_UNIT = "timeUnit"

    val IS_EDITABLE = "is_editable"
    val IS_VIDEO_ENABLED = "isVideoEnabled"

    val WAREHOUSE_PRODUCT_INFO_DATA = "product_info"
    val API_DATA_BOOL = "api_data_boolean"

    //-----Claims-----

    val CLAIMFILES = "claimFiles"
    /**
     * CLAIMACTIONS and CLAIM_ACTIONS (below) hold the same string "claimActions" and can be used
     * interchangeably.
     */
    val CLAIMACTIONS = "claimActions"
    val INSURE_ASSESSMENT = "insureAssessment"
    val DATE_OF_LOSS = "dateOfLoss"
    val TOTAL_LOSS = "totalLoss"
    val TOTAL_LOSS_CURRENCY = "currency"
    val CAUSE_OF_LOSS = "causeOfLoss"
    val CLAIM_STATUS = "status"
    val CLAIM_RESPONSE = "response"

    val FILES = "files"
    val CODES = "code"
    /**
     * CREATED_AT, CLAIM_DATE and ASSESSMENT_CREATED_AT all hold "createdAt". PRODUCT_CREATED_AT
     * and SHIPPING_DOC_CREATED_AT use "created_at" instead, and the two spellings are not
     * interchangeable.
     */
    val CLAIM_DATE = "createdAt"
    val CLAIM_NUMBER = "claim_number"

    val IS_INSURE_RESPONSE = "isInsureResponse"
    val CLAIMENT_RESPONSE = "claimentResponse"
    val INSURE_COMMENT = "insure_Comment"

    val TOTAL_LOSS_ASSESSMENT = "totalLossAssessment"
    val ASSESSMENT_CURRENCY = "assessmentCurrency"
    val TOTAL_LOSS_COMPENSATION = "totalLossCompensation"
    val LOSS_COMPENSATION_CURRENCY = "compensationCurrency"
    val DEDUCTABLE_PAYMENT = "deductablePayment"
    val DEDUCTABLE_CURRENCY = "deductedCurrency"
    val COMPENSATION_PAYMENT_DATE = "compnesationPaymentDate"
    val ASSESSMENT_CREATED_AT = "createdAt"

    val CLAIM_ID = "id"
    val CLAIM_ACTIONS = "claimActions"

    /**
     * CURRENCY holds the same string as TOTAL_LOSS_CURRENCY, and CODE holds the same string as
     * CODES.
     */
    val CURRENCY = "currency"
    val CODE = "code"

    val CLAIMENT = "claiment"
    val IS_RECEIVED = "isReceived"
    val IS_PAID = "isPaid"
    val MODIFIED_AT = "modifiedAt"

    val INSURANCE_PARTY = "insuranc_party"


    //Contract
    val CONTRACT_IS_RECIEVED = "Received"
    /**
     * "Received" and "Sent" are capitalised, and a case-sensitive comparison needs exactly this
     * form.
     */
    val CONTRACT_IS_SENT = "Sent"


    //--- Intent
    val ANDROID_NAVIGATION = "android_naviqation"

    //-----Insurance —Detail Page-------
    //Supporting Products Details

    val SUPPORTING_PRODUCTS_ID = "id"
    val SUPPORTING_PRODUCTS_INS_DETAIL = "supporting_products_ins_details"
    val NAME = "name"
    val DESCRIPTION = "description"
    val NO_OF_PACKAGES_INS = "no_of_packages"
    val PACKING_TYPE = "pakingType"
    val QUANTITY = "quantity"
    val NET_WEIGHT = "net_weight"
    val NET_WEIGHT_UOM = "net_weight_uom"
    val GROSS_WEIGHT = "gross_weight"
    val GROSS_WEIGHT_UOM = "gross_weight_uom"
    /**
     * The snake_case keys in this section differ from the camelCase keys of the warehouse section;
     * for example, "net_weight" and "netWeightPerPackage" name different fields.
     */
    val PRODUCT_CREATED_AT = "created_at"
    val SUPPORTING_PROD_CONTRACT = "supportingProdContract"

    //Bill Of Ladding

    val TOTAL_NET_WEIGHT_INS = "total_net_weight"
    val TOTAL_GROSS_WEIGHT_INS = "total_gross_weight"
    val MEANS_OF_TRANSPORT = "means_of_transport"
    val LOAD_CAPACITY = "load_capacity"
    val POL = "pol"
    val POD = "pod"
    val TRANSPORT_COMPANY = "transportCompany"
    val ESTIMATED_TIME_OF_DEPARTURE = "estimated_time_of_departure"
    val ESTIMATED_TIME_OF_ARRIVAL = "estimated_time_of_arrival"
    val SHIPPING_DOC_CREATED_AT = "created_at"

    //Others
    val VIEW_TYPE = "viewType"
    /**
     * "reportType" is a different key from INSPECTION_REPORT_TYPE ("inspectionReportType"), so a
     * value stored under one is not found under the other.
     */
    val REPORT_TYPE = "reportType"
}
