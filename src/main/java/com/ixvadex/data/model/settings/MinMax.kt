/*
 * Carries a maximum and minimum as strings plus an optional list of integer labels, and flattens
 * them into a Parcel; CREATOR must read the fields back in the same order writeToParcel writes
 * them.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MinMax(@SerializedName("maximum") val max: String,
             @SerializedName("minimum") val min: String,
             val label: List<Int>? = emptyList()
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(max)
        dest.writeString(min)
        // presence flag, then size and values
        if (label == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(label.size)
            for (value in label) {
                dest.writeInt(value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MinMax> {
        override fun createFromParcel(parcel: Parcel): MinMax {
            // A null string here throws from the non-null assertion.
            val max = parcel.readString()!!
            val min = parcel.readString()!!
            // Flag 0 restores null, keeping null apart from an empty list; labels [3, 7] arrive as
            // 1, 2, 3, 7.
            val labels: MutableList<Int>? = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                MutableList(count) { parcel.readInt() }
            }
            return MinMax(max, min,labels)
        }

        override fun newArray(size: Int): Array<MinMax?> {
            return arrayOfNulls(size)
        }
    }


}
