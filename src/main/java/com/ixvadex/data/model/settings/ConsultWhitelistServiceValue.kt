/*
 * Carries one whitelist service entry's active flag, sequence, name and type, each nullable so
 * that a missing JSON key stays null.
 */
package com.ixvadex.data.model.settings

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConsultWhitelistServiceValue(
    @SerializedName("is_active")
    var isActive: Boolean? = null,
    @SerializedName("sequence")
    var sequence: Int? = null,
    @SerializedName("service_name")
    var serviceName: String? = null,
    @SerializedName("service_type")
    var serviceType: String? = null
) : Parcelable
