/*
 * Carries one extra-packaging entry, whose count is mutable and defaults to 0, and converts it to
 * an Android Parcel and back. writeToParcel and CREATOR.createFromParcel walk the same field
 * order, so a field that is added or moved must change in both. Nested Language, PaxelHome and
 * ExtraPackagingSize values go through their own writeToParcel and CREATOR.
 */
package com.ixvadex.data.model.extrapackaging

import android.os.Parcel
import android.os.Parcelable

import com.ixvadex.data.model.common.Language

data class ExtraPackaging(
    val code: String?,
    val id: String?,
    val name: Language?,
    val ph_and_stocks: PaxelHome?,
    val stock: Int?,
    val price: Int?,
    val size: ExtraPackagingSize?,
    val slug: String?,
    val status: String?,
    var count: Int = 0
): Parcelable {

    // Nullable fields are preceded by a 0/1 presence flag
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag, because writeString accepts null and readString returns
        // it.
        parcel.writeString(code)
        parcel.writeString(id)
        if (name == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            name.writeToParcel(parcel, flags)
        }
        if (ph_and_stocks == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            ph_and_stocks.writeToParcel(parcel, flags)
        }
        if (stock == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(stock)
        }
        if (price == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(price)
        }
        if (size == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            size.writeToParcel(parcel, flags)
        }
        parcel.writeString(slug)
        parcel.writeString(status)
        // count is non-null, so it has no flag: a count of 3 is written as the single int 3.
        parcel.writeInt(count)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExtraPackaging> {
            // Each readInt() == 0 test consumes a presence flag before the value. A stock of 5 was
            // written as 1, 5 and reads back as 5, while a null stock was written as a lone 0.
            override fun createFromParcel(parcel: Parcel): ExtraPackaging {
                return ExtraPackaging(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PaxelHome.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else ExtraPackagingSize.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ExtraPackaging?> {
                return arrayOfNulls(size)
            }
        }
    }

}
