/*
 * Holds one button setting parsed by Gson. Snake_case JSON keys map onto the camelCase properties,
 * and each property has a default for when its key is missing.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class DynamicRevampWTButton(
    val value: String = "",
    val deeplink: String = "",
    val description: String = "",
    @SerializedName("description_bahasa") val descBahasa: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("long_title") val longTitle: String = "",
    @SerializedName("long_title_bahasa")val longTitleBahasa: String = "",
    val page: String = "",
    val sequence: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("title_bahasa")val titleBahasa: String = ""
) : SettingCommonValue {
    /**
     * These are declared in the class body rather than the constructor, so the generated equals,
     * hashCode, copy and toString ignore them.
     */
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
