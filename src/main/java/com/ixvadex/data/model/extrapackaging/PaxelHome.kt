/*
 * Carries a code, id and name that can be passed through an Android Parcel; writeToParcel and
 * CREATOR must keep the same three-string order.
 */
package com.ixvadex.data.model.extrapackaging

import android.os.Parcel
import android.os.Parcelable

data class PaxelHome(
    val code: String?,
    val id: String,
    val name: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaxelHome> {
        /**
         * Reads the fields in write order; a null id or name hits !! and throws
         * NullPointerException, while code may stay null.
         */
        override fun createFromParcel(parcel: Parcel): PaxelHome {
            return PaxelHome(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PaxelHome?> {
            return arrayOfNulls(size)
        }
    }

}
