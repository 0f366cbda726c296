package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.settings.ItemTypes

/** Mapper that gets the item type value. */
private object ItemTypeValueMapperAlt : (ItemTypes) -> CharSequence {
    /**
     * Returns the value as is, the same mapping as ItemTypeValueMapper.
     */
    override fun invoke(itemTypes: ItemTypes) = itemTypes.value
}
