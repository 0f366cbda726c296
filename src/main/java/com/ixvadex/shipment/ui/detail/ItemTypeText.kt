/*
 * Formats an item type as its itemType and additionalCost joined by '-'.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.DetailItemType

internal object ItemTypeText : (DetailItemType) -> CharSequence {
    override fun invoke(itemTypes: DetailItemType): CharSequence {
        val sb = StringBuilder()
        // Null parts fall back to "" and 0, so an entry with both null renders as "-0".
        sb.append(itemTypes.itemType ?: "")
            .append('-')
            .append(itemTypes.additionalCost ?: 0)
        return sb.toString()
    }
}
