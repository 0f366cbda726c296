/*
 * Describes one line item of a checkout. Gson serializes it to JSON under the annotated keys, and
 * as a Parcelable it can be passed between Android components. The parcel constructor reads fields
 * in the order writeToParcel writes them, so adding or reordering a field means changing both
 * methods.
 */
package com.ixvadex.data.model.market.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CheckoutProduct(
    @SerializedName("product_id") var productId: String,
    @SerializedName("product_name") var productName: String,
    @SerializedName("variant_name") var variantName: String? = "",
    @SerializedName("product_thumbnail") val thumbnail: String,
    @SerializedName("merchant_name") val merchantName: String,
    @SerializedName("qty") var quantity: Int = 0,
    var price: Int = 0,
    var position: Int? = null
) : Parcelable {
    /**
     * The four non-null strings use !!, so a parcel holding null in any of them throws
     * NullPointerException here. Only variantName may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(productName)
        parcel.writeString(variantName)
        parcel.writeString(thumbnail)
        parcel.writeString(merchantName)
        // quantity and price are written as bare ints with no presence flag, because neither can
        // be null.
        parcel.writeInt(quantity)
        parcel.writeInt(price)
        // The nullable position is written with a flag: a position of 2 writes 1 and then 2, while
        // null writes only 0.
        position?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<CheckoutProduct> {
        override fun createFromParcel(parcel: Parcel): CheckoutProduct {
            return CheckoutProduct(parcel)
        }

        override fun newArray(size: Int): Array<CheckoutProduct?> {
            return arrayOfNulls(size)
        }
    }
}
