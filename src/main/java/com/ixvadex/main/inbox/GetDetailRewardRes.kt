/*
 * Fetches reward detail by id from the user repository and returns its Result unchanged.
 */
package com.ixvadex.main.inbox

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun InboxViewModel.getDetailRewardRes(rewardId: String): Result<JsonObject> {
    return userRepository.getDetailReward(rewardId)
}
