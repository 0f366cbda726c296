/*
 * Holds one parcel size option read from JSON, where @SerializedName maps snake_case keys onto
 * properties; @Parcelize writes every constructor property into the parcel, including the mutable
 * selected flag. Every property has a default, so an empty instance can be built.
 */
package com.ixvadex.data.model.settings

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParcelSize(
    val value: String = "",
    val description: String = "",
    var dimension: String = "",
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("is_custom")
    val isCustom: String = "",
    @SerializedName("metric_price")
    var metricPrice: Int = 0,
    @SerializedName("parcel_size")
    var parcelSize: String = "",
    var price: Int = 0,
    var weight: String = "",
    var volume: Int = 0,
    @Expose(serialize = false, deserialize = false)
    var priceCode: String? = null,
    var selected: Boolean = false,
    var displayName: String = "",
    var group: String = "",
    var name: String = "",
    @SerializedName("image_banner")
    var imageBanner: String = ""
) : Parcelable
