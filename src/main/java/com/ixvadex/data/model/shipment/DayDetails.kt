/*
 * Holds one day entry parsed by Gson, with day_id and nearest_date mapped to camel-case
 * properties. It travels between Android components as a Parcelable: five strings are written in a
 * fixed order and read back through CREATOR in that same order.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DayDetails(
        @SerializedName("day_id")
        val dayId: String? = "",
        val diff: String? = "",
        val id: String? = "",
        val name: String? = "",
        @SerializedName("nearest_date")
        val nearestDate: String? = ""
) : Parcelable {
    /**
     * Write order is the parcel format, because createFromParcel reads by position; reordering
     * either side shifts every value into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dayId)
        parcel.writeString(diff)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nearestDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DayDetails> {
            override fun createFromParcel(parcel: Parcel): DayDetails {
                // The constructor gets explicit values here, so a parcelled null stays null
                // instead of taking the empty-string default.
                return DayDetails(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<DayDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
