/*
 * Holds the payment part of a checkout request. Gson maps its fields to the annotated snake_case
 * JSON keys, and amount keeps its own name. As a Parcelable it can be passed between Android
 * components. writeToParcel and the parcel constructor must keep the same field order, because a
 * Parcel is read strictly in sequence.
 */
package com.ixvadex.data.model.market.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CheckoutPayment(
    @SerializedName("transaction_code") var transactionCode: String? = "",
    @SerializedName("transaction_type") val transactionType: String? = "",
    @SerializedName("payment_method") val paymentMethod: String? = "",
    val amount: Int? = 0,
    @SerializedName("gopay_method") var gopayMethod: String? = "",
    @SerializedName("ewallet_phone_number") var ewalletPhoneNumber: String? = null
) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them. For amount it reads a flag int
     * first and reads the value only when the flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionCode)
        parcel.writeString(transactionType)
        parcel.writeString(paymentMethod)
        // A null amount writes a single 0. An amount of 500 writes 1 and then 500.
        amount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(gopayMethod)
        parcel.writeString(ewalletPhoneNumber)
    }

    /**
     * Naming the companion CREATOR exposes the static field that Android looks up to rebuild this
     * class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CheckoutPayment> {
        override fun createFromParcel(parcel: Parcel): CheckoutPayment {
            return CheckoutPayment(parcel)
        }

        override fun newArray(size: Int): Array<CheckoutPayment?> {
            return arrayOfNulls(size)
        }
    }
}
