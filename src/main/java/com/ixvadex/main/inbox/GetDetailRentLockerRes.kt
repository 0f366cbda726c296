/*
 * Fetches rent locker detail by order id from the locker repository and returns its Result
 * unchanged.
 */
package com.ixvadex.main.inbox

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun InboxViewModel.getDetailRentLockerRes(byOrderId: String): Result<JsonObject> {
    return lockerRepository.getDetailRentLocker(byOrderId)
}
