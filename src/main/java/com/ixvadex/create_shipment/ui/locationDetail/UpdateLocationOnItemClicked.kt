/*
 * Completion callback that overwrites the result location's name, email and, when entered, phone
 * with the trimmed form fields. It then looks up location tagging for the coordinates to set the
 * address text, and updates the search location.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.filterPhone

class UpdateLocationOnItemClicked(
    private val fragment: LocationDetailFragment,
    private val itemListener: LocationDetailFragmentUpdateLocationListener
) : (Location, AppError?) -> Unit {
    override fun invoke(resultLocation: Location, e: AppError?) {
        val name = fragment.binding?.textName?.text.toString().trim()
        val phoneInitial = fragment.binding?.textPhone?.text.toString().trim()
        // Phone is the filterPhone result of the code field followed by the trimmed number.
        val phone = if (phoneInitial.isNotEmpty()) {
            fragment.binding?.phoneCodeText?.text.toString().filterPhone().plus(fragment.binding?.textPhone?.text.toString().trim())
        } else {
            ""
        }
        val email = fragment.binding?.textEmail?.text.toString().trim()
        resultLocation.name = name
        // An empty phone field leaves the phone already on the result location untouched.
        if (phoneInitial.isNotEmpty()) {
            resultLocation.phone = phone
        }
        resultLocation.email = email
        // When the location handler or the tagging is null, the block below is skipped, so neither
        // updateSearchLocation nor handleError runs, even on error.
        val tagging = fragment.parentActivity.mLocationHandler?.getLocationTagging(resultLocation.latitude.toDouble(), resultLocation.longitude.toDouble())
        tagging?.let {
            resultLocation.address = it.address
            resultLocation.displayAddress = it.displayAddress
            // On error isRateCalled is set true and handleError runs after the update; on success
            // the flag is false.
            if (e != null) {
                fragment.isRateCalled = true
                fragment.viewModel.updateSearchLocation(resultLocation)
                fragment.handleError(e)
            } else {
                fragment.isRateCalled = false
                fragment.viewModel.updateSearchLocation(resultLocation)
            }

        }
    }
}
