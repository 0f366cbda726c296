/*
 * Holds a warehouse's code, id and name and writes them to a Parcel as three strings, which the
 * creator reads back in the same order.
 */
package com.ixvadex.data.model.product

import android.os.Parcel
import android.os.Parcelable

data class Warehouse(
        val code: String,
        val id: String,
        val name: String)
    : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Warehouse> {
        override fun createFromParcel(parcel: Parcel): Warehouse {
            // Asserts each string is non-null, so a null in the parcel throws rather than building
            // a Warehouse.
            return Warehouse(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Warehouse?> {
            return arrayOfNulls(size)
        }
    }
}
