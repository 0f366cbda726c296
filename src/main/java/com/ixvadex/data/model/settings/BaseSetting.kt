/*
 * Generic Gson wrapper whose display_name and setting_value keys map to the camelCase fields, with
 * settingValue holding the typed payload.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName

data class BaseSetting<T>(
        @SerializedName("display_name") val displayName: String = "",
        val group: String = "",
        val name: String = "",
        @SerializedName("setting_value") val settingValue: T
)
