/*
 * Holds one price entry, mapped by Gson from snake_case JSON keys, and turns it into a ParcelSize
 * with blanks filled by defaults. It can also travel between Android components as a Parcelable:
 * writeToParcel and CREATOR must handle the five fields in the same order, with a flag int before
 * each nullable number.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.settings.ParcelSize

data class DetailPriceList(
        val dimension: String?,
        @SerializedName("metric_price") val metricPrice: Int?,
        @SerializedName("parcel_size") val parcelSize: String?,
        val price: Int?,
        val size: String?
) : Parcelable {
        /**
         * Null fields become "" for strings and 0 for numbers, so the ParcelSize never gets a
         * null. Note that size, not parcelSize, feeds the value argument.
         */
        fun toParcelSize(): ParcelSize {
                return ParcelSize(
                        value = size ?: "",
                        dimension = dimension ?: "",
                        metricPrice = metricPrice ?: 0,
                        parcelSize = parcelSize ?: "",
                        price = price ?: 0
                )
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Each nullable Int is written as a presence flag and then the value: price = null writes
         * just 0, and price = 500 writes 1 then 500. Strings go through writeString, which can
         * carry null on its own.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(dimension)
                if (metricPrice == null) {
                        dest.writeInt(0)
                }else
                {
                        dest.writeInt(1)
                        dest.writeInt(metricPrice)
                }
                dest.writeString(parcelSize)
                if (price == null) {
                        dest.writeInt(0)
                }else
                {
                        dest.writeInt(1)
                        dest.writeInt(price)
                }
                dest.writeString(size)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DetailPriceList> = object : Parcelable.Creator<DetailPriceList> {
                        override fun createFromParcel(parcel: Parcel): DetailPriceList {
                                // Arguments are evaluated left to right. Each flag read therefore
                                // happens before its value read, matching the write order exactly.
                                // A flag of 0 means no value int follows.
                                return DetailPriceList(
                                parcel.readString(),
                                if (parcel.readInt()==0) null else parcel.readInt(),
                                parcel.readString(),
                                if (parcel.readInt()==0) null else parcel.readInt(),
                                parcel.readString())
                        }

                        override fun newArray(size: Int): Array<DetailPriceList?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
