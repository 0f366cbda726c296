package com.ixvadex.data.model.consult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The price breakdown the order consult computes for a shipment. Every amount is nullable and
 * defaults to null, so absent JSON keys stay null.
 */
data class OrderPricing(
    @SerializedName("estimated_shipping_cost")
    var estimatedShippingCost: Int? = null,
    @SerializedName("discount_price")
    var discountPrice: Int? = null,
    @SerializedName("insurance")
    var insurance: Int? = null,
    @SerializedName("fragile_fee")
    var fragileFee: Int? = null,
    @SerializedName("fsg")
    var fsg: Int? = null,
    @SerializedName("handling_fee")
    var handlingFee: Int? = null,
    @SerializedName("surcharge")
    var surcharge: Int? = null,
    @SerializedName("extra_packaging_cost")
    var extraPackagingCost: Int? = null,
    @SerializedName("cop_fee")
    var copFee: Int? = null,
    @SerializedName("total_payment")
    var totalPayment: Int? = null,
    @SerializedName("admin_fee")
    var adminFee: Int? = null
) : Parcelable {
    /**
     * Each amount is written in constructor order as a presence flag followed by the value, and
     * createFromParcel reads them back the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(estimatedShippingCost, discountPrice, insurance, fragileFee, fsg, handlingFee,
            surcharge, extraPackagingCost, copFee, totalPayment, adminFee).forEach { amount ->
            if (amount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(amount)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderPricing> {
            override fun createFromParcel(parcel: Parcel): OrderPricing {
                fun readAmount(): Int? = if (parcel.readInt() == 0) null else parcel.readInt()
                return OrderPricing(readAmount(), readAmount(), readAmount(), readAmount(), readAmount(),
                    readAmount(), readAmount(), readAmount(), readAmount(), readAmount(), readAmount())
            }

            override fun newArray(size: Int): Array<OrderPricing?> {
                return arrayOfNulls(size)
            }
        }
    }
}
