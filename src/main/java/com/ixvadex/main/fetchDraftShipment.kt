/*
 * Returns the shipment repository's drafts as a Result, passed through without change.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.source.Result

suspend fun fetchDraftShipment(model: MainViewModel): Result<List<QuickShipmentResponse>> {
    return model.shipmentRepository.getShipmentDrafts()
}
