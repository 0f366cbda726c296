/*
 * Holds the details of a failed shipment, which Gson maps from snake_case JSON keys through
 * SerializedName, including a nested UserAddress.
 */
package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

/**
 * Every property except userAddress defaults to an empty string, and transactionCode is read from
 * the "client_transaction_code" key rather than its own name.
 */
data class ShipmentFailed(
    @SerializedName ("client_transaction_code")
    var transactionCode: String? = "",
    var error: String? = "",
    @SerializedName("member_code")
    var memberCode: String? = "",
    @SerializedName("shipment_code")
    var shipmentCode: String? = "",
    @SerializedName("shipment_status")
    var shipmentStatus: String? = "",
    @SerializedName("user_address")
    var userAddress: UserAddress? = null,
    @SerializedName("user_name")
    var username: String? = ""
) {
}
