/*
 * Appends a shipment request to the drafts JSON list kept in preferences. It first blanks the
 * request's schedule and extra-packaging fields, then reports the outcome as a Result.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.source.Result
import com.ixvadex.extension.toErrorResponse

private fun ShipmentLocalDataSource.saveAsDraft(createShipmentRequest: CreateShipmentRequest): Result<String> {
    return try {
        // These writes change the caller's request object; if pickup or delivery is null, its
        // fields are skipped.
        createShipmentRequest.pickup?.estimatedDate = "0000-00-00"
        createShipmentRequest.pickup?.estimatedTimeMaximum = 0
        createShipmentRequest.pickup?.estimatedTimeMinimum = 0
        createShipmentRequest.delivery?.estimatedDate = "0000-00-00"
        createShipmentRequest.delivery?.estimatedTimeMaximum = 0
        createShipmentRequest.delivery?.estimatedTimeMinimum = 0
        createShipmentRequest.extraPackagingCost = 0
        createShipmentRequest.packageDetail?.forEach {
            it.extraPackaging = listOf()
            it.extraPackagingList = null
        }

        // A missing drafts value is read as an empty JSON array, so the first save makes a
        // one-item list.
        val oldDraft = Gson().fromJson<MutableList<CreateShipmentRequest>>(
                prefs.shipmentDrafts
                        ?: "[]",
                object : TypeToken<MutableList<CreateShipmentRequest>>() {}.type
        )

        oldDraft.add(createShipmentRequest)

        prefs.shipmentDrafts = Gson().toJson(oldDraft)

        Result.Success("Save Success")
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception, such as malformed stored JSON, is printed and returned as an Error; the
        // preferences write is never reached.
        Result.Error(e.toErrorResponse())
    }
}
