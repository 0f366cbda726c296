/*
 * Backs a three-level city, district and village picker. Each loader sets isLoading and asks the
 * shipment repository for options filtered by the current parent selections. The callback then
 * clears the matching selection, stores the list and fires reloadDesign so the view redraws. Set
 * selectedCity before getDistrict and selectedDistrict before getVillage, because the filters are
 * read from those fields.
 */
package com.ixvadex.dialog.cityDistrictVillage

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import kotlinx.coroutines.launch

class SelectionCityDistrictVillageViewModel(
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository,
    private val shipmentRepository: ShipmentRepository
) : BaseViewModel() {
    var tabSelected: Int = 0
    var selectedCity: JsonObject? = null
    var selectedDistrict: JsonObject? = null
    var selectedVillage: JsonObject? = null

    /**
     * Passed to the repository on every lookup.
     */
    var asGuest: Boolean = false

    var cities: List<JsonObject> = emptyList()
    var districts: List<JsonObject> = emptyList()
    var villages: List<JsonObject> = emptyList()

    var reloadDesign: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun getCity() {
        viewModelScope.launch {
            isLoading.value = true
            // An empty payload asks for the unfiltered city list.
            getCityDistrictVillage(emptyMap()) { data ->
                isLoading.value = false
                selectedCity = null
                cities = data
                reloadDesign.call()
            }
        }
    }

    fun getDistrict() {
        viewModelScope.launch {
            isLoading.value = true
            // With no city selected, the filter is sent as an empty string.
            getCityDistrictVillage(mapOf("city" to (selectedCity?.get("name")?.asString ?: ""))) { data ->
                isLoading.value = false
                selectedDistrict = null
                districts = data
                reloadDesign.call()
            }
        }
    }

    fun getVillage() {
        viewModelScope.launch {
            isLoading.value = true
            // Removes "kabupaten" in any letter case and trims, so "Kabupaten Bogor" is sent as
            // "Bogor". The district name is sent unchanged.
            val city = selectedCity?.get("name")?.asString?.replace("kabupaten","",true)?.trim() ?: ""
            getCityDistrictVillage(mapOf("city" to city, "district" to (selectedDistrict?.get("name")?.asString ?: ""))) { data ->
                isLoading.value = false
                selectedVillage = null
                villages = data
                reloadDesign.call()
            }
        }
    }

    /**
     * An error delivers an empty list, so the caller still clears loading and empties its list.
     * Any other result never calls back.
     */
    private fun getCityDistrictVillage(payload: Map<String, String>, result: ((List<JsonObject>) -> Unit)? = null) {
        viewModelScope.launch {
            when (val response = shipmentRepository.getCityDistrictVillage(payload, asGuest)) {
                is Result.Success -> result?.invoke(
                    response.data
                )
                is Result.Error -> result?.invoke(emptyList())
                else -> {}
            }
        }
    }
}
