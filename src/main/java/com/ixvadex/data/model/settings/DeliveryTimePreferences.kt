package com.ixvadex.data.model.settings

import com.ixvadex.data.model.common.SettingCommonValue
import java.util.Date

data class DeliveryTimePreferences(
    val value: String = "",
    val description: String = "") : SettingCommonValue {
    /**
     * These are body properties, outside equals. Instances with the same value and description
     * compare equal even if their date or selected differ.
     */
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
    var minTime: Int = 0
    var maxTime: Int = 0
    var date: Date? = null
    var selected: Boolean = false
    var disabled: Boolean = false
}
