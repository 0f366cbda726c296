/*
 * Tags a fetched latest shipment address with type "latest" and saves it as the featured location.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.source.Result

suspend fun MainViewModel.updateLatestQuickShipmentLocation(resLatest: Result.Success<QuickShipmentResponse>) {
    // apply changes the response object in place, so the caller's Success data also holds type
    // "latest" after this call.
    shipmentRepository.updateLocationFeatured(resLatest.data.apply { type = "latest" })
}
