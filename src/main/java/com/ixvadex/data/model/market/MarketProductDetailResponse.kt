/*
 * Holds a market product detail as parsed from JSON through Gson field names, and moves it between
 * Android components as a Parcelable. The parcel stores values with no names, so writeToParcel and
 * CREATOR.createFromParcel must keep exactly the same field order. Nested merchant, detail and
 * variant objects write and read their own blocks in the middle of that same stream.
 * toMarketProduct flattens the response into a MarketProduct, replacing absent values with empty
 * strings or zero.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * id is filled from either the "id" or the "product_id" JSON key; quantity, merchant, detail,
 * variants and the discount price may be null, while productPrice and price are plain Ints.
 */
class MarketProductDetailResponse(
        @SerializedName(value = "id", alternate = ["product_id"]) val id: String?,
        @SerializedName(value = "qty") val quantity: Int?,
        val merchant: MarketProductMerchant?,
        @SerializedName("product_detail") val productDetail: MarketProductDetail?,
        @SerializedName("product_variant") val variants: List<MarketProductVariant>?,
        @SerializedName("product_disc_price") val productDiscountPrice: Int? = null,
        @SerializedName("product_disc_percent") val productDiscountPercent: String? = "",
        @SerializedName("product_price") val productPrice: Int,
        @SerializedName("discount_percent") val discountPercent: String? = null,
        @SerializedName("price") val price: Int
) : Parcelable {

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back in the same
     * order, so adding or moving a field means changing both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Nullable values are preceded by 0 (absent) or 1 (present)
        if (quantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(quantity)
        }
        if (merchant == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            merchant.writeToParcel(parcel, flags)
        }
        if (productDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            productDetail.writeToParcel(parcel, flags)
        }
        if (variants == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The list is stored as its size followed by each variant's block, so the reader knows
            // how many blocks to consume; for two variants the parcel holds 1, then 2, then the
            // two blocks.
            parcel.writeInt(variants.size)
            for (variant in variants) {
                variant.writeToParcel(parcel, flags)
            }
        }
        if (productDiscountPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productDiscountPrice)
        }
        // These three strings need no presence flag because Parcel's writeString and readString
        // already carry null.
        parcel.writeString(productDiscountPercent)
        parcel.writeInt(productPrice)
        parcel.writeString(discountPercent)
        parcel.writeInt(price)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketProductDetailResponse> {
        override fun createFromParcel(parcel: Parcel): MarketProductDetailResponse {
            val id = parcel.readString()
            // Each presence flag is read before its value; a 0 means nothing follows, and a 1
            // means the next value belongs to this field, matching the prefixes written above.
            val quantity = if (parcel.readInt() == 0) null else parcel.readInt()
            val merchant = if (parcel.readInt() == 0) null else MarketProductMerchant.CREATOR.createFromParcel(parcel)
            val productDetail = if (parcel.readInt() == 0) null else MarketProductDetail.CREATOR.createFromParcel(parcel)
            val variants = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // Sized from the stored count so the list does not grow while it is filled.
                val list = ArrayList<MarketProductVariant>(size)
                for (i in 0 until size) {
                    list.add(MarketProductVariant.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val productDiscountPrice = if (parcel.readInt() == 0) null else parcel.readInt()
            // The last four arguments read straight from the parcel, and Kotlin evaluates
            // arguments left to right, so they take productDiscountPercent, productPrice,
            // discountPercent and price in their write order.
            return MarketProductDetailResponse(
                    id,
                    quantity,
                    merchant,
                    productDetail,
                    variants,
                    productDiscountPrice,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<MarketProductDetailResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builds a MarketProduct mostly from productDetail and merchant. When productDetail is null,
     * every name, price and description falls back to "" or 0 and url stays null, and a missing
     * merchant gives "" for its id and name. The named arguments take the response's own
     * productDiscountPrice and productDiscountPercent, but the detail's discountPercent and price.
     */
    fun toMarketProduct(): MarketProduct {
        return MarketProduct(
                id ?: "",
                productDetail?.name ?: "",
                productDetail?.productPrice ?: 0,
                productDetail?.description ?: "",
                productDetail?.regularPrice ?: 0,
                productDetail?.priceMin ?: 0,
                productDetail?.priceMax ?: 0,
                productDetail?.thumbnail ?: "",
                productDetail?.url,
                variants,
                merchant?.id ?: "",
                merchant?.name ?: "",
                productDiscountPrice = productDiscountPrice ?: 0,
                discountPercent = productDiscountPercent ?: "",
                productDiscountPercent = productDetail?.discountPercent,
                price = productDetail?.price ?: 0
        )
    }
}
