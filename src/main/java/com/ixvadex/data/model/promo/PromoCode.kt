package com.ixvadex.data.model.promo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One entry of the promo code list. isChecked, isError, errorMsg and value are screen state, not
 * sent by the server; value is the entry's position in the shown list.
 */
data class PromoCode(
    @SerializedName("promocode")
    val promocode: String? = "",
    @SerializedName("offervalue")
    val offervalue: String? = "",
    @SerializedName("description_en")
    val descriptionEn: String? = "",
    @SerializedName("description_id")
    val descriptioId: String? = "",
    var isChecked: Boolean? = false,
    var isError: Boolean? = false,
    var errorMsg: String? = "",
    var value: Int? = null
) : Parcelable {

    // Nullable Booleans and Ints are written as a presence flag (0 = null) followed by the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promocode)
        parcel.writeString(offervalue)
        parcel.writeString(descriptionEn)
        parcel.writeString(descriptioId)
        isChecked?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        isError?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(errorMsg)
        value?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoCode> = object : Parcelable.Creator<PromoCode> {
            override fun createFromParcel(parcel: Parcel): PromoCode {
                return PromoCode(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PromoCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
