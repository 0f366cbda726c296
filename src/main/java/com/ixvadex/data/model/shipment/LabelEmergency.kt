/*
 * Holds two optional text fields that travel between Android components as a Parcelable, both
 * defaulting to empty strings when built directly.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

data class LabelEmergency(
    var id: String? = "",
    var en: String? = "",


) : Parcelable {
    /**
     * Reads id and then en, the same order writeToParcel writes them, so swapping either side
     * would mix up the two fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),

        ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(en)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LabelEmergency> {
        override fun createFromParcel(parcel: Parcel): LabelEmergency {
            return LabelEmergency(parcel)
        }

        override fun newArray(size: Int): Array<LabelEmergency?> {
            return arrayOfNulls(size)
        }
    }

}
