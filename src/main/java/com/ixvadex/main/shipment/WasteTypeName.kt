/*
 * Renders a selected waste type's display name as text for showing in lists.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.shipment.SelectedWasteType

val WasteTypeName: (SelectedWasteType) -> CharSequence = {
    it.displayName.toString()
}
