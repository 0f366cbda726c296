/*
 * Pairs a MinMax range with a description and moves both through a Parcel. The MinMax is written
 * first by its own writeToParcel and the description after it, and the Parcel constructor reads in
 * that same order.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.common.SettingCommonValue

class TopUpValidation(val value: MinMax, val description: String) : SettingCommonValue, Parcelable {
    constructor(parcel: Parcel) : this(
            MinMax.CREATOR.createFromParcel(parcel),
            parcel.readString()!!) {
    }

    /**
     * These fields are not written to the parcel, so they come back empty after unparcelling.
     */
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        value.writeToParcel(parcel, flags)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopUpValidation> {
        override fun createFromParcel(parcel: Parcel): TopUpValidation {
            return TopUpValidation(parcel)
        }

        override fun newArray(size: Int): Array<TopUpValidation?> {
            return arrayOfNulls(size)
        }
    }
}
