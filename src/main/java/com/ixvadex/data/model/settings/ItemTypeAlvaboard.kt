/*
 * Wraps an optional list of item-type strings as a setting that can be passed in a Parcel. Only
 * that list travels through the parcel.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class ItemTypeAlvaboard(
    @SerializedName("item_types")
    var itemTypes: List<String>? = null
) : SettingCommonValue, Parcelable {

    /**
     * Not parcelled, so it is false again after a round trip, as are the three SettingCommonValue
     * fields.
     */
    var selected = false

    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(itemTypes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ItemTypeAlvaboard> {
        override fun createFromParcel(parcel: Parcel): ItemTypeAlvaboard {
            // A list written as null comes back as null, which fits the nullable itemTypes.
            return ItemTypeAlvaboard(parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<ItemTypeAlvaboard?> {
            return arrayOfNulls(size)
        }
    }
}
