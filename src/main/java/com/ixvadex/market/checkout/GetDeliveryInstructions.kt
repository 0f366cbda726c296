/*
 * Returns the delivery instructions from the setting repository as a nullable list, unchanged.
 */
package com.ixvadex.market.checkout

import com.ixvadex.data.model.settings.DeliveryInstructions

internal suspend inline fun getDeliveryInstructions(model: MarketCheckoutViewModel): List<DeliveryInstructions>? {
    return model.settingRepository.getDeliveryIntructions()
}
