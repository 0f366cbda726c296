/*
 * Carries one page of claim history results with its paging numbers, and lets Android pass it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must move fields in
 * the same order: eight paging ints, then the result count, then each result written by Results
 * itself. CREATOR is the entry Android uses to rebuild instances.
 */
package com.ixvadex.data.model.claim

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClaimHistories(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("first_page")
    val firstPage: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    val limit: Int,
    @SerializedName("next_page")
    val nextPage: Int,
    @SerializedName("previous_page")
    val previousPage: Int,
    @SerializedName("total_page")
    val totalPage: Int,
    @SerializedName("total_record")
    val totalRecord: Int,
    val results: List<Results>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        // size first, then each result
        List(parcel.readInt()) { Results.CREATOR.createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentPage)
        parcel.writeInt(firstPage)
        parcel.writeInt(lastPage)
        parcel.writeInt(limit)
        parcel.writeInt(nextPage)
        parcel.writeInt(previousPage)
        parcel.writeInt(totalPage)
        parcel.writeInt(totalRecord)
        // With two results this writes 2, then both results, and List(2) on the reading side calls
        // the Results creator exactly twice.
        parcel.writeInt(results.size)
        for (result in results) {
            result.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClaimHistories> {
        override fun createFromParcel(parcel: Parcel): ClaimHistories {
            return ClaimHistories(parcel)
        }

        override fun newArray(size: Int): Array<ClaimHistories?> {
            return arrayOfNulls(size)
        }
    }
}
