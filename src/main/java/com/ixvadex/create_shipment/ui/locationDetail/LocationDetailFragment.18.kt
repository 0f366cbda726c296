package com.ixvadex.create_shipment.ui.locationDetail

import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.showLoading

// Records out-of-coverage analytics for the current pickup or destination, and resolves a place
// or an address into a zipcode and counter locations.
class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    val currentLocation: Location = Location()

    /**
     * Loading is cleared before the check, so an empty result leaves counterLocations unchanged
     * and opens no dialog.
     */
    private fun getCounterLocation(payload: ZipcodeByAddressPayload) {
        getViewModel().isLoading.value = true
        getViewModel().getCounterLocation(payload) {
            getViewModel().isLoading.value = false
            if (it.isNotEmpty()) {
                currentLocation.counterLocations = it
                openCounterListDialog()
            }
        }
    }

    /**
     * Reports currentLocation under the "Pickup" keys, with the same event name recordOOC uses.
     */
    private fun recordOOCRecycle() {
        val map = HashMap<String, Any?>().apply {
            put("Latitude", currentLocation.latitude)
            put("Longitude", currentLocation.longitude)
            // An empty service type is reported as "SAMEDAY".
            put("Service Type", if (getViewModel().getShipmentServiceType()
                    .isEmpty()
            ) "SAMEDAY" else getViewModel().getShipmentServiceType())
            // Empty fields are left out of the map rather than sent as empty strings.
            if (currentLocation.name.isNotEmpty()) {
                put("Pickup Name", currentLocation.name)
            }
            if (currentLocation.phone.isNotEmpty()) {
                put("Pickup Phone", currentLocation.phone)
            }
            if (currentLocation.regency.isNotEmpty()) {
                put("Pickup City", currentLocation.regency)
            }
            if (currentLocation.address.isNotEmpty()) {
                put("Pickup Address", currentLocation.address)
            }
            put("App Version", Analytics.getUserAppVersion())
        }
        // With no attached activity the event is dropped without notice.
        activity?.let {
            Analytics.recordEvent(it, "Out of Coverage Area", map)
        }
    }

    /**
     * Coordinates come from currentLocation, while the names, phones, cities and addresses come
     * from the view model's pickup and destination.
     */
    private fun recordOOC() {
        val map = HashMap<String, Any?>().apply {
            val pickup = getViewModel().getCurrentPickupLocation()
            val destination = getViewModel().getCurrentDestinationLocation()
            put("Latitude", currentLocation.latitude)
            put("Longitude", currentLocation.longitude)
            put("Service Type", if (getViewModel().getShipmentServiceType()
                    .isEmpty()
            ) "SAMEDAY" else getViewModel().getShipmentServiceType())
            if (pickup.name.isNotEmpty()) {
                put("Pickup Name", pickup.name)
            }
            if (pickup.phone.isNotEmpty()) {
                put("Pickup Phone", pickup.phone)
            }
            if (pickup.regency.isNotEmpty()) {
                put("Pickup City", pickup.regency)
            }
            if (pickup.address.isNotEmpty()) {
                put("Pickup Address", pickup.address)
            }
            if (destination.name.isNotEmpty()) {
                put("Receiver Name", destination.name)
            }
            if (destination.phone.isNotEmpty()) {
                put("Receiver Phone", destination.phone)
            }
            if (destination.regency.isNotEmpty()) {
                put("Destination City", destination.regency)
            }
            if (destination.address.isNotEmpty()) {
                put("Destination Address", destination.address)
            }
            put("App Version", Analytics.getUserAppVersion())
        }
        activity?.let {
            Analytics.recordEvent(it, "Out of Coverage Area", map)
        }
    }

    /**
     * True after the last zipcode lookup failed, false after it succeeded.
     */
    var isRateCalled = false

    // With a place id the place details are fetched first; otherwise the given address is used as is.
    private fun getPlaceDetailIADB(
        placeId: String = "",
        sessionToken: String = "",
        address: String = "",
        latitude: String = "",
        longitude: String = "",
        displayAddress: String = "",
        result: (location: Location) -> Unit
    ) {
        showLoading()
        // A blank or whitespace-only place id falls through to the address branch.
        if (placeId.trim().isNotEmpty()) {
            hashMapOf(
                "place_id" to placeId.trim()
            ).apply {
                // The session token is sent only when it is non-blank.
                if (sessionToken.trim().isNotEmpty()) {
                    put("session_token", sessionToken.trim())
                }
                // If the place-detail list is empty, only the loading indicator is dismissed and
                // result is never invoked.
                getViewModel().getPlaceDetailIADB(this) { res ->
                    res.firstOrNull()?.apply {
                        getViewModel().getZipcodeByAddress(
                            ZipcodeByAddressPayload(
                                items = listOf(
                                    IntegrasiaPayload(
                                        value, this.displayAddress, this.latitude, this.longitude
                                    )
                                )
                            ),
                            Location(
                                value = value,
                                displayAddress = this.displayAddress,
                                latitude = this.latitude,
                                longitude = this.longitude
                            )
                        ) { location, error ->
                            dismissLoading()
                            // On error the flag is set and result still gets the location before
                            // handleError runs, so the callback sees isRateCalled already true.
                            error?.let {
                                isRateCalled = true
                                result.invoke(location)
                                handleError(it)
                            } ?: run {
                                isRateCalled = false
                                result.invoke(location)
                            }
                        }
                    } ?: dismissLoading()
                }
            }
        } else {
            getViewModel().getZipcodeByAddress(
                ZipcodeByAddressPayload(
                    items = listOf(
                        IntegrasiaPayload(
                            value = address,
                            displayAddress = displayAddress,
                            latitude = latitude,
                            longitude = longitude
                        )
                    )
                ),
                Location(
                    value = address,
                    displayAddress = displayAddress,
                    latitude = latitude,
                    longitude = longitude
                )
            ) { location, error ->
                dismissLoading()
                // Same order as the place-id branch: flag first, then result with the location,
                // then handleError.
                error?.let {
                    isRateCalled = true
                    result.invoke(location)
                    handleError(it)
                } ?: run {
                    isRateCalled = false
                    result.invoke(location)
                }
            }
        }
    }
}
