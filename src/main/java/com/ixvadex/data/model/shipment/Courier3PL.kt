/*
 * Carries the assigned driver's details from the API, with the JSON key driver_id mapped to id.
 * writeToParcel and CREATOR.createFromParcel pass all seven nullable strings in declaration order,
 * so the two must change together.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Courier3PL(
    @SerializedName("driver_id")
    var id: String?,
    var name: String?,
    var phone: String?,
    var photo: String?,
    @SerializedName("vehicle_number")
    var vehicleNumber: String?,
    @SerializedName("receiver_name")
    var receiverName: String?,
    @SerializedName("live_tracking")
    var liveTracking: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so no presence flags are needed.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(photo)
        parcel.writeString(vehicleNumber)
        parcel.writeString(receiverName)
        parcel.writeString(liveTracking)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Courier3PL> {
        override fun createFromParcel(parcel: Parcel): Courier3PL {
            // Values fill constructor parameters in the order they were written.
            return Courier3PL(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Gives Android an array of empty slots for unparcelling.
         */
        override fun newArray(size: Int): Array<Courier3PL?> {
            return arrayOfNulls(size)
        }
    }
}
