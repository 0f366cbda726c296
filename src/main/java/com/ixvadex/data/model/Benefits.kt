/*
 * Holds a benefit category name, its list of ItemBenefit entries and a sequence number, and passes
 * them between Android components as a Parcelable. The parcel holds the category string, then the
 * items and then the sequence, and the write and read sides must keep this order.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable

data class Benefits(

    var category: String? ="",

    var items: List<ItemBenefit>? = null,

    var sequence: Int? = 0

) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // list was written as a size followed by its elements
            val size = parcel.readInt()
            // A size of 2 reads exactly two ItemBenefit records; an empty list was written as 1, 0
            // and comes back as an empty list, not null.
            val list = ArrayList<ItemBenefit>(size)
            for (i in 0 until size) {
                list.add(ItemBenefit.CREATOR.createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() == 0) null else parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        // A 0 flag alone marks a null list, so it stays distinct from an empty one.
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items!!.size)
            for (t in items!!) {
                t.writeToParcel(parcel, flags)
            }
        }
        if (sequence == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sequence!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<Benefits> {
        override fun createFromParcel(parcel: Parcel): Benefits {
            return Benefits(parcel)
        }

        override fun newArray(size: Int): Array<Benefits?> {
            return arrayOfNulls(size)
        }
    }


}
