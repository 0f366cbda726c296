/*
 * Describes a title, its titleBahasa variant, an image URL and a color string, mapped by Gson from
 * snake_case keys.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class ColorTitle(
    val title: String = "",
    @SerializedName("title_bahasa") val titleBahasa: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    val color: String = ""
): SettingCommonValue {
    /**
     * These start empty and are not part of equals or copy.
     */
    override var name = ""
    override var group = ""
    override var displayName = ""
}
