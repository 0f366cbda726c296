/*
 * Holds a claim's status details, filled by Gson from snake_case JSON keys, and makes them
 * Parcelable so they can travel through an Android Parcel. writeToParcel writes the fields in a
 * fixed order, and CREATOR reads them back positionally in that same order. The status list is
 * written item by item through StatusList's own parcel methods.
 */
package com.ixvadex.data.model.claim

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DetailClaim(
        var status: String? = null,
        @SerializedName("status_description")
        var statusDescription: String? = null,
        @SerializedName("status_description_en")
        var statusDescriptionEn: String? = null,
        @SerializedName("status_list")
        var statusList: List<StatusList>? = null,
        @SerializedName("ticket_number")
        var ticketNumber: String? = null,
        @SerializedName("cms_status")
        var cmsStatus: String? = null,
        @SerializedName("display_status")
        var displayStatus: String? = null,
        var issued: String? = null,
        var message: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel exactly, or every later field
     * shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(status)
        writeString(statusDescription)
        writeString(statusDescriptionEn)
        // 0 marks a null list, 1 is followed by the size and the items
        val list = statusList
        if (list == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(list.size)
            for (item in list) {
                // The items go into the same parcel, so StatusList.CREATOR must read back exactly
                // what this writes.
                item.writeToParcel(this, flags)
            }
        }
        writeString(ticketNumber)
        writeString(cmsStatus)
        writeString(displayStatus)
        writeString(issued)
        writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailClaim> = object : Parcelable.Creator<DetailClaim> {
            // For example, a two-item list reads as flag 1, size 2, then two StatusList records,
            // all before ticketNumber.
            override fun createFromParcel(source: Parcel): DetailClaim = DetailClaim(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt().let { size ->
                        ArrayList<StatusList>(size).apply {
                            repeat(size) { add(StatusList.CREATOR.createFromParcel(source)) }
                        }
                    },
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            )
            // Gives an array of nulls of the requested size for the parcel framework to fill.
            override fun newArray(size: Int): Array<DetailClaim?> = arrayOfNulls(size)
        }
    }
}
