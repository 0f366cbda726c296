/*
 * Handles a current-location result: null is ignored; otherwise the location is saved on the view
 * model and sent, wrapped as a one-element zipcode lookup payload, to the view model's zipcode
 * query, whose two result values go to a PickupLocationCallback that shares this fragment and
 * scope.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import kotlinx.coroutines.CoroutineScope

class PickupCurrentLocationCallback(
    private val fragment: MarketLocationDetailFragment,
    private val scope: CoroutineScope
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        if (location == null)
            return

        // Set before the lookup starts, so it holds even if the lookup never calls back.
        fragment.viewModel.currentLocationPosition = location

        val payload = ZipcodeByAddressPayload(
            listOf(
                IntegrasiaPayload(
                    location.address, location.displayAddress,
                    location.latitude, location.longitude
                )
            )
        )
        val zipcodeCallback = PickupLocationCallback(fragment, scope)
        // The third parameter keeps its default value.
        fragment.viewModel.getZipcodeByAddress(
            payload,
            location
        ) { first, second ->
            zipcodeCallback(first, second)
        }
    }
}
