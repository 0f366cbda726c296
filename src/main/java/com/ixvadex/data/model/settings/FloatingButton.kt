/*
 * Holds one floating-button setting as Gson reads it from snake_case JSON keys: text, link, image
 * and UTM tags, plus the displayName, group and name that SettingCommonValue declares.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class FloatingButton(
    val value: String = "",
    val description: String = "",
    @SerializedName("url_type")
    val urlType: String = "",
    val url: String = "",
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("utm_medium")
    val utmMedium: String = "",
    @SerializedName("utm_source")
    val utmSource: String = "",
    @SerializedName("utm_campaign")
    val utmCampaign: String = ""
) : SettingCommonValue {
    /**
     * Declared in the body, so these three start empty and are left out of the data class equals,
     * hashCode, toString and copy.
     */
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
