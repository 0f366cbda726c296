/*
 * Returns an ItemTypes entry's value unchanged as a CharSequence, from a private singleton.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.settings.ItemTypes

private object MultiItemTypeValue : (ItemTypes) -> CharSequence {
    override fun invoke(it: ItemTypes): CharSequence {
        return it.value
    }
}
