/*
 * Holds a chosen donation as a code, amount, quantity, optional Language name and optional id. It
 * can be turned into a Donation and passed between components as a Parcelable.
 */
package com.ixvadex.data.model.donation

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.common.Language

data class DonationRequest(
    val donation_code: String,
    val donation_amount: Int,
    val qty: Int,
    val name: Language?,
    val id: String? = ""
) : Parcelable {

    /**
     * Uses name for both description and title and qty as count; is_highlight keeps its false
     * default.
     */
    fun toDonation(): Donation {
        return Donation(
            amount = donation_amount,
            code = donation_code,
            description = name,
            id = id,
            title = name,
            count = qty
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // donation_code is non-null, so it is written without a presence marker, and
        // createFromParcel asserts it with !!.
        parcel.writeString(donation_code)
        parcel.writeInt(donation_amount)
        parcel.writeInt(qty)
        if (name == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            name.writeToParcel(parcel, flags)
        }
        // A null id round-trips as null through writeString/readString instead of falling back to
        // the "" constructor default.
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DonationRequest> = object : Parcelable.Creator<DonationRequest> {
            override fun createFromParcel(parcel: Parcel): DonationRequest {
                return DonationRequest(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DonationRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
