/*
 * Loads one order's locker detail off the main thread and merges it into the inbox list in
 * currentData. On success it may publish the raw detail to toRentLockerDetail, then stores the
 * serialised detail on every item whose id matches, pushing each through changeData. On failure it
 * sets the matching item's expanded flag to false, then passes the exception to
 * handleGenericError.
 */
package com.ixvadex.main.inbox

import com.google.gson.Gson
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InboxViewModel.loadOrderDetail(toDetail: Boolean, byOrderId: String) {
    // Only the repository call runs on Dispatchers.IO; the LiveData-style updates below resume on
    // the caller's context.
    val result = withContext(Dispatchers.IO) {
        fetchDetailRentLocker(byOrderId)
    }

    when (result) {
        is Result.Success -> {
            val jsonObject = result.data
            if (toDetail) {
                toRentLockerDetail.value = jsonObject
            }

            val detailPackage = currentData
            detailPackage.forEachIndexed { index, data ->
                if (data["id"].asString == byOrderId) {
                    val addDetail = data.also {
                        // also mutates the list item in place, so addDetail is that same object;
                        // the detail is stored as a JSON string, not a nested object.
                        it.addProperty("detail", Gson().toJson(jsonObject))
                    }
                    changeData(index, addDetail)
                }
            }
        }
        is Result.Error -> {
            // Collapse the item whose detail could not be loaded
            val detailPackage = currentData
            // Only the first item with a matching id is collapsed, unlike the success path, which
            // updates every match.
            if (detailPackage.find { packageData -> packageData["id"].asString == byOrderId } != null) {
                val index = detailPackage.indexOfFirst { packageData -> packageData["id"].asString == byOrderId }
                if (index >= 0) {
                    val currentJsonObject = currentData[index]
                    currentJsonObject.addProperty("expanded", false)
                    changeData(index, currentJsonObject)
                }
            }
            handleGenericError(result.exception, userRepository, settingRepository)
        }
        else -> {

        }
    }
}
