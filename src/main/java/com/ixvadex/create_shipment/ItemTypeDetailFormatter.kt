/*
 * Formats an item type for display as its value text.
 */
package com.ixvadex.create_shipment

import com.ixvadex.data.model.settings.ItemTypes

object ItemTypeDetailFormatter : (ItemTypes) -> CharSequence {
    override fun invoke(it: ItemTypes): CharSequence = it.value
}
