/*
 * Requests rent lockers from the locker repository with a constant query.
 */
package com.ixvadex.main.shipment

import com.google.gson.JsonObject
import com.ixvadex.data.Resource

internal suspend fun ShipmentsViewModel.fetchRentLockers(): Resource<List<JsonObject>> {
    // Every value is a String, page and limit included; results are asked for sorted by createTime
    // in desc order.
    val params = mapOf(
        "page" to "1",
        "limit" to "20",
        "sortBy" to "createTime",
        "order" to "desc"
    )

    return this.lockerRepository.getRentLockers(params)
}
