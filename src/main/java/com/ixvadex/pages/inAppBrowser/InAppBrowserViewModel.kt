/*
 * Backs an in-app browser screen: it cancels rented lockers, polls for an overdue QR code, looks
 * up temporary payment data, builds referral share text, merges edited addresses and resolves zip
 * codes, sorting coverage errors by type. Results go out through single-shot events, LiveData,
 * caller callbacks and the inherited isLoading and onError values. Locker calls run on uiScope, a
 * Main scope whose job onCleared cancels; the other calls run on viewModelScope. Feature flags and
 * content text load in separate coroutines from init, so they keep their defaults until those
 * finish.
 */
package com.ixvadex.pages.inAppBrowser

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.TimeZone

class InAppBrowserViewModel(
    private val userRepository: UserRepository,
    private val shipmentRepository: ShipmentRepository,
    private val settingRepository: SettingRepository,
    private val lockerRepository: LockerRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler

) : BaseViewModel() {
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others launched on
     * uiScope.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    override fun onCleared() {
        super.onCleared()
        // Without this cancel, uiScope coroutines, including the overdue QR polling loop, would
        // outlive the ViewModel.
        viewModelJob.cancel()
    }
    /**
     * Both flags stay false until the init coroutine gets an answer from enabledFeatureHandler, so
     * an early getZipcodeByAddress call treats the counter feature as off.
     */
    var enableChatBot = false
    var enabledPaxelCounter = false
    var successRentLockerEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var successCancelLockerEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var successGetOverdue: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * Set by getOverdueQRCode just before successGetOverdue becomes true, so observers should read
     * it in that callback.
     */
    var overdueQrCode = ""
    var observableContentShare = SingleLiveEvent<String>()
    /**
     * updateAddress changes this object in place, so anyone holding this reference sees each
     * merge.
     */
    var currentLocationHandled: Location = Location()

    /**
     * The two launches are not ordered, so contentText and the flags may arrive in either order.
     */
    init {
        getStringContentText()
        viewModelScope.launch {
            enableChatBot = enabledFeatureHandler.isEnabled("yellow_ai")
            enabledPaxelCounter = enabledFeatureHandler.isEnabled("paxel_counter_outside_area")
        }
    }

    /**
     * A user counts as signed in whenever the stored API token is non-empty.
     */
    fun isSignIn() = userRepository.getApiToken().isNotEmpty()

    fun getUser() = userRepository.getUser()

    /**
     * Null until the coroutine started from init has loaded the content list.
     */
    var contentText: List<ContentText>? = null

    private fun getStringContentText(){
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO){
                settingRepository.getContentText()
            }
        }
    }

    fun getPaymentWaiting(transactionCode: String): JsonObject?{
        return shipmentRepository.getPaymentWaiting(transactionCode)
    }

    fun deletePaymentWaiting(transactionCode: String){
        shipmentRepository.deletePaymentWaiting(transactionCode)
    }

    /**
     * Shows loading while the request runs on IO. A failure with no error code is reported as an
     * internet error; otherwise the message is codeMessage, falling back to message.
     */
    fun cancelRentLocker(id: String){
        uiScope.launch {
            isLoading.value = true
            val body = mapOf<String, String>("id" to id)
            val res = withContext(Dispatchers.IO){
                lockerRepository.cancelRentLocker(body)
            }
            isLoading.value = false
            if (res.status == ResourceState.SUCCESS){
                println("berhasil cancel")
                successCancelLockerEvent.call()
            }else {
                if (res.error?.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                } else {
                    onError.value = AppError(
                        ErrorType.OTHER,
                        res.error?.codeMessage ?: res.error?.message
                    )
                }
            }
        }

    }

    fun successRentLocker(){
        successRentLockerEvent.call()
    }

    /**
     * The body needs "id" and "status" from rentLocker; org.json getString throws if either key is
     * missing.
     */
    fun getOverdueQRCode(rentLocker: JSONObject){
        uiScope.launch {
            isLoading.value = true
            val body = mapOf<String, String>("id" to rentLocker.getString("id"),
                "status" to rentLocker.getString("status"))
            val res = withContext(Dispatchers.IO){
                lockerRepository.getQrCodeOverdue(body)
            }
            isLoading.value = false

            // A successful response counts only if it is a JSON object with a "status" field; the
            // QR code is then read from "message". Anything else repeats the same request a second
            // later, without a cap, until such a response arrives or a request fails.
            if (res.status == ResourceState.SUCCESS){
                if(res.data is JsonObject){
                    if(res.data.has("status")){
                        // A missing or JSON-null "message" leaves the code empty, yet
                        // successGetOverdue still fires.
                        overdueQrCode = res.data.get("message")?.takeIf { !it.isJsonNull }?.asString ?: ""
                        successGetOverdue.value = true
                    }else{
                        delay(1000)
                        // Each retry launches a fresh coroutine on uiScope and turns isLoading on
                        // again, so cancelling uiScope is the only thing that stops the loop.
                        getOverdueQRCode(rentLocker)
                    }
                }else{
                    delay(1000)
                    getOverdueQRCode(rentLocker)
                }

            }else {
                if (res.error?.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                } else {
                    onError.value = AppError(
                        ErrorType.OTHER,
                        res.error?.codeMessage ?: res.error?.message
                    )
                }
            }
        }
    }

    /**
     * Walks the stored list and keeps the first entry whose id equals orderId. The callback gets
     * null both when nothing matches and when the request fails, so callers cannot tell these
     * apart.
     */
    fun getDataPaymentTemporary(orderId: String, result:(data: DataPaymentTemporary?) -> Unit){
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO){
                lockerRepository.getDataPaymentTemporary()
            }
            if(res is Result.Success){
                var data: DataPaymentTemporary? = null
                for(i in res.data){
                    if (i.id == orderId){
                        data = i
                        break
                    }
                }

                result(data)
            }else{
                result(null)
            }
        }
    }

    /**
     * The repository is called without a switch to IO, and the outcome is only printed, so callers
     * get no signal beyond isLoading turning off.
     */
    fun discardDataPaymentTemporary(orderId: String){
        viewModelScope.launch {
            isLoading.value = true
            val res = lockerRepository.discardDataPaymentTemporary(orderId)
            if(res is Result.Success){
                println("success discardDataPaymentTemporary")
            }else{
                println("error discardDataPaymentTemporary ")
            }
            isLoading.value = false
        }
    }

    /**
     * Fetches the content list again instead of reading contentText, and takes the entry named
     * "referral_share". If it is missing, an empty string is posted.
     */
    fun onShareButtonClicked(url: String = "")  {
        viewModelScope.launch {
            val text = withContext(Dispatchers.IO) { settingRepository.getContentText() }.find{
                    it.name == "referral_share"}
            val user = getUser()

            // A null user or language falls back to "id", which picks the Bahasa description.
            val isEn = (user?.language ?: "id") == "en"
            val description = if(isEn) text?.description.orEmpty() else {
                text?.descriptionBahasa.orEmpty()
            }
            // Uses fullName only when firstName is null or empty; with no user at all the name is
            // empty.
            val firstName = if (!user?.firstName.isNullOrEmpty()) user?.firstName ?: "" else user?.fullName ?: ""

            val  shareDescription = description
                .replace("{{first_name}}", firstName)
                .replace("{{username}}", user?.username ?: "")
                .replace("{{enter}}", "\n")
                .replace("http://bit.ly/paxel-share", url, true)

            observableContentShare.value = shareDescription
        }
    }

    /**
     * Merges an edited location into currentLocationHandled. Name, note and phone are kept when
     * the update's value is empty; every other field is overwritten, even with empty values.
     */
    fun updateAddress(updateLocation: Location) {
        val currentLocation = currentLocationHandled

        if (updateLocation.name.isNotEmpty()) currentLocation.name = updateLocation.name
        if (updateLocation.note.isNotEmpty()) currentLocation.note = updateLocation.note
        if (updateLocation.phone.isNotEmpty()) currentLocation.phone = updateLocation.phone
        currentLocation.address = updateLocation.address

        currentLocation.displayAddress = updateLocation.displayAddress
        currentLocation.longitude = updateLocation.longitude
        currentLocation.latitude = updateLocation.latitude
        currentLocation.province = updateLocation.province
        currentLocation.regency = updateLocation.regency
        currentLocation.district = updateLocation.district
        currentLocation.village = updateLocation.village
        currentLocation.zipCode = updateLocation.zipCode
        currentLocation.timeZoneOffset = updateLocation.timeZoneOffset
        currentLocation.administrativeArea = updateLocation.administrativeArea

        currentLocation.isSender = updateLocation.isSender
        currentLocation.isRecent = updateLocation.isRecent
        currentLocation.isContact = updateLocation.isContact
        currentLocation.isHeaderAddress = updateLocation.isHeaderAddress
        currentLocation.isHome = updateLocation.isHome
        currentLocation.isSaved = updateLocation.isSaved
        currentLocation.isPaxelMember = updateLocation.isPaxelMember

        currentLocation.address_code = updateLocation.address_code
        currentLocation.phCode = updateLocation.phCode
        currentLocation.searchLocation = updateLocation.searchLocation
        currentLocation.counterLocation = updateLocation.counterLocation
        currentLocation.counterLocations = updateLocation.counterLocations

        currentLocation.clusterAreaCode = updateLocation.clusterAreaCode

    }

    /**
     * postValue lets saveLocation be called off the main thread; observers get one Unit per
     * delivery.
     */
    val locationSaved = SingleLiveEvent<Unit>()
    fun saveLocation() {
        locationSaved.postValue(Unit)
    }
    /**
     * Holds the payload while a lookup runs and after it fails; only a successful lookup clears it
     * back to null.
     */
    var currentPayloadZipcodeByAddress: ZipcodeByAddressPayload? = null
    fun getZipcodeByAddress(payload: ZipcodeByAddressPayload, result: ((addresses: List<IntegrasiaResponse>?) -> Unit)? = null) {
        viewModelScope.launch {
            isLoading.value = true
            currentPayloadZipcodeByAddress = payload
            // Called without a switch to IO, so the request runs on viewModelScope's dispatcher
            // unless the repository changes it.
            val body = shipmentRepository.getZipcodeByAddress(payload)
            isLoading.value = false
            if (body is Result.Success) {
                currentPayloadZipcodeByAddress = null
                result?.invoke(body.data)
            } else if (body is Result.Error) {
                val error = body.exception
                // A 404 with either exact message "Out of coverage area." or "Data not found."
                // becomes OUTCOVERAGE, with the first element of the error data array as its data.
                if (error.code == 404 && error.codeMessage == "Out of coverage area.") {
                    onError.value = AppError(ErrorType.OUTCOVERAGE, error.codeMessage, data = error.data?.asJsonArray?.firstOrNull()?.asJsonObject)
                } else if (error.code == 404 && error.codeMessage == "Data not found.") {
                    onError.value = AppError(ErrorType.OUTCOVERAGE, error.codeMessage, data = error.data?.asJsonArray?.firstOrNull()?.asJsonObject)
                } else if (error.code == 404 && error.codeMessage?.contains("Coverage area covered by Paxel Counter" , true) == true){
                    if(enabledPaxelCounter){
                        //counter result
                        val responseIntegrasia =
                            Gson().fromJson(error.data?.asJsonArray?.firstOrNull()?.asJsonObject, IntegrasiaResponse::class.java)
                        if ((responseIntegrasia.paxel_counters?.size?:0) > 0){
                            // Address fields come from the first payload address, while area
                            // names, post code and ph code come from the error data.
                            var searchLocation = Location(
                                address = payload.addresses.firstOrNull()?.address ?: "",
                                displayAddress = payload.addresses.firstOrNull()?.displayaddress ?: payload.addresses.firstOrNull()?.address ?: "",
                                longitude = payload.addresses.firstOrNull()?.longitude ?: "",
                                latitude = payload.addresses.firstOrNull()?.latitude ?: "",
                                province = responseIntegrasia.provinsi ?: "",
                                regency = responseIntegrasia.kabkot ?: "",
                                district = responseIntegrasia.kecamatan ?: "",
                                village = responseIntegrasia.desa ?: "",
                                zipCode = responseIntegrasia.post_code ?: "",
                                timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000,
                                administrativeArea = responseIntegrasia.provinsi ?: "",
                                phCode = responseIntegrasia.ph_code ?: ""
                            )

                            // When the first counter converts to a Location, that counter's
                            // location becomes the result. It carries the address-based location
                            // in searchLocation (the local val, not the property, is read here),
                            // plus the first counter and the full counter list.
                            searchLocation = (responseIntegrasia.paxel_counters?.firstOrNull()?.toLocation() ?: searchLocation).apply {
                                this.searchLocation = searchLocation
                                this.counterLocation = responseIntegrasia.paxel_counters?.firstOrNull()
                                this.counterLocations = responseIntegrasia.paxel_counters
                            }
                            // The merged location is sent as JSON data on the error, so the screen
                            // has to read counter details from onError rather than from the
                            // callback.
                            onError.value = AppError(ErrorType.OUTCOVERAGE_ENABLECOUNTER, error.codeMessage, data = Gson().toJsonTree(searchLocation).asJsonObject)

                        }else{
                            onError.value = AppError(
                                ErrorType.OUTCOVERAGE,
                                error.codeMessage,
                                data = error.data?.asJsonArray?.firstOrNull()?.asJsonObject
                            )
                        }

                    }else{
                        onError.value = AppError(
                            ErrorType.OUTCOVERAGE,
                            error.codeMessage,
                            data = error.data?.asJsonArray?.firstOrNull()?.asJsonObject
                        )
                    }

                } else if ((error.code ?: 0) >= 500) {
                    onError.value = AppError(ErrorType.SERVER_ERROR, error.codeMessage)
                } else {
                    handleGenericError(error, userRepository, settingRepository)
                }
                // After any error, and after onError is set, the callback still runs with an empty
                // list, so callers can end their waiting state.
                result?.invoke(emptyList())
            }
        }
    }

    /**
     * Starts as null; nothing here sets it, so its value comes from outside this class.
     */
    var observableResultBundle: MutableLiveData<Bundle?> = MutableLiveData(null)
}
