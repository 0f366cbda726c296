/*
 * Formats an item type as "type-cost", using a blank type and a cost of 0 when either is missing.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.shipment.DetailItemType

val ItemTypeSummary: (DetailItemType) -> CharSequence = {
    "${it.itemType ?: ""}-${it.additionalCost ?: 0}"
}
