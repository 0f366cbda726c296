/*
 * Turns an item type into the text shown for it by returning its value unchanged.
 */
package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.settings.ItemTypes

internal object ItemTypeDetailText : (ItemTypes) -> CharSequence {
    override fun invoke(itemType: ItemTypes): CharSequence {
        return itemType.value
    }
}
