/*
 * Models one logo image setting read from JSON by Gson, with the SettingCommonValue fields
 * declared in the body.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class LogoImages(
    val value: String = "",
    val description: String = "",
    @SerializedName("description_bahasa") val descriptionBahasa: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    val title: String = ""
) : SettingCommonValue {
    /**
     * Body properties stay out of equals, hashCode, toString and copy.
     */
    override var name: String = ""
    override var displayName: String = ""
    override var group: String = ""
}
