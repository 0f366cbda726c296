/*
 * Holds one status entry with a timestamp, two message texts and two status values, filled by Gson
 * and passed between Android components as a Parcelable. Every field is nullable and defaults to
 * null, and the parcel writes and reads the five strings in one fixed order.
 */
package com.ixvadex.data.model.claim

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StatusList(
    var datetime: String?=null,
    var message: String?=null,
    @SerializedName("message_en")
    var messageEn: String?=null,
    var status: String?=null,
    @SerializedName("display_status")
    var displayStatus: String?=null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(datetime)
        parcel.writeString(message)
        parcel.writeString(messageEn)
        parcel.writeString(status)
        parcel.writeString(displayStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusList> {
        override fun createFromParcel(parcel: Parcel): StatusList {
            // No non-null assertion is applied here, so a null written by writeToParcel comes back
            // as null.
            return StatusList(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<StatusList?> {
            return arrayOfNulls(size)
        }
    }
}
