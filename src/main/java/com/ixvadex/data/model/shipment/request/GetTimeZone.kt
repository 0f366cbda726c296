/*
 * Wraps a latitude and longitude pair, both kept as strings, so it can be passed as a Parcel.
 */
package com.ixvadex.data.model.shipment.request

import android.os.Parcel
import android.os.Parcelable

data class GetTimeZone(
    val latitude: String,
    val longitude: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(latitude)
        parcel.writeString(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetTimeZone> {
        /**
         * Latitude is read first and longitude second, matching the order writeToParcel uses, so
         * swapping either side silently swaps the coordinates.
         */
        override fun createFromParcel(parcel: Parcel): GetTimeZone {
            return GetTimeZone(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetTimeZone?> {
            return arrayOfNulls(size)
        }
    }
}
