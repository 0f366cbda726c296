/*
 * Turns an extra bag's total into text for the joined package summaries.
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.settings.ExtraBag

object ExtraBagTotalText : (ExtraBag) -> CharSequence {
    override fun invoke(it: ExtraBag): CharSequence = it.total.toString()
}
