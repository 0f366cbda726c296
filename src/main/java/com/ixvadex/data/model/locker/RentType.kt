/*
 * Groups the price entries for one rent time unit and carries them across Parcels. It writes the
 * unit string, then the list size, then each MouthPriceList in turn, and createFromParcel reads
 * them back in that order using MouthPriceList.CREATOR.
 */
package com.ixvadex.data.model.locker

import android.os.Parcel
import android.os.Parcelable

data class RentType(
    val rentTimeUnit: String,
    val mouthPriceList: List<MouthPriceList>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RentType> = object : Parcelable.Creator<RentType> {
            override fun createFromParcel(parcel: Parcel): RentType {
                // readString()!! throws if the unit was written as null.
                val rentTimeUnit = parcel.readString()!!
                // The size read here drives the loop, so it must match the count written; an empty
                // list writes 0 and yields an empty ArrayList.
                val size = parcel.readInt()
                val mouthPriceList = ArrayList<MouthPriceList>(size)
                for (i in 0 until size) {
                    mouthPriceList.add(MouthPriceList.CREATOR.createFromParcel(parcel))
                }
                return RentType(
                    rentTimeUnit,
                    mouthPriceList
                )
            }

            override fun newArray(size: Int): Array<RentType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(rentTimeUnit)
            // Size first, then each entry written directly without a null marker
            writeInt(this@RentType.mouthPriceList.size)
            this@RentType.mouthPriceList.forEach { mouthPrice ->
                mouthPrice.writeToParcel(this, flags)
            }

        }
    }
}
