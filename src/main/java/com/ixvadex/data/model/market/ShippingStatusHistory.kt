/*
 * Records one shipping status entry and its creation time, both nullable, and parcels them as two
 * strings.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ShippingStatusHistory(
        @SerializedName("created_at") val createdAt: String?,
        val status: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(status)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when it
         * unparcels the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingStatusHistory> = object : Parcelable.Creator<ShippingStatusHistory> {
            override fun createFromParcel(parcel: Parcel): ShippingStatusHistory {
                // Arguments are read left to right, createdAt then status, which matches the order
                // in writeToParcel.
                return ShippingStatusHistory(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ShippingStatusHistory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
