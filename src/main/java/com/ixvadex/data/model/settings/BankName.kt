/*
 * Holds a bank value and description; as a plain class it compares by identity, and toString
 * returns the description alone.
 */
package com.ixvadex.data.model.settings

import com.ixvadex.data.model.common.SettingCommonValue

class BankName(val value: String = "", var description: String = "") : SettingCommonValue {
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""

    override fun toString(): String {
        return description
    }
}
