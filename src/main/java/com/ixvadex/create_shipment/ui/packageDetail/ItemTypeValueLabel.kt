/*
 * Label function that shows an item type by its value alone, without any cost.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.settings.ItemTypes

//region ItemTypeValue Label
internal class ItemTypeValueLabel : Function1<ItemTypes, CharSequence> {
    override fun invoke(itemTypes: ItemTypes): CharSequence {
        return itemTypes.value
    }

}
