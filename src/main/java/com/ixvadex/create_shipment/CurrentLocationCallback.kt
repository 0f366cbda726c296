/*
 * Stores a received location as the view model's current position; a null location keeps the
 * previous one.
 */
package com.ixvadex.create_shipment

import com.ixvadex.data.model.shipment.Location

class CurrentLocationCallback(private val activity: CreateShipmentActivity) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        location?.let { activity.viewModel.currentLocationPosition = it }
    }
}
