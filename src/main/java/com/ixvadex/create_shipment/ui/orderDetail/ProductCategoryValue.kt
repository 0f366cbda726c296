/*
 * Exposes an ItemTypes entry's value as a CharSequence through a private stateless singleton
 * function.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.settings.ItemTypes

private object ProductCategoryValue : (ItemTypes) -> CharSequence {
    override fun invoke(it: ItemTypes): CharSequence {
        return it.value
    }
}
