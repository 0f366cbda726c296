/*
 * Delegates fetching one rental locker's detail, by order id, to lockerRepository.
 */
package com.ixvadex.shipment.history

suspend fun HistoryShipmentViewModel.loadDetailRentLocker(orderId: String) =
    lockerRepository.getDetailRentLocker(orderId)
