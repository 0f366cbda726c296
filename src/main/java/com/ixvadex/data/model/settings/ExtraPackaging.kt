/*
 * Holds one packaging option with price, size details and a mutable selection count, and is
 * Parcelable so it can travel in Android bundles. Fields are written and read back in constructor
 * order, and both sides must change together if a field is added. The isAlvaboard flag comes from
 * the is_alvaboard JSON key.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExtraPackaging(
    val description: String = "",
    val price: Int,
    val dimension: String = "",
    val value: String = "",
    var count: Int = 0,
    var displayName: String = "",
    var group: String = "",
    var name: String = "",
    val code: String = "",
    val package_size: String = "",
    val type: String = "",
        @SerializedName("is_alvaboard") val isAlvaboard: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(price)
        parcel.writeString(dimension)
        parcel.writeString(value)
        parcel.writeInt(count)
        parcel.writeString(displayName)
        parcel.writeString(group)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(package_size)
        parcel.writeString(type)
            // The Boolean travels as an int, 1 for true and 0 for false, and createFromParcel
            // turns any nonzero value back into true.
            parcel.writeInt(if (isAlvaboard) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraPackaging> {
        /**
         * Each string is read with !!, which matches a writer that only writes non-null String
         * properties; a parcel from elsewhere with a null string in these slots would throw here.
         */
        override fun createFromParcel(parcel: Parcel): ExtraPackaging {
            return ExtraPackaging(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ExtraPackaging?> {
            return arrayOfNulls(size)
        }
    }
}
