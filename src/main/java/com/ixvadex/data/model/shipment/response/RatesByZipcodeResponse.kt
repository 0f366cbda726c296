/*
 * Carries one rate lookup between an origin and destination zipcode: city codes and names, cluster
 * area codes, coordinates, prices, a time table and item types, all filled by Gson from snake_case
 * JSON keys. Every field is nullable, so callers must handle any value missing from the response
 * as null.
 */
package com.ixvadex.data.model.shipment.response

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.shipment.SizePrice
import com.ixvadex.data.model.shipment.TimeTable

data class RatesByZipcodeResponse(
    @SerializedName("city_destination")
    val cityDestination: String?,
    @SerializedName("city_destination_name")
    val cityDestinationName: String?,
    @SerializedName("city_origin")
    val cityOrigin: String?,
    @SerializedName("city_origin_name")
    val cityOriginName: String?,
    @SerializedName("cluster_area_code_destination")
    val clusterAreaCodeDestination: String?,
    @SerializedName("cluster_area_code_origin")
    val clusterAreaCodeOrigin: String?,
    @SerializedName("is_active")
    val isActive: Boolean?,
    @SerializedName("latitude_destination")
    val latitudeDestination: String?,
    @SerializedName("latitude_origin")
    val latitudeOrigin: String?,
    @SerializedName("longitude_destination")
    val longitudeDestination: String?,
    @SerializedName("longitude_origin")
    val longitudeOrigin: String?,
    @SerializedName("size_price")
    val sizePrice: SizePrice? = null,
    @SerializedName("time_table")
    val timeTable: TimeTable?,
    @SerializedName("item_types")
    val itemTypes: List<ItemTypes>?,
    @SerializedName("zipcode_destination")
    val zipcodeDestination: String?,
    @SerializedName("zipcode_origin")
    val zipcodeOrigin: String?,
    @SerializedName("service_name")
    val serviceName: String?,
    @SerializedName("fixed_price")
    val fixedPrice: Int?,
    val distance: Double?,
    val sequence: Int?
)
