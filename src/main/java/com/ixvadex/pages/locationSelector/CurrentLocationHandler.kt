/*
 * Stores a non-null location as the view model's current position; null leaves the previous
 * position unchanged.
 */
package com.ixvadex.pages.locationSelector

import com.ixvadex.data.model.shipment.Location

class CurrentLocationHandler(private val locationDialog: LocationDialog) :
  (Location?) -> Unit {
  override fun invoke(location: Location?) {
    if (location != null)
      locationDialog.viewModel.currentLocationPosition = location
  }
}
