/*
 * Joins a package's extra-bag totals with a pipe and space, e.g. totals 1 and 2 give 1| 2; a
 * missing list gives the text null.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.DetailPackage

internal object ExtraBagsText: (DetailPackage) -> CharSequence {
    override fun invoke(pck: DetailPackage): CharSequence {
        return (pck.extraBag?.joinToString("| ", transform = ExtraBagTotalText)).toString()
    }
}
