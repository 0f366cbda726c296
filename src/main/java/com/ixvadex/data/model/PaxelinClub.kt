/*
 * Club membership record whose snake_case JSON keys map to camelCase properties through
 * SerializedName, and which Parcelize makes passable between Android components.
 */
package com.ixvadex.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The date-like fields are plain strings that default to empty.
 */
@Parcelize
data class PaxelinClub(
        @SerializedName("display_name")
        var displayName: String = "",
        @SerializedName("is_active")
        var isActive: Boolean = false,
        var membership: String = "",
        @SerializedName("register_at")
        var registerAt: String = "",
        @SerializedName("unregister_at")
        var unregisterAt: String = "",
        @SerializedName("valid_until")
        var validUntil: String = ""
) : Parcelable
