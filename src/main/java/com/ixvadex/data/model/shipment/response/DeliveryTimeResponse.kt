/*
 * Holds a delivery date string and minimum and maximum delivery hours, read by Gson from
 * snake_case keys.
 */
package com.ixvadex.data.model.shipment.response

import com.google.gson.annotations.SerializedName

data class DeliveryTimeResponse(
    @SerializedName("delivery_date")
    val deliveryDate: String,
    @SerializedName("max_delivery_hour")
    val maxDeliveryHour: Int,
    @SerializedName("min_delivery_hour")
    val minDeliveryHour: Int
)
