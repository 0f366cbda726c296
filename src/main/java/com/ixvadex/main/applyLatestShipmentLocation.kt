/*
 * Marks a successful latest-shipment result with type "latest" and stores it as the featured
 * location.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.source.Result

suspend fun applyLatestShipmentLocation(model: MainViewModel, asyncResLatest: Result<QuickShipmentResponse>) {
    // The cast throws unless a Result.Success is passed.
    model.shipmentRepository.updateLocationFeatured((asyncResLatest as Result.Success).data.apply { type = "latest" })
}
