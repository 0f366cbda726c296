/*
 * Describes a box tied to an order, with its slot, drop-time window, status, size and nested QR
 * codes, mapped from snake_case JSON keys by Gson and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must walk the ten properties in the same
 * order. Each of the two nullable non-string values is preceded by an int presence flag, so the
 * reader knows whether a payload follows.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DetailBox(
        var id: String? = null,
        var name: String? = null,
        @SerializedName("order_id")
        var orderId: String? = null,
        @SerializedName("qr_codes")
        var qrCode: DetailBoxQRCode? = null,
        @SerializedName("slot_number")
        var slotNumber: Int? = null,
        @SerializedName("drop_time")
        var dropTime: String? = null,
        @SerializedName("max_drop_time")
        var maxDropTime: String? = null,
        @SerializedName("min_drop_time")
        var minDropTime: String? = null,
        @SerializedName("order_status")
        var orderStatus: String? = null,
        var size: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(orderId)
        // A 0 flag alone means no QR codes. A 1 is followed by the nested object's two strings
        // written inline, with no class name, so the reader must call DetailBoxQRCode.CREATOR
        // directly.
        qrCode.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // Example: a slot of 5 writes 1 and then 5, while null writes only 0, so the next value
        // read is dropTime.
        slotNumber.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(dropTime)
        parcel.writeString(maxDropTime)
        parcel.writeString(minDropTime)
        parcel.writeString(orderStatus)
        parcel.writeString(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DetailBox> {
            override fun createFromParcel(parcel: Parcel): DetailBox {
                return DetailBox(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt().let {
                            // Skipping the nested read on a 0 flag keeps the read position aligned
                            // with what writeToParcel wrote.
                            if (it == 0) null else DetailBoxQRCode.CREATOR.createFromParcel(parcel)
                        },
                        parcel.readInt().let {
                            if (it == 0) null else parcel.readInt()
                        },
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<DetailBox?> {
                return arrayOfNulls(size)
            }
        }
    }
}
