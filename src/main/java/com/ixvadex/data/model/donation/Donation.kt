/*
 * Holds one donation option with an optional amount, code, id and two Language texts, plus a
 * mutable count and highlight flag, and passes it between Android components as a Parcelable.
 * writeToParcel puts a 0/1 presence marker before each nullable number or Language, and CREATOR
 * reads the fields back in exactly the same order, so the two must always change together.
 */
package com.ixvadex.data.model.donation

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.common.Language

data class Donation(
    val amount: Int? = null,
    val code: String?,
    val description: Language? = null,
    val id: String? = null,
    val title: Language? = null,
    var count: Int = 0,
    var is_highlight: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, amount 5000 is written as 1 then 5000, while null is written as a single 0,
        // which createFromParcel reads back as null.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeString(code)
        if (description == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            description.writeToParcel(parcel, flags)
        }
        parcel.writeString(id)
        if (title == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        }
        parcel.writeInt(count)
        // The Boolean is stored as an int, and createFromParcel treats any nonzero value as true.
        parcel.writeInt(if (is_highlight) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Donation> = object : Parcelable.Creator<Donation> {
            override fun createFromParcel(parcel: Parcel): Donation {
                return Donation(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Donation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
