/*
 * Gives the string form of an extra bag's total; ExtraBagsText joins these.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.settings.ExtraBag

internal object ExtraBagTotalText: (ExtraBag) -> CharSequence {
    override fun invoke(it: ExtraBag): CharSequence {
        return it.total.toString()
    }
}
