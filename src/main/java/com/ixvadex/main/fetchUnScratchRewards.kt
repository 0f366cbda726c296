/*
 * Fetches the user's unscratched rewards as a raw Gson JsonObject wrapped in a Result.
 */
package com.ixvadex.main

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

/**
 * to fetch unscratched rewards
 * */
suspend fun MainViewModel.fetchUnScratchRewards(): Result<JsonObject> {
    return userRepository.getUnScratchRewards()
}
