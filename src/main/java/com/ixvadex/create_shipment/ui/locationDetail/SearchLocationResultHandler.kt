/*
 * Completes a location search. It fills the result's name and phone, then passes the result to
 * updateSearchLocation whether or not an error came back. An error sets isRateCalled true and
 * reaches handleError after the update; success sets it false and marks pointMapClicked.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location

internal class SearchLocationResultHandler(
    private val fragment: LocationDetailFragment
) : Function2<Location, AppError?, Unit> {

    override fun invoke(resultLocation: Location, e: AppError?) {
        // An empty dummy name falls back to userData's fullName(), and a null userData gives an
        // empty string.
        resultLocation.name =   if (fragment.viewModel.dummyLocation.name.isNotEmpty()) fragment.viewModel.dummyLocation.name else fragment.viewModel.userData?.fullName() ?: ""
        resultLocation.phone =   if (fragment.viewModel.dummyLocation.phone.isNotEmpty()) fragment.viewModel.dummyLocation.phone else fragment.viewModel.userData?.phone ?: ""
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
