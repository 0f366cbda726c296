/*
 * Predicate that is true for a shipment request whose transaction code equals the given shipment's
 * transaction code, using Kotlin equality on the two values.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest

class ShipmentLocalDataSourceDiscardDummyShipmentPredicate(val shipment: Shipment) :
    (CreateShipmentRequest) -> Boolean {
    override fun invoke(request: CreateShipmentRequest): Boolean {
        return request.transactionCode == shipment.transactionCode
    }
}
