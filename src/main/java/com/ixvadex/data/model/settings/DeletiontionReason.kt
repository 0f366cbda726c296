/*
 * Describes a deletion reason by value, description, Language and id. Callers must always supply
 * lang and id, which have no defaults.
 */
package com.ixvadex.data.model.settings

import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.common.SettingCommonValue

/**
 * Each instance starts with empty displayName, group and name.
 */
data class DeletiontionReason(
    val value: String = "",
    val description: String = "",
    val lang: Language,
    var id: Long
) : SettingCommonValue {
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
