/*
 * Requests market orders from marketRepository, always passing the fixed arguments 1 and 20.
 */
package com.ixvadex.shipment.history

suspend fun HistoryShipmentViewModel.loadMarketOrders() =
    marketRepository.getOrders(1, 20)
