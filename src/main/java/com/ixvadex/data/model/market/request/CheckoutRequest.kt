/*
 * Assembles the body of a checkout call, with Gson mapping its fields to JSON keys. The body holds
 * order lines, two Location values, payment details, and a single product id with a quantity. To
 * parcel itself, it writes each nested object inline through that object's own writeToParcel. It
 * rebuilds them through their CREATOR objects in the same sequence.
 */
package com.ixvadex.data.model.market.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.shipment.Location

class CheckoutRequest(
    @SerializedName("order_line") val orderLine: List<CheckoutProduct>? = listOf(),
    @SerializedName("buyer_info") val buyerInfo: Location? = null,
    val buyer: Location? = null,
    val payment: CheckoutPayment? = null,
    @SerializedName("product_id") val productId: String? = "",
    @SerializedName("qty") val quantity: Int? = 0
) : Parcelable {
    /**
     * Each nullable field is preceded by a flag int. Nested objects are read straight from the
     * stream, so this order must match writeToParcel exactly, or every later field is misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) { val size = parcel.readInt(); ArrayList<CheckoutProduct>(size).apply { repeat(size) { add(CheckoutProduct.createFromParcel(parcel)) } } } else null },
        parcel.readInt().takeIf { it != 0 }?.let { Location.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { Location.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { CheckoutPayment.createFromParcel(parcel) },
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A two-item list writes 1 and 2, followed by both products' fields. An empty list writes
        // 1 and 0, and comes back as an empty ArrayList rather than null.
        orderLine?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { product -> product.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        buyerInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        buyer?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        payment?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(productId)
        // quantity uses the same flag scheme as the nested objects: 0 for null, otherwise 1
        // followed by the value.
        quantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<CheckoutRequest> {
        override fun createFromParcel(parcel: Parcel): CheckoutRequest {
            return CheckoutRequest(parcel)
        }

        override fun newArray(size: Int): Array<CheckoutRequest?> {
            return arrayOfNulls(size)
        }
    }
}
