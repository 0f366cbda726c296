/*
 * Passes a shipment code, courier code, courier name, courier phone and title between Android
 * components as a Parcelable. writeToParcel stores the five strings in field order, and CREATOR
 * rebuilds them in that same order.
 */
package com.ixvadex.data.model.chat

import android.os.Parcel
import android.os.Parcelable

data class ChatParam(
    val shipmentCode: String = "",
    val courierCode: String = "",
    val courierName: String = "",
    val courierPhone: String = "",
    val title: String = ""
):Parcelable {

    companion object CREATOR : Parcelable.Creator<ChatParam> {
        /**
         * Reads must follow the write order exactly, and each !! throws if a null string is read
         * back.
         */
        override fun createFromParcel(parcel: Parcel): ChatParam {
            return ChatParam(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChatParam?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shipmentCode)
        parcel.writeString(courierCode)
        parcel.writeString(courierName)
        parcel.writeString(courierPhone)
        parcel.writeString(title)
    }
}
