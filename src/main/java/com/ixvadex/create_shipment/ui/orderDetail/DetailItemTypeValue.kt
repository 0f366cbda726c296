/*
 * Turns an ItemTypes entry into its value text through a stateless private function object.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.settings.ItemTypes

private object DetailItemTypeValue : (ItemTypes) -> CharSequence {
    override fun invoke(it: ItemTypes): CharSequence {
        return it.value
    }
}
