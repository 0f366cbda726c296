package com.ixvadex.data.model.product

import android.os.Parcel
import android.os.Parcelable

/**
 * Pre-order window of a product; null dates mean the window is open on that side.
 */
data class PreOrder(
        val start_date: String?,
        val end_date: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(start_date)
        parcel.writeString(end_date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreOrder> {
        override fun createFromParcel(parcel: Parcel): PreOrder {
            return PreOrder(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PreOrder?> {
            return arrayOfNulls(size)
        }
    }
}
