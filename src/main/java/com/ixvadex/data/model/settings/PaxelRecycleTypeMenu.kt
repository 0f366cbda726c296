/*
 * Holds one recycle-type setting entry. Gson fills it from JSON using the SerializedName keys, and
 * it moves between Android components as a Parcelable with hand-written parceling. writeToParcel
 * and CREATOR.createFromParcel must handle the constructor fields in the same order, because a
 * Parcel is read strictly in sequence.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class PaxelRecycleTypeMenu(
    var count: Float =0f,
    var description: String?,
    var display_name_english: String?,
    var display_name_bahasa: String?,
    @SerializedName("max_value")
    var maxValue: String?,
    @SerializedName("conversion_value")
    var conversionValue: Float?,
    var reachMax: Boolean = false,
    var value: String?
) : SettingCommonValue, Parcelable {

    /**
     * These three SettingCommonValue properties are declared in the body, not the constructor. So
     * they are never written to the parcel, read back empty after unparceling, and are left out of
     * equals and copy.
     */
    override var displayName: String = ""

    override var group: String = ""

    override var name: String = ""

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeFloat(count)
        writeString(description)
        writeString(display_name_english)
        writeString(display_name_bahasa)
        writeString(maxValue)
        // A nullable Float is sent as a presence flag. For example, null writes only 0, while 2.5f
        // writes 1 and then 2.5f; the reader checks the flag before calling readFloat.
        conversionValue.let { item ->
            if (item == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeFloat(item)
            }
        }
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        writeInt(if (reachMax) 1 else 0)
        writeString(value)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaxelRecycleTypeMenu> =
            object : Parcelable.Creator<PaxelRecycleTypeMenu> {
                override fun newArray(size: Int): Array<PaxelRecycleTypeMenu?> = arrayOfNulls(size)
                override fun createFromParcel(source: Parcel): PaxelRecycleTypeMenu = with(source) {
                    PaxelRecycleTypeMenu(
                        readFloat(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        if (readInt() == 0) null else readFloat(),
                        readInt() != 0,
                        readString()
                    )
                }
            }
    }
}
