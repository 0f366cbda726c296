/*
 * Holds one criterion text in English and Indonesian, each with an optional notification text, and
 * parcels it by hand. The selectedString extension joins every item in the list, whatever each
 * one's selected flag says. It builds a new Prefs for each item. A stored language other than en
 * or id turns each item into an empty string, so two items joined with ", " give just ", ".
 */
package com.ixvadex.data.model.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.source.Prefs

data class HvsCriteria(
    @SerializedName("en")
    val en: String,
    @SerializedName("id")
    val indo: String,
    @SerializedName("notification_en")
    val notificationEng: String?,
    @SerializedName("notification_id")
    val notificationIndo: String?
) : Parcelable {

    /**
     * Not part of the constructor, so it is not written to the parcel and is not compared by
     * equals; it reads false again after unparcelling.
     */
    var selected: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel: en, indo, then the two
     * notification texts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(en)
        parcel.writeString(indo)
        parcel.writeString(notificationEng)
        parcel.writeString(notificationIndo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HvsCriteria> =
            object : Parcelable.Creator<HvsCriteria> {
                // The !! on the first two reads throws if a null was written for en or indo; the
                // notification texts may come back null.
                override fun createFromParcel(parcel: Parcel): HvsCriteria {
                    return HvsCriteria(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<HvsCriteria?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

// Joins the criteria texts in the app language, falling back to English when none is stored
fun List<HvsCriteria>.selectedString(context: Context, separator: String) =
    this.joinToString(separator = separator) { item ->
        when (Prefs(context).language ?: "en") {
            "en" -> item.en
            "id" -> item.indo
            else -> ""
        }
    }
