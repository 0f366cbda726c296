/*
 * Fetches rent-locker detail for an order id from lockerRepository as Result-wrapped JSON.
 */
package com.ixvadex.main.shipment

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun ShipmentsViewModel.loadDetailRentLocker(byOrderId: String): Result<JsonObject> = lockerRepository.getDetailRentLocker(byOrderId)
