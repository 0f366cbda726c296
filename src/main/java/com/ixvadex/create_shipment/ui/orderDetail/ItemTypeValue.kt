/*
 * Stateless function object that returns an ItemTypes entry's value as display text.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.settings.ItemTypes

private object ItemTypeValue : (ItemTypes) -> CharSequence {
    override fun invoke(it: ItemTypes): CharSequence {
        return it.value
    }
}
