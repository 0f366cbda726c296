package com.ixvadex.data.model.settings

import android.os.Parcelable
import com.ixvadex.data.model.common.SettingCommonValue
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only these four fields. tempPlus alone defaults to true rather than empty or
 * zero.
 */
@Parcelize
data class PaxelRecycleBag(
    var tempPlus: Boolean = true,
    var count: Int = 0,
    var dimention: String? = "",
    var price: String? = ""
) : SettingCommonValue, Parcelable {
    // Not part of the parcel; reset to empty after unparceling
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
