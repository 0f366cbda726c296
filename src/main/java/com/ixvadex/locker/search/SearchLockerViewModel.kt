/*
 * Backs a locker search screen: it keeps a current search point, fetches lockers near it, filters
 * them and publishes them through LiveData, then loads the detail of a chosen locker. It also
 * looks up a saved address by phone number, and runs autocomplete and place-detail queries that
 * answer through callbacks. currentLocation links these steps: setLocation replaces it and
 * refreshes the list, and getDetailLocker stamps it onto the loaded detail. The setup calls each
 * launch their own coroutine and assign a field when it finishes, so those fields keep their
 * default or null value until then.
 */
package com.ixvadex.locker.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Event
import com.ixvadex.R
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.Address
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.User
import com.ixvadex.data.model.common.PhoneRequest
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.repository.googleRepository.GoogleRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.extension.getInt
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchLockerViewModel(
    private val lockerRepository: LockerRepository,
    val userRepository: UserRepository,
    val settingRepository: SettingRepository,
    private val shipmentRepository: ShipmentRepository,
    private val googleRepository: GoogleRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler
) :
    BaseViewModel() {

    /**
     * When non-null, getNearLockers adds the category filter; the value itself is never sent.
     */
    var shipmentServiceType: String? = null
    var user: User? = null
    /**
     * Passed unchanged to the phone address lookup.
     */
    var asGuest = false
    var minChar: Int? = null
    /**
     * The search point used until setLocation replaces it.
     */
    var currentLocation: Location =
        Location(longitude = "106.8271528", latitude = "-6.1753924")
    /**
     * Reused across searches and cleared on each success; observableNearLockers is given this same
     * list instance, not a copy.
     */
    var nearLockers: MutableList<JsonObject> = mutableListOf()
    var contentText: List<ContentText>? = null
    val locationHistory = MutableLiveData<List<Location>>()
    /**
     * When true and filtering leaves exactly one locker, getNearLockers also loads that locker's
     * detail.
     */
    var autoDetailLocker: Boolean = false
    /**
     * The last loaded detail; changeCheckedLocker toggles its flag and republishes it.
     */
    var selectedLocker: LockerDetail? = null
    var searchLocation: Boolean = false
    var enabledInternalAutocompleteAddress: Boolean = false

    var observableNearLockers = MutableLiveData<List<JsonObject>>()

    private val _detailLockerResult: MutableLiveData<LockerDetail> = MutableLiveData()
    val detailLockerResult: LiveData<LockerDetail>
        get() = _detailLockerResult

    var currentPayloadZipcodeByAddress: ZipcodeByAddressPayload? = null
    private val _addressByPhone = MutableLiveData<AddressWrapper>()
    val addressByPhone: LiveData<AddressWrapper>
        get() = _addressByPhone

    private val _eventSearchContactError = MutableLiveData<Event<Int>>()
    val eventSearchContactError: LiveData<Event<Int>>
        get() = _eventSearchContactError

    /**
     * Stays false until the feature handler answers inside the launched coroutine.
     */
    fun getInitialData() {
        viewModelScope.launch {
            enabledInternalAutocompleteAddress = enabledFeatureHandler.isEnabled("internal_autocomplete_address")
        }
    }

    fun getMinCharSearchAddres() {
        viewModelScope.launch {
            minChar = minCharSearchAddress(userRepository, settingRepository)
        }
    }

    fun getStringContentText() {
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO) { settingRepository.getContentText() }
        }
    }

    fun getUserData() {
        viewModelScope.launch { user = withContext(Dispatchers.IO) { userRepository.getUser() } }
    }

    /**
     * On success the wrapper is published. On error an event may be raised, and an empty
     * AddressWrapper(Address()) is published anyway, so observers get a value on either path.
     */
    fun getAddressByPhone(phone: String) {
        val phoneRequest = PhoneRequest(phone)
        viewModelScope.launch {
            when (val result = shipmentRepository.getAddressByPhone(phoneRequest, asGuest)) {
                is Result.Success -> {
                    _addressByPhone.value = result.data
                }
                is Result.Error -> {
                    // notFound is checked first, so a codeType containing both words gives
                    // contact_not_found. A codeType with neither word raises no event.
                    when {
                        result.exception.codeType?.contains("notFound") == true -> {
                            _eventSearchContactError.value = Event(R.string.contact_not_found)
                        }
                        result.exception.codeType?.contains("badRequest") == true -> {
                            _eventSearchContactError.value = Event(R.string.contact_home_not_found)
                        }
                    }
                    _addressByPhone.value = AddressWrapper(Address())
                }
                else -> {}
            }
        }
    }

    /**
     * Setting a location refreshes the nearby list at once.
     */
    fun setLocation(location: Location) {
        currentLocation = location
        getNearLockers()
    }

    /**
     * Expects an "id" field in the list entry. The entry's distance and the current search point
     * are copied onto the detail before it is published.
     */
    fun getDetailLocker(locker: JsonObject) {
        viewModelScope.launch {
            isLoading.value = true

            val result = lockerRepository.getDetailLocker(locker["id"].asString)
            // The loading flag is cleared before the result is handled, so it is already off when
            // an error is handled.
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    selectedLocker = result.data
                    selectedLocker?.searchLocation = currentLocation
                    selectedLocker?.distance = locker.getInt("distance")
                    _detailLockerResult.value = selectedLocker
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    private fun getNearLockers() {
        viewModelScope.launch {
            isLoading.value = true
            // Fixed query values: at most 50 results, no paging, enabled lockers only, centred on
            // currentLocation.
            val payload = hashMapOf(
                "maxCount" to "50",
                "pageable" to "false",
                "status" to "ENABLE",
                "latitude" to currentLocation.latitude,
                "longitude" to currentLocation.longitude
            )
            if (shipmentServiceType != null) payload["category"] = "SENDSHIPMENT"
            val result = withContext(Dispatchers.IO) { lockerRepository.getNearLockers(payload) }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    nearLockers.clear()
                    (result.data["resultList"]?.asJsonArray)?.forEach {  // filter
                        val locker = it.asJsonObject
                        if (locker["lockerGroup"] != null && locker["operationalHours"] != null
                            && locker["distance"] != null
                            && locker["distance"].asLong <= 5000L
                        ) nearLockers.add(locker)
                    }

                    // The detail request is launched before the list is published, so both results
                    // can arrive in either order.
                    if (autoDetailLocker && nearLockers.size == 1) getDetailLocker(
                        nearLockers[0]
                    )
                    observableNearLockers.value = nearLockers
                }
                is Result.Error -> {
                    when (result.exception.code) {
                        // A 404 is ignored: the list is not cleared and observers get no update.
                        404 -> {}
                        else -> {
                            handleGenericError(result.exception, userRepository, settingRepository)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    fun changeCheckedLocker() {
        // If the locker or its flag is null, the elvis gives true, so the result becomes false.
        // The value is republished even when selectedLocker is null.
        selectedLocker?.confirmationCheck = !(selectedLocker?.confirmationCheck ?: true)
        _detailLockerResult.value = selectedLocker
    }

    /**
     * On success the callback gets the data, or an empty list if the data is null. On error it
     * gets an empty list after onError is set, so each success or error calls the callback once.
     */
    fun getAutocomplete(
        payload: Map<String, Any>,
        result: ((List<Location>) -> Unit)? = null
    ) {
        viewModelScope.launch {
            when (val res = shipmentRepository.getAutocomplete(payload, false)) {
                is Result.Success -> {
                    result?.invoke(res.data ?: emptyList())
                }
                is Result.Error -> {
                    // Looks up the "generic_error" text. If it is absent, empty strings are used,
                    // so the error carries an empty message.
                    val mes = settingRepository.getContentText()
                        .firstOrNull { it.value == "generic_error" } ?: ContentText(
                        descriptionBahasa = "",
                        value = "",
                        description = ""
                    )
                    // Any language other than "en", including a null user, picks
                    // descriptionBahasa.
                    val message =
                        if (userRepository.getUser()?.language == "en") mes.description
                        else mes.descriptionBahasa
                    onError.value =
                        AppError(type = ErrorType.AUTOCOMPLETE_ERROR, message = message)
                    result?.invoke(emptyList())
                }
                else -> {}
            }
        }
    }

    /**
     * Failures are ignored, and locationHistory keeps its previous value.
     */
    fun getLocationHistory() {
        viewModelScope.launch {
            when (val result = lockerRepository.getLocationLockerHistory()) {
                is Result.Success -> {
                    locationHistory.value = result.data
                }
                else -> {}
            }
        }
    }

    /**
     * Follows the same flow as getAutocomplete, but uses the place-detail call. Its errors are
     * also reported with the AUTOCOMPLETE_ERROR type.
     */
    fun getPlaceDetailIADB(
        payload: Map<String, Any>,
        result: ((List<Location>) -> Unit)? = null
    ) {
        viewModelScope.launch {
            when (val res = shipmentRepository.getPlaceDetailIADB(payload)) {
                is Result.Success -> {
                    result?.invoke(res.data ?: emptyList())
                }
                is Result.Error -> {
                    val mes = settingRepository.getContentText()
                        .firstOrNull { it.value == "generic_error" } ?: ContentText(
                        descriptionBahasa = "",
                        value = "",
                        description = ""
                    )
                    val message =
                        if (userRepository.getUser()?.language == "en") mes.description
                        else mes.descriptionBahasa
                    onError.value =
                        AppError(type = ErrorType.AUTOCOMPLETE_ERROR, message = message)
                    result?.invoke(emptyList())
                }
                else -> {}
            }
        }
    }

}
