/*
 * Parcelable wrapper around one nullable image string, so it can be passed between Android
 * components; the parcel holds just that string.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable

data class ImageShipment(
    var store_package_image: String? = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageShipment> = object : Parcelable.Creator<ImageShipment> {
            // Reads back the single string that writeToParcel wrote; a null written there stays
            // null rather than becoming the empty default.
            override fun createFromParcel(parcel: Parcel) =
                ImageShipment(
                    parcel.readString(),
                )

            override fun newArray(size: Int): Array<ImageShipment?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(store_package_image)
    }
}
