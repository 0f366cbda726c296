/*
 * Fetches one rent locker's detail by id from the locker repository.
 */
package com.ixvadex.main.shipment

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

internal suspend fun ShipmentsViewModel.fetchDetailRentLocker(id: String?)
        : Result<JsonObject> {
    // A null id becomes an empty string, so the repository always receives a non-null String.
    return this.lockerRepository.getDetailRentLocker(id.orEmpty())
}
