package com.ixvadex.create_shipment.ui.locationDetail

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.bottomsheet.SelectionCenterBottomSheet
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.gone
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import kotlin.math.cos

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {
    private var binding: FragmentLocationDetailBinding? = null
    private var mMap: GoogleMap? = null
    var routeType: Int = 0

    private fun handleErrorMessage(
        userLanguage: String,
        fragment: LocationDetailFragment,
        jsonObject: JsonObject
    ) {
        // A missing key falls back to "". JsonElement.toString keeps the JSON quotes of a string
        // value, hence removeSurrounding below.
        val message = jsonObject["message"] ?: ""
        val messageBahasa = jsonObject["message_bahasa"] ?: ""
        // Only "en" shows the English message; every other language gets message_bahasa.
        if (userLanguage == "en") fragment.binding?.inputMessage?.setText(
            message.toString().removeSurrounding("\"")
        ) else fragment.binding?.inputMessage?.setText(
            messageBahasa.toString().removeSurrounding("\"")
        )
    }

    private fun handleErrorString(fragment: LocationDetailFragment, jsonObject: String) {
        fragment.binding?.inputMessage?.setText(jsonObject.removeSurrounding("\""))
    }

    private fun showError(error: String){
        showPromptDialog(
            activity?.getString(com.ixvadex.R.string.notes) ?: "",
            error.removeSurrounding("\""),
            activity?.getString(com.ixvadex.R.string.ok) ?: "",
            "",
            ShowErrorAlertCallback()
        )
    }

    private fun getLocationByFreeTextGeocode(search: String?) {
        activity?.window?.setSoftInputMode(
            android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        viewModel.isLoading().value = true
        // A null result means the free text could not be geocoded and takes the "not found" path.
        // A null search is sent as "".
        viewModel.getFreeTextGeocode(search ?: "") {
            if (it != null) {
                setSearchFinish(true)
                val data = MutableLiveData<Location>()
                // saveSearchLocation runs only once PlaceDetailCallback posts a Location into
                // data.
                if (viewModel.enabledInternalAutocompleteAddress) {
                    getPlaceDetailIADB(
                        it.placeId, it.sessionId,
                        if (it.secondaryText.isEmpty()) it.value else it.secondaryText,
                        it.latitude,
                        it.longitude,
                        if (it.mainText.isEmpty()) it.value else it.mainText,
                        PlaceDetailCallback(data)
                    )
                }

                // Bound to viewLifecycleOwner, so no save happens after the view is destroyed.
                data.observe(viewLifecycleOwner) {
                    saveSearchLocation(it)
                }
            } else {
                viewModel.isLoading().value = false
                setSearchFinish(false, search)
            }
        }
    }

    private fun saveSearchLocation(location: Location) {
        val name = binding?.textName?.text.toString().trim()
        // The phone code is prefixed only when a number was typed. If the field is blank,
        // location.phone keeps its previous value.
        val formatPhone =
            if (binding?.textPhone?.text.toString()
                    .trim().isNotEmpty()
            )
                filterPhone(binding?.phoneCodeText?.text.toString()) + binding?.textPhone?.text.toString()
                    .trim()
            else ""
        val phone = binding?.textPhone?.text.toString().trim()
        val email = binding?.textEmail?.text.toString().trim()
        location.name = name
        if (phone.isNotEmpty()) {
            location.phone = formatPhone
        }
        location.email = email
        viewModel.updateSearchLocation(location)

        val eventProperties: HashMap<String, Any?> = HashMap()
        // An empty service type is reported as "SAMEDAY".
        eventProperties["Service Type"] =
            viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
        eventProperties["Shipment Creation Type"] =
            translateShipmentType(viewModel.shipmentType)
        eventProperties["Login Status"] = viewModel.isSignIn
        eventProperties["Free Text Address"] = location.address
        // Empty region fields are left out of the event rather than sent as "".
        if (location.regency.isNotEmpty())
            eventProperties["City"] = location.regency
        if (location.district.isNotEmpty())
            eventProperties["District"] = location.district
        if (location.village.isNotEmpty())
            eventProperties["Subdisctrict"] = location.village
        eventProperties["Address Status"] = "Valid"
        eventProperties["App Version"] = Analytics.getUserAppVersion()
        // routeType 0 is the sender; any other value is treated as the receiver.
        if (routeType == 0)
            Analytics.recordEvent(
                requireContext(),
                "Type In Sender Address", eventProperties
            )
        else
            Analytics.recordEvent(
                requireContext(),
                "Type In Receiver Address", eventProperties
            )
    }

    private fun setSearchFinish(isFound: Boolean, address: String? = null) {
        if (isFound) {
            binding?.warningAddress?.gone()
        } else {
            binding?.warningAddress?.visible()

            val address = address ?: ""
            // Before the map is ready both coordinates fall back to "0".
            val latitude = mMap?.cameraPosition?.target?.latitude?.toString() ?: "0"
            val longitude = mMap?.cameraPosition?.target?.longitude?.toString() ?: "0"

            // The typed text is kept with the camera centre so the entry is stored even without a
            // geocode match.
            val location = Location(
                address = address,
                longitude = longitude,
                latitude = latitude
            )
            val name = binding?.textName?.text.toString().trim()
            val formatPhone =
                if (binding?.textPhone?.text.toString()
                        .trim().isNotEmpty()
                )
                    filterPhone(binding?.phoneCodeText?.text.toString()) + binding?.textPhone?.text.toString()
                        .trim()
                else ""
            val phone = binding?.textPhone?.text.toString().trim()
            val email = binding?.textEmail?.text.toString().trim()
            location.name = name
            if (phone.isNotEmpty()) {
                location.phone = formatPhone
            }
            location.email = email
            viewModel.updateSearchLocation(location)

            val eventProperties: HashMap<String, Any?> = HashMap()
            eventProperties["Service Type"] =
                viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
            eventProperties["Shipment Creation Type"] =
                translateShipmentType(viewModel.shipmentType)
            eventProperties["Login Status"] = viewModel.isSignIn
            eventProperties["Free Text Address"] = location.address
            if (location.regency.isNotEmpty())
                eventProperties["City"] = location.regency
            if (location.district.isNotEmpty())
                eventProperties["District"] = location.district
            if (location.village.isNotEmpty())
                eventProperties["Subdisctrict"] = location.village
            // Same event as a successful search, but marked "Invalid".
            eventProperties["Address Status"] = "Invalid"
            eventProperties["App Version"] = Analytics.getUserAppVersion()
            if (routeType == 0)
                Analytics.recordEvent(
                    requireContext(),
                    "Type In Sender Address", eventProperties
                )
            else
                Analytics.recordEvent(
                    requireContext(),
                    "Type In Receiver Address", eventProperties
                )
        }
    }


    /**
     * Radius converted to RectangularBounds
     * 1. Provide Latitude /Longitude
     * 2. Provide radius in meters
     * */

    private fun getRadiusLocation(location: Location, radius: Double): RectangularBounds {
        val longitude = location.longitude.toDouble()
        val latitude = location.latitude.toDouble()
        // Worked example: radius 5000 gives 5.0 km, so the box spans about 10 km per side.
        val kmRadius = radius / 1000.toDouble()
        val kmPerLatitude: Double = 110.574
        val kmPerLongitude: Double = 111.32
        val latitudePrime: Double =
            kmRadius / kmPerLatitude
        // Longitude degrees shrink with cos(latitude). At latitude 60 (cos 0.5), 5 km is 5 / (0.5
        // × 111.32) ≈ 0.0898°, while latitudePrime is 5 / 110.574 ≈ 0.0452°. Near the poles cos
        // approaches 0 and the span grows without bound.
        val longitudePrime = kmRadius / (cos(Math.toRadians(latitude)) * kmPerLongitude)

        val southWest =
            LatLng(latitude - latitudePrime, longitude - longitudePrime)
        val northEast =
            LatLng(latitude + latitudePrime, longitude + longitudePrime)
        return RectangularBounds.newInstance(southWest, northEast)
    }

    // ============================================ City District Village ===========================================
    private lateinit var selectionDialog: SelectionCenterBottomSheet
    private fun getCityDistrictVillage(map: Map<String, String>, selectedValue: String?) {
        viewModel.isLoading().value = true
        viewModel.getCityDistrictVillage(map) {
            viewModel.isLoading().value = false
            // Items with neither "name" nor "village" become empty entries, keeping list positions
            // aligned with the response.
            val listData = it.map { item ->
                when {
                    item.has("name") -> item["name"].asString
                    item.has("village") -> item["village"].asString
                    else -> ""
                }
            }
            // With no items no dialog is shown. Loading has already been cleared above.
            if (listData.isNotEmpty()) {
                // The title follows the keys present: city and district means a village is next,
                // city alone means a district is next, otherwise a city.
                val title = when {
                    map.containsKey("district") && map.containsKey("city") -> requireContext().getString(
                        com.ixvadex.R.string.select_village
                    )
                    map.containsKey("city") -> requireContext().getString(com.ixvadex.R.string.select_district)
                    else -> requireContext().getString(com.ixvadex.R.string.select_city)
                }
                selectionDialog =
                    SelectionCenterBottomSheet.newInstance(listData, title, true).apply {
                        changeSelectedBackground = true
                        listener = CityDistrictVillageListener()
                        selectedTitle = selectedValue
                    }
                // Shown only while attached to an activity; otherwise the request result is
                // dropped.
                activity?.let { activity ->
                    selectionDialog.show(activity.supportFragmentManager, "selectionCenterDialog")
                }
            }
        }
    }

    private class CityDistrictVillageListener :
        SelectionCenterBottomSheet.DialogListener {
        override fun rightButtonClicked(selectedName: String) {
        }

        override fun onSelectItem(item: String) {
        }
    }
}
