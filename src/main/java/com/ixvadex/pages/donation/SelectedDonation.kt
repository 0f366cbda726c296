/*
 * Wraps a list of Donation objects so it can travel through a Parcel, writing the item count
 * followed by each item and reading them back in that same order.
 */
package com.ixvadex.pages.donation

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.donation.Donation

data class SelectedDonation(val items: List<Donation>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so createFromParcel knows how many Donation records to read.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedDonation> {
        override fun createFromParcel(parcel: Parcel): SelectedDonation {
            val size = parcel.readInt()
            val items = MutableList(size) {
                Donation.CREATOR.createFromParcel(parcel)
            }
            return SelectedDonation(items)
        }

        override fun newArray(size: Int): Array<SelectedDonation?> {
            return arrayOfNulls(size)
        }
    }
}
