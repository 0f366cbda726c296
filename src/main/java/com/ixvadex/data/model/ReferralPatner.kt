/*
 * Pairs a corporate code and name with a nested Referral that Gson fills from JSON. It is made
 * Parcelable by writing the nested referral inline after the two strings, rather than as a
 * separate parcelable entry.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReferralPatner(
        @SerializedName("corporate_code")
        val corporateCode: String = "",
        @SerializedName("corporate_name")
        val corporateName: String = "",
        val referral: Referral = Referral()
) : Parcelable {
    /**
     * The nested Referral is read straight from the same parcel, so it has to come after the two
     * strings, just as writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            Referral.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(corporateCode)
        parcel.writeString(corporateName)
        referral.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReferralPatner> {
        override fun createFromParcel(parcel: Parcel): ReferralPatner {
            return ReferralPatner(parcel)
        }

        override fun newArray(size: Int): Array<ReferralPatner?> {
            return arrayOfNulls(size)
        }
    }
}
