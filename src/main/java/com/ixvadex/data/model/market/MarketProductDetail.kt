/*
 * Holds the detailed view of a market product, mostly nullable fields, as decoded by Gson, and
 * serialises it to and from an Android Parcel. Most fields are optional Ints, each stored as a 0/1
 * presence flag followed by the value only when present. The category list uses a flag, then a
 * count, then each category's own parcel data. The last three prices are non-null and are written
 * bare. CREATOR passes values to the constructor by position, so the read sequence must match both
 * the parameter order and the write order in writeToParcel.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The thumbnail field takes its value from either a "thumbnail" or an "image" JSON key, through
 * Gson's alternate names.
 */
class MarketProductDetail(
    val categories: List<MarketProductCategory>?,
    val name: String?,
    @SerializedName("variant_name")
    val variantName: String?,
    val description: String?,
    @SerializedName("regular_price")
    val regularPrice: Int?,
    @SerializedName("price_min")
    val priceMin: Int?,
    @SerializedName("price_max")
    val priceMax: Int?,
    val stock: Int?,
    @SerializedName("dimension_height")
    val height: Int?,
    @SerializedName("dimension_length")
    val length: Int?,
    @SerializedName("dimension_width")
    val width: Int?,
    @SerializedName(value = "thumbnail", alternate = ["image"])
    val thumbnail: String?,
    @SerializedName("product_url")
    val url: String?,
    @SerializedName("discount_percent")
    val discountPercent: String?=null,
    @SerializedName("discount_price")
    val discountPrice: Int,
    @SerializedName("product_price")
    val productPrice: Int,
    @SerializedName("price")
    val price: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The seven nullable Ints are written in this order: regularPrice, priceMin, priceMax, stock,
     * height, length, width. Reading depends on that sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // For example, two categories write 1, then 2, then each category's fields. A null
            // list writes just 0.
            if (categories == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(categories.size)
                categories.forEach {
                    // Each category serialises itself into the same parcel, which
                    // MarketProductCategory.CREATOR reads back in order.
                    it.writeToParcel(out, flags)
                }
            }

            // Strings need no flag because writeString accepts null and readString returns it.
            writeString(name)
            writeString(variantName)
            writeString(description)

            // A null price writes only 0. Otherwise it writes 1 followed by the value, so 1500
            // becomes 1 then 1500.
            if (regularPrice == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(regularPrice)
            }

            if (priceMin == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(priceMin)
            }

            if (priceMax == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(priceMax)
            }

            if (stock == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(stock)
            }

            if (height == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(height)
            }

            if (length == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(length)
            }

            if (width == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(width)
            }

            writeString(thumbnail)
            writeString(url)
            writeString(discountPercent)
            // These three Ints are non-null, so they carry no presence flag and are read back with
            // a plain readInt.
            writeInt(discountPrice)
            writeInt(productPrice)
            writeInt(price)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketProductDetail> = object : Parcelable.Creator<MarketProductDetail> {
            // The arguments are positional, so each read must line up with the constructor
            // parameter in the same place. Swapping two reads of the same type would compile but
            // would silently fill the wrong fields.
            override fun createFromParcel(parcel: Parcel): MarketProductDetail =
                MarketProductDetail(
                    if (parcel.readInt() == 0) {
                        // With flag 0 no count follows, and the next read is name.
                        null
                    } else {
                        val count = parcel.readInt()
                        mutableListOf<MarketProductCategory>().apply {
                            for (i in 0 until count) {
                                add(MarketProductCategory.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                )

            // Parcel calls this to allocate a typed array of the requested length, and every slot
            // starts as null.
            override fun newArray(size: Int): Array<MarketProductDetail?> = arrayOfNulls(size)
        }
    }
}
