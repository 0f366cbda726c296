/*
 * Puts a list of Donation objects into a Parcel by writing the item count and then each item.
 * CREATOR reads them back in the same order, using this class's class loader.
 */
package com.ixvadex.create_shipment.ui.donation

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.donation.Donation

data class SelectedDonation(val items : List<Donation>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach {
            parcel.writeParcelable(it,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedDonation> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SelectedDonation {
            // The count read first sets the number of reads, e.g. a count of 2 followed by two
            // Donations gives a two-item list, so the order here must match writeToParcel.
            val size = parcel.readInt()
            val donations = ArrayList<Donation?>(size)
            for(i in 0 until size){
                donations.add(parcel.readParcelable<Donation>(SelectedDonation::class.java.classLoader))
            }
            return SelectedDonation(donations as List<Donation>)
        }

        override fun newArray(size: Int): Array<SelectedDonation?> {
            return arrayOfNulls(size)
        }
    }

}
