/*
 * Holds a position, a speed and a show flag, filled from JSON by Gson, where is_show maps to
 * isShow, and passed between components as a Parcelable.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveTrackingLatlon(
    @SerializedName("is_show") var isShow: Boolean = false,
    var latitude: Double = 0.0,
    var longitude : Double = 0.0,
    var speed : Int = 0,

    ): Parcelable {
    /**
     * Reads the flag, latitude, longitude and speed in the exact order writeToParcel writes them;
     * any other order corrupts the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),

        ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as an Int, 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isShow) 1 else 0)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeInt(speed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveTrackingLatlon> {
        override fun createFromParcel(parcel: Parcel): LiveTrackingLatlon {
            return LiveTrackingLatlon(parcel)
        }

        override fun newArray(size: Int): Array<LiveTrackingLatlon?> {
            return arrayOfNulls(size)
        }
    }

}
