/*
 * Drives a screen that moves an existing locker order to a different slot size. A locker JSON
 * string passed to set is flattened into its mouths, and the enabled mouths are counted per size
 * name. Those counts are written as "availability" onto the Locker.listSlot entries, which are
 * then published and a default size is selected. After set and setSlot, checkLockerAvailable asks
 * the repository whether the chosen size is free; only on a true result does changeSlot submit the
 * change for orderId at no charge. Loading state, errors and a success event are exposed through
 * LiveData.
 */
package com.ixvadex.locker.changeSlot

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.locker.Locker
import com.ixvadex.utils.DateUtils

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeSlotLockerViewModel(
        private val lockerRepository: LockerRepository,
        val userRepository: UserRepository,
        val settingRepository: SettingRepository,
        private val context: Context
) : BaseViewModel() {

    var locker = JsonObject()
    /**
     * Sent unchanged as the order to modify in changeSlot; nothing in this class assigns it, so it
     * stays empty unless the caller sets it first.
     */
    var orderId = ""

    var selectedSlot = JsonObject()
    var observableSelectedSlot = MutableLiveData<JsonObject>()
    /**
     * Holds the same entries as Locker.listSlot, so the availability written in generateList
     * changes those shared objects in place.
     */
    private var listSlot = Locker.listSlot
    var observableListSlot = MutableLiveData<List<JsonObject>>()
    var successChangeSlotEvent = SingleLiveEvent<Boolean>()

    fun set(data: String) {
        this.locker = Gson().fromJson(data, JsonObject::class.java)
        generateList()
    }

    private fun generateList() {
        val list = arrayListOf<JsonObject>()
        if (locker.get("cabinets") != null) {
            locker.get("cabinets").asJsonArray.forEach {
                it.asJsonObject.get("mouths").asJsonArray.forEach { mouth ->
                    list.add(mouth.asJsonObject)
                }
            }
        }
        // Groups enabled mouths by their mouthType name. For example, enabled mouths named S, S
        // and M give {S: 2 items, M: 1 item}, and any size whose id matches no key gets 0 at the
        // next step.
        val listOfEnabledSlot = list.filter { it.get("status").asString == "ENABLE" }.groupBy { it.get("mouthType").asJsonObject.get("name").asString }
        listSlot.forEach {
            val slotId: String = it.get("id").asString
            // The size id is the lookup key, so it must equal the mouthType name for the count to
            // be found.
            val count = listOfEnabledSlot[slotId]?.size ?: 0
            it.addProperty("availability", count)
        }

        observableListSlot.value = listSlot

        // select the first size with free slots, or the first size if none is free
        setSlot(listSlot.find { it.get("availability").asInt > 0 }
                ?: listSlot[0])
    }

    fun setSlot(data: JsonObject) {
        selectedSlot = data
        observableSelectedSlot.value = selectedSlot
    }


    fun checkLockerAvailable() {
        viewModelScope.launch {
            isLoading.value = true
            // bookingTime is the current moment formatted with the date and time patterns joined;
            // a null result from the formatter is sent as an empty string.
            val params = mapOf(
                    "lockerId" to locker.get("id").asString,
                    "size" to selectedSlot.get("id").asString,
                    "bookingTime" to (DateUtils(context).dateToString(Date(), DateUtils(context).YMD_FULL_FORMAT + DateUtils(context).HMS_FULL_FORMAT)
                            ?: "")
            )
            val resource = withContext(Dispatchers.IO) { lockerRepository.checkLockerAvailable(params) }
            isLoading.value = false
            when (resource.status) {
                ResourceState.SUCCESS -> {
                    // A null body or a missing "result" counts as unavailable, just like an
                    // explicit false.
                    if (resource.data?.get("result")?.asBoolean == true) {
                        changeSlot()
                    } else {
                        onError.value = AppError(type = ErrorType.OTHER, messageId = R.string.error_slot_not_available)
                    }
                }
                else -> {
                    handleGenericError(resource.error, userRepository, settingRepository)
                }
            }
        }
    }

    /**
     * Reached only from checkLockerAvailable after a positive availability check, and it runs in
     * its own coroutine.
     */
    private fun changeSlot() {
        viewModelScope.launch {
            isLoading.value = true
            val params = mapOf(
                    "orderId" to orderId,
                    "size" to selectedSlot.get("id").asString,
                    "price" to 0,
                    "paymentProof" to "free"
            )
            val resource = withContext(Dispatchers.IO) { lockerRepository.changeSlot(params) }
            isLoading.value = false
            when (resource.status) {
                ResourceState.SUCCESS -> {
                    if (resource.data?.get("result")?.asBoolean == true) {
                        successChangeSlotEvent.call()
                    } else {
                        onError.value = AppError(type = ErrorType.OTHER, messageId = R.string.error_slot_not_available)
                    }
                }
                else -> {
                    // A 404 from the change call is reported as the locker being full, whereas
                    // every failure of the availability check goes to handleGenericError.
                    if (resource.error?.code == 404) {
                        onError.value = AppError(type = ErrorType.OTHER, messageId = R.string.error_locker_full)
                    } else handleGenericError(resource.error, userRepository, settingRepository)
                }
            }
        }
    }
}
