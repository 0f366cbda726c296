/*
 * Holds one shipment-rating reason whose value is arbitrary JSON, and parcels it through a custom
 * Parceler used by @Parcelize.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ixvadex.data.model.common.SettingCommonValue
import kotlinx.parcelize.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class RateShipmentReasons(
    val value: JsonElement,
    val description: String?
) : SettingCommonValue, Parcelable {
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
    var selected: Boolean = false

    // The description is written first, so it is read first.
    constructor(source: Parcel) : this(
        description = source.readString(),
        value = Gson().fromJson(source.readString(), JsonElement::class.java)
    )

    companion object : Parceler<RateShipmentReasons> {
        override fun RateShipmentReasons.write(parcel: Parcel, flags: Int) {
            parcel.writeString(description)
            // JsonElement is not Parcelable, so it travels as Gson's JSON text and is parsed back
            // on read.
            parcel.writeString(Gson().toJson(value))
        }

        // Named arguments are evaluated in the order written, so the description is read before
        // the JSON string even though value comes first in the primary constructor.
        override fun create(parcel: Parcel): RateShipmentReasons {
            return RateShipmentReasons(parcel)
        }
    }
}
