package com.tech.hailu.utils

/**
 * Every getter is an instance member, yet all of them read companion fields. Any two instances
 * return the same strings, and a change made through the companion is seen by every instance.
 */
class Urls {

    /**
     * The fields here are initialised once, in declaration order, when the companion is first
     * loaded. Any value built from BASE_URL captures whatever BASE_URL holds at that moment.
     */
    companion object {

        /**
         * This must stay declared above every field that interpolates it. Those fields read it
         * during the same initialisation, so moving it lower would change what they capture.
         * Assigning a new value later does not rebuild strings already built from it.
         */
        private var BASE_URL: String = ""

        /**
         * The nullable fields start as null, so their getters return null until something assigns
         * them. Callers must handle null before building a request.
         */
        private var changePassword: String? = null
        /**
         * This value is fixed when the companion initialises. With BASE_URL at its initial value,
         * the result is just the path "/updateuserprofile/", which has no scheme or host.
         */
        private var updateProfile: String = "${BASE_URL}/updateuserprofile/"
        private var notificationsUrl: String? = null
        private var deleteContactPermanentlyUrl: String? = null
        private var getNetworkDetailUrl: String? = null
        private var networkPublicQuotationApi: String? = null
        private var getAllChatDocuments: String? = null
        private var QuotationsInChatUrl: String? = null
        private var ContractInChatUrl: String? = null
        private var quotationBidGenerHistoryUrl: String? = null
        private var quotationTradeBidHistoryUrl: String? = null
        private var quotationServiceBidHistoryUrl: String? = null
        private var userPublicQuotationsUrl: String? = null
        private var alreadyAddedPublicQuotationUrl: String? = null
        private var postServiceQuotationUrl: String? = null
        private var postInsuranceQuotationUrl: String? = null
        private var postInspectionQuotationUrl: String? = null
        private var postLogisticsQuotationUrl: String? = null
        private var postWarehouseQuotationUrl: String? = null
        private var postArbitrationQuotationUrl: String? = null
        private var postTradeQuotationUrl: String? = null
        private var unitsOfPackingListUrl: String? = null
        private var unitsOfMeasurementUrl: String? = null
        private var indusAllCatUrl: String? = null
        private var addMyselfInQuotation: String? = null
        private var allQuotationsUrl: String? = null
        private var allNewQuotationsUrl: String? = null
        private var allViewerQuotationUrl: String? = null
        private var quotationSendUrl: String? = null
        private var newQuotationSendUrl: String? = null
        private var quotationReceviedUrl: String? = null
        private var newQuotationReceviedUrl: String? = null
        private var externalConnectionsNamesUrl: String? = null
        private var allLogisticFreightTypeUrl: String? = null
        private var addProductQutationUrl: String? = null
        private var editProductQutationUrl: String? = null
        private var quotationSummaryUrl: String? = null
        private var QuotationChatByReferenceUrl: String? = null
        private var QuotationchatPostAllRoomChatUrl: String? = null
        private var qutationDetailsUrl: String? = null
        private var warhouseUomUrl: String? = null
        private var quotationRoomDocumentsUrl: String? = null
        private var lockQuotationRoomUrl: String? = null
        private var updateTradeOfferUrl: String? = null
        private var updateTradeBidUrl: String? = null
        private var updateCustomLogisticsBidUrl: String? = null
        private var updateCustomLogisticsOfferUrl: String? = null
        private var updateMarineInsuranceBidUrl: String? = null
        private var updateMarineInsuranceOfferUrl: String? = null
        private var updateOthersInsuranceBidUrl: String? = null
        private var updateOthersInsuranceOfferUrl: String? = null
        private var updateServicesBidUrl: String? = null
        private var updateServicesOfferUrl: String? = null
        private var updateWarehouseBidUrl: String? = null
        private var updateWarehouseOfferUrl: String? = null
        private var updateArbitrationBidUrl: String? = null
        private var updateArbitrationOfferUrl: String? = null
        private var updateLogisticsBidUrl: String? = null
        private var updateLogisticsOfferUrl: String? = null
        private var updateInspectionBidUrl: String? = null
        private var updateInspectionOfferUrl: String? = null
        private var updateInspectionCertificationBidUrl: String? = null
        private var updateInspectionCertificationOfferUrl: String? = null
        private var updateInspectionAuditBidUrl: String? = null
        private var updateInspectionAuditOfferUrl: String? = null
        private var acceptRejectBidOfferUrl: String? = null
        private var acceptQuotationUrl: String? = null
        private var cancelQuotationUrl: String? = null
        private var getRefrencedParticipantsQuotationUrl: String? = null
        private var getAllIndustriesUrl: String? = null
        private var getSubIndustriesUrl: String? = null
        private var fileuploadPaymentUrl: String? = null
        private var contractInsurancePolicyCopyUpload: String? = null
        private var contractInspectionFilesUpload: String? = null
        private var RecieptAddInsuranceUrl: String? = null
        private var RecieptAddInspectionUrl: String? = null
        private var contractInvoiceLogisticsManualUpload: String? = null
        private var contractInvoiceServicesAdditionalUpload: String? = null
        private var contractInvoiceManualUpload: String? = null
        private var contracFilesManualUpload: String? = null
        private var coontractLogisticsInvoiceManualFiles: String? = null
        private var coontractServicesInvoiceAdditionalFiles: String? = null
        private var coontractInvoiceManualFiles: String? = null
        private var coontractSalesManualFiles: String? = null
        private var certificationReportFilesUrl: String? = null
        private var auditReportFilesUrl: String? = null
        private var inspectionReportFilesUrl: String? = null
        private var uploadInspectionReprtFilesUrl: String? = null
        private var uploadAuditReportFilesUrl: String? = null
        private var uploadCertificationReportFilesUrl: String? = null
        private var insuranceInvoiceFilesUrl: String? = null
        private var postInsuranceInvoiceFilesUrl: String? = null
        private var contractEditTradeSalesDuplicate: String? = null
        private var contractPackingManualUpload: String? = null
        private var contractLogisticsInvoiceUrl: String? = null
        private var contractLogisticsInvoiceDuplicate: String? = null
        private var updateContractLogisticsInvoiceDuplicateUrl: String? = null
        private var contractTradeInvoiceDuplicate: String? = null
        private var updateContractInvoiceDuplicate: String? = null
        private var createPackingListUrl: String? = null
        private var createShippingInfoUrl: String? = null
        private var updateShippingInfoUrl: String? = null
        /**
         * The braces in "{purpose}" are literal text, not Kotlin interpolation, because only a
         * leading $ interpolates. Callers must replace the placeholder before sending a request.
         * For example, with purpose "seller" the path becomes ".../signtrade/seller/".
         */
        private var updateTradeDuplicateStampSignUrl: String = "$BASE_URL/contracts/contract-document/signtrade/{purpose}/"
        /**
         * This follows the same rule as the trade variant. "{purpose}" stays in the string
         * literally and must be substituted by the caller. The line break after "=" does not
         * change the value.
         */
        private var updateLogisticsDuplicateStampSignUrl: String =
            "$BASE_URL/contracts/contract-document/signlogistics/{purpose}/"
        /**
         * "{purpose}" is a literal placeholder, as in the other sign URLs, and it is not filled in
         * here.
         */
        private var updatePackingListStampSignUrl: String = "$BASE_URL/contracts/contract-document/signpacking/{purpose}/"
        /**
         * This path has two literal placeholders, and both must be replaced. For example,
         * referenceNumber "R1" and id 7 give ".../contractObj/R1/packing-list/7/". Leaving either
         * one in place sends the brace text to the server as part of the path.
         */
        private var updatePackingListUrl: String = "$BASE_URL/contracts/contractObj/{referenceNumber}/packing-list/{id}/"
    }

    /**
     * Each getter returns the companion field as it is at the time of the call. Getters add
     * nothing, do not check values, and do not fill in defaults.
     */
    fun getChangePassword(): String? = changePassword
    /**
     * The declared return type is nullable even though the backing field is a non-null String.
     * Callers therefore see String? and must unwrap it, although this one never yields null.
     */
    fun getUpdateProfile(): String? = updateProfile

    fun getNotificationsUrl(): String? = notificationsUrl

    fun getDeleteContactPermanentlyUrl(): String? = deleteContactPermanentlyUrl

    fun getGetNetworkDetailUrl(): String? = getNetworkDetailUrl


    fun getNetworkPublicQuotationApi(): String? = networkPublicQuotationApi

    fun getGetAllChatDocuments(): String? = getAllChatDocuments

    fun getQuotationsInChatUrl(): String? = QuotationsInChatUrl


    fun getContractInChatUrl(): String? = ContractInChatUrl

    fun getQuotationBidGenerHistoryUrl(): String? = quotationBidGenerHistoryUrl

    fun getQuotationTradeBidHistoryUrl(): String? = quotationTradeBidHistoryUrl

    fun getQuotationServiceBidHistoryUrl(): String? = quotationServiceBidHistoryUrl

    fun getUserPublicQuotationsUrl(): String? = userPublicQuotationsUrl

    fun getAlreadyAddedPublicQuotationUrl(): String? = alreadyAddedPublicQuotationUrl


    fun getPostServiceQuotationUrl(): String? = postServiceQuotationUrl
    fun getPostInsuranceQuotationUrl(): String? = postInsuranceQuotationUrl
    fun getPostInspectionQuotationUrl(): String? = postInspectionQuotationUrl

    fun getPostLogisticsQuotationUrl(): String? = postLogisticsQuotationUrl
    fun getPostWarehouseQuotationUrl(): String? = postWarehouseQuotationUrl
    fun getPostArbitrationQuotationUrl(): String? = postArbitrationQuotationUrl
    fun getPostTradeQuotationUrl(): String? = postTradeQuotationUrl

    fun getUnitsOfPackingListUrl(): String? = unitsOfPackingListUrl

    fun getUnitsOfMeasurementUrl(): String? = unitsOfMeasurementUrl

    fun getIndusAllCatUrl(): String? = indusAllCatUrl

    /**
     * This getter returns the stored string as it is and adds no user or quotation identifier. Any
     * identifier a request needs has to be added by the caller.
     */
    fun getAddMyselfInQuotation(): String? = addMyselfInQuotation


    fun getAllQuotationsUrl(): String? = allQuotationsUrl
    fun getAllNewQuotationsUrl(): String? = allNewQuotationsUrl
    fun getAllViewerQuotationUrl(): String? = allViewerQuotationUrl

    fun getQuotationSendUrl(): String? = quotationSendUrl
    fun getNewQuotationSendUrl(): String? = newQuotationSendUrl

    fun getQuotationReceviedUrl(): String? = quotationReceviedUrl
    fun getNewQuotationReceviedUrl(): String? = newQuotationReceviedUrl

    fun getExternalConnectionsNamesUrl(): String? = externalConnectionsNamesUrl

    fun getAllLogisticFreightTypeUrl(): String? = allLogisticFreightTypeUrl

    fun getAddProductQutationUrl(): String? = addProductQutationUrl

    fun getEditProductQutationUrl(): String? = editProductQutationUrl


    fun getQuotationSummaryUrl(): String? = quotationSummaryUrl

    // For Quotation Chat
    fun getQuotationChatByReferenceUrl(): String? = QuotationChatByReferenceUrl
    /**
     * Like the getter above it, this returns the field directly. The value is null until the field
     * is assigned.
     */
    fun getQuotationchatPostAllRoomChatUrl(): String? = QuotationchatPostAllRoomChatUrl


    fun getQutationDetailsUrl(): String? = qutationDetailsUrl

    fun getWarhouseUomUrl(): String? = warhouseUomUrl


    fun getQuotationRoomDocumentsUrl() : String? = quotationRoomDocumentsUrl

    fun getLockQuotationRoomUrl() : String? = lockQuotationRoomUrl

    fun getUpdateTradeOfferUrl(): String? = updateTradeOfferUrl



    fun getUpdateTradeBidUrl(): String? = updateTradeBidUrl



    fun getUpdateCustomLogisticsBidUrl(): String? = updateCustomLogisticsBidUrl

    fun getUpdateCustomLogisticsOfferUrl(): String? = updateCustomLogisticsOfferUrl



    fun getUpdateMarineInsuranceBidUrl(): String? = updateMarineInsuranceBidUrl
    fun getUpdateMarineInsuranceOfferUrl(): String? = updateMarineInsuranceOfferUrl


    fun getUpdateOthersInsuranceBidUrl(): String? = updateOthersInsuranceBidUrl
    fun getUpdateOthersInsuranceOfferUrl(): String? = updateOthersInsuranceOfferUrl

    fun getUpdateServicesBidUrl(): String? = updateServicesBidUrl
    fun getUpdateServicesOfferUrl(): String? = updateServicesOfferUrl


    fun getUpdateWarehouseBidUrl(): String? = updateWarehouseBidUrl
    fun getUpdateWarehouseOfferUrl(): String? = updateWarehouseOfferUrl


    fun getUpdateArbitrationBidUrl(): String? = updateArbitrationBidUrl
    fun getUpdateArbitrationOfferUrl(): String? = updateArbitrationOfferUrl


    fun getUpdateLogisticsBidUrl(): String? = updateLogisticsBidUrl
    fun getUpdateLogisticsOfferUrl(): String? = updateLogisticsOfferUrl


    fun getUpdateInspectionBidUrl(): String? = updateInspectionBidUrl
    fun getUpdateInspectionOfferUrl(): String? = updateInspectionOfferUrl

    fun getUpdateInspectionCertificationBidUrl(): String? = updateInspectionCertificationBidUrl
    fun getUpdateInspectionCertificationOfferUrl(): String? = updateInspectionCertificationOfferUrl


    fun getUpdateInspectionAuditBidUrl(): String? = updateInspectionAuditBidUrl
    fun getUpdateInspectionAuditOfferUrl(): String? = updateInspectionAuditOfferUrl

    /**
     * One URL serves both accept and reject. The choice between them is not encoded in this
     * string, so the caller has to carry it in the request.
     */
    fun getAcceptRejectBidOfferUrl(): String? = acceptRejectBidOfferUrl

    fun getAcceptQuotationUrl(): String? = acceptQuotationUrl

    fun getCancelQuotationUrl(): String? = cancelQuotationUrl


    fun getGetRefrencedParticipantsQuotationUrl(): String? = getRefrencedParticipantsQuotationUrl


    // industries

    fun getGetAllIndustriesUrl(): String? = getAllIndustriesUrl

    /**
     * This returns the sub-industries path as stored. Any parent industry identifier must be added
     * by the caller.
     */
    fun getGetSubIndustriesUrl(): String? = getSubIndustriesUrl

    // contract upload payment in finance
    fun getFileuploadPaymentUrl(): String? = fileuploadPaymentUrl


    fun getContractInsurancePolicyCopyUpload(): String? = contractInsurancePolicyCopyUpload

    fun getContractInspectionFilesUpload(): String? = contractInspectionFilesUpload

    // get reciept add insurance

    fun getRecieptAddInsuranceUrl(): String? = RecieptAddInsuranceUrl


    fun getRecieptAddInspectionUrl(): String? = RecieptAddInspectionUrl


    fun getContractInvoiceLogisticsManualUpload(): String? = contractInvoiceLogisticsManualUpload

    fun getContractInvoiceServicesAdditionalUpload(): String? = contractInvoiceServicesAdditionalUpload



    fun getContractInvoiceManualUpload(): String? = contractInvoiceManualUpload

    fun getContracFilesManualUpload(): String? = contracFilesManualUpload

    // coontract manual files

    fun getCoontractLogisticsInvoiceManualFiles(): String? = coontractLogisticsInvoiceManualFiles

    fun getCoontractServicesInvoiceAdditionalFiles(): String? = coontractServicesInvoiceAdditionalFiles


    fun getCoontractInvoiceManualFiles(): String? = coontractInvoiceManualFiles

    fun getCoontractSalesManualFiles(): String? = coontractSalesManualFiles


    // get certification report files
    fun getCertificationReportFilesUrl(): String? = certificationReportFilesUrl

    // get audit report files
    fun getAuditReportFilesUrl(): String? = auditReportFilesUrl

    // get inspection report files

    fun getInspectionReportFilesUrl(): String? = inspectionReportFilesUrl

    // upload inspection report files

    fun getUploadInspectionReprtFilesUrl(): String? = uploadInspectionReprtFilesUrl

    // upload audit report files

    fun getUploadAuditReportFilesUrl(): String? = uploadAuditReportFilesUrl

    // upload certification report file

    fun getUploadCertificationReportFilesUrl(): String? = uploadCertificationReportFilesUrl

    // get insurance invoice files
    fun getInsuranceInvoiceFilesUrl(): String? = insuranceInvoiceFilesUrl
    // upload insurance invoice files
    fun getPostInsuranceInvoiceFilesUrl(): String? = postInsuranceInvoiceFilesUrl



    fun getContractEditTradeSalesDuplicate(): String? = contractEditTradeSalesDuplicate


    // upload packing list
    fun getContractPackingManualUpload(): String? = contractPackingManualUpload






    fun getContractLogisticsInvoiceUrl(): String? = contractLogisticsInvoiceUrl
    fun getContractLogisticsInvoiceDuplicate(): String? = contractLogisticsInvoiceDuplicate

    /**
     * This returns the template with "{purpose}" still inside it. Substitution is the caller's
     * job.
     */
    fun getUpdateLogisticsDuplicateStampSignUrl() : String? = updateLogisticsDuplicateStampSignUrl

    // update contract logistics invoice duplicate
    fun getUpdateContractLogisticsInvoiceDuplicateUrl() : String? = updateContractLogisticsInvoiceDuplicateUrl

    fun getContractTradeInvoiceDuplicate(): String? = contractTradeInvoiceDuplicate

    fun getUpdateContractInvoiceDuplicate(): String? = updateContractInvoiceDuplicate



    // create packing list url
    fun getCreatePackingListUrl(): String? = createPackingListUrl


    fun getCreateShippingInfoUrl(): String? = createShippingInfoUrl
    fun getUpdateShippingInfoUrl(): String? = updateShippingInfoUrl

    // Update sign/stamp URLs
    fun getUpdateTradeDuplicateStampSignUrl() : String? = updateTradeDuplicateStampSignUrl
    /**
     * This returns the packing-list sign template with "{purpose}" left unreplaced.
     */
    fun getUpdatePackingListStampSignUrl() : String? = updatePackingListStampSignUrl
    /**
     * This returns the template with both "{referenceNumber}" and "{id}" unreplaced. Each one
     * needs its own substitution before use.
     */
    fun getUpdatePackingListUrl() : String? = updatePackingListUrl



    fun getViewAsPdfUrl(): String? = viewAsPdfUrl




    fun getUpdateSalesContractStampSign(): String? = updateSalesContractStampSign
    fun getUpdateSalesContractDuplicateStampSign(): String? = updateSalesContractDuplicateStampSign


    // doc viewer
    fun getWarehouseInvoicePdfUrl(): String? = warehouseInvoicePdfUrl
    // doc viewer zip
    fun getCreateContractRoomZipUrl(): String? = createContractRoomZipUrl
     // doc viewer
    fun getCreateTradeInvoicePdfUrl(): String? = createTradeInvoicePdfUrl
    // doc viewer
    fun getCreateTradeInvoiceDuplicatePdfUrl(): String? = createTradeInvoiceDuplicatePdfUrl
    // doc viewer services
    fun getCreateServicesInvoicePdfUrl(): String? = createServicesInvoicePdfUrl
    // doc viewer inspection and certification
    fun getCreateInspectionInvoicePdfUrl(): String? = createInspectionInvoicePdfUrl
    // doc viewer logistics
    fun getCreateLogisticsInvoicePdfUrl(): String? = createLogisticsInvoicePdfUrl
    // doc viewer
    fun getCreateLogisticsInvoiceDuplicatePdfUrl(): String? = createLogisticsInvoiceDuplicatePdfUrl
    // doc viewer sales contract
    fun getCreateSalesContractPdfUrl(): String? = createSalesContractPdfUrl
    // doc viewer sales contract duplicate
    fun getCreateSalesContractDuplicatePdfUrl(): String? = createSalesContractDuplicatePdfUrl
    // Create Insurance Invoice PDF URL
    fun getCreateInsuranceInvoicePdfUrl(): String? = createInsuranceInvoicePdfUrl
    // Create Insurance Invoice Duplicate PDF URL
    fun getCreateInsuranceInvoiceDuplicatePdfUrl(): String? = createInsuranceInvoiceDuplicatePdfUrl

    // Bank Information Invoice Default PDF
    fun getBankInfoInvoicePdfUrl(): String? = bankInfoInvoicePdfUrl
    // Transaction Invoice Default PDF
    fun getTransactionInvoicePdfUrl(): String? = transactionInvoicePdfUrl


    // cargo information
    fun getGetCargoInformationUrl(): String? = getCargoInformationUrl

    fun getCreateCargoInformationUrl(): String? = createCargoInformationUrl

    fun getUpdateCargoInformationUrl(): String? = updateCargoInformationUrl

    // Get Sales Contract Duplicate URL
    fun getSalesContractDuplicateUrl(): String? = salesContractDuplicateUrl

    fun getAddSignatureContractUrl(): String? = addSignatureContractUrl
    fun getAddSignaturequotationUrl(): String?= addSignaturequotationUrl

    fun getQuotationpdfurl(): String? = quotationpdfurl




    /**
     * The name reads like a predicate, but this getter returns the stored URL string and not a
     * boolean.
     */
    fun isCurrentSellerUrl(): String? = isCurrentSellerUrl
    fun getContractRatingUrl(): String? = contractRatingUrl


    // contract insurance attachment
    fun getContractInsurancePolicyCopy(): String? = contractInsurancePolicyCopy
    fun getDeleteAttachmentFromInsuranceUrl(): String? = deleteAttachmentFromInsuranceUrl




    fun getContractBillOfLadingFilesUpload(): String? = contractBillOfLadingFilesUpload
    fun getContractBillOfLadingFiles(): String? = contractBillOfLadingFiles






}
