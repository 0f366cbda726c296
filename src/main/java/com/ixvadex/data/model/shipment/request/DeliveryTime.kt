/*
 * Immutable delivery time record mapped by Gson: from and to, pickup date, minimum and maximum
 * time, and origin and destination zipcodes, all nullable.
 */
package com.ixvadex.data.model.shipment.request

import com.google.gson.annotations.SerializedName

data class DeliveryTime(val from: String?,
    val to: String?,
    @SerializedName("pickup_date") val pickupDate: String?,
    @SerializedName("time_minimum") val timeMinimum: Int?,
    @SerializedName("time_maximum") val timeMaximum: Int?,
    @SerializedName("zipcode_origin") val zipcodeOrigin: String?,
    @SerializedName("zipcode_destination") val zipcodeDestination: String?)
