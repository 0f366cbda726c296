/*
 * Stores a successful frequent-shipment result as the repository's featured location.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.source.Result

suspend fun applyFrequentShipmentLocation(model: MainViewModel, asyncResFrequent: Result<QuickShipmentResponse>) {
    // The caller must pass a Result.Success, because any other variant makes this cast throw.
    model.shipmentRepository.updateLocationFeatured((asyncResFrequent as Result.Success).data)
}
