/*
 * Loads lockers near a location and exposes them through LiveData. setLocation stores the location
 * and starts a coroutine in viewModelScope that queries the repository on the IO dispatcher. The
 * coroutine filters the results, then either passes a single match to getDetailLocker or publishes
 * the list. changeCheckedLocker flips a "checked" flag on selectedLocker and republishes it
 * through observableDetailLocker.
 */
package com.ixvadex.locker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockerViewModel(
    internal val lockerRepository: LockerRepository,
    val userRepository: UserRepository,
    val settingRepository: SettingRepository
) : BaseViewModel() {
    var currentLocation: Location? = null
    var nearLockers = mutableListOf<JsonObject>()
    var selectedLocker = JsonObject()

    var observableNearLockers = MutableLiveData<List<JsonObject>>()
    var observableDetailLocker = MutableLiveData<JsonObject>()

    fun setLocation(location: Location) {
        currentLocation = location
        fetchNearLockers()
    }

    private fun fetchNearLockers() {
        viewModelScope.launch {
            isLoading.value = true

            // When there is no location, the coordinates are sent as 0.0. Every parameter is sent
            // as a string, and at most 50 results are requested.
            val param = mapOf(
                "maxCount" to "50",
                "pageable" to "false",
                "status" to "ENABLE",
                "latitude" to (currentLocation?.latitude ?: 0.0).toString(),
                "longitude" to (currentLocation?.longitude ?: 0.0).toString()
            )
            val resultLangModel = withContext(Dispatchers.IO) {
                lockerRepository.getNearLockers(param)
            }
            // isLoading is cleared before the result is examined, so it resets after both success
            // and error.
            isLoading.value = false
            when (resultLangModel) {
                is Result.Success -> {
                    // The list is cleared even when resultList is absent, so a response without
                    // that list leaves nearLockers empty.
                    nearLockers.clear()
                    (resultLangModel.data["resultList"]?.asJsonArray)?.let {
                        for (locker in it) {
                            val locker = locker.asJsonObject
                            // A locker is kept only if it has lockerGroup and operationalHours and
                            // its distance is 5000 or less. For example, 4999 is kept and 5001 is
                            // dropped.
                            if (locker["lockerGroup"] != null && locker["operationalHours"] != null
                                && locker["distance"].asLong <= 5000
                            ) {
                                nearLockers.add(locker)
                            }
                        }
                    }

                    // Exactly one match goes to the detail path and leaves observableNearLockers
                    // unchanged. Zero or several matches publish the nearLockers instance itself.
                    if (nearLockers.size == 1) {
                        getDetailLocker(nearLockers[0])
                    } else {
                        observableNearLockers.value = nearLockers
                    }
                }
                is Result.Error -> {
                    // Errors are passed to the base handler together with the user and setting
                    // repositories.
                    handleGenericError(resultLangModel.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    fun changeCheckedLocker() {
        // The first call sets the flag to true and later calls invert it, giving the sequence
        // absent, true, false, true.
        if (selectedLocker["checked"] == null) {
            selectedLocker.addProperty("checked", true)
        } else {
            selectedLocker.addProperty("checked", !selectedLocker["checked"].asBoolean)
        }
        observableDetailLocker.value = selectedLocker
    }

    fun getDetailLocker(locker: JsonObject) {
    }
}
