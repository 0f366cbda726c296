/*
 * Stores a non-null location as the view model's current position; null keeps the previous one.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import com.ixvadex.data.model.shipment.Location

internal class CurrentLocationCallback(private val fragment: SearchAddressFragment) :
    (Location?) -> Unit {
    override fun invoke(location: Location?) {

        location?.let {
            fragment.viewModel.currentLocationPosition = it
        }

    }
}
