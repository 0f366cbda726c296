/*
 * Describes one digital product. Gson maps its rate and adjustment fields from snake_case JSON
 * keys, and the class is Parcelable. writeToParcel and createFromParcel walk the same sixteen
 * fields in constructor order, so adding, removing or moving a field means changing both methods
 * together. Several fields are var, including expanded, which has no SerializedName and defaults
 * to false.
 */
package com.ixvadex.data.model.ppob

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DigitalProduct(
        @SerializedName("adjustment_amount")
        val adjustmentAmount: Int = 0,
        @SerializedName("adjustment_as")
        val adjustmentAs: String = "",
        @SerializedName("adjustment_type")
        val adjustmentType: String = "",
        @SerializedName("base_rate")
        val baseRate: Int = 0,
        @SerializedName("bill_type")
        var billType: String = "",
        val brand: String = "",
        var description: String = "",
        var id: String = "",
        @SerializedName("is_adjustment")
        val isAdjustment: Boolean = false,
        @SerializedName("is_cross_publish_rate")
        val isCrossPublishRate: Boolean = false,
        @SerializedName("is_cross_out_publish_rate")
        val isCrossOutPublishRate: Boolean = false,
        var name: String = "",
        @SerializedName("publish_rate")
        var publishRate: Int = 0,
        @SerializedName("special_rate")
        val specialRate: Int = 0,
        val type: String = "",
        var expanded: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adjustmentAmount)
        parcel.writeString(adjustmentAs)
        parcel.writeString(adjustmentType)
        parcel.writeInt(baseRate)
        parcel.writeString(billType)
        parcel.writeString(brand)
        parcel.writeString(description)
        parcel.writeString(id)
        // Each Boolean is stored as an int, 1 for true and 0 for false. createFromParcel treats
        // any nonzero value as true.
        parcel.writeInt(if (isAdjustment) 1 else 0)
        parcel.writeInt(if (isCrossPublishRate) 1 else 0)
        parcel.writeInt(if (isCrossOutPublishRate) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(publishRate)
        parcel.writeInt(specialRate)
        parcel.writeString(type)
        // expanded is parcelled too, so its current value survives a round trip instead of
        // resetting to false.
        parcel.writeInt(if (expanded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DigitalProduct> {
        override fun createFromParcel(parcel: Parcel): DigitalProduct {
            // The arguments are positional and follow the write order, with ints and strings
            // interleaved. One misplaced read would misalign every value after it.
            return DigitalProduct(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DigitalProduct?> {
            return arrayOfNulls(size)
        }
    }
}
