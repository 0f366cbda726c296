/*
 * Holds one app version setting; Gson maps the apk_url and os_name JSON keys onto apkUrl and
 * osName.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class UserAppVersion(
    val value: String = "",
    val description: String = "",
    @SerializedName("apk_url") val apkUrl: String = "",
    @SerializedName("os_name") val osName: String?,
) : SettingCommonValue {
    /**
     * These are declared in the body, so they are left out of equals, hashCode, toString and copy.
     */
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
}
