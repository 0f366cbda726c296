/*
 * Holds a value and id; the three body properties start empty and are excluded from equality and
 * copy.
 */
package com.ixvadex.data.model.settings

import com.ixvadex.data.model.common.SettingCommonValue

data class AdditionalFee(val value: String = "", var id: Long) : SettingCommonValue {
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
