/*
 * Feature setting with a value and description that default to empty strings; name, group and
 * displayName live outside the constructor, so equals and copy skip them.
 */
package com.ixvadex.data.model.settings

import com.ixvadex.data.model.common.SettingCommonValue

data class EnabledFeature(
    val value: String = "",
    val description: String = ""
) : SettingCommonValue {
    override var name: String = ""
    override var group: String = ""
    override var displayName: String = ""
}
