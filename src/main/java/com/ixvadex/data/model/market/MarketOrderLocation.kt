/*
 * A delivery location for a market order, held as nine non-null strings that Gson maps from JSON
 * (address_note and phone_number use snake_case keys). It can travel between Android components
 * through a Parcel and can be turned into a DetailAddress. The Parcel constructor reads the
 * strings in exactly the order writeToParcel writes them, and CREATOR sends createFromParcel to
 * that constructor.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.shipment.DetailAddress

data class MarketOrderLocation(val address: String,
                               @SerializedName("address_note")
                               val addressNote: String,
                               val country: String,
                               val email: String,
                               val latitude: String,
                               val longitude: String,
                               val name: String,
                               @SerializedName("phone_number")
                               val phoneNumber: String,
                               val zipcode: String): Parcelable {
    /**
     * Reads the nine strings by position, so the order must match writeToParcel. The !! throws a
     * NullPointerException if any string read back is null.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    /**
     * Writes the same nine fields in the same order the Parcel constructor reads them. A new field
     * has to be added at the same position in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(address)
        writeString(addressNote)
        writeString(country)
        writeString(email)
        writeString(latitude)
        writeString(longitude)
        writeString(name)
        writeString(phoneNumber)
        writeString(zipcode)
    }

    /**
     * Fills DetailAddress's positional constructor. The address goes into both the first and the
     * fifth parameter, the location's other values go into their own slots, and every remaining
     * parameter gets null.
     */
    fun toDetailAddress(): DetailAddress {
        val name = this.name
        val number = this.phoneNumber
        val fullAddress = this.address
        val note = this.addressNote
        val latitude = this.latitude
        val longitude = this.longitude
        val zipcode = this.zipcode
        return DetailAddress(
                fullAddress,
                null,
                null,
                null,
                fullAddress,
                null,
                latitude,
                longitude,
                null,
                null,
                name,
                note,
                number,
                null,
                null,
                null,
                zipcode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketOrderLocation> = object : Parcelable.Creator<MarketOrderLocation> {
            override fun createFromParcel(source: Parcel): MarketOrderLocation = MarketOrderLocation(source)
            override fun newArray(size: Int): Array<MarketOrderLocation?> = arrayOfNulls(size)
        }
    }
}
