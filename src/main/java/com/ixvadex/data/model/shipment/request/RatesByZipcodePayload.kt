/*
 * Gson request body for a rate lookup, carrying origin and destination zipcodes and coordinates, a
 * service type, a weight and a pickup date.
 */
package com.ixvadex.data.model.shipment.request

import com.google.gson.annotations.SerializedName

data class RatesByZipcodePayload (
    @SerializedName("zipcode_origin")
    val zipcodeOrigin: String,

    @SerializedName("zipcode_destination")
    val zipcodeDestination: String,

    @SerializedName("longitude_origin")
    val longitudeOrigin: String,

    @SerializedName("latitude_origin")
    val latitudeOrigin: String,

    @SerializedName("longitude_destination")
    val longitudeDestination: String,

    @SerializedName("latitude_destination")
    val latitudeDestination: String,

    @SerializedName("service_type")
    var serviceType: String,

    var weight: Int = 6,

    @SerializedName("pickup_date")
    val pickupDate: String = ""
)
