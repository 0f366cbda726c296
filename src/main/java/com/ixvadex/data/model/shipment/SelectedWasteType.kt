/*
 * Describes a selected waste type that Gson reads from snake_case JSON keys and that can be passed
 * between Android components as a Parcelable.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcel code from the constructor properties; conversionValue has no
 * default, so every caller must pass it.
 */
@Parcelize
data class SelectedWasteType(
    @SerializedName("display_name")
    var displayName: String? = "",
    @SerializedName("display_name_id")
    var displayNameId: String? = "",
    var name: String? = "",
    var total: Float? = 0f,
    var unit: String? = "",
    @SerializedName("conversion_value")
    var conversionValue: Int?
) : Parcelable
