/*
 * Parcelable delivery instruction whose value is a Language, carried with a description and a
 * mutable id.
 */
package com.ixvadex.data.model.settings

import android.os.Parcelable
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.common.SettingCommonValue
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeliveryInstructions(
    val value : Language,
    val description : String = "",
    var id : Long) : SettingCommonValue, Parcelable {
    /**
     * IgnoredOnParcel keeps these body fields, selected included, out of the parcel, so they
     * return to their defaults after unparcelling.
     */
    @IgnoredOnParcel override var displayName: String = ""
    @IgnoredOnParcel override var group: String = ""
    @IgnoredOnParcel override var name: String = ""
    @IgnoredOnParcel var selected: Boolean = false
}
