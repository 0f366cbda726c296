package com.ixvadex.data.model.shipment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimeDetail(
    @SerializedName("service_day")
    val serviceDay: Int?,
    @SerializedName("time_delivery_end")
    val timeDeliveryEnd: String?,
    @SerializedName("time_delivery_start")
    var timeDeliveryStart: String?,
    @SerializedName("time_id")
    val timeId: Int?,
    @SerializedName("time_pickup_end")
    val timePickupEnd: String?,
    @SerializedName("time_pickup_start")
    var timePickupStart: String?,
    @SerializedName("available_day")
    var availableDay: AvailableDay? = null
) : Parcelable
