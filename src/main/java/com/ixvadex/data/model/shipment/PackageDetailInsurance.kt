/*
 * Holds a Gson-mapped insurance option with its name, texts, logo, three flags and a maximum
 * price, and lets Android pass it between components as a Parcelable. The four strings are written
 * first, then the three Booleans, then maxPrice. CREATOR.createFromParcel reads them back in that
 * same sequence, so any field change must be mirrored on both sides. A mismatch would read a flag
 * as a value and corrupt every field after it.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PackageDetailInsurance(
    @SerializedName("name_insurance") val name: String? = "",
    @SerializedName("content_text") val content: String? = "",
    @SerializedName("content_text_logo") val textLogo: String? = "",
    @SerializedName("logo") val logo: String? = "",
    @SerializedName("is_enable") val isEnable: Boolean? = false,
    @SerializedName("is_mandatory") val isMandatory: Boolean? = false,
    @SerializedName("is_select") val isSelect: Boolean? = false,
    @SerializedName("max_price") val maxPrice: Int? = 0
) : Parcelable {

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(content)
        parcel.writeString(textLogo)
        parcel.writeString(logo)
        if (isEnable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A true flag becomes 1 and false becomes 0, so a present isEnable = true writes the
            // pair 1, 1.
            parcel.writeInt(if (isEnable) 1 else 0)
        }
        if (isMandatory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isMandatory) 1 else 0)
        }
        if (isSelect == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSelect) 1 else 0)
        }
        if (maxPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // maxPrice = 500 is written as 1 then 500, and null is written as a single 0.
            parcel.writeInt(maxPrice)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackageDetailInsurance> {
        override fun createFromParcel(parcel: android.os.Parcel): PackageDetailInsurance {
            // The four readString calls map to name, content, textLogo and logo in write order.
            // The last expression reads the maxPrice flag and then, only if the flag is nonzero,
            // its value.
            return PackageDetailInsurance(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PackageDetailInsurance?> {
            return arrayOfNulls(size)
        }
    }
}
