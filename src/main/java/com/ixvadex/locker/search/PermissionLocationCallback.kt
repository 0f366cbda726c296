/*
 * Handles the location delivered after location permission is granted, with the same steps as
 * CurrentLocationCallback. A missing current location, or one whose latitude is the string "0", is
 * replaced by the new fix and the map recentres. In current-location mode, the coordinates are
 * then tagged and the result becomes the selected search location, closing the search input.
 */
package com.ixvadex.locker.search

import android.widget.EditText
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.locker.R
import kotlinx.coroutines.CoroutineScope

internal class PermissionLocationCallback(private val activity: SearchLockerActivity, private val scope: CoroutineScope): (Location?) -> Unit {

    override fun invoke(userLocation: Location?) {
        userLocation?.let {
            if (activity.currentLocation != null) {
                // "0" as latitude marks a placeholder location; any other existing location is
                // left untouched.
                if (activity.currentLocation?.latitude == "0") {
                    activity.viewModel.currentLocation = userLocation
                    activity.moveToCurrentLocation()
                }
            } else {
                activity.viewModel.currentLocation = userLocation
                activity.moveToCurrentLocation()
            }
            // Reads the view model after the possible update, so a fresh fix replacing a null
            // location passes this check.
            if (activity.useCurrentLocation && activity.viewModel.currentLocation.latitude != "0") {
                val locationData: Location? =
                        activity.mLocationHandler.getLocationTagging(userLocation.latitude.toDouble(), userLocation.longitude.toDouble())

                // Nothing further happens when tagging returns null.
                locationData?.let {
                    // Only the address, display address and coordinates are copied into the new
                    // Location.
                    val location = Location(
                            address = locationData.address,
                            displayAddress = locationData.displayAddress,
                            longitude = locationData.longitude,
                            latitude = locationData.latitude
                    )

                    activity.viewModel.setLocation(location)
                    activity.findViewById<EditText>(R.id.textAddress).clearFocus()
                    activity.hideKeyboard()
                    activity.viewModel.searchLocation = false
                    activity.transformSearchLocker()
                    activity.moveToCurrentLocation()
                    activity.updateUI()
                }
            }
        }
    }
}
