/*
 * Holds one saved address for JSON mapping with Gson. @SerializedName maps snake_case keys onto
 * camelCase properties, while address_code, address_type, address_label and address_category keep
 * the JSON key as their name. Every property is mutable, so an instance can start empty and be
 * filled in field by field.
 */
package com.ixvadex.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and Gson keeps these defaults
 * for keys missing from the JSON. The delivery times default to "0000", not an empty string.
 */
data class UserSaveAddress(
    var label: String = "",
    @SerializedName("contact_name")
    var name: String = "",
    var phone: String = "",
    @SerializedName("displayed_address")
    var displayedAddress: String = "",
    var address: String = "",
    var province: String = "",
    var regency: String = "",
    var district: String = "",
    var village: String = "",
    @SerializedName("zip_code")
    var zipCode: String = "",
    var longitude: String = "",
    var latitude: String = "",
    @SerializedName("delivery_time_min")
    var deliveryTimeMin: String = "0000",
    @SerializedName("delivery_time_max")
    var deliveryTimeMax: String = "0000",
    @SerializedName("administrative_areas")
    var administrativeAreas: String = "",
    @SerializedName("additional_detail")
    var additionalDetail: String = "",
    @SerializedName("is_home")
    var isHome: Boolean = false,
    @SerializedName("is_primary")
    var isPrimary: Boolean = false,
    @SerializedName("member_code")
    var memberCode: String = "",
    var address_code: String = "",
    var address_type: String = "",
    var address_label: String = "",
    var address_category: String = "",
    @SerializedName("recent_code")
    var recentCode: String = ""
)
