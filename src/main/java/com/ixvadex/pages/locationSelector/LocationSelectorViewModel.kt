/*
 * Backs a location-picking screen. It loads the user's saved addresses, recent and searched
 * locations, autocomplete and place-detail results, and zipcode coverage checks, and hands them to
 * the UI through LiveData, single-shot events and optional callbacks. Most methods launch a
 * coroutine in viewModelScope, call a repository and then post the result, switching to IO or
 * Default only around the helper fetches. Saving takes two calls: saveAddress stages the form and
 * reports whether a matching entry exists, then setSaveAddress adds or updates it and reloads
 * everything through getUserSavedAddress. currentLocationHandled is the shared location that
 * updateAddress, setSaveAddress and deleteAddress read and change.
 */
package com.ixvadex.pages.locationSelector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Event
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.Address
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.User
import com.ixvadex.data.model.UserSaveAddress
import com.ixvadex.data.model.common.PhoneRequest
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.product.LatLong
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.repository.googleRepository.GoogleRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.util.TimeZone

/**
 * userRepository, shipmentRepository and settingRepository are passed on to helpers such as
 * handleGenericError and minCharSearchAddress. The other two dependencies are used only inside
 * this class.
 */
class LocationSelectorViewModel(
    internal val userRepository: UserRepository,
    internal val shipmentRepository: ShipmentRepository,
    internal val settingRepository: SettingRepository,
    private val googleRepository: GoogleRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler
) : BaseViewModel() {

    /**
     * user is filled by getUserData. userData is filled at construction and only decides the
     * language for the out-of-coverage text.
     */
    var user: User? = null
    /**
     * A value of 0 selects the pickup keys and sender locations. Any other value selects the
     * delivery keys and receiver locations.
     */
    var type = 0
    var userData: User? = null

    var asGuest: Boolean = false
    /**
     * Replaced only through setCountryCode, which also posts it to observableCountryCode.
     */
    var selectedCountryCode = JSONObject()
    var isSelectAddressOnly = false
    /**
     * Set when a zipcode request starts and cleared only when it succeeds, so after an error it
     * still holds the failed payload.
     */
    var currentPayloadZipcodeByAddress: ZipcodeByAddressPayload? = null
    var shipmentServiceType: String? = null
    var shipmentType: String? = null
    var isEditContact = false
    var isEditAddress = false
    var isNewAddress = false

    /**
     * The location under edit. updateAddress and deleteAddress change it in place, while
     * setSaveAddress replaces it with a copy.
     */
    var currentLocationHandled : Location = Location()

    /**
     * A fixed default coordinate pair, kept as strings like every other Location coordinate here.
     */
    var currentLocationPosition = Location(longitude = "106.8271528", latitude = "-6.1753924")
    /**
     * Never reassigned. saveAddress overwrites its fields in place, and setSaveAddress falls back
     * to its address_code when the saved address can't be matched.
     */
    val getCurrentLocation = Location()

    var title = ""
    var hint = ""
    var location = MutableLiveData<Location>()
    var isShowFavorite = true

    /**
     * Must be true, together with enabledPaxelCounter, for getZipcodeByAddress to build the
     * counter-location error.
     */
    var isForShipment = true


    var addressCode: String = ""
    var officeAddress: Location? = null

    var newUserSaveAddress: UserSaveAddress = UserSaveAddress()

    var isAddHomeAddress: Boolean = false
    var isAddNewAddressShown: Boolean = false
    var isHomeButtonShown: Boolean = false
    var homeAddress: Address? = null
    var primaryAddress: Address? = null


    /**
     * Cached saved addresses, replaced by getUserSavedAddress and getSavedAddressWithGrouping.
     * saveAddress reads it to detect an existing home, and getAutocomplete reads it to mark
     * results as saved.
     */
    var addresses: List<Address> = listOf()
    val observableHomeAddress = MutableLiveData<Address>()
    val observableOfficeAddress = MutableLiveData<Location>()
    val openAddressDetailEvent = SingleLiveEvent<Address>()
    val observablePermissionLocation = MutableLiveData<Boolean>()
    val observableFeaturedLocation = MutableLiveData<List<Location>>()
    val showList = MutableLiveData<List<Address>>()
    var observableUser = MutableLiveData<User>()
    val observableCurrentAddress = MutableLiveData<Address>()
    val successSaveEvent = SingleLiveEvent<Boolean>()
    val successDeleteEvent = SingleLiveEvent<Boolean>()
    val locationHistory = MutableLiveData<List<Location>?>()
    val searchHistory = MutableLiveData<List<Location>?>()
    var contentText: List<ContentText>? = null

    val locationSaved = SingleLiveEvent<Unit>()

    private val _eventSearchContactError = MutableLiveData<Event<Int>>()
    val eventSearchContactError: LiveData<Event<Int>>
        get() = _eventSearchContactError

    private val _addressByPhone = MutableLiveData<AddressWrapper>()
    val addressByPhone: LiveData<AddressWrapper>
        get() = _addressByPhone

    private val _zipcodeByAddress = MutableLiveData<List<IntegrasiaResponse>>()
    val zipcodeByAddress: LiveData<List<IntegrasiaResponse>>
        get() = _zipcodeByAddress

    val timeSlotListener = MutableLiveData<Int>()

    var observableCountryCode = MutableLiveData<JSONObject>()
    /**
     * Stays null until the coroutine started by getMinCharSearchAddres finishes.
     */
    var minChar: Int? = null


    /**
     * Carries the isExistPrimary flag worked out in saveAddress, wrapped in Event so it is handled
     * once.
     */
    private val _isExistInSavedAddressEvent = MutableLiveData<Event<Boolean>>()
    val isExistInSavedAddressEvent: LiveData<Event<Boolean>>
        get() = _isExistInSavedAddressEvent



    private val _isNotEdited = MutableLiveData<Event<Boolean>>()
    val isNotEdited: LiveData<Event<Boolean>>
        get() = _isNotEdited

    val requestPermissionContactEvent = SingleLiveEvent<Boolean>()
    val responsePermissionContactEvent = SingleLiveEvent<Boolean>()
    val outOfCoverageAreaDesc = MutableLiveData<String?>()

    var isWithContactDetail = false
    val contentTextEvent = MutableLiveData<List<ContentText>?>()
    val isSavedEvent = MutableLiveData<String?>()

    /**
     * Posted only when a zipcode lookup succeeds and no callback was given.
     */
    private val _pinAddressCovered = MutableLiveData<Event<Boolean>>()
    val pinAddressCovered: LiveData<Event<Boolean>>
        get() = _pinAddressCovered

    /**
     * Both flags stay false until getInitialData has read them, so early calls see the features as
     * off.
     */
    var enabledInternalAutocompleteAddress = false
    var enabledPaxelCounter = false

    /**
     * Both loads run in separate coroutines. getStringContentText reads userData, so it falls back
     * to "id" if getInitialData hasn't stored the user yet.
     */
    init {
        getInitialData()
        getStringContentText()
    }

    /**
     * Re-evaluated on each read, so it follows token changes without any caching.
     */
    val isSignIn: Boolean
        get() = userRepository.getApiToken().isNotEmpty()

    /**
     * Fills userData and both feature flags. Nothing waits for this, so readers may still see the
     * defaults.
     */
    fun getInitialData() {
        viewModelScope.launch {
            userData = userRepository.getUser()
            enabledInternalAutocompleteAddress =
                enabledFeatureHandler.isEnabled("internal_autocomplete_address")
            enabledPaxelCounter = enabledFeatureHandler.isEnabled("paxel_counter_outside_area")
        }
    }

    fun getMinCharSearchAddres() {
        viewModelScope.launch {
            minChar = minCharSearchAddress(userRepository, settingRepository)
        }
    }

    fun setCountryCode(value: JSONObject) {
        this.selectedCountryCode = value
        observableCountryCode.value = value
    }

    /**
     * Fetches the content texts on IO and then publishes the full list. Next it looks up the entry
     * named out_of_coverage_area and posts its description for language "en", or descriptionBahasa
     * otherwise. For example, a null language becomes "id" and picks descriptionBahasa. If the
     * entry is missing, an empty string is posted.
     */
    fun getStringContentText() {
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO) {
                fetchContentText()
            }

            contentTextEvent.value = contentText

            val outOfArea = contentText?.find { it.name == "out_of_coverage_area" }
            val language: String = userData?.language ?: "id"
            val desc = if (language == "en") outOfArea?.description else outOfArea?.descriptionBahasa
            outOfCoverageAreaDesc.value = desc ?: ""
        }
    }

    /**
     * Each Location is changed in place before it is published. The list is reversed before
     * distinctBy, so among duplicates the entry later in the server list wins: [A1, B, A2] becomes
     * [A2, B, A1] and then [A2, B]. On failure the previous value stays.
     */
    private fun loadLocationHistory() {
        viewModelScope.launch {
            val key = if (type==0) "recent_used_pickup" else "recent_used_delivery"
            val result = shipmentRepository.getRecentAddress(key)
            when(result.status){
                ResourceState.SUCCESS -> {
                    val results = result.data?.filterNotNull()
                        ?.map { it.apply {
                            this.name = this.contactName
                            this.recentTypeIsSearch = false
                            this.isRecent = true
                        } }
                        ?.reversed()
                        ?.distinctBy { it.displayAddress }
                    locationHistory.value = results
                }
                else -> {}
            }

        }
    }

    /**
     * Same flow as loadLocationHistory, but with the search keys, and it marks entries as search
     * results.
     */
    private fun loadSearchHistory() {
        viewModelScope.launch {
            val key = if (type==0) "recent_search_pickup" else "recent_search_delivery"
            val result = shipmentRepository.getRecentAddress(key)
            when(result.status){
                ResourceState.SUCCESS -> {
                    val results = result.data?.filterNotNull()
                        ?.map { it.apply {
                            name = contactName
                            recentTypeIsSearch = true
                            isRecent = true
                        } }
                        ?.reversed()
                        ?.distinctBy { it.displayAddress }
                    searchHistory.value = results
                }
                else -> {}
            }

        }
    }

    /**
     * Observers always get a value. A null payload or an error posts a wrapper around an empty
     * Address instead of nothing.
     */
    fun getAddressByPhone(phone: String) {
        val request = PhoneRequest(phone)

        viewModelScope.launch {
            val result = shipmentRepository.getAddressByPhone(request, true)
            if (result is Result.Success) {
                if (result.data != null) {
                    _addressByPhone.value = result.data
                } else {
                    _addressByPhone.value = AddressWrapper(Address())
                }
            } else if (result is Result.Error) {
                _addressByPhone.value = AddressWrapper(Address())
            }
        }
    }

    /**
     * Set to true at the start and false at the end of getUserSavedAddress.
     */
    var shimmerEvent = SingleLiveEvent<Boolean>()
    private var shouldShowShimmer = true

    /**
     * Rebuilds all address state: the cached list, the non-home list, the featured list (home
     * first), the home, primary and office addresses, and the shimmer state. It is also the reload
     * step after save and delete.
     */
    fun getUserSavedAddress() {

        viewModelScope.launch {
            shimmerEvent.value = true
            addresses = userRepository.getAddresses()

            // Each call launches its own coroutine, so both histories load in parallel and are not
            // awaited here.
            loadLocationHistory()
            loadSearchHistory()

            showList.value = withContext(Dispatchers.IO) { savedNonHomeAddresses() }
            val featured = mutableListOf<Location>()

            // Home address from the loaded address list, or an empty home placeholder
            val homeFromAddresses = addresses.firstOrNull { it.is_home }
            // The first featured entry is always the home: either the saved one or a placeholder
            // flagged isHome. That is why featured.size > 1 below means something was appended.
            val homeLocation = homeFromAddresses?.toLocation() ?: Location().apply { isHome = true }
            featured.add(homeLocation)

            val result = withContext(Dispatchers.IO) { fetchHomeOtherAddress() }
            when (result) {
                is Result.Success -> {
                    // An empty home address_code clears both homeAddress and primaryAddress. A
                    // valid home that is not primary leaves primaryAddress at its previous value.
                    result.data?.home?.let { primary ->
                        if (primary.address_code.isNullOrEmpty()) {
                            homeAddress = null
                            primaryAddress = null
                        } else {
                            homeAddress = primary
                            // Copies the mutable property into a local so the null check can
                            // smart-cast it.
                            val homeAddress = homeAddress
                            if (homeAddress != null && homeAddress.is_primary) {
                                primaryAddress = homeAddress.copy()
                            }
                        }
                    } ?: run {
                        homeAddress = null
                        primaryAddress = null
                    }

                    // Only the first "other" entry is used. It becomes officeAddress, marked as
                    // saved, unless its address_code is empty.
                    result.data?.other?.firstOrNull()?.let { other ->
                        if (other.address_code.isNullOrEmpty()) {
                            officeAddress = null
                        } else {
                            val data = other.let { it.toLocation() }
                            data?.isSaved = true
                            officeAddress = data
                        }
                    } ?: run {
                        officeAddress = null
                    }
                }
                else -> {}
            }

            // Keep sender locations for type 0, receiver locations otherwise
            val recent = withContext(Dispatchers.IO) { fetchLocationFeatured() }
            when (recent) {
                is Result.Success -> {
                    val email  = (recent.data ?: emptyList()).filter {
                            // For example, with type 0 only entries where isSender is true are
                            // kept; with type 1 only the receivers are kept.
                            if (type == 0) it.isSender else !it.isSender
                        }
                    featured.addAll(email)
                }
                else -> {}
            }

            // Update featured list and office address
            observableFeaturedLocation.value = featured
            // If any location was appended and the last one has an address_code, it replaces the
            // officeAddress found above. [home, L(code "")] keeps the earlier value, while [home,
            // L(code "X")] uses L.
            officeAddress = if(featured.size > 1) {
                if(featured.last().address_code.isNullOrEmpty()) {
                    officeAddress
                } else {
                    featured.last()
                }
            } else {
                officeAddress
            }
            // Posts empty objects instead of null, so observers never get null here.
            observableHomeAddress.value = homeAddress ?: Address()
            observableOfficeAddress.value = officeAddress ?: Location()

            shimmerEvent.value = false
        }
    }

    /**
     * isRefresh is passed through to refreshSavedAddresses. The home is then taken from the
     * refreshed list, and the non-home list is built on the Default dispatcher.
     */
    fun getSavedAddressWithGrouping(isRefresh: Boolean = false) {
        viewModelScope.launch {
            addresses = withContext(Dispatchers.IO) { refreshSavedAddresses(isRefresh) }

            homeAddress = addresses.find { it.is_home }
            observableHomeAddress.value = homeAddress ?: Address()
            showList.value = withContext(Dispatchers.Default) { userSavedNonHomeAddresses() }
        }
    }


    fun updateStateTimeSlot(state: Int) {
        timeSlotListener.value = state
    }

    /**
     * Only stages the save; it makes no network call. The form is copied into getCurrentLocation
     * with fixed defaults (offset 0, empty note, every other flag false), and an empty name falls
     * back to displayedAddress. For a home address, the event reports whether any cached address
     * is already home. Otherwise it reports isEditContact.
     */
    fun saveAddress(userSaveAddress: UserSaveAddress) {
        viewModelScope.launch {
            isLoading.value = true

            getCurrentLocation.address = userSaveAddress.address
            getCurrentLocation.displayAddress = userSaveAddress.displayedAddress
            getCurrentLocation.longitude = userSaveAddress.longitude
            getCurrentLocation.latitude = userSaveAddress.latitude
            getCurrentLocation.province = userSaveAddress.province
            getCurrentLocation.regency = userSaveAddress.regency
            getCurrentLocation.district = userSaveAddress.district
            getCurrentLocation.village = userSaveAddress.village
            getCurrentLocation.zipCode = userSaveAddress.zipCode
            getCurrentLocation.timeZoneOffset = 0
            getCurrentLocation.administrativeArea = userSaveAddress.administrativeAreas
            getCurrentLocation.address_code = userSaveAddress.address_code
            getCurrentLocation.name = userSaveAddress.name.ifEmpty { userSaveAddress.displayedAddress }
            getCurrentLocation.phone = userSaveAddress.phone
            getCurrentLocation.note = ""
            getCurrentLocation.isPaxelMember = false
            getCurrentLocation.isSender = false
            getCurrentLocation.isContact = false
            getCurrentLocation.isHeaderAddress = false
            getCurrentLocation.isHome = userSaveAddress.isHome
            getCurrentLocation.isSaved = false
            getCurrentLocation.isRecent = false
            getCurrentLocation.recentCode = userSaveAddress.recentCode

            val isExistPrimary = if (userSaveAddress.isHome) {
                addresses.any { it.is_home }
            } else {
                isEditContact
            }

            newUserSaveAddress = userSaveAddress
            _isExistInSavedAddressEvent.value = Event(isExistPrimary)
            isLoading.value = false
        }
    }

    /**
     * Must follow saveAddress, because it sends newUserSaveAddress. false adds a new address; true
     * updates the one keyed by currentLocationHandled.address_code.
     */
    fun setSaveAddress(it: Boolean) {
        viewModelScope.launch {
            isLoading.value = true

            val result = if (!it) {
                userRepository.addAddress(newUserSaveAddress)
            } else {
                getCurrentLocation.address_code = currentLocationHandled.address_code
                userRepository.updateAddress(currentLocationHandled.address_code, newUserSaveAddress)
            }
            if (result is Result.Success) {

                // Matches the returned address by exact string equality of longitude and latitude.
                // If nothing matches, it keeps the code already in getCurrentLocation.
                val newAddress = result.data?.find {
                    it.longitude == this@LocationSelectorViewModel.newUserSaveAddress.longitude && it.latitude == this@LocationSelectorViewModel.newUserSaveAddress.latitude
                }
                // copy makes a new instance, so anything still holding the old
                // currentLocationHandled won't see isSaved or the new code.
                currentLocationHandled = currentLocationHandled.copy(
                    isSaved = true,
                    address_code = newAddress?.address_code ?: getCurrentLocation.address_code,
                )

                successSaveEvent.call()
            } else if (result is Result.Error) {
                val exception = result.exception
                when {
                    (exception.code == 400 || exception.code == 404) && !exception.codeMessage.isNullOrEmpty() -> {
                        onError.value =
                            AppError(ErrorType.OTHER, result.exception.codeMessage)
                        getUserSavedAddress()
                        isLoading.value = false
                        return@launch
                    }
                    // Any other error still falls through to the reload and clears loading
                    // afterwards.
                    exception.code != null && exception.code >= 500  -> {
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    }
                    else -> {
                        handleGenericError(exception, userRepository, settingRepository)
                    }
                }
            }
            getUserSavedAddress()
            isLoading.value = false
        }
    }

    /**
     * The property userData already produces a JVM getter named getUserData. The JvmName keeps
     * this function's JVM signature from clashing with it, while Kotlin callers still call
     * getUserData().
     */
    @JvmName("loadUserData")
    fun getUserData() {
        viewModelScope.launch {
            val loadUserResult = withContext(Dispatchers.IO) { fetchUser() }
            user = loadUserResult
            observableUser.value = user
        }
    }

    /**
     * Changes currentLocationHandled in place. Name, note and phone are overwritten only by
     * non-empty values; every other field is copied even when empty. An update with name "" keeps
     * the old name but still clears an old zipCode if the new one is empty.
     */
    fun updateAddress(updateLocation: Location) {
        currentLocationHandled.let { location ->
            if(!updateLocation.name.isNullOrEmpty()){
                location.name = updateLocation.name
            }
            if(!updateLocation.note.isNullOrEmpty()){
                location.note = updateLocation.note
            }
            if(!updateLocation.phone.isNullOrEmpty()){
                location.phone = updateLocation.phone
            }
            location.address = updateLocation.address
            location.displayAddress = updateLocation.displayAddress
            location.longitude = updateLocation.longitude
            location.latitude = updateLocation.latitude
            location.province = updateLocation.province
            location.regency = updateLocation.regency
            location.district = updateLocation.district
            location.village = updateLocation.village
            location.zipCode = updateLocation.zipCode
            location.timeZoneOffset = updateLocation.timeZoneOffset
            location.administrativeArea = updateLocation.administrativeArea
            location.isSender = updateLocation.isSender
            location.isRecent = updateLocation.isRecent
            location.isContact = updateLocation.isContact
            location.isHeaderAddress = updateLocation.isHeaderAddress
            location.isHome = updateLocation.isHome
            location.isSaved = updateLocation.isSaved
            location.isPaxelMember = updateLocation.isPaxelMember
            location.address_code = updateLocation.address_code
            location.recentCode = updateLocation.recentCode
            location.phCode = updateLocation.phCode
            location.searchLocation = updateLocation.searchLocation
            location.counterLocation = updateLocation.counterLocation
            location.counterLocations = updateLocation.counterLocations
            location.clusterAreaCode = updateLocation.clusterAreaCode
        }
    }

    fun saveLocation() {
        locationSaved.call()
    }

    /**
     * Deletes by both address_code and recentCode. Loading is cleared before the result is
     * handled, so the reload below runs without the loading state.
     */
    fun deleteAddress() {
        viewModelScope.launch {
            isLoading.value = true

            Timber.i(currentLocationHandled.toString())
            val result = userRepository.deleteAddress(
                currentLocationHandled.address_code,
                currentLocationHandled.recentCode
            )

            isLoading.value = false

            if (result is Result.Success) {
                // Clearing these in place marks the handled location as unsaved for anything
                // sharing the instance.
                currentLocationHandled.isSaved = false
                currentLocationHandled.address_code = ""
                successDeleteEvent.call()
            } else if (result is Result.Error) {
                val exception = result.exception
                when {
                    (exception.code == 400 || exception.code == 404) && !exception.codeMessage.isNullOrEmpty() -> {
                        onError.value =
                            AppError(ErrorType.OTHER, result.exception.codeMessage)
                        getUserSavedAddress()
                        return@launch
                    }
                    exception.code != null && exception.code >= 500  -> {
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    }
                    else -> {
                        handleGenericError(exception, userRepository, settingRepository)
                    }
                }
            }
            getUserSavedAddress()
        }
    }

    /**
     * The cast is unchecked, so null values in the payload reach the repository as they are. The
     * isSaved marking only runs when onResult is given.
     */
    fun getAutocomplete(payload: Map<String, Any?>, onResult: ((List<Location>) -> Unit)? = null) {
        viewModelScope.launch {

            @Suppress("UNCHECKED_CAST") val result = shipmentRepository.getAutocomplete(payload as Map<String, Any>, true)

            if (result is Result.Success) {
                onResult?.let {
                    //check isSaved data
                    result.data?.forEach { location ->
                        addresses.forEach { address ->
                            try {
                                LatLong(location.latitude.toDouble(), location.longitude.toDouble()).apply {
                                    if (this == LatLong(address.latitude.toDouble(), address.longitude.toDouble())) {
                                        location.isSaved = true
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // An empty location address falls back to location.value. Otherwise a
                            // non-empty mainText found inside the saved address also counts as a
                            // match.
                            if (address.address == location.address.ifEmpty { location.value }) {
                                location.isSaved = true
                            } else if (location.mainText.isNotEmpty() && address.address.contains(location.mainText)) {
                                location.isSaved = true
                            }

                        }
                    }
                   it(result.data ?: emptyList())
                }
            } else if (result is Result.Error) {
                // The error text is found by value "generic_error", and an empty ContentText is
                // used if it is missing. "en" picks description and any other language, null
                // included, picks descriptionBahasa. The callback still gets an empty list.
                val contentText = settingRepository.getContentText()

                val errorMessage = contentText.find { it.value == "generic_error" }
                    ?: ContentText("", "", "")
                val userLanguageCode = userRepository.getUser()?.language

                val description =
                    if (userLanguageCode == "en") errorMessage.description else errorMessage.descriptionBahasa

                onError.value = AppError(ErrorType.AUTOCOMPLETE_ERROR, description)
                onResult?.invoke(emptyList())
            }
        }
    }

    /**
     * On success with a callback, the data goes to it. Without a callback, only pinAddressCovered
     * fires.
     */
    fun getZipcodeByAddress(payload: ZipcodeByAddressPayload, onResult: ((List<IntegrasiaResponse>) -> Unit)? = null) {
        viewModelScope.launch {
            isLoading.value = true
            this@LocationSelectorViewModel.currentPayloadZipcodeByAddress = payload
            val result = shipmentRepository.getZipcodeByAddress(payload)

            isLoading.value = false

            if (result is Result.Success) {
                this@LocationSelectorViewModel.currentPayloadZipcodeByAddress = null
                onResult?.let {
                    it(result.data as List<IntegrasiaResponse>)
                } ?: run {
                    _pinAddressCovered.value = Event(true)
                }

            } else if (result is Result.Error) {
                val exception = result.exception
                var isError = false
                // These two exact messages count as plain out-of-coverage. The first element of
                // the error data array is attached as a JSON object.
                if (exception.code == 404 && (result.exception.codeMessage == "Out of coverage area." || result.exception.codeMessage == "Data not found.")) {
                    onError.value = AppError(
                        ErrorType.OUTCOVERAGE, result.exception.codeMessage, data = result.exception.data?.asJsonArray?.firstOrNull()?.asJsonObject)
                    isError = true
                } else if (exception.code == 404 && result.exception.codeMessage?.contains("Coverage area covered by Paxel Counter", true) == true) {
                    if(enabledPaxelCounter && isForShipment){
                        val data = Gson().fromJson(result.exception.data?.asJsonArray?.firstOrNull()?.asJsonObject, IntegrasiaResponse::class.java )
                        if (data?.paxel_counters?.size ?: 0 > 0) {
                            val payloadAddress = payload.addresses.firstOrNull()
                            // Fallback location built from the first payload address plus the
                            // region fields of the response. The offset is the default zone's raw
                            // offset in whole hours, truncated: 25200000 ms gives 7, and 19800000
                            // ms gives 5.
                            val location = Location(
                                address = payloadAddress?.address ?: "",
                                displayAddress = payloadAddress?.displayaddress ?: payloadAddress?.address ?: "",
                                longitude = payloadAddress?.longitude ?: "",
                                latitude = payloadAddress?.latitude ?: "",
                                province = data?.provinsi ?: "",
                                regency = data?.kabkot ?: "",
                                district = data?.kecamatan ?: "",
                                village = data?.desa ?: "",
                                zipCode = data?.post_code ?: "",
                                timeZoneOffset = (TimeZone.getDefault().rawOffset / 3600000),
                                administrativeArea = data?.provinsi ?: "",
                                phCode = data?.ph_code ?: "",
                            )

                            // The attached location is the first counter's location, or the
                            // fallback if there is none. Its searchLocation is the fallback, and
                            // it carries the first counter and the full counter list, serialized
                            // to JSON with Gson.
                            onError.value =
                                AppError(
                                    ErrorType.OUTCOVERAGE_ENABLECOUNTER, result.exception.codeMessage,
                                    data = Gson().toJsonTree((data.paxel_counters?.firstOrNull()?.toLocation() ?: location).apply {
                                        this.searchLocation = location
                                        this.counterLocation = data.paxel_counters?.firstOrNull()
                                        this.counterLocations = data.paxel_counters
                                    }).asJsonObject
                                )
                        } else {
                            onError.value = AppError(
                                ErrorType.OUTCOVERAGE, result.exception.codeMessage, data = result.exception.data?.asJsonArray?.firstOrNull()?.asJsonObject)
                        }
                    } else {
                        onError.value = AppError(
                            ErrorType.OUTCOVERAGE, result.exception.codeMessage, data = result.exception.data?.asJsonArray?.firstOrNull()?.asJsonObject)
                    }
                    isError = true
                }

                // isError stops the coverage cases from also getting the generic handling. Every
                // error path ends by giving the callback an empty list.
                if(!isError) {
                    when {
                        exception.code != null && exception.code >= 500 -> {
                            onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                        }

                        else -> {
                            handleGenericError(exception, userRepository, settingRepository)
                        }
                    }
                }
                onResult?.invoke(emptyList())
            }
        }
    }

    /**
     * Same success and error handling as getAutocomplete, but without marking results as saved.
     */
    fun getPlaceDetailIADB(payload: Map<String, Any?>, onResult: ((List<Location>) -> Unit)? = null) {
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST") val result = shipmentRepository.getPlaceDetailIADB(payload as Map<String, Any>)
            if (result is Result.Success) {
                onResult?.let {
                   it(result.data ?: emptyList())
                }
            } else if (result is Result.Error) {
                val contentText = settingRepository.getContentText()

                val errorMessage = contentText.find { it.value == "generic_error" }
                    ?: ContentText("", "", "")
                val userLanguageCode = userRepository.getUser()?.language

                val description =
                    if (userLanguageCode == "en") errorMessage.description else errorMessage.descriptionBahasa

                onError.value = AppError(ErrorType.AUTOCOMPLETE_ERROR, description)
                onResult?.invoke(emptyList())
            }
        }
    }

    fun updateSearchHistory(location: Location) {
        // Nothing is saved when an entry with the same address is already in the loaded search
        // history. The history is not reloaded after a save.
        if (searchHistory.value?.find { it.address == location.address } != null) return
        viewModelScope.launch {
            val key = if(type == 0) "recent_search_pickup" else "recent_search_delivery"
            shipmentRepository.saveRecentAddress(key, location)
        }
    }

    /**
     * Asks the address book for at most one entry matching the name (contactName, or name when
     * that is empty), the address and the coordinates.
     */
    fun checkIsSaved(currentLocation: Location) {
        val payload = hashMapOf<String, Any>()
        payload["contact_name"] = currentLocation.contactName.ifEmpty { currentLocation.name }
        payload["displayed_address"] = currentLocation.displayAddress
        payload["latitude"] = currentLocation.latitude
        payload["longitude"] = currentLocation.longitude
        payload["limit"] = 1

        viewModelScope.launch {
            val result = shipmentRepository.addressBookList(payload)

            when (result.status) {
                ResourceState.SUCCESS -> {
                    // First resets the event to an empty string, so a search with no match still
                    // gets a reply.
                    isSavedEvent.value = ""
                    result.data?.apply {
                        // This local type shadows the type property inside this block; it only
                        // describes List<Location> for Gson.
                        val type = object : TypeToken<List<Location>>() {}.type
                        val savedAddressFromSearch: List<Location> = Gson().fromJson(
                            get("address_list"),
                            type
                        )
                        // The first entry with a code marks currentLocation as saved in place and
                        // posts that code. On error, the location's current code is posted
                        // instead.
                        savedAddressFromSearch.find { !it.address_code.isNullOrEmpty() }
                            ?.apply {
                                currentLocation.address_code = this.address_code
                                currentLocation.isSaved = true
                                isSavedEvent.value = this.address_code
                            }
                    }
                }
                ResourceState.ERROR -> {
                    isSavedEvent.value = currentLocation.address_code
                }
                else -> {}
            }
        }
    }

}
