/*
 * Handles a user location reported to the locker search screen. It first adopts the location as
 * current when none is set or the current latitude is the string "0", and recentres the map. Then,
 * if the screen is in current-location mode, it looks up tagging data for the coordinates and
 * applies the result as the chosen search location, closing the search input.
 */
package com.ixvadex.locker.search

import android.widget.EditText
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.locker.R
import kotlinx.coroutines.CoroutineScope

internal class CurrentLocationCallback(private val activity: SearchLockerActivity,
                                       private val scope: CoroutineScope): (Location?) -> Unit {
    override fun invoke(userLocation: Location?) {
        userLocation?.let {
            if (activity.currentLocation != null) {
                // A latitude of "0" counts as an unset placeholder, so a real fix replaces it; any
                // other existing location is kept.
                if (activity.currentLocation?.latitude == "0") {
                    activity.viewModel.currentLocation = userLocation
                    activity.moveToCurrentLocation()
                }
            } else {
                activity.viewModel.currentLocation = userLocation
                activity.moveToCurrentLocation()
            }
            // This checks the view model's location after the update above; for example, a null
            // current location becomes the new fix, whose latitude such as "-6.2" passes.
            if (activity.useCurrentLocation && activity.viewModel.currentLocation.latitude != "0") {
                val locationData: Location? =
                    activity.mLocationHandler.getLocationTagging(userLocation.latitude.toDouble(), userLocation.longitude.toDouble())

                // A null tagging result leaves the search screen as it was.
                locationData?.let {
                    // Only the address, display address and coordinates are carried into a new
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
