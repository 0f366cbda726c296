package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.settings.ItemTypes

/** Returns the value string of the given item type. */
private object ItemTypeStringMapper : (ItemTypes) -> CharSequence {
    /**
     * Unlike ItemTypeValueMapper, converts the value with toString() before returning it.
     */
    override fun invoke(itemTypes: ItemTypes) = itemTypes.value.toString()
}
