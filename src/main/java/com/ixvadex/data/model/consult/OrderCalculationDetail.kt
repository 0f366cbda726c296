/*
 * Holds one order calculation entry that Gson fills from JSON, with every field nullable.
 */
package com.ixvadex.data.model.consult

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderCalculationDetail(
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("nominal")
    var nominal: Int? = null,
    @SerializedName("style")
    var style: String? = null,
    @SerializedName("key")
    var key: String? = null
) : Parcelable
