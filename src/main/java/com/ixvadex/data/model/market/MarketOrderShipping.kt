/*
 * Shipping and tracking state of a market order, with every field nullable so that any JSON key
 * may be absent. Strings go straight into the Parcel. The two Ints and the history list are each
 * preceded by a presence flag: 0 means null and 1 means a value follows. History entries are
 * written and read through ShippingStatusHistory's own writeToParcel and CREATOR, so that class's
 * layout is part of this one.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MarketOrderShipping(val awb: String?,
                               @SerializedName("shipping_status")
                               val status: String?,
                               @SerializedName("tracking_url")
                               val trackingUrl: String?,
                               @SerializedName("delivery_time_max")
                               val deliveryTimeMax: String?,
                               @SerializedName("delivery_time_min")
                               val deliveryTimeMin: Int?,
                               val sequence: Int?,
                               @SerializedName("shipping_status_history")
                               val shippingStatusHistory: List<ShippingStatusHistory>?): Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. In each nullable slot, the first
     * readInt takes the flag, and a second readInt or the list read happens only when the flag is
     * not 0.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else {
                // The size comes before the entries, so the list can be sized up front and the
                // loop knows how many records to read.
                val size = source.readInt()
                val list = ArrayList<ShippingStatusHistory>(size)
                for (i in 0 until size) {
                    list.add(ShippingStatusHistory.CREATOR.createFromParcel(source))
                }
                list
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(awb)
        dest.writeString(status)
        dest.writeString(trackingUrl)
        dest.writeString(deliveryTimeMax)
        // For example, deliveryTimeMin = 5 writes 1 then 5, while null writes only 0.
        if (deliveryTimeMin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(deliveryTimeMin)
        }
        if (sequence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sequence)
        }
        if (shippingStatusHistory == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // An empty list writes 1 then 0 and is read back as an empty list, not as null.
            dest.writeInt(shippingStatusHistory.size)
            shippingStatusHistory.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketOrderShipping> = object : Parcelable.Creator<MarketOrderShipping> {
            override fun createFromParcel(source: Parcel): MarketOrderShipping = MarketOrderShipping(source)
            override fun newArray(size: Int): Array<MarketOrderShipping?> = arrayOfNulls(size)
        }
    }
}
