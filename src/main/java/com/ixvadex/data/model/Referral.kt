/*
 * Holds a referral record that Gson fills from JSON, with snake_case keys mapped to camelCase
 * properties. It passes between Android components as a Parcelable, so the read order in the
 * constructor must match the write order field for field.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Referral(
        val code: String = "",
        @SerializedName("end_date")
        val endDate: String = "",
        @SerializedName("start_date")
        val startDate: String = "",
        @SerializedName("is_present")
        val isPresent: Boolean = true,
        val value: String = ""
) : Parcelable {
    /**
     * Reads back exactly what writeToParcel wrote, in the same sequence: three strings, an int,
     * then a string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(endDate)
        parcel.writeString(startDate)
        // The flag travels as 1 or 0, and the constructor reads any nonzero int as true.
        parcel.writeInt(if (isPresent) 1 else 0)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Referral> {
        override fun createFromParcel(parcel: Parcel): Referral {
            return Referral(parcel)
        }

        override fun newArray(size: Int): Array<Referral?> {
            return arrayOfNulls(size)
        }
    }
}
