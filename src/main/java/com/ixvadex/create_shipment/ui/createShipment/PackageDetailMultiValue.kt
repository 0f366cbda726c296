package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.settings.ItemTypes

/**
 * Returns only the item type's value as text, with no other fields added.
 */
private object PackageDetailMultiValue : Function1<ItemTypes, CharSequence> {
    override fun invoke(itemTypes: ItemTypes): CharSequence {
        return itemTypes.value
    }
}
