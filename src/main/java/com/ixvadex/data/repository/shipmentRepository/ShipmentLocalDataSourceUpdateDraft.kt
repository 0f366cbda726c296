/*
 * Clears the schedule estimates and extra-packaging data on a draft request, then overwrites the
 * matching entry in the JSON draft list stored in prefs.shipmentDrafts. The passed request is
 * changed in place before the lookup, even when no draft matches.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.source.Result
import com.ixvadex.extension.toErrorResponse

//resets the pickup and delivery estimates and the extra packaging,
//then replaces the stored draft whose transaction code matches draftId
internal suspend fun ShipmentLocalDataSource.saveUpdatedDraft(
    createShipmentRequest: CreateShipmentRequest,
    draftId: String
): Result<String> {
    return try {
        // With ?. a null pickup, delivery or packageDetail is skipped and stays null.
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

        // A null preference parses as an empty list, so nothing matches and "[]" is written back.
        val list: MutableList<CreateShipmentRequest> = Gson().fromJson(
            prefs.shipmentDrafts ?: "[]",
            object : TypeToken<MutableList<CreateShipmentRequest>>() {}.type
        )
        val newIndex = list.indexOfFirst { it.transactionCode == draftId }
        // If no stored draft has this transaction code, nothing is appended, yet the list is still
        // rewritten and Success returned.
        if (newIndex >= 0) {
            list[newIndex] = createShipmentRequest
        }

        // store the updated drafts list
        prefs.shipmentDrafts = Gson().toJson(list)
        Result.Success("Save Success")
    } catch (e: Exception) {
        // Any exception, a Gson parse failure included, becomes an Error instead of propagating.
        Result.Error(e.toErrorResponse())
    }

}
