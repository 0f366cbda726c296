package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.shipment.DetailBox
import com.ixvadex.data.model.shipment.EcodShipmentsData
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.model.shipment.ShipmentNotification
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.HttpErrorHandler

// Suspending calls that load refunds, latest and frequent addresses, shipment notifications
// and general inbox items from the API, turning each outcome into a Result or Resource.
class ShipmentCloudDataSource(private val api: Api) {

    /**
     * Any failure, including one while mapping an entry, becomes Result.Error; an empty data list
     * gives Success with an empty list.
     */
    suspend fun getRefundsPending(): Result<List<Shipment>> {
        return try {
            // Pending refunds are shown as "PENREF" shipments; the raw entry is kept as JSON
            val refunds = api.getRefundsPending().data.map {
                // Missing strings become "", so only the transaction code can reach Shipment as
                // null.
                Shipment(
                    it.delivery?.address ?: "",
                    it.costType ?: "",
                    it.createdAt ?: "",
                    it.delivery?.address ?: "",
                    false,
                    0,
                    0,
                    it.delivery?.name ?: "",
                    it.delivery?.phone ?: "",
                    "",
                    it.transactionCode ?: "",
                    "PENREF",
                    it.createdAt ?: "",
                    "",
                    false,
                    "pending",
                    false,
                    "",
                    "",
                    it.transactionCode,
                    e_cod_shipments = EcodShipmentsData(false, 0),
                    uuid = Gson().toJson(it),
                    is_drop_shipper = it.is_drop_shipper,
                    drop_shipper = it.drop_shipper,
                    detail_box = DetailBox()
                )
            }
            // Wrapping the list and flattening it again yields a new list with the same elements
            // in the same order, e.g. [[a, b]] becomes [a, b].
            Result.Success(mutableListOf(refunds).flatten())
        } catch (t: Throwable) {
            t.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(t))
        }
    }

    /**
     * Any thrown error, HTTP or otherwise, becomes Result.Error via HttpErrorHandler.
     */
    suspend fun getLatestShipmentAddress(): Result<QuickShipmentResponse> {
        return try {
            val lastAdds = api.getLatestShipmentAddress()
            Result.Success(lastAdds.data)
        } catch (t: Throwable) {
            t.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(t))
        }
    }

    suspend fun getFrequentlyShipmentAddress(): Result<QuickShipmentResponse> {
        return try {
            val frequentlyUsedAdds = api.getFrequentlyShipmentAddress()
            Result.Success(frequentlyUsedAdds.data)
        } catch (t: Throwable) {
            t.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(t))
        }
    }

    suspend fun getShipmentsNotifications(): Resource<List<ShipmentNotification>> {
        return try {
            val shipmentsNotifications = api.getShipmentNotifications().data
            Resource(
                ResourceState.SUCCESS, shipmentsNotifications, null
            )
        } catch (t: Throwable) {
            // The error is converted once; the same object is serialized for the log and returned
            // to the caller.
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            val jsonError = Gson().toJson(errorResponse)
            // The URL and the JSON error are logged before recordException so both lines travel
            // with that non-fatal report.
            FirebaseCrashlytics.getInstance().let {
                it.log(t.getErrorResponseUrl())
                it.log(jsonError)
                it.recordException(t)
            }
            Resource(
                ResourceState.ERROR, null, errorResponse
            )
        }
    }

    /**
     * On success the caller gets the list the server returns after clearing.
     */
    suspend fun clearShipmentNotifications(): Resource<List<ShipmentNotification>> {
        return try {
            val shipmentsNotifications = api.clearShipmentNotifications().data
            Resource(
                ResourceState.SUCCESS, shipmentsNotifications, null
            )
        } catch (t: Throwable) {
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            val jsonError = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().let {
                it.log(t.getErrorResponseUrl())
                it.log(jsonError)
                it.recordException(t)
            }
            Resource(
                ResourceState.ERROR, null, errorResponse
            )
        }
    }

    /**
     * The map is handed to the API unchanged; the result is whatever list the server returns after
     * the read.
     */
    suspend fun readShipmentNotification(param: Map<String, String>): Resource<List<ShipmentNotification>> {
        return try {
            val shipmentsNotifications = api.readShipmentNotification(param).data
            Resource(
                ResourceState.SUCCESS, shipmentsNotifications, null
            )
        } catch (t: Throwable) {
            // Failures here are converted and returned, but not logged or reported to Crashlytics.
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            Resource(
                ResourceState.ERROR, null, errorResponse
            )
        }
    }

    /**
     * Same error reporting as the notification calls, but wrapped in Result rather than Resource.
     */
    suspend fun getGeneralInboxNotifications(): Result<List<ShipmentNotification>> {
        return try {
            val shipmentsNotifications = api.getGeneralInboxes().data
            Result.Success(data = shipmentsNotifications)
        } catch (t: Throwable) {
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            val jsonError = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().let {
                it.log(t.getErrorResponseUrl())
                it.log(jsonError)
                it.recordException(t)
            }
            Result.Error(error = errorResponse)
        }
    }

}
