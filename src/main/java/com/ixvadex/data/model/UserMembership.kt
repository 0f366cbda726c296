package com.ixvadex.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The signed-in user's membership club status: the membership type, how much it has saved them
 * and until when it runs.
 */
@Parcelize
data class UserMembership(
        @SerializedName("membership_type")
        var membershipType: String? = null,
        @SerializedName("saved_cost")
        var savedCost: Int? = null,
        @SerializedName("valid_until")
        var validUntil: String? = null
) : Parcelable
