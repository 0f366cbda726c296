/*
 * Holds a locker drop-off record, with the box, the order, its QR codes and the slot number,
 * mapped by Gson from snake_case keys. The fields are mutable and all default to null.
 * writeToParcel and CREATOR share one fixed layout: five strings, then a flagged QR code object,
 * then a flagged slot number.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DropAtLocker(
        @SerializedName("box_address")
        var boxAddress: String? = null,
        @SerializedName("box_id")
        var boxId: String? = null,
        @SerializedName("box_name")
        var boxName: String? = null,
        @SerializedName("order_id")
        var orderId: String? = null,
        @SerializedName("order_status")
        var orderStatus: String? = null,
        @SerializedName("qr_codes")
        var qrCode: DetailBoxQRCode? = null,
        @SerializedName("slot_number")
        var slotNumber: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(boxAddress)
        parcel.writeString(boxId)
        parcel.writeString(boxName)
        parcel.writeString(orderId)
        parcel.writeString(orderStatus)

        // A flag int of 1 means the nested QR code's own parcel data follows inline in this same
        // parcel. The same flags are passed down to it.
        if(qrCode==null)
        {
            parcel.writeInt(0)
        }else
        {
            parcel.writeInt(1)
            qrCode!!.writeToParcel(parcel, flags)
        }

        // The slot number uses the same scheme: slotNumber = 7 writes 1 then 7, and null writes
        // only 0.
        if(slotNumber==null)
        {
            parcel.writeInt(0)
        }else
        {
            parcel.writeInt(1)
            parcel.writeInt(slotNumber!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DropAtLocker> {
            override fun createFromParcel(parcel: Parcel): DropAtLocker {
                // The five strings are read back in the order they were written. Each flag is read
                // before the value it guards, and DetailBoxQRCode.CREATOR reads the nested object
                // from the current parcel position.
                return DropAtLocker(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if(parcel.readInt()==0) null else DetailBoxQRCode.CREATOR.createFromParcel(parcel),
                        if(parcel.readInt()==0) null else parcel.readInt())
            }

            override fun newArray(size: Int): Array<DropAtLocker?> {
                return arrayOfNulls(size)
            }
        }
    }

}
