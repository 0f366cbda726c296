/*
 * Turns an extra bag's price into text for the joined package summaries.
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.settings.ExtraBag

object ExtraBagPriceText : (ExtraBag) -> CharSequence {
    override fun invoke(it: ExtraBag): CharSequence = it.price.toString()
}
