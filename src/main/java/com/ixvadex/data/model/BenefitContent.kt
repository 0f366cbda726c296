/*
 * Holds a benefit's title, body text and image URL, and makes it Parcelable. Both text fields are
 * Language objects that parcel themselves. Those objects and the URL string are written into one
 * Parcel and read back in the same order.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language

data class BenefitContent(
        val body: Language,
        @SerializedName("image_url") val imageUrl: String? = "",
        val title: Language
):Parcelable{
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<BenefitContent> = object : Parcelable.Creator<BenefitContent> {
                                        // The two Language.CREATOR calls each read one nested
                                        // object, so reading body, then imageUrl, then title keeps
                                        // the order that writeToParcel uses. The URL is read
                                        // without a null check because it is nullable.
                                        override fun createFromParcel(parcel: Parcel): BenefitContent = BenefitContent(
                                                Language.CREATOR.createFromParcel(parcel),
                                                parcel.readString(),
                                                Language.CREATOR.createFromParcel(parcel)
                                        )
                                        override fun newArray(size: Int): Array<BenefitContent?> = arrayOfNulls(size)
                                }
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * The body and title write their own fields through their writeToParcel methods.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
                this.body.writeToParcel(out, flags)
                out.writeString(this.imageUrl)
                this.title.writeToParcel(out, flags)
        }

}
