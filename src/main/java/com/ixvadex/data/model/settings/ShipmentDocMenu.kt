/*
 * Describes one shipment document or parcel-size option as decoded from JSON by Gson.
 * @SerializedName maps the snake_case keys onto camelCase fields.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

/**
 * The JSON key value lands in code, not in a field named value. price is the only var among the
 * constructor fields.
 */
data class ShipmentDocMenu(
        val description: String = "",
        val dimension: String = "",
        @SerializedName("image_url")
        val imgUrl: String = "",
        @SerializedName("is_custom")
        val isCustom: Boolean,
        @SerializedName("metric_price")
        val metricPrice: Double,
        @SerializedName("parcel_size")
        val parcelSize: String = "",
        var price: Int,
        @SerializedName("value")
        val code: String = "",
        val volume: Double,
        val weight: String = "",
        @SerializedName( "image_banner" )
        val imgBanner:String = "" ) : SettingCommonValue {

    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
