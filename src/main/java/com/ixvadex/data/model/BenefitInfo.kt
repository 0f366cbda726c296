/*
 * Holds a benefit's gold and silver flags and its Language title, read from the JSON keys is_gold,
 * is_silver and title, and passes it between Android components as a Parcelable; writeToParcel and
 * the private Parcel constructor must handle the fields in the same order.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language

data class BenefitInfo(
    @SerializedName(value = "is_gold") val isGold: Boolean? = false,
    @SerializedName(value = "is_silver") val isSilver: Boolean? = false,
    val title : Language
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        Language.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // Each nullable flag takes a presence int and then a value int, so true writes 1, 1 and
        // null writes only 0, which makes the reader skip the second read.
        if (isGold == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isGold) 1 else 0)
        }
        if (isSilver == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSilver) 1 else 0)
        }
        title.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BenefitInfo> {
            override fun createFromParcel(parcel: Parcel): BenefitInfo {
                return BenefitInfo(parcel)
            }

            override fun newArray(size: Int): Array<BenefitInfo?> {
                return arrayOfNulls(size)
            }
        }

    }
}
