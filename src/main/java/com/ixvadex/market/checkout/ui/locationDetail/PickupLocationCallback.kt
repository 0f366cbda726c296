/*
 * Handles a pickup location result by filling name and phone from the signed-in user's data
 * instead of the form, then storing the location in the view model. Only a successful result is
 * marked as map-picked, while an error also sets isRateCalled and is shown.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location
import kotlinx.coroutines.CoroutineScope

class PickupLocationCallback(
    private val fragment: MarketLocationDetailFragment,
    private val scope: CoroutineScope
) : (Location, AppError?) -> Unit {
    override fun invoke(resultLocation: Location, e: AppError?) {
        // Without user data, both name and phone become empty strings.
        resultLocation.name = fragment.viewModel.userData?.fullName().orEmpty()
        resultLocation.phone = fragment.viewModel.userData?.phone.orEmpty()
        if (e != null) {
            fragment.isRateCalled = true
            fragment.viewModel.updateSearchLocation(resultLocation)
            fragment.handleError(e)
        } else {
            fragment.isRateCalled = false
            resultLocation.pointMapClicked = true
            fragment.viewModel.updateSearchLocation(resultLocation)
        }
    }
}
