package com.ixvadex.create_shipment.ui.locationDetail

import androidx.lifecycle.ViewModel
import com.ixvadex.data.model.shipment.Location

/**
 * Holds the exact pickup and destination locations picked on the exact-location sheet, for the
 * whole activity.
 */
class AppLevelViewModel : ViewModel() {
    var pickupLocation: Location? = null
    var destinationLocation: Location? = null

    fun clearStoredData() {
        pickupLocation = null
        destinationLocation = null
    }
}
