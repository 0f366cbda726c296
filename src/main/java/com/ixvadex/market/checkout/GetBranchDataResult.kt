/*
 * Returns branch data from the user repository as a nullable JSONObject.
 */
package com.ixvadex.market.checkout

import org.json.JSONObject

internal suspend inline fun getBranchDataResult(model: MarketCheckoutViewModel): JSONObject? {
    return model.userRepository.getBranchData()
}
