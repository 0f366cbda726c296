/*
 * Returns the shipment repository's frequently used shipment address as a Result, unchanged.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.source.Result

suspend fun fetchFrequentShipmentAddress(model: MainViewModel): Result<QuickShipmentResponse> {
    return model.shipmentRepository.getFrequentlyShipmentAddress()
}
