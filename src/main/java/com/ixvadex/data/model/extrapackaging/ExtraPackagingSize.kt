/*
 * Holds a packaging's height, length and width and converts them to a Parcel and back, with
 * createFromParcel reading the three flagged ints in the order writeToParcel writes them.
 */
package com.ixvadex.data.model.extrapackaging

import android.os.Parcel
import android.os.Parcelable

data class ExtraPackagingSize(
    val height: Int?,
    val length: Int?,
    val width: Int?
): Parcelable {

    // Each value is preceded by a 0/1 presence flag
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (height == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(height)
        }
        if (length == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(length)
        }
        if (width == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(width)
        }
    }

    /**
     * 0 means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExtraPackagingSize> {
            override fun createFromParcel(parcel: Parcel): ExtraPackagingSize {
                return ExtraPackagingSize(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ExtraPackagingSize?> {
                return arrayOfNulls(size)
            }
        }
    }

}
