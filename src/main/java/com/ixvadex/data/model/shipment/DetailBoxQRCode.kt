/*
 * Holds the store and take QR values for a box and parcels them as two strings in fixed order.
 * DetailBox writes it inline and rebuilds it through CREATOR.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

data class DetailBoxQRCode(
        var store: String?,
        var take: String?
) : Parcelable {
    /**
     * Both values may be null, and each returns as null after the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(store)
        parcel.writeString(take)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DetailBoxQRCode> {
            override fun createFromParcel(parcel: Parcel): DetailBoxQRCode {
                return DetailBoxQRCode(
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<DetailBoxQRCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
