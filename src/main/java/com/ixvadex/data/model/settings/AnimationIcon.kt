/*
 * Describes one animated icon entry that Gson parses, with each JSON key mapped through
 * SerializedName, including Bahasa variants of the title, long title and description. Only the
 * constructor fields take part in data-class equality and copy. The three SettingCommonValue
 * properties in the body start empty.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class AnimationIcon(@SerializedName("deeplink") val deeplink: String,

                         @SerializedName("description") val description: String,

                         @SerializedName("description_bahasa") val descriptionBahasa: String,

                         @SerializedName("image_url") val imageUrl: String,

                         @SerializedName("long_title") val longTitle: String,

                         @SerializedName("long_title_bahasa") val longTitleBahasa: String,

                         @SerializedName("sequence") val sequence: Int,

                         @SerializedName("title") val title: String,

                         @SerializedName("title_bahasa") val titleBahasa: String,

                         @SerializedName("type") val type: String,

                         @SerializedName("value") val value: String) : SettingCommonValue {
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""

    /**
     * Replaces the generated data-class text that lists every field, so printing an icon shows
     * only its description.
     */
    override fun toString(): String {
        return description
    }
}
