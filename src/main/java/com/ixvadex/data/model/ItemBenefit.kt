/*
 * Benefit record that Gson fills from JSON, with SerializedName mapping snake_case keys onto
 * camelCase properties, and that is Parcelable so it can travel in Intents or Bundles.
 * writeToParcel and CREATOR.createFromParcel work as a pair: values are written in
 * constructor-parameter order and read back by position in that same order. Each of the four
 * Language properties is preceded by an int presence flag, so a null can be told apart from a
 * written object.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language

data class ItemBenefit(
    var address: String? = "",
    @SerializedName("benefit_code")var benefitCode: String? = "",
    var category: Language? = null,
    @SerializedName("claimed_status")var claimedStatus: String? = "",
    var contents: Language? = null,
    @SerializedName("created_at")var createdAt: String? = "",
    var date: String? = "",
    var id: String? = "",
    @SerializedName("image_url")var imageUrl: String? = "",
    @SerializedName("link_url")var linkUrl: String? = null,
    @SerializedName("membership_types")var membershipTypes: List<String>? = null,
    @SerializedName("pic_contact")var picContact: String? = "",
    @SerializedName("pic_name")var picName: String? = "",
    var titles: Language? = null,
    var type: Language? = null,
    @SerializedName("updated_at")var updatedAt: String? = "",
    @SerializedName("valid_until")var validUntil: String? = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemBenefit> = object : Parcelable.Creator<ItemBenefit> {
            override fun createFromParcel(parcel: Parcel): ItemBenefit {
                // Arguments are positional, so each read must line up with its matching write;
                // reordering either side shifts every later field and corrupts the result.
                return ItemBenefit(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<ItemBenefit?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeString(benefitCode)

        // Presence flag: for example, a null category writes only 0, while a non-null one writes 1
        // followed by its own Language payload.
        category.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }

        out.writeString(claimedStatus)

        contents.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }

        out.writeString(createdAt)
        out.writeString(date)
        out.writeString(id)
        out.writeString(imageUrl)
        out.writeString(linkUrl)
        // Written between linkUrl and picContact, which matches where createStringArrayList is
        // called during reading.
        out.writeStringList(membershipTypes)
        out.writeString(picContact)
        out.writeString(picName)

        titles.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }

        type.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }

        out.writeString(updatedAt)
        // validUntil is the last value written, so it must also be the last value read in
        // createFromParcel.
        out.writeString(validUntil)
    }
}
