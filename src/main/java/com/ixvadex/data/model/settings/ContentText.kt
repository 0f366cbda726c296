/*
 * Holds a text setting with two descriptions, chosen by language code, plus a selection flag.
 */
package com.ixvadex.data.model.settings

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue
import kotlinx.parcelize.Parcelize

@Parcelize
class ContentText(val value: String, val description: String, @SerializedName("description_bahasa") val descriptionBahasa: String): Parcelable, SettingCommonValue {
    override var name = ""
    override var group = ""
    override var displayName = ""
    var selected = false

    /**
     * Only the exact code "en" gives description; any other code, even "EN", gives
     * descriptionBahasa.
     */
    fun localizeDescription(language: String) = when(language) {
        "en" -> description
        else -> descriptionBahasa
    }
}
