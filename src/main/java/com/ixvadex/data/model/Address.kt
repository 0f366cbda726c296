/*
 * Holds one address as mutable fields that all default to empty strings, false or an empty list,
 * and can be sent between Android components as a Parcelable. toLocation copies these fields into
 * a shipment Location, mapping the snake_case names to Location's parameters and adding two
 * derived values.
 */
package com.ixvadex.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.ixvadex.data.model.shipment.Location
import kotlinx.parcelize.Parcelize
import java.util.TimeZone

/**
 * Keep stops code shrinking from renaming these fields, whose names act as the serialized keys
 * because none carries a SerializedName.
 */
@Keep
@Parcelize
data class Address(
    var address: String = "",
    var address_code: String = "",
    var address_category: String = "",
    var displayed_address: String = "",
    var district: String = "",
    var village: String = "",
    var label: String = "",

    var latitude: String = "",
    var longitude: String = "",

    var additional_detail: String = "",
    var is_home: Boolean = false,
    var is_primary: Boolean = false,
    var contact_name: String = "",
    var phone: String = "",
    var province: String = "",
    var regency: String = "",
    var zip_code: String = "",
    var isDisplayHeader: Boolean = false,
    var administrative_areas: List<String> = emptyList(),
) : Parcelable {

    /**
     * The offset comes from the device's default time zone at call time, not from the coordinates,
     * and integer division truncates it, so 19800000 ms (+5:30) gives 5. Areas are joined with
     * bare commas, and an empty list gives an empty string.
     */
    fun toLocation() =
        Location(
            name = contact_name,
            phone = phone,
            address_note = additional_detail,
            address = address,
            displayAddress = displayed_address,
            longitude = longitude,
            latitude = latitude,
            province = province,
            regency = regency,
            district = district,
            village = village,
            zipCode = zip_code,
            // whole hours of the device's raw UTC offset
            timeZoneOffset = TimeZone.getDefault().rawOffset / (60 * 60 * 1000),
            administrativeArea = administrative_areas.joinToString(",") { it },
            label = label,
            address_code = address_code,
            address_category = address_category,
            isHome = is_home
        )

}
