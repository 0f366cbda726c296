/*
 * Describes one plan option as Gson reads it from JSON, with a Language display name, optional
 * Language terms and an optional list of EachContentPlan entries, and makes it Parcelable.
 * writeToParcel and createFromParcel walk the constructor properties in the same order. Both hand
 * the nested Language and EachContentPlan objects to those types' own writeToParcel and CREATOR.
 * Nullable nested values get a leading 1/0 presence marker, whereas displayName is always written
 * without one because its type is non-null.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language

data class OptionPlan(
    val content: List<EachContentPlan>? = null,
    @SerializedName("discount_percentage")
    val discountPercentage: Int = 0,
    @SerializedName("display_name")
    val displayName: Language,
    @SerializedName("is_limited")
    val isLimited: Boolean = false,
    @SerializedName("plan_name")
    val planName: String = "",
    @SerializedName("plan_year")
    val planYear: Int = 0,
    @SerializedName("reguler_price")
    val regulerPrice: Int = 0,
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("terms_conditions")
    val termsConditions: Language? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OptionPlan> {
        override fun createFromParcel(parcel: Parcel): OptionPlan {
            return OptionPlan(
                parcel.readInt().let {
                    if (it != 0) {
                        parcel.readInt().let { size ->
                            val list = ArrayList<EachContentPlan>(size)
                            for (index in 0 until size) {
                                list.add(EachContentPlan.CREATOR.createFromParcel(parcel))
                            }
                            list
                        }
                    } else null
                },
                parcel.readInt(),
                Language.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readInt().let { if (it != 0) Language.CREATOR.createFromParcel(parcel) else null }
            )
        }

        override fun newArray(size: Int): Array<OptionPlan?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must mirror the read at the top of createFromParcel: the marker, then the size, then
        // each element in list order.
        this.content?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (content in it) {
                content.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)

        parcel.writeInt(discountPercentage)
        displayName.writeToParcel(parcel, flags)
        parcel.writeInt(if (isLimited) 1 else 0)
        parcel.writeString(planName)
        parcel.writeInt(planYear)
        parcel.writeInt(regulerPrice)
        parcel.writeString(imageUrl)
        this.termsConditions?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

}
