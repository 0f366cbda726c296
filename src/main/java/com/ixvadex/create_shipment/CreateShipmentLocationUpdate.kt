/*
 * Requests the current location for a zipcode lookup, and does nothing when no location handler is
 * set.
 */
package com.ixvadex.create_shipment

internal suspend fun CreateShipmentActivity.updateCurrentLocationFromHandler() {
    mLocationHandler?.updateCurrentLocation(ZipcodeLookupCallback(this))
}
