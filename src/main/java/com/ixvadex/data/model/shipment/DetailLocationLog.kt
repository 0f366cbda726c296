/*
 * Holds one location log entry of a shipment, with its address, coordinates, note and status, read
 * from JSON by Gson and passed as a Parcelable made of ten strings.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Only shipmentCode has a JSON name that differs from its property; latitude and longitude are
 * kept as strings as received.
 */
data class DetailLocationLog(
        val address: String?,
        val district: String?,
        val latitude: String?,
        val longitude: String?,
        val name: String?,
        val province: String?,
        val regency: String?,
        val note: String?,
        @SerializedName("shipment_code")
        val shipmentCode: String?,
        val status: String?
): Parcelable {
    /**
     * Reads the ten strings in the exact order writeToParcel writes them; moving one field on
     * either side would shift every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(district)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(name)
        parcel.writeString(province)
        parcel.writeString(regency)
        parcel.writeString(note)
        parcel.writeString(shipmentCode)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailLocationLog> {
        override fun createFromParcel(parcel: Parcel): DetailLocationLog {
            return DetailLocationLog(parcel)
        }

        override fun newArray(size: Int): Array<DetailLocationLog?> {
            return arrayOfNulls(size)
        }
    }

}
