/*
 * Parcelable Gson model that says whether to show temperature and holds the latest linehaul time
 * and temperature reading, which default to false and 0.0.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Temperature(
    @SerializedName("is_show")
    var isShow: Boolean = false,
    @SerializedName("latest_linehaul_time")
    var latestLinehaulTime: Double = 0.0,
    @SerializedName("latest_temperature")
    var latestTemperature: Double = 0.0
) : Parcelable
