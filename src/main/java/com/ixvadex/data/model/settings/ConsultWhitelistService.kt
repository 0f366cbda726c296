/*
 * Wraps a nullable ConsultWhitelistServiceValue, read from the JSON key "value" and parcelable for
 * passing between Android components.
 */
package com.ixvadex.data.model.settings

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConsultWhitelistService(
    @SerializedName("value")
    var value: ConsultWhitelistServiceValue? = null
) : Parcelable, SettingCommonValue {
    /**
     * Parcelize writes only constructor properties, so these come back empty after unparceling.
     */
    override var name = ""
    override var group = ""
    override var displayName = ""
}
