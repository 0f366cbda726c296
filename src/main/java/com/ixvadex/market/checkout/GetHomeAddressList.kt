/*
 * Returns the saved address list from the user repository unchanged.
 */
package com.ixvadex.market.checkout

import com.ixvadex.data.model.Address

internal suspend inline fun getHomeAddressList(model: MarketCheckoutViewModel): List<Address> {
    return model.userRepository.getAddresses()
}
