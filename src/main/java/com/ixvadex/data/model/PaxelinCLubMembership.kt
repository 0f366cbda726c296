/*
 * Membership payload that Gson fills from JSON and Parcelize passes between Android components.
 */
package com.ixvadex.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable, so JSON nulls are stored as they are.
 */
@Parcelize
data class PaxelinCLubMembership(
        var active: Boolean? = false,
        @SerializedName("user_data")
        var userData: UserMembership? = null,
        var events: List<Events>? = null,
        var tools: List<Tools>? = null,
        var benefits: List<Benefits>? = null
) : Parcelable
