/*
 * Returns the shipment repository's Resource of shipments with no extra processing.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.Resource
import com.ixvadex.data.model.shipment.Shipment

internal suspend fun ShipmentsViewModel.fetchShipments(): Resource<List<Shipment>> {
    return this.shipmentRepository.getShipments()
}
