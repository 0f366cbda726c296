/*
 * Carries one extra bag entry whose bag_size and total_price JSON keys map through Gson, and makes
 * it Parcelable so it can pass through Android bundles and intents. writeToParcel and
 * CREATOR.createFromParcel must use the same field order: bagSize, total, unit, name, price,
 * totalPrice. Nullable strings go straight through writeString, while each nullable Int is split
 * into a marker and a value.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExtraBag(
        @SerializedName("bag_size")
        var bagSize: String? = "",
        var total: Int? = 0,
        var unit: String? = "",
        var name: String? = "",
        var price: Int? = 0,
        @SerializedName("total_price")
        var totalPrice: Int? = 0
) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(bagSize)
                // nullable Int values are written as a presence flag followed by the value
                val total = this.total
                // A null total writes only the 0 marker and no value, so the reader must not
                // consume a second int in that case.
                if (total == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(total)
                }
                parcel.writeString(unit)
                parcel.writeString(name)
                val price = this.price
                if (price == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(price)
                }
                val totalPrice = this.totalPrice
                if (totalPrice == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(totalPrice)
                }
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<ExtraBag> {
                override fun createFromParcel(parcel: Parcel): ExtraBag {
                        // Kotlin evaluates arguments left to right, so each inline if reads its
                        // marker and then its value in writer order; for example, ints 1 and 7
                        // give total = 7, and a lone 0 gives total = null.
                        return ExtraBag(
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else parcel.readInt(),
                                parcel.readString(),
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else parcel.readInt(),
                                if (parcel.readInt() == 0) null else parcel.readInt())
                }

                /**
                 * Array slots start null.
                 */
                override fun newArray(size: Int): Array<ExtraBag?> {
                        return arrayOfNulls(size)
                }
        }
}
