/*
 * Holds a Gson-mapped package option with text, a default price, three flags and an item list, and
 * lets Android carry it between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must agree field by field. Strings and the list are written directly,
 * while each nullable Int or Boolean uses the flag-then-value scheme. Adding, removing or
 * reordering a field therefore needs the same change on both sides, or every later read shifts.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PackageDetailHVS(
    @SerializedName("content_text") val content: String? = "",
    @SerializedName("default_price") val defaultPrice: Int? = 0,
    @SerializedName("is_enable") val isEnable: Boolean? = false,
    @SerializedName("is_mandatory") val isMandatory: Boolean? = false,
    @SerializedName("is_select") val isSelect: Boolean? = false,
    @SerializedName("item_list") val itemList: List<String>? = emptyList()
) : Parcelable {

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(content)
        if (defaultPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(defaultPrice)
        }
        if (isEnable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, so isEnable = false writes 1 then 0, while null
            // writes only 0.
            parcel.writeInt(if (isEnable) 1 else 0)
        }
        if (isMandatory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isMandatory) 1 else 0)
        }
        if (isSelect == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSelect) 1 else 0)
        }
        parcel.writeStringList(itemList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackageDetailHVS> {
        override fun createFromParcel(parcel: android.os.Parcel): PackageDetailHVS {
            // Arguments follow constructor order and must match the write order exactly. For each
            // nullable field, the first readInt is the presence flag, and a second int is read
            // only when that flag is nonzero.
            return PackageDetailHVS(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<PackageDetailHVS?> {
            return arrayOfNulls(size)
        }
    }
}
