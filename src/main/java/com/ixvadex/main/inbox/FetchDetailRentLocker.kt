/*
 * Delegates to lockerRepository for one order's locker detail; loadOrderDetail calls it on the IO
 * dispatcher.
 */
package com.ixvadex.main.inbox

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun InboxViewModel.fetchDetailRentLocker(byOrderId: String): Result<JsonObject> {
    return lockerRepository.getDetailRentLocker(byOrderId)
}
