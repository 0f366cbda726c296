/*
 * Describes available and unavailable days, with per-day details, and serializes itself as a
 * Parcelable. Each DayDetails list is written inline through each element's own writeToParcel and
 * rebuilt through DayDetails.CREATOR, so both sides depend on DayDetails keeping a matching
 * layout. The plain day-name list is written last, using Parcel's built-in string list methods.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AvailableDay(
    @SerializedName("day_details")
    val dayDetails: List<DayDetails>? = null,
    @SerializedName("unavailable_day_details")
    val unavailableDayDetails: List<DayDetails>? = null,
    @SerializedName("unavailable_days")
    val unavailableDays: List<String>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Lists are written as a presence flag, then the size, then each element
        if (dayDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dayDetails.size)
            for (details in dayDetails) {
                // No marker is written per element; the reader relies on the size just written to
                // know how many DayDetails to read.
                details.writeToParcel(parcel, flags)
            }
        }
        if (unavailableDayDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(unavailableDayDetails.size)
            for (details in unavailableDayDetails) {
                details.writeToParcel(parcel, flags)
            }
        }
        parcel.writeStringList(unavailableDays)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailableDay> {
        override fun createFromParcel(parcel: Parcel): AvailableDay {
            // This mirrors the write: flag 0 gives null, otherwise a size n followed by n
            // DayDetails. For example, an empty list is written as 1, 0 and reads back as an empty
            // list, not null.
            val dayDetails = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<DayDetails>(size)
                for (index in 0 until size) {
                    list.add(DayDetails.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val unavailableDayDetails = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<DayDetails>(size)
                for (index in 0 until size) {
                    list.add(DayDetails.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // createStringArrayList reads what writeStringList wrote, including its null marker,
            // so unavailableDays keeps the difference between null and empty.
            return AvailableDay(dayDetails, unavailableDayDetails, parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<AvailableDay?> {
            return arrayOfNulls(size)
        }
    }
}
