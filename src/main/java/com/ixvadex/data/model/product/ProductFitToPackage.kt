/*
 * Holds minimum and maximum values for the custom, large, medium and small sizes and parcels them
 * as eight plain ints. The parcel keeps no names, only order: custom_maximum comes first and
 * small_minimum last.
 */
package com.ixvadex.data.model.product

import android.os.Parcel
import android.os.Parcelable

data class ProductFitToPackage(
    val custom_maximum: Int,
    val custom_minimum: Int,
    val large_maximum: Int,
    val large_minimum: Int,
    val medium_maximum: Int,
    val medium_minimum: Int,
    val small_maximum: Int,
    val small_minimum: Int
) : Parcelable {
    /**
     * The arguments are positional and match the declared parameter order. Because all eight are
     * Int, swapping two writes would silently swap values rather than fail.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(custom_maximum)
        parcel.writeInt(custom_minimum)
        parcel.writeInt(large_maximum)
        parcel.writeInt(large_minimum)
        parcel.writeInt(medium_maximum)
        parcel.writeInt(medium_minimum)
        parcel.writeInt(small_maximum)
        parcel.writeInt(small_minimum)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds instances through the private constructor, and newArray returns an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<ProductFitToPackage> {
        override fun createFromParcel(parcel: Parcel): ProductFitToPackage {
            return ProductFitToPackage(parcel)
        }

        override fun newArray(size: Int): Array<ProductFitToPackage?> {
            return arrayOfNulls(size)
        }
    }
}
