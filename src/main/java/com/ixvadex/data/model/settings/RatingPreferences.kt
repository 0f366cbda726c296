/*
 * Holds a rating setting value with an optional language and moves it through a Parcel.
 * writeToParcel writes the string, then a 0/1 flag, then the language only when the flag is 1. The
 * Parcel constructor reads in that same order, so both sides must change together.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.common.SettingCommonValue

class RatingPreferences(
        val value: String?,
        val lang: Language?) : SettingCommonValue, Parcelable {

    /**
     * A 0 flag gives a null lang, and nothing more is read from the parcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel)) {
    }

    /**
     * These four fields are not written to the parcel, so a rebuilt copy starts unselected with
     * empty names.
     */
    var selected: Boolean = false
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        // a leading 0/1 flag marks whether a language follows
        if (lang == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lang.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingPreferences> {
        override fun createFromParcel(parcel: Parcel): RatingPreferences {
            return RatingPreferences(parcel)
        }

        override fun newArray(size: Int): Array<RatingPreferences?> {
            return arrayOfNulls(size)
        }
    }
}
