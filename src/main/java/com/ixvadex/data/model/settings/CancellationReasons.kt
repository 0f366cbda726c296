/*
 * Holds a cancellation reason's value, description, language and reassignable id.
 */
package com.ixvadex.data.model.settings

import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.common.SettingCommonValue

data class CancellationReasons(
    val value: String = "", val description: String = "",
    val lang: Language, var id: Long
) : SettingCommonValue {
    /**
     * Declared in the body, so data-class equality, hashCode and copy ignore these three.
     */
    override var name = ""
    override var group = ""
    override var displayName = ""
}
