/*
 * Holds a service day number with start and end time strings, and writes them to a Parcel so they
 * can pass between Android components.
 */
package com.ixvadex.builder

import android.os.Parcel
import android.os.Parcelable

data class TimeSlot(
    val serviceDay: Int,
    val timeStart: String,
    val timeEnd: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order int, string, string must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(serviceDay)
        parcel.writeString(timeStart)
        parcel.writeString(timeEnd)
    }

    companion object CREATOR : Parcelable.Creator<TimeSlot> {
        override fun createFromParcel(parcel: Parcel): TimeSlot {
            // !! throws if a null string is read.
            return TimeSlot(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TimeSlot?> {
            return arrayOfNulls(size)
        }
    }
}
