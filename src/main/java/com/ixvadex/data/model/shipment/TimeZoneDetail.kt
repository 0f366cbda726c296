/*
 * Holds a current-time and timezone string pair that can be passed through an Android Parcel.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

data class TimeZoneDetail(

	var currenttime: String? = "",

	var timezone: String? = ""
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(currenttime)
		parcel.writeString(timezone)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TimeZoneDetail> {
		override fun createFromParcel(parcel: Parcel): TimeZoneDetail {
			// Reads currenttime then timezone, the order writeToParcel writes them; changing
			// either order swaps the two fields.
			return TimeZoneDetail(parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<TimeZoneDetail?> {
			return arrayOfNulls(size)
		}
	}
}
