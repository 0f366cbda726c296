/*
 * Loads the shipment document menu from the setting repository.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.settings.ShipmentDocMenu

internal suspend fun ShipmentsViewModel.fetchDocumentMenu():
        List<ShipmentDocMenu> {
    // A null list from the repository becomes an empty list, so callers never get null.
    return this.settingRepository.getDocumentMenu().orEmpty()
}
