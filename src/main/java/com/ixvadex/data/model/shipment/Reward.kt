/*
 * Reads a reward's challenge names, rule id and reward id from snake_case JSON keys through Gson;
 * every field is nullable with an empty-string default.
 */
package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

data class Reward(
        @SerializedName("bahasa_challenge_name")
        val bahasaChallengeName: String? = "",
        @SerializedName("challenge_name")
        val challengeName: String? = "",
        @SerializedName("rule_id")
        val ruleId: String? = "",
        @SerializedName("reward_id")
        val rewardId: String? = ""
)
