/*
 * Models one item-type setting that Gson fills from JSON keys and that moves between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay in the same
 * field order, and nullable fields carry a leading 0/1 presence flag. The two selectedString
 * extensions join each item's label in English or Indonesian, choosing the language either from
 * Prefs or from an argument.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.common.SettingCommonValue
import android.content.Context
import com.ixvadex.data.source.Prefs

/**
 * The constructor holds every field that is parceled and that takes part in equals, hashCode and
 * copy. The costs and surcharges are kept as raw strings, with no numeric parsing.
 */
data class ItemTypes(
        val value: String = "",
        val lang: Language,
        var message: Language?,
        @SerializedName("hvs_criteria")
        val hvsCriteria: List<HvsCriteria>? = null,
        @SerializedName("fsg") var foodSafeGuaranteeCost: String? = null,
        @SerializedName("additional_cost") var additionalCost: String? = null,
        @SerializedName("additional_cost_custom") var additionalCostCustom: String? = null,
        @SerializedName("additional_cost_large") var additionalCostLarge: String? = null,
        @SerializedName("additional_cost_medium") var additionalCostMedium: String? = null,
        @SerializedName("additional_cost_small") var additionalCostSmall: String? = null,
        @SerializedName("surcharge") var surcharge: String? = null,
        @SerializedName("surcharge_custom") var surchargeCustom: String? = null,
        @SerializedName("surcharge_large") var surchargeLarge: String? = null,
        @SerializedName("surcharge_medium") var surchargeMedium: String? = null,
        @SerializedName("surcharge_small") var surchargeSmall: String? = null,
        @SerializedName("food_safe_guarantee") var foodSafeGuarantee: String? = null,
        @SerializedName("is_showed") var isShowed: Boolean? = null,
        var priority: String? = null,
        var id: Long,
        @SerializedName("description_en") var descriptionEng: String? = null,
        @SerializedName("description_id") var descriptionIndo: String? = null,
        var memberCode: String? = "",
        @SerializedName("image_icon") var imageIcon: String? = ""
) : SettingCommonValue, Parcelable {

    // The properties declared in the body are left out of writeToParcel, equals, hashCode and
    // copy, so a parceled copy comes back with empty name, displayName and group.
    override var name: String = ""

    override var displayName: String = ""

    override var group: String = ""

    // selected is never parceled, so it reads back as false after a round trip.
    var selected: Boolean = false

    override fun describeContents() = 0

    // Any field added, removed or reordered here must change in the same way in createFromParcel,
    // or every later read will be shifted.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        lang.writeToParcel(dest, flags)

        // Copying the var into a local lets the null check smart-cast it, since the property
        // itself could change between the check and its use.
        val message = this.message
        if (message == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            message.writeToParcel(dest, flags)
        }

        // The layout is a presence flag, then a count, then each criterion. For example, two
        // criteria write 1, 2 and then two records, while null writes only 0.
        val hvsCriteria = this.hvsCriteria
        if (hvsCriteria == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(hvsCriteria.size)
            for (criteria in hvsCriteria) {
                criteria.writeToParcel(dest, flags)
            }
        }

        dest.writeString(foodSafeGuaranteeCost)
        dest.writeString(additionalCost)
        dest.writeString(additionalCostCustom)
        dest.writeString(additionalCostLarge)
        dest.writeString(additionalCostMedium)
        dest.writeString(additionalCostSmall)
        dest.writeString(surcharge)
        dest.writeString(surchargeCustom)
        dest.writeString(surchargeLarge)
        dest.writeString(surchargeMedium)
        dest.writeString(surchargeSmall)
        dest.writeString(foodSafeGuarantee)

        // Two ints are written for this tri-state Boolean: null gives 0, false gives 1, 0, and
        // true gives 1, 1.
        if (isShowed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            dest.writeInt(
                    if (isShowed == true) 1
                    else 0
            )
        }

        dest.writeString(priority)
        dest.writeLong(id)
        dest.writeString(descriptionEng)
        dest.writeString(descriptionIndo)
        dest.writeString(memberCode)
        dest.writeString(imageIcon)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemTypes> = object : Parcelable.Creator<ItemTypes> {

            // The reads mirror writeToParcel step by step. value uses !! because the writer always
            // writes a non-null String there.
            override fun createFromParcel(source: Parcel): ItemTypes = ItemTypes(
                    value = source.readString()!!,
                    lang = Language.CREATOR.createFromParcel(source),
                    message = if (source.readInt() == 0) null else Language.CREATOR.createFromParcel(source),
                    hvsCriteria = if (source.readInt() == 0) null else List(source.readInt()) { HvsCriteria.CREATOR.createFromParcel(source) },
                    foodSafeGuaranteeCost = source.readString(),
                    additionalCost = source.readString(),
                    additionalCostCustom = source.readString(),
                    additionalCostLarge = source.readString(),
                    additionalCostMedium = source.readString(),
                    additionalCostSmall = source.readString(),
                    surcharge = source.readString(),
                    surchargeCustom = source.readString(),
                    surchargeLarge = source.readString(),
                    surchargeMedium = source.readString(),
                    surchargeSmall = source.readString(),
                    foodSafeGuarantee = source.readString(),
                    isShowed = if (source.readInt() == 0) null else source.readInt() != 0,
                    priority = source.readString(),
                    id = source.readLong(),
                    descriptionEng = source.readString(),
                    descriptionIndo = source.readString(),
                    memberCode = source.readString(),
                    imageIcon = source.readString()
            )

            override fun newArray(size: Int): Array<ItemTypes?> = arrayOfNulls(size)
        }
    }
}

/**
 * The language is read from Prefs once per element, falling back to "en" when it is null. Any code
 * other than "en" or "id" gives an empty label but keeps the separator, so two items with language
 * "fr" and separator ", " produce ", ".
 */
fun List<ItemTypes>.selectedString(context: Context,
                                   separator: String): String {
    return this.joinToString(separator = separator) {
        val lang = Prefs(context).language?:"en"
        when(lang){
            "en" -> it.lang.en
            "id" -> it.lang.indo
            else -> ""
        }
    }
}
/**
 * This works like the Context overload but takes the language code from the caller, so it never
 * reads Prefs.
 */
fun List<ItemTypes>.selectedString(language: String,
                                   separator: String): String {
    return this.joinToString(separator = separator) {
        when(language){
            "en" -> it.lang.en
            "id" -> it.lang.indo
            else -> ""
        }
    }
}
