/*
 * Gson-mapped, parcelable club content in which some property names differ from their JSON keys,
 * e.g. "benefits" maps to benefitInfo and "choose_plan" to optionPlan.
 */
package com.ixvadex.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language
import kotlinx.parcelize.Parcelize

/**
 * Only benefitNotes lacks a default, so Kotlin callers must always pass it.
 */
@Parcelize
data class PaxelinClubContents(
    @SerializedName("benefit_contents")
    var benefitContent: List<BenefitContent>? = null,
    @SerializedName("benefits")
    var benefitInfo: List<BenefitInfo>? = null,
    @SerializedName("subscription_promo")
    var subscriptionPromo: SubscripstionPromo? = null,
    @SerializedName("benefit_notes")
    var benefitNotes: Language,
    @SerializedName("choose_plan")
    var optionPlan: List<OptionPlan>? = null
) : Parcelable
