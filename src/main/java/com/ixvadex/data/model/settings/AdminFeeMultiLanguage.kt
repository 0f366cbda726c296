/*
 * Carries a value, description, channel and Language pair as a setting entry that can cross
 * Android parcels. The parcel constructor reads the three strings and then the Language payload,
 * in the same order that writeToParcel writes them. The three SettingCommonValue properties are
 * never parcelled, so they come back empty.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.common.SettingCommonValue

class AdminFeeMultiLanguage(val value: String,

                            val description: String,

                            val channel: String,

                            val lang: Language) : SettingCommonValue, Parcelable {
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""

    /**
     * Each !! throws if its string slot was written as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            Language.CREATOR.createFromParcel(parcel)) {
    }

    /**
     * Only the exact code "en" selects lang.en; any other input, including an empty string, falls
     * back to lang.indo.
     */
    fun localizeDescription(language: String): String {
        return when (language) {
            "en" -> lang.en
            else -> lang.indo
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(description)
        parcel.writeString(channel)
        lang.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<AdminFeeMultiLanguage> {
        override fun createFromParcel(parcel: Parcel): AdminFeeMultiLanguage {
            return AdminFeeMultiLanguage(parcel)
        }

        override fun newArray(size: Int): Array<AdminFeeMultiLanguage?> {
            return arrayOfNulls(size)
        }
    }
}
