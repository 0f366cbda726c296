/*
 * Lets a mutable list of HvsCriteria travel in a Bundle as a Parcelable. writeToParcel writes the
 * count and then each element. CREATOR reads the count and then that many elements back, in the
 * same order.
 */
package com.ixvadex.create_shipment.ui.hvsCriteria

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.settings.HvsCriteria

data class SelectedHvsCriteria(
    val types: MutableList<HvsCriteria>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count must come first because createFromParcel reads it to know how many elements
        // follow; an empty list writes just 0.
        parcel.writeInt(types.size)
        types.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectedHvsCriteria> {
        override fun createFromParcel(parcel: Parcel): SelectedHvsCriteria {
            val size = parcel.readInt()
            val data = mutableListOf<HvsCriteria>()
            for (i in 0 until size) {
                data.add(parcel.readParcelable(SelectedHvsCriteria::class.java.classLoader))
            }
            return SelectedHvsCriteria(data)
        }

        override fun newArray(size: Int): Array<SelectedHvsCriteria?> {
            return arrayOfNulls(size)
        }
    }
}
