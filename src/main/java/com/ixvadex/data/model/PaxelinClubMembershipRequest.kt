/*
 * Holds the fields of a membership payment request, with Gson names mapping several properties to
 * snake_case JSON keys. It can be passed between Android components as a Parcelable. writeToParcel
 * writes the five strings and then the optional fee, and CREATOR rebuilds the object by reading
 * them back in that same order, so the two must be changed together.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.shipment.AdminFee

class PaxelinClubMembershipRequest(
        @SerializedName("transaction_code")
        var transactionCode: String? = "",

        var membership: String? = "",

        @SerializedName("cost_type")
        var costType: String? = "",

        @SerializedName("gopay_method")
        var gopayMethod: String? = "",

        @SerializedName("ewallet_phone_number")
        var ewalletPhoneNumber: String? = "",

        @SerializedName("admin_fee")
        var adminFee: AdminFee? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionCode)
        parcel.writeString(membership)
        parcel.writeString(costType)
        parcel.writeString(gopayMethod)
        parcel.writeString(ewalletPhoneNumber)
        // A 0/1 marker comes before the fee so the reader knows whether fee data follows; a null
        // fee writes only the 0 and nothing else.
        if (adminFee == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            adminFee!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaxelinClubMembershipRequest> {
            override fun createFromParcel(parcel: Parcel): PaxelinClubMembershipRequest {
                // Arguments are positional, so each readString must match the write at the same
                // position; reordering either side shifts every later field.
                return PaxelinClubMembershipRequest(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.run { if (readInt()==0) null else AdminFee.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<PaxelinClubMembershipRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
