/*
 * Holds a market product as decoded by Gson from snake_case JSON keys, and flattens it into an
 * Android Parcel so it can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must agree on one fixed field order, because a Parcel is read back
 * strictly in sequence. Nullable Int fields and the variant list are each preceded by a 0/1
 * presence flag, while strings are written directly since Parcel strings can carry null.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MarketProduct (
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("product_name")
    val productName: String,
    @SerializedName("product_price")
    val productPrice: Int,
    @SerializedName("product_description")
    val productDescription: String,
    @SerializedName("product_regular_price")
    val regularPrice: Int,
    @SerializedName("product_price_min")
    val priceMin: Int,
    @SerializedName("product_price_max")
    val priceMax: Int,
    @SerializedName("product_thumbnail")
    val thumbnail: String,
    @SerializedName("product_url")
    val url: String?,
    @SerializedName("product_variant")
    val variants: List<MarketProductVariant>?,
    @SerializedName("merchant_id")
    val merchantId: String,
    @SerializedName("merchant_name")
    val merchantName: String,
    var position: Int? = null,
    @SerializedName("product_disc_price")
    val productDiscountPrice: Int? = null,
    @SerializedName("product_disc_percent")
    val productDiscountPercent: String? = "",
    @SerializedName("discount_percent")
    val discountPercent: String? = "",
    @SerializedName("price")
    val price: Int? = 0
): Parcelable {

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in CREATOR, so adding, removing or reordering a field
     * means changing both places or every later value is misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(productId)
            writeString(productName)
            writeInt(productPrice)
            writeString(productDescription)
            writeInt(regularPrice)
            writeInt(priceMin)
            writeInt(priceMax)
            writeString(thumbnail)
            writeString(url)
            // A null list writes only the flag 0. A list of two variants writes 1, then 2, then
            // each variant's own fields.
            if (variants == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(variants.size)
                variants.forEach {
                    // Each variant writes its own fields into the same parcel, so
                    // MarketProductVariant.CREATOR must consume exactly what is written here.
                    it.writeToParcel(out, flags)
                }
            }

            writeString(merchantId)
            writeString(merchantName)
            // position is a var, so it cannot be smart-cast and needs the explicit !! below. For
            // example, position 3 writes 1 then 3, while null writes only 0.
            if(position ==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(position!!)
            }
            if(productDiscountPrice ==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(productDiscountPrice)
            }
            // These two discount strings are written without a flag because writeString stores
            // null as well.
            writeString(productDiscountPercent)
            writeString(discountPercent)
            if(price ==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(price)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketProduct> = object : Parcelable.Creator<MarketProduct> {
            // The !! on readString turns a null that was written into a non-null String field into
            // a NullPointerException when the parcel is read.
            override fun createFromParcel(parcel: Parcel): MarketProduct =
                MarketProduct(
                    productId = parcel.readString()!!,
                    productName = parcel.readString()!!,
                    productPrice = parcel.readInt(),
                    productDescription = parcel.readString()!!,
                    regularPrice = parcel.readInt(),
                    priceMin = parcel.readInt(),
                    priceMax = parcel.readInt(),
                    thumbnail = parcel.readString()!!,
                    url = parcel.readString(),
                    variants = if (parcel.readInt() == 0) {
                        // When the flag is 0, no count follows, so the next value read is
                        // merchantId.
                        null
                    } else {
                        val count = parcel.readInt()
                        mutableListOf<MarketProductVariant>().apply {
                            for (i in 0 until count) {
                                // Reads variants back in place, in the same order they were
                                // written.
                                add(MarketProductVariant.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    merchantId = parcel.readString()!!,
                    merchantName= parcel.readString()!!,
                    position = if(parcel.readInt()==0) null else parcel.readInt(),
                    productDiscountPrice = if(parcel.readInt()==0) null else parcel.readInt(),
                    productDiscountPercent = parcel.readString(),
                    discountPercent = parcel.readString(),
                    price =if(parcel.readInt()==0) null else parcel.readInt(),
                )
            // Parcel calls this to allocate a typed array of this length, and every slot starts as
            // null.
            override fun newArray(size: Int): Array<MarketProduct?> = Array(size) { null }
        }
    }
}
