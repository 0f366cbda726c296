/*
 * Carries an admin fee read from JSON and passes it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdminFee(
    val amount: Double? = 0.0,
    @SerializedName("fee_type")
    val feeType: String? = "",
    @SerializedName("total_amount")
    val totalAmount: Int? = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers are written as a presence flag followed by the value
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        parcel.writeString(feeType)
        // This uses the same flag scheme as amount. The reader tests flag != 0 here but == 0 for
        // amount, and both give the same result for flags 0 and 1.
        if (totalAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalAmount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which Kotlin exposes as a static field of that name on
     * AdminFee.
     */
    companion object CREATOR : Parcelable.Creator<AdminFee> {
        override fun createFromParcel(parcel: Parcel): AdminFee {
            // Arguments are evaluated left to right, matching the write order: flag and amount,
            // then feeType, then flag and totalAmount.
            return AdminFee(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<AdminFee?> {
            return arrayOfNulls(size)
        }
    }
}
