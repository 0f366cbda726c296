/*
 * Gson-mapped price table for each parcel size, with custom, instant and volumetric values and
 * nested progressive pricing. Every field is nullable, so a missing JSON key leaves it null.
 */
package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

data class SizePrice(
    @SerializedName("custom_price")
    var customPrice: Int?,
    @SerializedName("custom_volumetric")
    var customVolumetric: Int?,
    @SerializedName("instant_price")
    var instantPrice: Int?,
    @SerializedName("large_price")
    var largePrice: Int?,
    @SerializedName("medium_price")
    var mediumPrice: Int?,
    @SerializedName("progressive_price_data")
    val progressivePriceData: ProgressivePriceData?,
    @SerializedName("small_price")
    var smallPrice: Int?,
)
