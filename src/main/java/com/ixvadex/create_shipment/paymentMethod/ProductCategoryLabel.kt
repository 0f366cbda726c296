/*
 * Labels an item type by returning its value text, so the object can be passed as a mapping
 * function.
 */
package com.ixvadex.create_shipment.paymentMethod

import com.ixvadex.data.model.settings.ItemTypes

internal object ProductCategoryLabel : (ItemTypes) -> CharSequence {
    override fun invoke(it: ItemTypes): CharSequence {
        return it.value
    }
}
