/*
 * Requests rent lockers from lockerRepository using a fixed, non-configurable filter map.
 */
package com.ixvadex.shipment.history

import com.google.gson.JsonObject
import com.ixvadex.data.Resource

suspend fun HistoryShipmentViewModel.loadRentLockers(): Resource<List<JsonObject>> {
    // Every value is a String, so page and limit are text, not numbers.
    val filtersMap = mapOf(
        "page" to "1", "limit" to "20", "sortBy" to "createTime", "order" to "desc"
    )
    return lockerRepository.getRentLockers(filtersMap)
}
