/*
 * Hands the string map unchanged to the user repository's referral-code call, returning its
 * Result.
 */
package com.ixvadex.main

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result
import java.util.HashMap

suspend fun MainViewModel.checkOrAddReferralCode(hashMap: HashMap<String, String>): Result<JsonObject> {
    return userRepository.checkOrAddReferralCode(hashMap)
}
