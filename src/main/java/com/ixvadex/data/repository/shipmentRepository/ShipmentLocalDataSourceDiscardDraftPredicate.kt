/*
 * Predicate that matches a shipment request whose transaction code equals the given draft id, for
 * use as a list-filtering function.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.ixvadex.data.model.shipment.request.CreateShipmentRequest

class ShipmentLocalDataSourceDiscardDraftPredicate(val draftId: String) :
    (CreateShipmentRequest) -> Boolean {

    override fun invoke(request: CreateShipmentRequest): Boolean {
        return request.transactionCode == draftId
    }
}
