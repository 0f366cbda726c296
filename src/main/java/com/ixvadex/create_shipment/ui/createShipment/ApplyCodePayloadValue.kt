package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.settings.ItemTypes

/**
 * Maps an item type to its value alone, as a one-argument text function.
 */
private object ApplyCodePayloadValue : Function1<ItemTypes, CharSequence> {
    override fun invoke(it: ItemTypes): CharSequence {
        return it.value
    }

}
