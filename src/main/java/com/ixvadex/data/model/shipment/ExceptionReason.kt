/*
 * Holds an exception reason with its display names and id, mapped by Gson for the display_name
 * keys. It is passed as a Parcelable of four strings. writeToParcel and CREATOR must keep the same
 * field order, because the strings carry no labels.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExceptionReason (
        @SerializedName("display_name")
        var displayName: String,
        @SerializedName("display_name_en")
        var displayNameEn: String,
        var en: String,
        var id: String
) : Parcelable {

    /**
     * All four fields are non-null Strings, so each is written directly with no presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(displayNameEn)
        parcel.writeString(en)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExceptionReason> {
            override fun createFromParcel(parcel: Parcel): ExceptionReason {
                // Each read is asserted non-null with !!, which throws if the parcel holds a null
                // at that position. Swapping the field order here would silently put values into
                // the wrong fields, since every field has the same type.
                return ExceptionReason(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ExceptionReason?> {
                return arrayOfNulls(size)
            }
        }
    }

}
