/*
 * Passes the payload map to the locker repository's cancelRentLocker and returns its Resource
 * unchanged.
 */
package com.ixvadex.main.shipment

import com.google.gson.JsonObject
import com.ixvadex.data.Resource

internal suspend fun ShipmentsViewModel.cancelRentLockerResult(payload: Map<String, String>)
        : Resource<JsonObject> {
    return this.lockerRepository.cancelRentLocker(payload)
}
