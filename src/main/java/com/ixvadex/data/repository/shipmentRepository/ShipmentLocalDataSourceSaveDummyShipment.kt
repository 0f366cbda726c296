/*
 * Appends a shipment request to the dummy-shipment JSON list in preferences after clearing its
 * pickup schedule and extra packaging. It returns a Result instead of throwing.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.source.Result
import com.ixvadex.extension.toErrorResponse

private fun ShipmentLocalDataSource.saveDummyShipment(createShipmentRequest: CreateShipmentRequest): Result<String> {
    return try {
        // Only the pickup schedule is reset here, and delivery times are kept. The writes change
        // the caller's object.
        createShipmentRequest.pickup?.estimatedDate = "0000-00-00"
        createShipmentRequest.pickup?.estimatedTimeMaximum = 0
        createShipmentRequest.pickup?.estimatedTimeMinimum = 0
        createShipmentRequest.extraPackagingCost = 0
        createShipmentRequest.packageDetail?.forEach {
            it.extraPackaging = listOf()
            it.extraPackagingList = null
        }

        // A missing stored value becomes an empty list before the append.
        val oldShipment = Gson().fromJson<MutableList<CreateShipmentRequest>>(
                prefs.dummyShipment
                        ?: "[]",
                object : TypeToken<MutableList<CreateShipmentRequest>>() {}.type
        )

        oldShipment.add(createShipmentRequest)

        prefs.dummyShipment = Gson().toJson(oldShipment)

        Result.Success("Save Success")
    } catch (e: Exception) {
        // A failure is returned as an Error without printing, and preferences keep their previous
        // value.
        Result.Error(e.toErrorResponse())
    }
}
