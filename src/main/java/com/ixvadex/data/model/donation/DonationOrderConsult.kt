/*
 * Carries one donation entry that Gson reads from JSON, taking amount, code and id from the
 * donation_amount, donation_code and donation_id keys, and parcels it for Android. The parcel
 * order is amount, code, id, name, qty, and createFromParcel must read in that same sequence.
 */
package com.ixvadex.data.model.donation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language

data class DonationOrderConsult(
    @SerializedName("donation_amount")
    val amount: Int?,
    @SerializedName("donation_code")
    val code: String?,
    @SerializedName("donation_id")
    val id: String?,
    val name: Language?,
    var qty: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null amount writes only a 0 marker, while a value writes 1 and then the number, so the
        // reader takes one or two ints here.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeString(code)
        parcel.writeString(id)
        if (name == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            name.writeToParcel(parcel, flags)
        }
        parcel.writeInt(qty)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DonationOrderConsult> =
            object : Parcelable.Creator<DonationOrderConsult> {
                // Reads the fields back in write order and rebuilds the Language name only after a
                // nonzero marker.
                override fun createFromParcel(parcel: Parcel): DonationOrderConsult {
                    return DonationOrderConsult(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<DonationOrderConsult?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
