/*
 * Redemption record mapped by Gson, where each property reads and writes the snake_case JSON key
 * named in its annotation.
 */
package com.ixvadex.data.model.shipment.request

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to an empty string, so a Redemption can be built with no arguments.
 */
data class Redemption(
    @SerializedName("id_campaign")
    val idCampaign: String = "",
    @SerializedName("redemption_date")
    val redemptionDate: String = "",
    @SerializedName("redemption_member")
    val redemptionMember: String = "",
    @SerializedName("redemption_member_code")
    val redemptionMemberCode: String = "",
    @SerializedName("get_one_type")
    val getOneType: String = ""
)
