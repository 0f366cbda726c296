/*
 * Function object that returns an ItemTypes entry's value as character text.
 */
package com.ixvadex.data.model.shipment

import com.ixvadex.data.model.settings.ItemTypes

internal object ItemTypeValueSelector : (ItemTypes) -> CharSequence {
    override fun invoke(it: ItemTypes): CharSequence {

        return it.value

    }
}
