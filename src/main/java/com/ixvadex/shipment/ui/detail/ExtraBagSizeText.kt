/*
 * Turns an extra bag's size into text for the joined size list.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.settings.ExtraBag

internal object ExtraBagSizeText : (ExtraBag) -> CharSequence {
    override fun invoke(it: ExtraBag): CharSequence = it.bagSize.toString()

}
