/*
 * Holds the cost figures and type name of a shipment item, read from JSON by Gson and passed as a
 * Parcelable. Each nullable Int is written as a presence flag followed by its value, and the
 * Parcel constructor reads them back in the same order.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DetailItemType(
    @SerializedName("additional_cost")
    var additionalCost: Int?,
    @SerializedName("surcharge")
    var surcharge: Int?,
    @SerializedName("item_type")
    var itemType: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt()
            .let {
                // A flag of 0 means no value was written, so nothing more is read for this field;
                // for example, additionalCost = 0 is written as 1, 0 and reads back as 0, not
                // null.
                if (it == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            },
        parcel.readInt()
            .let {
                if (it == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        additionalCost?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        surcharge?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(itemType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailItemType> {
        override fun createFromParcel(parcel: Parcel): DetailItemType {
            return DetailItemType(parcel)
        }

        override fun newArray(size: Int): Array<DetailItemType?> {
            return arrayOfNulls(size)
        }
    }

}
