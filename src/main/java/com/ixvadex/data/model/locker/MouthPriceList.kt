/*
 * Holds one mouth's size and pricing figures and carries them across Android Parcels.
 * writeToParcel and CREATOR.createFromParcel must handle the seven fields in the same order, two
 * strings and five ints, or values land in the wrong fields.
 */
package com.ixvadex.data.model.locker

import android.os.Parcel
import android.os.Parcelable

data class MouthPriceList(
    val dimension: String,
    val freeLocker: Int,
    val mouthName: String,
    val normalPrice: Int,
    val overduePrice: Int,
    var maximumHour: Int,
    var maximumPrice: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MouthPriceList> = object : Parcelable.Creator<MouthPriceList> {
            override fun createFromParcel(parcel: Parcel): MouthPriceList {
                // Reads mirror the write order in writeToParcel; readString()!! throws if
                // dimension or mouthName was written as null.
                return MouthPriceList(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<MouthPriceList?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(dimension)
            writeInt(freeLocker)
            writeString(mouthName)
            writeInt(normalPrice)
            writeInt(overduePrice)
            writeInt(maximumHour)
            writeInt(maximumPrice)
        }

    }
}
