/*
 * Turns an extra bag's size into text for the joined package summaries.
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.settings.ExtraBag

object ExtraBagSizeText : (ExtraBag) -> CharSequence {
    override fun invoke(it: ExtraBag): CharSequence = it.bagSize.toString()
}
