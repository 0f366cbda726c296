/*
 * Pairs a list of coordinate strings with a type string and carries them as a Parcelable; the list
 * is written before the type and read back in that order.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

data class PointLocationWasteType(
    val coordinates: List<String>? = emptyList(),
    val type: String? = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(coordinates)
        dest.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointLocationWasteType> =
            object : Parcelable.Creator<PointLocationWasteType> {
                override fun createFromParcel(source: Parcel): PointLocationWasteType {
                    // createStringArrayList reads what writeStringList wrote and returns null for
                    // a null list, so a null coordinates list survives the round trip.
                    return PointLocationWasteType(source.createStringArrayList(), source.readString())
                }

                override fun newArray(size: Int): Array<PointLocationWasteType?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
