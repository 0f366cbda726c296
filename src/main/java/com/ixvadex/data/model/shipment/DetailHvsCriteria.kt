/*
 * Holds a pair of names that Gson reads from JSON under the keys name_en and name_id, and parcels
 * them as two strings.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DetailHvsCriteria(
        @SerializedName("name_en") val nameEn: String?,
        @SerializedName("name_id") val nameId: String?
) : Parcelable {

    /**
     * Both strings go through writeString, which accepts null, so no markers are needed.
     * createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(nameEn)
        writeString(nameId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DetailHvsCriteria> = object : Parcelable.Creator<DetailHvsCriteria> {
            override fun createFromParcel(source: Parcel): DetailHvsCriteria = with(source) {
                DetailHvsCriteria(
                        readString(), readString()
                )
            }

            override fun newArray(size: Int): Array<DetailHvsCriteria?> = arrayOfNulls(size)
        }
    }
}
