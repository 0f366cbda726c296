/*
 * Gson-mapped size option with dimension, prices and size code; because it shadows
 * android.os.Parcel here, sibling classes qualify that name.
 */
package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

data class Parcel(
    val dimension: String,
    @SerializedName("metric_price") val metricPrice: Int,
    @SerializedName("parcel_size") val parcelSize: String,
    val price: Int,
    @SerializedName("size_code") val sizeCode: String
)
