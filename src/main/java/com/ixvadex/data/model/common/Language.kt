/*
 * Holds two texts that Gson maps from the JSON keys en and id, and can be sent through an Android
 * Parcel.
 */
package com.ixvadex.data.model.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Language (
    @SerializedName("en") val en: String,
    @SerializedName("id") val indo : String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Language> {
        override fun createFromParcel(parcel: Parcel): Language {
            return Language(parcel)
        }

        override fun newArray(size: Int): Array<Language?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the same order writeToParcel writes, en then indo; a null string read here throws
     * through !!.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(en)
        parcel.writeString(indo)
    }
}
