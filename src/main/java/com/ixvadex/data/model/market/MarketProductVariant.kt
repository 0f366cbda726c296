/*
 * Describes one purchasable variant of a market product, with its prices and stock, mapped from
 * JSON and passed through a parcel. MarketProductDetailResponse writes and reads a list of these
 * inline, so each variant's block must be read exactly as it was written.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MarketProductVariant(
        val id: String,
        val name: String,
        @SerializedName("regular_price") val regularPrice: Int,
        val price: Int,
        val stock: Int,
        val thumbnail: String,
        val description: String,
        @SerializedName("discount_percent") val discountPercent: String,
        @SerializedName("discount_price") val discountPrice: Int
) : Parcelable {

    /**
     * Mixes strings and ints in constructor order, and createFromParcel repeats the same pattern.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(regularPrice)
        parcel.writeInt(price)
        parcel.writeInt(stock)
        parcel.writeString(thumbnail)
        parcel.writeString(description)
        parcel.writeString(discountPercent)
        parcel.writeInt(discountPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketProductVariant> {
        override fun createFromParcel(parcel: Parcel): MarketProductVariant {
            // Reads two strings, three ints, three strings and one int, matching writeToParcel one
            // value at a time.
            return MarketProductVariant(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        /**
         * Returns an empty array of the requested size.
         */
        override fun newArray(size: Int): Array<MarketProductVariant?> {
            return arrayOfNulls(size)
        }
    }
}
