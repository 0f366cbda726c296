package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.settings.ItemTypes

/**
 * Maps an item type to its plain value as a text function.
 */
private object PackageDetailValue : Function1<ItemTypes, CharSequence> {
    override fun invoke(obj: ItemTypes): CharSequence {
        return obj.value
    }
}
