/*
 * Holds one extra packaging entry (code, price, display name, quantity) and parcels it by hand.
 * Price and qty are each written as a 0/1 null marker followed by the value.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

data class DetailExtraPackaging (
        var code:String?,
        var price:Int?,
        var displayName:String?,
        var qty:Int?
):Parcelable{


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is code, price, displayName, qty. createFromParcel reads in exactly that
     * order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(code)
        when (price) {
               null -> writeInt(0)
              else -> {
                  writeInt(1)
                  writeInt(price!!)
              }
          }
        writeString(displayName)
        when (qty) {
               null -> writeInt(0)
              else -> {
                  writeInt(1)
                  writeInt(qty!!)
              }
          }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DetailExtraPackaging> = object : Parcelable.Creator<DetailExtraPackaging> {
            override fun createFromParcel(source: Parcel): DetailExtraPackaging = with(source) {
                // A null price writes only 0, so here readInt() == 0 yields null without reading a
                // value.
                DetailExtraPackaging(
                        readString(), if (readInt() == 0) null else readInt(),
                        readString(), if (readInt() == 0) null else readInt()
                )
            }

            override fun newArray(size: Int): Array<DetailExtraPackaging?> = arrayOfNulls(size)
        }
    }

}
