/*
 * Describes one service menu entry read from JSON by Gson, with mutable state for availability,
 * price, size and selection beside the SettingCommonValue fields.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

class MultiServiceMenu (
    val value: String = "",
    var description: String = "",
    @SerializedName("description_bahasa") val descriptionBahasa: String = "",
    @SerializedName("image_url") var imageUrl: String = "",
    @SerializedName("service_name") val serviceName: String = "",
    @SerializedName("service_name_bahasa") val serviceNameBahasa: String = "",
    var sequence: Int? = null,
    @SerializedName("is_active") var isActive: Boolean = false,
    var available: Boolean = true,
    var price: Int = 0,
    var size: String = "",
    var serviceType: String = ""
    ) : SettingCommonValue{
    override var name = ""
    override var displayName = ""
    override var group = ""

    /** Whether this entry is the chosen service; set when the service changes. */
    var isSelected: Boolean = false

    /**
     * Only serviceName is returned, so printing an entry shows just that name.
     */
    override fun toString(): String = serviceName
}
