/*
 * Setting entry pairing a value with its description; the inherited name, group and displayName
 * are declared in the body, so equals, hashCode and copy ignore them.
 */
package com.ixvadex.data.model.settings

import com.ixvadex.data.model.common.SettingCommonValue

data class Ecod(
    val value: String,
    val description: String
) : SettingCommonValue {
    /**
     * These start empty and are vars, so they can be assigned after the object is built.
     */
    override var name: String = ""
    override var group: String = ""
    override var displayName: String = ""
}
