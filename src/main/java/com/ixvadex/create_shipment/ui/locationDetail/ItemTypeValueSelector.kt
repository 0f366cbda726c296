/*
 * Stateless function object that maps an ItemTypes entry to its value as display text.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import com.ixvadex.data.model.settings.ItemTypes

object ItemTypeValueSelector : (ItemTypes) -> CharSequence {
    override fun invoke(it: ItemTypes): CharSequence =it.value
}
