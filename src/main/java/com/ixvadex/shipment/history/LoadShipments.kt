/*
 * Returns whatever shipmentRepository.getShipments yields, with no filters or arguments.
 */
package com.ixvadex.shipment.history

suspend fun HistoryShipmentViewModel.loadShipments() =
    shipmentRepository.getShipments()
