/*
 * Returns the latest shipment address Result from the shipment repository without handling
 * failure.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.source.Result

suspend fun fetchLatestShipmentAddress(model: MainViewModel): Result<QuickShipmentResponse> {
    return model.shipmentRepository.getLatestShipmentAddress()

}
