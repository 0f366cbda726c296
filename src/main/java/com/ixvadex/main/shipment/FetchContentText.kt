/*
 * Returns the setting repository's content-text list as is, without filtering.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.settings.ContentText

internal suspend fun ShipmentsViewModel.fetchContentText(): List<ContentText> {
    return this.settingRepository.getContentText()
}
