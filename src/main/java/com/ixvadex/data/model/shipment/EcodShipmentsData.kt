/*
 * Holds a payment status and an item price, and can be passed as a Parcelable. Both fields are
 * non-null, so no presence flags are needed. The parcel holds exactly two ints in order.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EcodShipmentsData(
        @SerializedName("is_paid")
        val isPaid: Boolean,

        @SerializedName("item_price")
        val itemPrice: Int
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Boolean is stored as an int, 1 for true and 0 for false. On reading, any nonzero value
        // counts as true.
        parcel.writeInt(if(isPaid)1 else 0)
        parcel.writeInt(itemPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EcodShipmentsData> {
            override fun createFromParcel(parcel: Parcel): EcodShipmentsData {
                return EcodShipmentsData(
                        parcel.readInt()!=0,
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<EcodShipmentsData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
