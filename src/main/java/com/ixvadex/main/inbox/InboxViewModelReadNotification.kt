/*
 * Marks one inbox notification as read, choosing the server call and the local lists to update
 * from the item's "type" field. For "shipment" and "locker" items, a non-empty notification_code
 * selects one read request and a non-empty inbox_code selects another, with notification_code
 * checked first. "promonews" items are only marked locally. Each request runs through
 * InboxViewModel on the IO dispatcher, and only a successful result flags the matching entries in
 * the view model's category lists and currentData with is_read = true. When the item is missing
 * from currentData, the view model's filterShipment is called with the stored view type instead.
 */
package com.ixvadex.main.inbox

import com.google.gson.JsonObject
import com.ixvadex.data.ResourceState
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * InboxViewModel's readNotification extracted as callable class
 *
 * @property data JsonObject
 * @property viewModel InboxViewModel
 * @property byViewType String
 */
internal class InboxViewModelReadNotification(
    private val data: JsonObject,
    private val viewModel: InboxViewModel,
    private val byViewType: String
) {
    /**
     * Sends at most one read request per call, and does nothing when data has no "type" key or its
     * type is none of the three handled values.
     */
    suspend operator fun invoke() {

        // Gets exactly one entry before a request is sent, either notification_code or inbox_code,
        // never both.
        val params = HashMap<String, String>()
        if (data.has("type")) {
            if ("shipment" == data["type"].asString) {
                // A missing, JSON null or empty notification_code (for example "") drops through
                // to the inbox_code check below instead of sending a request.
                if (data.has("notification_code") && !data["notification_code"].isJsonNull) {
                    if (data["notification_code"].asString.isNotEmpty()) {

                        params["notification_code"] = data["notification_code"].asString
                        // The view-model call runs on Dispatchers.IO, while the list updates after
                        // it run back on the caller's dispatcher once withContext returns.
                        val result = withContext(Dispatchers.IO) {
                            viewModel.readShipmentNotification(params)
                        }

                        // Any status other than SUCCESS leaves every list unchanged.
                        if (result.status === ResourceState.SUCCESS) {
                            val id = data["id"].asString
                            // Shipment entries are matched by their shipment_code against the
                            // item's "id" string, so an id with no matching code just skips this
                            // update.
                            val index: Int =
                                viewModel.shipmentNotifications.indexOfFirst { shipmentData -> shipmentData.shipment_code == id }
                            if (index >= 0) {
                                viewModel.shipmentNotifications[index].is_read = true
                            }

                            // currentData is matched on the string form of "id", so each entry it
                            // holds needs an "id" field.
                            val dataIndex =
                                viewModel.currentData.indexOfFirst { jsonObject -> jsonObject["id"].asString == data["id"].asString }
                            if (dataIndex >= 0) {
                                val mutableData =
                                    viewModel.currentData[dataIndex].asJsonObject
                                mutableData.addProperty("is_read", true)
                                // is_read is set on the object read from currentData, and
                                // changeData then receives that object with its index.
                                viewModel.changeData(dataIndex, mutableData)
                            } else {
                                // When the id is not in currentData, nothing there is edited and
                                // filterShipment is called with the view type given at
                                // construction.
                                viewModel.filterShipment(byViewType)
                            }

                        }

                        // Returns whether or not the request succeeded, so a usable
                        // notification_code means the inbox_code path is never tried for the same
                        // item.
                        return
                    }
                }

                // Reached only when notification_code is unusable; a success here also flags a
                // matching voucher entry, not just shipments.
                if (!data["inbox_code"].isJsonNull) {
                    if (data["inbox_code"].asString.isNotEmpty()) {
                        params["inbox_code"] = data["inbox_code"].asString
                        val result = withContext(Dispatchers.IO) {
                            viewModel.readGeneralInboxNotification(params)
                        }

                        // This path checks for Result.Success, unlike the notification_code path,
                        // which compares a ResourceState status.
                        if (result is Result.Success) {

                            val id = data["id"].asString
                            val index: Int =
                                viewModel.shipmentNotifications.indexOfFirst { shipmentData -> shipmentData.shipment_code == id }
                            if (index >= 0) {
                                viewModel.shipmentNotifications[index].is_read = true
                            }

                            val indexVoucher: Int =
                                viewModel.voucherNotifications.indexOfFirst { voucherData -> voucherData["id"] == data["id"] }
                            if (indexVoucher >= 0) {
                                (viewModel.voucherNotifications[indexVoucher] as JsonObject).addProperty(
                                    "is_read", true
                                )
                            }

                            val dataIndex =
                                viewModel.currentData.indexOfFirst { jsonObject -> jsonObject["id"].asString == data["id"].asString }
                            if (dataIndex >= 0) {
                                val mutableData =
                                    viewModel.currentData[dataIndex].asJsonObject
                                mutableData.addProperty("is_read", true)
                                viewModel.changeData(dataIndex, mutableData)
                            } else {
                                viewModel.filterShipment(byViewType)
                            }

                        }

                        return
                    }
                }
            } else if ("locker" == data["type"].asString) {
                if (data.has("notification_code") && !data["notification_code"].isJsonNull) {
                    if (data["notification_code"].asString.isNotEmpty()) {
                        params["notification_code"] = data["notification_code"].asString
                        val result = withContext(Dispatchers.IO) {
                            viewModel.readRentLockerNotification(params)
                        }

                        // As in the shipment branch, a failed request changes nothing and the
                        // return below still skips the inbox_code path.
                        if (result.status === ResourceState.SUCCESS) {

                            val index: Int =
                                viewModel.rentLockerNotifications.indexOfFirst { rentData -> rentData["id"] == data["id"] }
                            if (index >= 0) {
                                (viewModel.rentLockerNotifications[index] as JsonObject).addProperty(
                                    "is_read", true
                                )
                            }

                            val dataIndex =
                                viewModel.currentData.indexOfFirst { jsonObject -> jsonObject["id"].asString == data["id"].asString }
                            if (dataIndex >= 0) {
                                val mutableData =
                                    viewModel.currentData[dataIndex].asJsonObject
                                mutableData.addProperty("is_read", true)
                                viewModel.changeData(dataIndex, mutableData)
                            } else {
                                viewModel.filterShipment(byViewType)
                            }
                        }

                        return
                    }
                }

                // Same fallback rule as for shipments: reached only when notification_code is
                // missing, null or empty.
                if (!data["inbox_code"].isJsonNull) {
                    if (data["inbox_code"].asString.isNotEmpty()) {
                        params["inbox_code"] = data["inbox_code"].asString
                        val result = withContext(Dispatchers.IO) {
                            // The locker inbox_code read goes through
                            // readGeneralInboxNotificationSecond and, on success, also flags a
                            // matching dropOffNotifications entry.
                            viewModel.readGeneralInboxNotificationSecond(params)
                        }

                        if (result is Result.Success) {
                            val index: Int =
                                viewModel.rentLockerNotifications.indexOfFirst { rentData -> rentData["id"] == data["id"] }
                            if (index >= 0) {
                                (viewModel.rentLockerNotifications[index] as JsonObject).addProperty(
                                    "is_read", true
                                )
                            }

                            val indexDropOff: Int =
                                viewModel.dropOffNotifications.indexOfFirst { dropOffData -> dropOffData["id"] == data["id"] }
                            if (indexDropOff >= 0) {
                                (viewModel.dropOffNotifications[indexDropOff] as JsonObject).addProperty(
                                    "is_read", true
                                )
                            }

                            val dataIndex =
                                viewModel.currentData.indexOfFirst { jsonObject -> jsonObject["id"].asString == data["id"].asString }
                            if (dataIndex >= 0) {
                                val mutableData =
                                    viewModel.currentData[dataIndex].asJsonObject
                                mutableData.addProperty("is_read", true)
                                viewModel.changeData(dataIndex, mutableData)
                            } else {
                                viewModel.filterShipment(byViewType)
                            }
                        }

                        // Ends the call after the inbox_code request whether or not it succeeded.
                        return
                    }
                }
            } else if ("promonews" == data["type"].asString) {


                // Promonews items need no server call, so the voucher list and currentData are
                // updated right away.
                val index =
                    viewModel.voucherNotifications.indexOfFirst { voucherData -> voucherData["id"] == data["id"] }
                if (index >= 0) {
                    (viewModel.voucherNotifications[index] as JsonObject).addProperty(
                        "is_read", true
                    )
                }

                val dataIndex = viewModel.currentData.indexOfFirst { jsonObject ->
                    jsonObject["id"].asString == data["id"].asString
                }

                if (dataIndex >= 0) {
                    val mutableData =
                        viewModel.currentData[dataIndex].asJsonObject
                    mutableData.addProperty("is_read", true)
                    viewModel.changeData(dataIndex, mutableData)
                } else {
                    // Same fallback as the other branches: filterShipment runs whenever the id is
                    // absent from currentData.
                    viewModel.filterShipment(byViewType)
                }

            }
        }
    }

}
