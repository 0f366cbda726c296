/*
 * Saves an arriving location as the current position and then signals the location-permission
 * observers; a null location changes nothing.
 */
package com.ixvadex.create_shipment

import com.ixvadex.data.model.shipment.Location

class PermissionLocationCallback(private val activity: CreateShipmentActivity) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        location?.let {
            activity.viewModel.currentLocationPosition = it
            activity.viewModel.observablePermissionLocation.value = true
        }
    }
}
