/*
 * Fetches booking detail by id through the locker repository's rent-locker detail call.
 */
package com.ixvadex.main

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun MainViewModel.getBookingDetail(bookingId: String): Result<JsonObject> {
    return lockerRepository.getDetailRentLocker(bookingId)
}
