/*
 * Maps a tracking status from JSON, with description_bahasa filling descriptionBahasa. Every
 * constructor field defaults to an empty string.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class TrackStatus(
    val value: String = "",
    val description: String = "",
    @SerializedName("description_bahasa")
    val descriptionBahasa: String = ""
) : SettingCommonValue {

    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
