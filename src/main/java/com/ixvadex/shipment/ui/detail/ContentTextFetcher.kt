/*
 * Extension on the view model that returns the setting repository's content texts unchanged.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.settings.ContentText

suspend fun ShipmentDetailViewModel.fetchContentText(): List<ContentText> {
    return settingRepository.getContentText()
}
