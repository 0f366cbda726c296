/*
 * Bundles a delivery instruction as six nullable strings: type with its type_en and type_id
 * companions, a contact name and phone, and a note. It passes between Android components as a
 * Parcelable, and the writer and reader handle the six strings in matching order.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

data class DeliveryInstruction(
    val type: String? = null,
    val type_en: String? = null,
    val type_id: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val note: String? = null
) : Parcelable {
    /**
     * A null property is written as a null string and comes back null, not as the constructor
     * default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(type_en)
        parcel.writeString(type_id)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(note)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeliveryInstruction> {
            override fun createFromParcel(parcel: Parcel): DeliveryInstruction {
                return DeliveryInstruction(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DeliveryInstruction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
