/*
 * Holds one shipping rate entry, an optional Language label plus name, type and display text, so
 * that it can be passed through an Android Parcel. writeToParcel and CREATOR.createFromParcel must
 * use the same field order: label marker (with the label if present), then name, type and
 * labelDisplay.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.common.Language

data class RateShipment(
        var label: Language?,
        var name: String?,
        var type: String?,
        var labelDisplay: String?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // a leading 0/1 marks whether a label follows
        val label = this.label
        if (label == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            label.writeToParcel(out, flags)
        }
        out.writeString(name)
        out.writeString(type)
        out.writeString(labelDisplay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RateShipment> {
        /**
         * Reads fields in exactly the order writeToParcel writes them. A marker of 0 gives a null
         * label; any other value hands the nested fields to Language.CREATOR before the three
         * strings are read.
         */
        override fun createFromParcel(parcel: Parcel): RateShipment {
            return RateShipment(
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<RateShipment?> {
            return arrayOfNulls(size)
        }
    }

}
