/*
 * Groups the callback interfaces that screens, adapters and network helpers implement to pass
 * results and clicks back to whoever owns them. The outer interface has no members of its own;
 * each nested interface only declares methods. Some nested interfaces give every method an empty
 * default body, so an implementer overrides just the calls it cares about. Others have abstract
 * methods that every implementer must supply. IVolleResult carries service-call results split by
 * response shape, while most of the rest report taps on a list position or a model.
 */
package com.tech.hailu.interfaces

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.models.ContactsModel
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.models.MDShippingCompany
import com.tech.hailu.models.MDSubdetails
import com.tech.hailu.models.NetworkMembersData
import com.tech.hailu.models.ProductServicesModel
import com.tech.hailu.models.WatchListModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.models.contractinsurance.claim.InsuranceClaimModel
import com.tech.hailu.utils.RequestType

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface Communicator {
    //----------------- this interface helps in retrieving the results of the service call
    interface IVolleResult {
        /**
         * netWorkResponse defaults to 0 when the caller leaves it out.
         */
        fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int? = 0) {}
        fun notifySuccess(requestType: RequestType?, response: JSONArray?, url: String, netWorkResponse: Int? = 0) {}
        fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int? = 0) {}
        /**
         * requestTag has no default and comes after a defaulted parameter, so callers either pass
         * all five arguments or name requestTag.
         */
        fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int? = 0,requestTag:String) {}
        fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int? = 0) {}
        /**
         * PDF downloads arrive as raw bytes and carry no request type.
         */
        fun notifyPdfSuccess(response: ByteArray?, url: String) {}
    }

    interface IActions {
        /**
         * The contact list may be null, so implementers must check it before use.
         */
        fun actionDone(phoneNoArray: ArrayList<ContactsModel>?)
    }

    interface IConfirm {
        fun confirmAction(action: String)
    }

    interface IDelete {
        fun onDelete(position: Int)

    }
    interface IShowBar {
        fun showAcceptReject()

    }
    interface ImageClicked {
        fun imageClicked(imagePathArray: ArrayList<String>, position: Int)


    }
    interface IWatchlist {
        fun onItemClicked(position: Int, action: String)

    }
    interface IMyProductOptionsClicked {
        fun OnOptionsClick(itemId: Int?, position: Int?)

    }
    interface AddPreffered {
        fun AddPreffered(position: Int, adapterName: String?)
    }

    interface IProductServicesClick {
        fun CardClick(model: ProductServicesModel, type: String)

    }

    /**
     * Hands a nullable nested RecyclerView and its string list to the implementer, which fills it
     * in.
     */
    interface IOverLapQuotation {
        fun setOverLapRecycler(recyclerView: androidx.recyclerview.widget.RecyclerView?, usersArray: java.util.ArrayList<String>?)
        fun onItemClick()


    }
    interface IQuotationRoom{
        fun onItemClick(position: Int)


    }
    interface IVisibilty {
        fun visibiltyClick(position: Int, type: String)

    }
    interface IWarehouseProductsListItemClick {
        fun onItemClick(position: Int)


    }
    /**
     * Gives two separate nested lists, routes and shipping companies, each with its own nullable
     * RecyclerView.
     */
    interface nestedTwoRecycler {
        fun setPrefferedRoutesRecycler(recyclerView: androidx.recyclerview.widget.RecyclerView?, usersArray: List<MDPrefferedRoutes>?)
        fun setShippingCompaniesRecycler(recyclerView: androidx.recyclerview.widget.RecyclerView?, usersArray: List<MDShippingCompany>?)


    }
    interface nestedRecycler {
        fun setOverLapRecycler(recyclerView: androidx.recyclerview.widget.RecyclerView?, usersArray: List<MDSubdetails>?, industryType: String?)

    }
    interface IAdapterClick {
        fun chatClicked(context: Context, viewType: Int, position: Int)
    }

    interface addItem {
        fun addItem(position: Int, shippingList: String?, model: MDShippingLine)
    }

    /**
     * openChatTabs receives the whole chat list along with the position, so the implementer can
     * read the tapped entry from it.
     */
    interface IChatTabs {
        fun openChatTabs(context: Context, position: Int, viewType: Int, myChatsArr: ArrayList<BaseListModel>?)
        fun longClick()
    }

    interface IInspectionType {
        fun getInspectionType(inspectionType: String)
    }

    interface  IUomClick{
        fun onUomClicked(position: Int)
    }
    interface IGroupDel{
        fun delGroup()
    }

    interface ISetAdap{
        fun onUpdate(position: Int)
        fun onItemClick()


    }

    /**
     * Combines chat-list callbacks. Opening and long-press pass the model itself, while selection
     * is keyed by room id rather than by list position.
     */
    interface IChatsOpen {
        fun openChats(context: Context, model: NewChatsListModel)

        /**
         * Both the list and its elements are nullable, so implementers must handle null entries.
         */
        fun retrieveChatsArray(chatRoomsArray: List<NewChatsListModel?>?)

        fun selectWithRoomId(roomId: Int, isSelected: Boolean)

        fun longClick(model: NewChatsListModel , position : Int)


    }

    interface IContacts {
        fun openContacts(model: NewChatsListModel)
    }

    interface industryInformationOption {
        fun optionClick(id: Int?, position: Int)
    }
    interface CompanyProfileData{
        fun setCompanyData(networkNAme:String,networkPic:String,quotationId:Int)
    }
    interface IMemeberSettings{
        fun memberSettingsClicked(memeberName:String,secUserId: Int,position:Int,ivSettings: ImageView)
    }
    interface IWatchListOptions{
        fun hideBroadCast(position: Int, hideType:String)
        fun deletePost(position: Int)
    }
    interface memberPermission {
        fun permissions(position: Int, get: NetworkMembersData)


    }

    interface ICollectedIds {
        fun removeIds(position: Int)

    }

    /**
     * Both methods default to empty bodies, so implementing either one is optional.
     */
    interface IPermissions {
        fun onSettingClick(permissionArray: ArrayList<String>?,secUserId: Int?) {}
        fun onFilterClick() {}

    }
    interface dialog {
        fun onItemClick(position: Int)

    }

    /**
     * Totals travel as Strings. initialTotal is for the first value and changeTotal is for later
     * edits, so any parsing is up to the implementer.
     */
    interface ITotal {
        fun changeTotal(total: String)
        fun initialTotal(total: String)
    }

    interface IAdditionalTotal {
        fun additionalChargesTotal(total: String)
        fun initialChargesValue(total: String)
    }

    interface IInvoiceClicks {
        fun showInvoicePdf()
        fun editInvoice()

    }

    /**
     * Both callbacks default to empty bodies.
     */
    interface IInvite {
        fun itemDelete(position: Int) {}
        fun itemClicked(position: Int) {}

    }

    interface IPlaceClick {
        fun onPlaceClicked(place: Place)
    }

    /**
     * The first three pickers must be implemented; openAudio is optional.
     */
    interface IUploadAttachment {
        fun openPhotoGallery()
        fun openVideos()
        fun openFiles()
        fun openAudio() {}
    }

    interface ICalander {
        /**
         * The target EditText is passed in, and it may be null, so the implementer writes the
         * chosen date into it directly.
         */
        fun openCalander(tvPublishdate: EditText?)
    }

    interface shareListener {
        fun hiwacShare()
        fun otherAppShare()
    }

    interface IAmount {
        fun totalAmount(amountArrayList: ArrayList<String>)
    }

    interface RetrivePhone {
        fun senPhoneNumbers(phoneNoArray: ArrayList<ContactsModel>)
    }

    interface IText {
        fun textChanged(adapterName: String)
    }

    interface IOpenImg {
        fun openImg(url: String, position: Int)
    }
    interface IOpenImgChat {
        fun openImgChat(url: String, position: Int, isGroup:Boolean)
    }

    interface ISelectionCount {
        fun selectionCount(position: Int)
    }

    interface IClicks {
        fun onItemClick(position: Int, editText: EditText)
    }

    /**
     * Only videoClicked accepts a null file, and the location arrives as a single latLng String.
     */
    interface IChatClicks {
        fun contactClicked(adapterPosition: Int)
        fun videoClicked(attachedFile: String?)
        fun imgClicked(attachedFile: String)
        fun fileClicked(attachedFile: String)

        fun locationClicked(latLng: String)
    }

    /**
     * The player callbacks receive the views they change, so the implementer toggles the play and
     * pause images and updates the SeekBar and length text itself.
     */
    interface IMediaAndBar {
        fun changePlayerState(seekBar: SeekBar, attachedFile: String, imagePlay: ImageView, imagePause: ImageView)
        fun changeProgessTxt(tvMediaLen: TextView)
        fun seekMediaTo(progress: Int)
        fun pausePlayer(imagePlay: ImageView, imagePause: ImageView)
    }

    /**
     * Both callbacks default to empty bodies.
     */
    interface IOverLap {
        fun setOverLapRecycler(recyclerView: androidx.recyclerview.widget.RecyclerView?, imagesList: ArrayList<String>?) {}
        fun onItemClick(position: Int) {}

    }

    /**
     * All nine attachment actions are abstract, so every implementer must supply each one.
     */
    interface IAttachments {
        fun capturePhoto()
        fun chooseDocuments()
        fun openPhotoGallery()
        fun sendContact()
        fun selectContracts()
        fun selectProducts()
        fun selectQuotation()
        fun sendVideo()
        fun setLocation()
    }

    interface ILongClick {
        fun onLongClick()
    }

    /**
     * Both callbacks default to empty bodies. profileName and type may be null.
     */
    interface IChats {
        fun onReceiveMessage(message: String){}
        fun getRoomId(id: Int, profileName: String?, type: String?){}

    }

    /**
     * The delete calls take both the message id and the list position, so the implementer can act
     * on the server copy and the local list together.
     */
    interface IMsgActions {
        fun forwardMsg(position: Int)
        fun deleteMsgForMe(msgId: Int, position: Int)
        fun deleteMsgForAll(msgId: Int, position: Int)

    }

    interface IWatchListClick {
        fun locationClicked(latLng: String)
        fun prodServiceClicked(itemId: Int?, type: String)
        fun mediaClickded()
        fun optionsClicks(item: WatchListModel, position: Int)
        fun quotationClicked(get: WatchListModel)

    }

    interface IExitCalendar {
        fun setDate(date: String, type: String)
    }

    /**
     * Only permissionGranted is required. callerName tells the implementer which request the
     * result is for, and denial is ignored unless overridden.
     */
    interface IRunTimePermissions {
        fun permissionGranted(callerName: String)
        fun permissionDenied(callerName: String) {

        }
    }

    interface IEditInfo {
        fun onItemEdit(position: Int)
        fun onItemDelete(position: Int, type: String)
    }

    /**
     * Both calls pass the list position together with the request id.
     */
    interface IRespondRequests {
        fun acceptRequest(position: Int, requestId: Int)
        fun declineRequest(position: Int, requestId: Int)
    }

    interface ProfileClicked {
        fun companyClicked(empId: Int)
        fun profileClicked(userName: String, userImg: String,userId:Int)

    }

    /**
     * selectFiles is optional; the gallery and camera pickers are required.
     */
    interface IProfilePicture {
        fun selectFromGallery()
        fun openCamera()
        fun selectFiles(){}
    }

    interface ClaimDataChange {
        @Throws(JSONException::class)
        fun checkForReclaim(claimModel: InsuranceClaimModel)
        fun refreshClaimData()
    }
}
