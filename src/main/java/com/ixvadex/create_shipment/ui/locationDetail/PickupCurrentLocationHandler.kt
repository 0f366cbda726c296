/*
 * Handles a newly obtained location: stores it as the current position, prefers the saved primary
 * address when one exists, and requests a zipcode lookup for the chosen location.
 * PickupCurrentLocationResult receives the lookup's outcome.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location

import kotlinx.coroutines.CoroutineScope

class PickupCurrentLocationHandler(
    private val fragment: LocationDetailFragment,
    private val scope: CoroutineScope
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        location?.let {
            fragment.viewModel.currentLocationPosition = it
            // The location built from the primary address is marked saved; this value stays null
            // when there is no primary address.
            val storedAddress = fragment.locationViewModel.primaryAddress?.toLocation()?.apply {
                this.isSaved = true
            }
            // The saved address wins; otherwise the position stored just above is used.
            val checkLocation: Location = storedAddress ?: fragment.viewModel.currentLocationPosition
            val payload = ZipcodeByAddressPayload(
                listOf(
                    IntegrasiaPayload(
                        checkLocation.address,
                        checkLocation.displayAddress,
                        checkLocation.latitude,
                        checkLocation.longitude
                    )
                )
            )
            // checkLocation is handed to the result callback as well, so it can copy name and
            // phone from the same location that was looked up.
            val onResult = PickupCurrentLocationResult(checkLocation, scope, fragment)
            fragment.viewModel.getZipcodeByAddress(
                payload,
                checkLocation
            ) { resultLocation, e -> onResult(resultLocation, e) }
        }
    }
}
