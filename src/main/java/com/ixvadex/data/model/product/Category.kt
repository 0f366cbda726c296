package com.ixvadex.data.model.product

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.common.Language

/**
 * A market product category: its name in both languages and the url of its icon.
 */
data class Category(
    val id: String,
    val name: Language,
    val icon: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        name.writeToParcel(parcel, flags)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        /**
         * Reads back in the order writeToParcel wrote: the id, the name inline, then the icon.
         */
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(
                    parcel.readString().orEmpty(),
                    Language.createFromParcel(parcel),
                    parcel.readString().orEmpty())
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
