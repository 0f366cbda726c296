/*
 * Backs an address detail screen that loads one saved address, takes a picked location and form
 * fields, and then adds, updates or deletes the address through UserRepository. All steps write
 * into one shared payload map, so later writes overwrite earlier keys and keys from earlier calls
 * stay. A typical order is getAddressBy, then save(location), set and save(fields). Results reach
 * the UI through LiveData and one-shot events, and every coroutine runs in uiScope, which is
 * cancelled when the ViewModel is cleared.
 */
package com.ixvadex.addressDetail

import androidx.lifecycle.MutableLiveData
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.google.gson.Gson
import com.ixvadex.data.model.Address
import com.ixvadex.data.model.UserSaveAddress
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AddressDetailViewModel(val userRepository: UserRepository) : BaseViewModel() {

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the other launches in
     * uiScope.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * The Main dispatcher lets the coroutines assign LiveData values directly, because setting a
     * LiveData value must happen on the main thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * This is the working copy of the address: its address_code chooses between add and update,
     * and is_home decides the label.
     */
    private var address = Address()
    private val payload = hashMapOf<String, Any>()

    val observableCurrentAddress = MutableLiveData<Address>()
    val openDeleteDialogEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val successSaveEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val successDeleteEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    var selectedCountryCode = JSONObject()
    var observableCountryCode = MutableLiveData<JSONObject>()

    /**
     * The value is stored for direct reads and also pushed to observers.
     */
    fun setCountryCode(value: JSONObject) {
        selectedCountryCode = value
        observableCountryCode.value = value
    }

    fun getAddressBy(adressCode: String) {
        uiScope.launch {
            // The lookup runs on the IO dispatcher; if it returns null, the previous address is
            // kept and the payload is refilled from it.
            address = withContext(Dispatchers.IO) { userRepository.getAddressBy(adressCode) } ?: address
            payload["address"] = address.address
            payload["displayed_address"] = address.displayed_address
            payload["latitude"] = address.latitude
            payload["longitude"] = address.longitude
            observableCurrentAddress.value = address
        }
    }

    fun set(isHome: Boolean) {
        address = address.copy(is_home = isHome)
    }

    /**
     * A missing key becomes an empty string, so latitude and longitude go into the payload as
     * strings.
     */
    fun save(location: JSONObject) {
        payload["address"] = location.optString("address", "")
        payload["displayed_address"] = location.optString("displayAddress", "")
        payload["province"] = location.optString("province", "")
        payload["regency"] = location.optString("regency", "")
        payload["district"] = location.optString("district", "")
        payload["longitude"] = location.optString("long", "")
        payload["latitude"] = location.optString("lat", "")
        payload["zip_code"] = location.optString("zipCode", "")
        payload["administrative_areas"] = location.optString("administrative_areas", "")

        // Only the address text is copied into the address object; the other location fields live
        // only in the payload.
        address = address.copy(address = location.optString("address", ""))
        observableCurrentAddress.value = address
    }

    /**
     * putAll overwrites matching keys from earlier calls; a home address always gets the label
     * "Home", even if one was typed.
     */
    fun save(payload: HashMap<String, String>) {
        this.payload.putAll(payload)
        this.payload["is_home"] = address.is_home
        if (address.is_home) {
            this.payload["label"] = "Home"
        }
        // A blank or missing label raises LABEL_ADDRESS_EMPTY and sends nothing.
        if (this.payload["label"] == null || this.payload["label"] == "") {
            onError.value = AppError(ErrorType.LABEL_ADDRESS_EMPTY)
        } else {
            this.payload["delivery_time_min"] = "0000"
            this.payload["delivery_time_max"] = "0000"
            this.payload["address_code"] = address.address_code
            // Serializing the map and parsing it back builds a UserSaveAddress whose fields are
            // matched to the payload keys by name.
            send(Gson().fromJson(Gson().toJson(this.payload), UserSaveAddress::class.java))
        }
    }

    /**
     * A loaded address (one with a code) is updated, a new one is added; either way the server's
     * list replaces the stored one.
     */
    private fun send(saveAddress: UserSaveAddress) {
        uiScope.launch {
            isLoading.value = true
            // An empty address_code, as in a fresh Address, means the address is new.
            val result = if (address.address_code.isEmpty()) userRepository.addAddress(saveAddress)
            else userRepository.updateAddress(address.address_code, saveAddress)
            isLoading.value = false
            if (result is Result.Success) {
                successSaveEvent.call()
            } else if (result is Result.Error) {
                handleGenericError(result.exception, userRepository)
            }
        }
    }

    fun requestDeleteAddress() {
        openDeleteDialogEvent.call()
    }

    fun deleteAddress() {
        uiScope.launch {
            isLoading.value = true
            val result = userRepository.deleteAddress(address.address_code, "")
            isLoading.value = false
            if (result is Result.Success) {
                successDeleteEvent.call()
            } else if (result is Result.Error) {
                // A null code becomes INTERNET_ERROR, a code of 500 or higher becomes
                // SERVER_ERROR, and any other code becomes OTHER with codeMessage, falling back to
                // message.
                if (result.exception.code == null) {
                    onError.value = AppError(
                        ErrorType.INTERNET_ERROR, ""
                    )
                } else {
                    if (result.exception.code ?: 0 >= 500) {
                        onError.value = AppError(
                            ErrorType.SERVER_ERROR,
                            result.exception.codeMessage
                        )
                    } else {
                        onError.value = AppError(
                            ErrorType.OTHER,
                            result.exception.codeMessage ?: result.exception.message
                        )
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops pending loads, saves and deletes, so they cannot write to LiveData
        // after the screen is gone.
        uiScope.cancel()
    }
}
