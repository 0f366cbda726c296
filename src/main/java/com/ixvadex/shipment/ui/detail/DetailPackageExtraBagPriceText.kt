/*
 * Joins a package's extra-bag prices with "| ", so prices 10 and 20 give "10| 20".
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.DetailPackage

internal object DetailPackageExtraBagPriceText :
    (DetailPackage) -> CharSequence {
    override fun invoke(detailPackage: DetailPackage): CharSequence =
        detailPackage.extraBag?.joinToString(
            separator = "| ",
            transform = ExtraBagPriceText
        ).toString()
}
