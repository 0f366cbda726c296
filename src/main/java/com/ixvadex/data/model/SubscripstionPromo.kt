/*
 * Carries a subscription promo's title and content as Language values, plus a nullable display
 * flag, and Gson fills it from JSON. It is made Parcelable with both Language objects written
 * inline, content first and then title, and the nullable flag uses a presence marker.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language

data class SubscripstionPromo(
        val content: Language,
        val title: Language,
        @SerializedName("is_display")
        val isDisplay: Boolean? = false
) : Parcelable {
    // A leading 0 marks a null isDisplay; otherwise a second int holds its value
    constructor(parcel: Parcel) : this(
            Language.CREATOR.createFromParcel(parcel),
            Language.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        content.writeToParcel(parcel, flags)
        title.writeToParcel(parcel, flags)
        // A null flag writes a single 0, true writes 1 then 1, and false writes 1 then 0. The
        // reader takes a second int only when the first one is nonzero.
        if (isDisplay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDisplay) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscripstionPromo> {
        override fun createFromParcel(parcel: Parcel): SubscripstionPromo {
            return SubscripstionPromo(parcel)
        }

        override fun newArray(size: Int): Array<SubscripstionPromo?> {
            return arrayOfNulls(size)
        }
    }
}
