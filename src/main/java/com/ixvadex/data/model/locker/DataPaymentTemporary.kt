/*
 * Parcelable data class with hand-written parceling: writeToParcel and CREATOR.createFromParcel
 * must write and read the same six fields in the same order.
 */
package com.ixvadex.data.model.locker

import android.os.Parcel
import android.os.Parcelable

data class DataPaymentTemporary(
    val id: String,
    val customer_store_number: String,
    val url: String,
    val time: Long,
    val overdue: Boolean,
    val overduePrice: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(customer_store_number)
        parcel.writeString(url)
        parcel.writeLong(time)
        // overdue is written as the Int 1 or 0, and createFromParcel maps any nonzero value back
        // to true.
        parcel.writeInt(if (overdue) 1 else 0)
        parcel.writeInt(overduePrice)
    }

    companion object CREATOR : Parcelable.Creator<DataPaymentTemporary> {
        override fun createFromParcel(parcel: Parcel): DataPaymentTemporary {
            // Reads follow write order, and each !! throws if a string read back as null.
            return DataPaymentTemporary(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        /**
         * Returns an all-null array for the caller to fill.
         */
        override fun newArray(size: Int): Array<DataPaymentTemporary?> {
            return arrayOfNulls(size)
        }
    }
}
