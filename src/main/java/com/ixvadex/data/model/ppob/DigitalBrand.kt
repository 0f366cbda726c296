/*
 * Pairs a brand with its prefix_numbers string, read from JSON by Gson, and makes the pair
 * Parcelable. The two strings are written and read back in the same order, brand then
 * prefixNumbers.
 */
package com.ixvadex.data.model.ppob

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DigitalBrand(
        val brand: String = "",
        @SerializedName("prefix_numbers")
        val prefixNumbers: String = ""
)
    : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brand)
        parcel.writeString(prefixNumbers)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DigitalBrand> {
        override fun createFromParcel(parcel: Parcel): DigitalBrand {
            // Both values are Strings, so swapping these reads would not fail. It would silently
            // swap brand and prefixNumbers.
            return DigitalBrand(
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DigitalBrand?> {
            return arrayOfNulls(size)
        }
    }
}
