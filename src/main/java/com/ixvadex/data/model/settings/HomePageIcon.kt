/*
 * Holds one home-page icon setting with English and bahasa text variants, optional Int ids, a
 * deeplink, an image URL and ordering fields, with some fields mutable after parsing. As a plain
 * class rather than a data class, two icons compare equal only when they are the same instance.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

class HomePageIcon(
    val value: String = "",
    val title: String = "",
    @SerializedName("title_bahasa")
    val titleBahasa: String = "",
    @SerializedName("long_title")
    val longTitle: String = "",
    @SerializedName("long_title_bahasa")
    val longTitleBahasa: String = "",
    var description: String = "",
    @SerializedName("description_bahasa")
    val descriptionBahasa: String = "",
    val titleId: Int? = null,
    var descriptionId: Int? = null,
    var deeplink: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    var imageUrlId: Int? = null,
    var type: String = "",
    var sequence: Int? = null,
    var keyword: String = "",
    var count: Int = 0
) : SettingCommonValue {
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""

    /**
     * Gives just the title, so wherever the icon is turned into text, such as string templates, it
     * shows as its title.
     */
    override fun toString(): String {
        return title
    }
}
