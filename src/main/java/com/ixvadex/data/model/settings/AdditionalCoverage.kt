/*
 * Pairs a value with an id; the empty-initialised body properties stay outside equals, hashCode
 * and copy.
 */
package com.ixvadex.data.model.settings

import com.ixvadex.data.model.common.SettingCommonValue

data class AdditionalCoverage(val value: String = "", var id: Long) : SettingCommonValue {
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
