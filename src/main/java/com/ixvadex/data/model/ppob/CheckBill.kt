/*
 * Holds one bill lookup result. Gson reads it from JSON, with check_bill_id and customer_id mapped
 * to id and customerId, and it can be passed through an Android Parcel. writeToParcel and
 * createFromParcel must handle the five fields in the same order: amount, id, customerId, name,
 * then period.
 */
package com.ixvadex.data.model.ppob

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckBill(
        val amount: Int = 0,
        @SerializedName("check_bill_id")
        val id: String = "",
        @SerializedName("customer_id")
        val customerId: String = "",
        val name: String = "",
        val period: String = ""
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        parcel.writeString(id)
        parcel.writeString(customerId)
        parcel.writeString(name)
        parcel.writeString(period)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckBill> {
        override fun createFromParcel(parcel: Parcel): CheckBill {
            // Each !! relies on writeToParcel having written a non-null String. A parcel holding a
            // null string at that position would throw here.
            return CheckBill(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CheckBill?> {
            return arrayOfNulls(size)
        }
    }
}
