/*
 * Holds a recycle limit setting parsed from JSON, with limit_setting mapped by @SerializedName,
 * and passed around as Parcelable.
 */
package com.ixvadex.data.model.settings

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaxelRecycleLimit(
    var description: String? = "",
    var limit: String? = "",
    @SerializedName("limit_setting")
    var limitSetting: String? = ""
) : SettingCommonValue, Parcelable {
    // Not part of the parcel; reset to empty after unparceling
    override var displayName: String = ""
    /**
     * Because these are body properties, they are also left out of the data class equals, hashCode
     * and toString.
     */
    override var group: String = ""
    override var name: String = ""
}
