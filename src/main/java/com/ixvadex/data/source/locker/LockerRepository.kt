/*
 * Declares the locker operations the app depends on: finding and describing lockers, renting,
 * releasing, cancelling and changing slots, barcodes and QR codes, and notifications, plus the
 * temporary payment and location history lists kept on the device. Several calls return raw Gson
 * JsonObject values, which leaves field access to callers, and requests are passed as string or
 * Any maps. The last group returns Resource instead of Result, so callers handle two wrapper
 * types.
 */
package com.ixvadex.data.source.locker

import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.locker.RentLockerPayload
import com.ixvadex.data.model.locker.RentType
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.source.Result

interface LockerRepository {
    suspend fun getNearLockers(param: Map<String, String>): Result<JsonObject>
    suspend fun getRentTypeLocker(lockerId: String): Result<List<RentType>>
    suspend fun getDetailLocker(lockerId: String): Result<LockerDetail>
    suspend fun rentLocker(
        rentLockerPayload: RentLockerPayload
    ): Result<JsonObject>
    suspend fun getDetailRentLocker(orderId: String): Result<JsonObject>
    /**
     * These four signatures match LockerLocalDataSource, so they can be answered from device
     * storage without a network call.
     */
    suspend fun saveDataPaymentTemporary(dataPaymentTemporary: DataPaymentTemporary): Result<String>
    suspend fun discardDataPaymentTemporary(id: String): Result<String>
    suspend fun getDataPaymentTemporary(): Result<List<DataPaymentTemporary>>
    suspend fun getLocationLockerHistory(): Result<List<Location>>
    suspend fun getTemporaryBarcode(payload: Map<String, Any>): Result<JsonObject>
    suspend fun releaseLocker(expressId: String): Result<JsonObject>
    suspend fun getRentLockers(param: Map<String, String>): Resource<List<JsonObject>>
    suspend fun cancelRentLocker(payload: Map<String, Any>): Resource<JsonObject>
    suspend fun checkLockerAvailable(param: Map<String, String>): Resource<JsonObject>
    suspend fun changeSlot(payload: Map<String, Any>): Resource<JsonObject>
    suspend fun getQrCodeOverdue(payload: Map<String, Any>): Resource<JsonObject>
    suspend fun getRentLockerNotifications(): Resource<List<JsonObject>>
    suspend fun readRentLockerNotification(param: Map<String, String>): Resource<JsonObject>
    suspend fun clearRentLockerNotifications(): Resource<JsonObject>

}
