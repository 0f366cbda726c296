/*
 * Completion callback for the zipcode lookup that copies name and phone onto the result location.
 * Each value comes from the checked location, or from the view model's user data when it is
 * missing. It then sets isRateCalled, pushes the result to updateSearchLocation and, on error,
 * calls handleError.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location

import kotlinx.coroutines.CoroutineScope

class PickupCurrentLocationResult(
    private val checkLocation: Location,
    private val scope: CoroutineScope,
    private val fragment: LocationDetailFragment
) : (Location, AppError?) -> Unit {
    override fun invoke(resultLocation: Location, e: AppError?) {
        val currentLocation = checkLocation

        currentLocation.let {
            // A null name counts as missing, the same as an empty one; the fallback is
            // userData.fullName(), or empty text when userData is null.
            val name = it.name ?: ""
            if (name.isEmpty()) {
                fragment.viewModel.userData?.let {
                    resultLocation.name = it.fullName() ?: ""
                } ?: kotlin.run {
                    resultLocation.name = ""
                }

            } else {
                resultLocation.name = name
            }

            // Phone uses the same fallback rule as name, taking userData.phone instead.
            val phone = it.phone ?: ""
            if (phone.isEmpty()) {
                fragment.viewModel.userData?.let {
                    resultLocation.phone = it.phone ?: ""
                } ?: kotlin.run {
                    resultLocation.phone = ""
                }

            } else {
                resultLocation.phone = phone
            }
        }
        // On error the flag is set true and handleError runs after the search update. On success
        // the flag is false and pointMapClicked is set first.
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
