/*
 * Carries a category's nullable id and name through a Parcel; writeToParcel writes id then name,
 * and CREATOR reads both strings back in that same order, so a change on either side must be made
 * on the other too.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable

/**
 * A category a product is listed under. Written inline by MarketProductDetail, id then name.
 */
class MarketProductCategory(
        val id: String?,
        val name: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketProductCategory> = object : Parcelable.Creator<MarketProductCategory> {
            // A null id or name written by writeString comes back as null here.
            override fun createFromParcel(parcel: Parcel): MarketProductCategory =
                MarketProductCategory(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<MarketProductCategory?> = arrayOfNulls(size)
        }
    }
}
