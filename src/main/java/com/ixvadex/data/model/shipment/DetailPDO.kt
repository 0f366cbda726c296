/*
 * Carries five nullable strings across an Android Parcel, written in declaration order by
 * writeToParcel and read back in that same order by createFromParcel.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

data class DetailPDO(
    val images: String?,
    val note: String?,
    val relation: String?,
    val signature: String?,
    var pdoDateDisplay: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel values are positional, so any reordering here must be matched in createFromParcel, or
     * the fields come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(images)
        parcel.writeString(note)
        parcel.writeString(relation)
        parcel.writeString(signature)
        parcel.writeString(pdoDateDisplay)
    }

    companion object CREATOR : Parcelable.Creator<DetailPDO> {
        override fun createFromParcel(parcel: Parcel): DetailPDO {
            return DetailPDO(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DetailPDO?> {
            return arrayOfNulls(size)
        }
    }

}
