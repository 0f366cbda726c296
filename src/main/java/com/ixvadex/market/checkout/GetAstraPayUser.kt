/*
 * Returns the stored user from the user repository, which may be null.
 */
package com.ixvadex.market.checkout

import com.ixvadex.data.model.User

internal suspend inline fun getAstraPayUser(model: MarketCheckoutViewModel): User? {
    return model.userRepository.getUser()
}
