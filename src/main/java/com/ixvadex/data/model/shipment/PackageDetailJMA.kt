/*
 * Wraps a single Gson-mapped content text as a Parcelable whose parcel holds just that one string.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PackageDetailJMA(
    @SerializedName("content_text") val content: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackageDetailJMA> {
        override fun createFromParcel(parcel: android.os.Parcel): PackageDetailJMA {
            // The single readString mirrors the single writeString, so a null content written out
            // comes back as null.
            return PackageDetailJMA(parcel.readString())
        }

        override fun newArray(size: Int): Array<PackageDetailJMA?> {
            return arrayOfNulls(size)
        }
    }
}
