/*
 * Holds a session id and an optional promo code list, mapped by Gson and passed between components
 * as a Parcelable; the Parcel constructor must read fields in the same order writeToParcel writes
 * them, or every later read is misaligned.
 */
package com.ixvadex.data.model.promo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PromoCodeList(
    @SerializedName("session_id")
    var sessionId: String? = "",
    @SerializedName("PromoCode")
    var promoCodes: List<PromoCode>? = null
) : Parcelable {
    // A leading 0/1 flag marks a null list, followed by the size and each entry
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { PromoCode.CREATOR.createFromParcel(parcel) }
    ) {
    }

    /**
     * A null list writes only 0, so no count follows, while an empty list writes 1 then 0 and
     * reads back as empty, not null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        val codes = promoCodes
        if (codes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(codes.size)
            for (code in codes) {
                code.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromoCodeList> {
        override fun createFromParcel(parcel: Parcel): PromoCodeList {
            return PromoCodeList(parcel)
        }

        /**
         * Entries start null and are filled by the platform when an array is unparcelled.
         */
        override fun newArray(size: Int): Array<PromoCodeList?> {
            return arrayOfNulls(size)
        }
    }

}
