/*
 * Holds one booked locker rental as a Gson JsonObject in rentLocker and exposes it to a screen
 * through LiveData fields and single-shot events. set parses the rental and either publishes it as
 * is (drop-off) or refreshes it and the box's opening hours from LockerRepository. The cancel,
 * overdue QR code, temporary barcode and release actions each run their repository call on
 * Dispatchers.IO and route failures to handleGenericError. Several of them reload the rental
 * through getDetailRentLocker on success. dropOff must be assigned before set, because set reads
 * it.
 */
package com.ixvadex.locker.detailBooked

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailBookedLockerViewModel(
    private val lockerRepository: LockerRepository,
    val userRepository: UserRepository,
    val settingRepository: SettingRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler
) : BaseViewModel() {

    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    var dropOff: Boolean = false
    /**
     * Empty until set runs. The default arguments of getDetailRentLocker and getDetailLocker read
     * keys from it, so calls that use those defaults must come after set.
     */
    var rentLocker: JsonObject = JsonObject()

    var observableDataLockerForChangeSlot = MutableLiveData<JsonObject>()
    var observableDetailRentLocker = MutableLiveData<JsonObject>()
    var successCancelRentLockerEvent = SingleLiveEvent<Boolean>()
    var successStoppedRentLockerEvent = SingleLiveEvent<Boolean>()
    var successOpenRentLockerEvent = SingleLiveEvent<JsonObject>()
    var isMultipleOpenLocker = SingleLiveEvent<Boolean>()
    /**
     * Receives the box's operationalHours string from getDetailLocker. Screens read it through the
     * read-only detailBoxResult.
     */
    private val _boxDetail = SingleLiveEvent<String?>()
    val detailBoxResult: LiveData<String?> = _boxDetail

    var observableTemporaryBarcode = MutableLiveData<JsonObject>()
    /**
     * Only checkMplFlatDisable writes this, and only ever sets it to true.
     */
    var isMplFlatEnable = false
    var contentText: List<ContentText>?=null
    var adminFeeMultiLanguage: List<AdminFeeMultiLanguage>?=null
    var user: User?=null

    /**
     * Runs without waiting, so user stays null until the IO call returns.
     */
    fun getUserData(){
        viewModelScope.launch {
            user = withContext(Dispatchers.IO){
                userRepository.getUser()
            }
        }
    }
    /**
     * The two settings reads run one after the other in the same coroutine, so
     * adminFeeMultiLanguage is filled only after contentText.
     */
    fun getStringContentText() {
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO){
                settingRepository.getContentText()
            }
            adminFeeMultiLanguage =  withContext(Dispatchers.IO) {
                settingRepository.getAdminFeeMultiLanguage()
            }

        }
    }

    /**
     * A drop-off rental is shown straight from the passed JSON. Any other rental triggers two
     * network refreshes: the rental by its "id" and the box by mouth.box.id.
     */
    fun set(data: String) {
        val json = Gson().fromJson(data, JsonObject::class.java)
        rentLocker = json
        if (dropOff) {
            observableDetailRentLocker.value = rentLocker
        } else {
            getDetailRentLocker(rentLocker["id"].asString)
            getDetailLocker()
        }
        checkMplFlatDisable()
    }

    fun getDetailRentLocker(
        orderId: String = rentLocker["id"].asString,
        isReload: Boolean = false
    ) {
        viewModelScope.launch {
            if (!isReload) {
                isLoading.value = true
            }


            val result = withContext(Dispatchers.IO) { lockerRepository.getDetailRentLocker(orderId) }
            when (result) {
                is Result.Success -> {

                    val resultData = result.data
                    // Copies the box address from the current rentLocker into the fresh response.
                    // JsonObject.add replaces any address the response already carries.
                    if (rentLocker["mouth"].asJsonObject["box"].asJsonObject["address"] != null)
                        resultData["mouth"].asJsonObject["box"].asJsonObject.add(
                            "address",
                            rentLocker["mouth"].asJsonObject["box"].asJsonObject["address"]
                        )

                    if (rentLocker["operationalHours"] != null) {
                        resultData.add("operationalHours", rentLocker["operationalHours"])
                    }

                    // Computed before rentLocker is overwritten. For example, an old status other
                    // than IN_STORE followed by a new IN_STORE fires the open event once; a reload
                    // whose status was already IN_STORE does not fire it again.
                    val isUpdateData =
                        resultData["status"].asString != rentLocker["status"].asString

                    rentLocker = resultData

                    if (rentLocker["status"].asString == "IN_STORE" && isUpdateData) {
                        successOpenRentLockerEvent.value = rentLocker
                    }

                    observableDetailRentLocker.value = rentLocker

                }
                is Result.Error -> {

                    // Republishes the unchanged rental so observers still render the last known
                    // state after a failed refresh.
                    handleGenericError(result.exception,userRepository,settingRepository)
                    observableDetailRentLocker.value = rentLocker
                }


                else -> {}
            }
            // Cleared in every branch, including reloads where isReload skipped setting it.
            isLoading.value = false
        }


    }

    /**
     * The default lockerId follows rentLocker's path mouth.box.id.
     */
    fun getDetailLocker(
        lockerId: String = rentLocker["mouth"].asJsonObject["box"].asJsonObject["id"].asString,
        forChangeSlot: Boolean = false
    ) {
        viewModelScope.launch {

            isLoading.value = true
            val result = withContext(Dispatchers.IO){lockerRepository.getDetailLocker(lockerId)}
            // Cleared before the result is examined, so the error handling runs with loading
            // already off.
            isLoading.value = false
            when (result) {
                is Result.Success -> {

                        _boxDetail.value = result.data.operationalHours

                }
                is Result.Error -> {

                    handleGenericError(result.exception,userRepository,settingRepository)
                }


                else -> {}
            }

        }


    }


    /**
     * Sends only the rental id. The success event fires first, then the rental is reloaded to pick
     * up its new status.
     */
    fun cancelRentLocker() {

        viewModelScope.launch {


            isLoading.value = true
            val body = mapOf(
                "id" to rentLocker["id"].asString
            )
            val result = withContext(Dispatchers.IO){lockerRepository.cancelRentLocker(body)}


            isLoading.value = false


            // This repository call reports through ResourceState with a separate error field, not
            // the Result sealed class the other calls use.
            if (result.status==ResourceState.SUCCESS) {
                successCancelRentLockerEvent.call()
                getDetailRentLocker()
                return@launch
            }

            handleGenericError(result.error,userRepository,settingRepository)

        }

    }

    /**
     * Sends the rental's current id and status. On success it reloads the rental instead of
     * publishing the response.
     */
    fun getOverdueQRCode(){

        viewModelScope.launch {
            isLoading.value = true
            val body = mapOf(
                "id" to rentLocker["id"].asString,
                "status" to rentLocker["status"].asString
            )

            val result = withContext(Dispatchers.IO){lockerRepository.getQrCodeOverdue(body)}

            isLoading.value = false

            if (result.status==ResourceState.SUCCESS) {
                getDetailRentLocker()
                println("berhasil getOverdueQRCode DetailBooked")
                return@launch
            }

            handleGenericError(result.error,userRepository,settingRepository)
        }


    }


    /** With [stop], the rental ends once the slot's last opening code is issued. */
    fun getTemporaryBarcode(expressNumber: String, stop: Boolean = false) {
        viewModelScope.launch {
            val body = mapOf(
                "expressNumber" to expressNumber
            )

            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                lockerRepository.getTemporaryBarcode(body)
            }

            when (result) {
                is Result.Success -> {
                    val resultData = result.data
                    observableTemporaryBarcode.value = resultData
                    // The release starts only after the barcode has been published. If the barcode
                    // request fails, the rental is not stopped.
                    if (stop) stopRentLocker()
                    println("it temporary $resultData")
                }
                is Result.Error -> {
                    // A 400 shows the server's codeMessage as an OTHER error. Every other code
                    // goes through the shared generic handling.
                    when (result.exception.code) {
                        400 -> {

                            onError.value = AppError(
                                ErrorType.OTHER,
                                result.exception.codeMessage
                            )
                        }
                        else -> {

                            handleGenericError(result.exception, userRepository,settingRepository)
                        }
                    }
                }
                else -> {}
            }

            // Runs after every branch, so a failed request also clears loading.
            isLoading.value = false
        }
    }


    /** Releases the slot (the user took what was stored), which ends the rental on the server. */
    fun stopRentLocker() {
        // Unlike the other actions, this does not toggle isLoading. Success emits a single true
        // event.
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { lockerRepository.releaseLocker(rentLocker["id"].asString) }
            if (result is Result.Success) successStoppedRentLockerEvent.value = true
            else if (result is Result.Error) handleGenericError(result.exception, userRepository, settingRepository)
        }
    }

    /**
     * Emits only when the feature flag is on. Nothing emits false, so observers must treat silence
     * as disabled.
     */
    fun isOpenStopMultiple() {
        viewModelScope.launch {
            if(enabledFeatureHandler.isEnabled( "multiple_open_locker_per_hour")) {
                isMultipleOpenLocker.value= true
            }
        }
    }

    /**
     * Called from set. The flag is applied asynchronously, so isMplFlatEnable may still be false
     * right after set returns.
     */
    fun checkMplFlatDisable() {
        viewModelScope.launch {
            if(enabledFeatureHandler.isEnabled( "mpl_flat_type")) {
                isMplFlatEnable = true
            }
        }
    }

}
