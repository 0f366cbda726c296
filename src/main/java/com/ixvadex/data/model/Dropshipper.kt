package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The sender name and phone shown instead of the customer's own when a shipment is sent as a
 * dropshipper ("drop_shipper" in the API).
 */
data class Dropshipper(
    val name: String? = null,
    val phone: String? = null
) : Parcelable {
    /**
     * Two strings are written in constructor order, and createFromParcel reads them back the same
     * way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Dropshipper> {
        override fun createFromParcel(parcel: Parcel): Dropshipper {
            return Dropshipper(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Dropshipper?> {
            return arrayOfNulls(size)
        }
    }
}
