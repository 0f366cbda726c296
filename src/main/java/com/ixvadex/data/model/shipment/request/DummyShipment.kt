/*
 * Carries a transaction code with optional pickup and delivery locations across Android Parcels.
 * writeToParcel writes the code and then each location behind an int flag. CREATOR reads the same
 * sequence back, so both sides must change together.
 */
package com.ixvadex.data.model.shipment.request

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.shipment.Location

class DummyShipment (
    val transactionCode : String = "",
    var pickup: Location? = null,
    var delivery: Location? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionCode)
        // each location is preceded by a presence flag (0 = null, 1 = present)
        val pickup = this.pickup
        if (pickup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pickup.writeToParcel(parcel, flags)
        }
        val delivery = this.delivery
        if (delivery == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            delivery.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DummyShipment> {
        override fun createFromParcel(parcel: Parcel): DummyShipment {
            return DummyShipment(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Location.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) Location.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<DummyShipment?> {
            return arrayOfNulls(size)
        }
    }
}
