/*
 * Formats an item type as name and cost joined by a hyphen, so a name X with a null cost gives
 * "X-0".
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.shipment.DetailItemType

object ItemTypeSummary : (DetailItemType) -> CharSequence {
    override fun invoke(itemTypes: DetailItemType) =
        StringBuilder().append(itemTypes.itemType ?: "").append('-').append(itemTypes.additionalCost ?: 0).toString()
}
