/*
 * Handles locker operations by splitting work between a cloud source and a local source. The cloud
 * source serves lockers, rentals, barcodes, notifications and release. The local source keeps
 * location history and temporary payment data. Nearly every method is a one-line delegate that
 * returns the source's result unchanged. Only rentLocker uses both sources: it writes the rental's
 * location into local history and then sends the rental to the cloud.
 */
package com.ixvadex.data.repository

import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.locker.RentLockerPayload
import com.ixvadex.data.model.locker.RentType
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerCloudDataSource
import com.ixvadex.data.source.locker.LockerLocalDataSource
import com.ixvadex.data.source.locker.LockerRepository

class LockerRepositoryImpl(
    private val cloud: LockerCloudDataSource,
    private val local: LockerLocalDataSource
) : LockerRepository {

    /**
     * Query parameters go to the cloud as a string map. Near lockers come back as raw JSON, while
     * locker detail and rent types come back as typed models.
     */
    override suspend fun getNearLockers(param: Map<String, String>): Result<JsonObject> {
        return cloud.getNearLockers(param)
    }

    override suspend fun getDetailLocker(lockerId: String): Result<LockerDetail> {
        return cloud.getDetailLocker(lockerId)
    }

    override suspend fun getRentTypeLocker(lockerId: String): Result<List<RentType>> {
        return cloud.getRentTypeLocker(lockerId)
    }

    override suspend fun checkLockerAvailable(param: Map<String, String>): Resource<JsonObject> {
        return cloud.checkLockerAvailable(param)
    }

    override suspend fun rentLocker(rentLockerPayload: RentLockerPayload): Result<JsonObject> {
        // History is updated before the cloud call, so the location is recorded even if the rental
        // request then fails or throws.
        local.updateLocationLockerHistory(rentLockerPayload)

        return cloud.rentLocker(rentLockerPayload)
    }

    override suspend fun getRentLockers(param: Map<String, String>): Resource<List<JsonObject>> {
        return cloud.getRentLockers(param)
    }

    override suspend fun getDetailRentLocker(orderId: String): Result<JsonObject> {
        return cloud.getDetailRentLocker(orderId)
    }

    override suspend fun getTemporaryBarcode(payload: Map<String, Any>): Result<JsonObject> {
        return cloud.getTemporaryBarcode(payload)
    }

    /**
     * Reads the locations that rentLocker saved in the local source, with no network call.
     */
    override suspend fun getLocationLockerHistory(): Result<List<Location>> {
        return local.getLocationLockerHistory()
    }

    override suspend fun changeSlot(payload: Map<String, Any>): Resource<JsonObject> {
        return cloud.changeSlot(payload)
    }

    override suspend fun cancelRentLocker(payload: Map<String, Any>): Resource<JsonObject> {
        return cloud.cancelRentLocker(payload)
    }

    override suspend fun getRentLockerNotifications(): Resource<List<JsonObject>> {
        return cloud.getRentLockerNotifications()
    }

    override suspend fun clearRentLockerNotifications(): Resource<JsonObject> {
        return cloud.clearRentLockerNotifications()
    }

    override suspend fun readRentLockerNotification(param: Map<String, String>): Resource<JsonObject> {
        return cloud.readRentLockerNotification(param)
    }

    override suspend fun getQrCodeOverdue(payload: Map<String, Any>): Resource<JsonObject> {
        return cloud.getQrCodeOverdue(payload)
    }

    /**
     * Temporary payment data is kept only locally. These three methods save it, discard it by id
     * and list it, each returning a Result from the local source.
     */
    override suspend fun saveDataPaymentTemporary(dataPaymentTemporary: DataPaymentTemporary): Result<String> {
        return local.saveDataPaymentTemporary(dataPaymentTemporary)
    }
    override suspend fun discardDataPaymentTemporary(id: String): Result<String> {
        return local.discardDataPaymentTemporary(id)
    }

    override suspend fun getDataPaymentTemporary(): Result<List<DataPaymentTemporary>> {
        return local.getDataPaymentTemporary()
    }

    /**
     * Release is keyed by an express id rather than the order id that getDetailRentLocker takes.
     */
    override suspend fun releaseLocker(expressId: String): Result<JsonObject> {
        return cloud.releaseLocker(expressId)
    }

}
