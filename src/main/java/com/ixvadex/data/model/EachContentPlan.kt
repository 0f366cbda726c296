package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One line of a membership plan's content: its text in English and Indonesian and an optional
 * icon url (empty when the line has none).
 */
data class EachContentPlan(
    val en: String = "",
    val id: String = "",
    @SerializedName("image_url")
    val imageUrl: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<EachContentPlan> {
        override fun createFromParcel(parcel: Parcel): EachContentPlan {
            // Must mirror writeToParcel: en, id, then imageUrl.
            return EachContentPlan(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty()
            )
        }

        override fun newArray(size: Int): Array<EachContentPlan?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(en)
        parcel.writeString(id)
        parcel.writeString(imageUrl)
    }
}
