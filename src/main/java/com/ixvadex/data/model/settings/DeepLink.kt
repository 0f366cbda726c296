/*
 * Holds one deep link setting record for Gson, mapping snake_case JSON keys to camelCase
 * properties and exposing the SettingCommonValue display, group and name fields.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class DeepLink(
    val channel: String = "",
    val creator: String = "",
    @SerializedName("deeplink_name")
    val deeplinkName: String = "",
    val description: String = "",
    val destination: String = "",
    val keymap: String = "",
    @SerializedName("long_url")
    val longUrl: String = "",
    @SerializedName("short_url")
    val shortUrl: String = "",
    @SerializedName("utm_campaign")
    val utmCampaign: String = "",
    @SerializedName("utm_content")
    val utmContent: String = "",
    @SerializedName("utm_medium")
    val utmMedium: String = "",
    @SerializedName("utm_source")
    val utmSource: String = "",
    @SerializedName("utm_term")
    val utmTerm: String = "",
    val valuemap: String = ""
) : SettingCommonValue {
    /**
     * Because these three are declared in the body, they start empty and are left out of equals,
     * hashCode, copy and toString.
     */
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
