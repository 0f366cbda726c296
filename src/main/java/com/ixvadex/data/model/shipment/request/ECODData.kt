/*
 * Holds cash-on-delivery payment details that Gson maps to snake_case JSON keys and that can be
 * passed between Android components as a Parcel. Fields are written in constructor order, and
 * CREATOR reads them back by position, so reordering either side corrupts every later field.
 */
package com.ixvadex.data.model.shipment.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ECODData(

    @SerializedName("item_price")
    var itemPrice: Int = 0,

    @SerializedName("cod_fee")
    var codFee: Int = 0,

    @SerializedName("cod_fee_percentage")
    var codPercentage: Double = 0.0,

    @SerializedName("is_paid")
    var isPaid: Boolean = false,

    @SerializedName("payment_method")
    var paymentMethod: String = "",

    @SerializedName("payment_url")
    var paymentUrl: String = "",

    @SerializedName("request_payment_at")
    var requestPaymentAt: String = "",

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemPrice)
        parcel.writeInt(codFee)
        parcel.writeDouble(codPercentage)
        // isPaid is stored as an int, 1 or 0, and is read back as true for any nonzero value.
        parcel.writeInt(if (isPaid) 1 else 0)
        parcel.writeString(paymentMethod)
        parcel.writeString(paymentUrl)
        parcel.writeString(requestPaymentAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ECODData> {
        override fun createFromParcel(parcel: Parcel): ECODData {
            return ECODData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ECODData?> {
            return arrayOfNulls(size)
        }
    }
}
