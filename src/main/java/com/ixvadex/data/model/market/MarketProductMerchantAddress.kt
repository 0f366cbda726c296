/*
 * Holds a merchant's address and store details as JSON-mapped strings and writes all twelve to a
 * parcel in declaration order. createFromParcel reads them back by position, so the write and read
 * lists must stay in the same order. Every field is a non-null String, so the reader asserts each
 * string with !!.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * latitude and longitude are kept as strings; MarketProductMerchant.toDetailAddress treats empty
 * ones as missing.
 */
class MarketProductMerchantAddress(
        val city: String,
        val country: String,
        val description: String,
        val latitude: String,
        val longitude: String,
        val phone: String,
        val rating: String,
        val state: String,
        @SerializedName("store_description") val storeDescription: String,
        @SerializedName("street_1") val street1: String,
        @SerializedName("street_2") val street2: String,
        val zipcode: String
) : Parcelable {

    /**
     * Writes twelve strings in constructor order with no presence flags, since none of the fields
     * is nullable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(description)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(phone)
        parcel.writeString(rating)
        parcel.writeString(state)
        parcel.writeString(storeDescription)
        parcel.writeString(street1)
        parcel.writeString(street2)
        parcel.writeString(zipcode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketProductMerchantAddress> {
        override fun createFromParcel(parcel: Parcel): MarketProductMerchantAddress {
            // Arguments map one-to-one onto the write order above. Because every field is a
            // String, swapping two writes would give no error and would just put, for example, the
            // city into country.
            return MarketProductMerchantAddress(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        /**
         * Returns an empty array of the requested size for Parcelable array handling.
         */
        override fun newArray(size: Int): Array<MarketProductMerchantAddress?> {
            return arrayOfNulls(size)
        }
    }
}
