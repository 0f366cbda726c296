/*
 * Lets a mutable list of ItemTypes travel in a Bundle as a Parcelable. It writes the count and
 * then each element, and reads them back in the same order. containsFood is recomputed on each
 * read and counts only items whose foodSafeGuarantee is exactly the string "true".
 */
package com.ixvadex.create_shipment.ui.itemType

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.settings.ItemTypes

data class SelectedItemTypes(
    val types: MutableList<ItemTypes>
) : Parcelable {
    /** Whether a food type is selected, that is one that offers the food safe guarantee. */
    val containsFood: Boolean get() = types.any { it.foodSafeGuarantee == "true" }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(types.size)
        types.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedItemTypes> {
        override fun createFromParcel(parcel: Parcel): SelectedItemTypes {
            // Reads the count that writeToParcel wrote first; the loop then reads exactly that
            // many elements, so the write order and read order must stay in step.
            val size = parcel.readInt()
            val data = mutableListOf<ItemTypes>()
            for (i in 0 until size) {
                data.add(parcel.readParcelable(SelectedItemTypes::class.java.classLoader))
            }
            return SelectedItemTypes(data)
        }

        override fun newArray(size: Int): Array<SelectedItemTypes?> {
            return arrayOfNulls(size)
        }
    }
}
