/*
 * Holds one claim summary parsed from JSON by Gson, with snake_case keys mapped through
 * SerializedName, and lets Android pass it between components as a Parcelable. writeToParcel
 * writes the six strings in constructor order, and createFromParcel reads them back in that same
 * order, so the two lists must always change together.
 */
package com.ixvadex.data.model.claim

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Results(
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("display_status")
    val displayStatus: String,
    val name: String,
    @SerializedName("shipment_code")
    val shipmentCode: String,
    val status: String,
    @SerializedName("ticket_number")
    val ticketNumber: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(displayStatus)
        parcel.writeString(name)
        parcel.writeString(shipmentCode)
        parcel.writeString(status)
        parcel.writeString(ticketNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Results> {
        override fun createFromParcel(parcel: Parcel): Results {
            // Each readString is asserted non-null with !!, so a parcel that carries a null field
            // throws instead of producing a Results.
            return Results(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Results?> {
            return arrayOfNulls(size)
        }
    }
}
