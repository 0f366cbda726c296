/*
 * Returns the content text list from the setting repository, which may be null.
 */
package com.ixvadex.market.checkout

import com.ixvadex.data.model.settings.ContentText

internal suspend inline fun getContentTextList(model: MarketCheckoutViewModel): List<ContentText>? {
    return model.settingRepository.getContentText()
}
