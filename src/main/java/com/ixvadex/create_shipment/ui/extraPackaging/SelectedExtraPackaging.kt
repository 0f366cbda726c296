/*
 * Makes a list of ExtraPackaging parcelable by writing its size followed by each element, then
 * reading them back in the same order.
 */
package com.ixvadex.create_shipment.ui.extraPackaging

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.settings.ExtraPackaging

data class SelectedExtraPackaging(val items:List<ExtraPackaging>):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The size goes first so createFromParcel knows how many elements to read.
            writeInt(items.size)
            items.map { writeParcelable(it, flags) }
        }

    }

    /**
     * Parcelable requires the creator to be reachable as the static field CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SelectedExtraPackaging> {
        override fun createFromParcel(parcel: Parcel): SelectedExtraPackaging {

            val size = parcel.readInt()
            val extraPackagingList = ArrayList<ExtraPackaging?>(size)
            for (i in 0 until size){
                // Each element is read with this class's class loader, in the order writeToParcel
                // wrote them.
                val extraPackaging = parcel.readParcelable<ExtraPackaging>(SelectedExtraPackaging::class.java.classLoader)
                extraPackagingList.add(extraPackaging)
            }
            @Suppress("UNCHECKED_CAST")
        return SelectedExtraPackaging(extraPackagingList as List<ExtraPackaging>)
    }

    override fun newArray(size: Int): Array<SelectedExtraPackaging?> {
        return arrayOfNulls(size)
    }
}
}
