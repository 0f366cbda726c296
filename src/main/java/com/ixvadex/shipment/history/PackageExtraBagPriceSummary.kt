/*
 * Joins each extra bag's price with "| ", so prices 10 and 25 give "10| 25"; a null list gives the
 * text "null".
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.shipment.DetailPackage

object PackageExtraBagPriceSummary : (DetailPackage) -> CharSequence {
    override fun invoke(it: DetailPackage): CharSequence = it.extraBag?.joinToString(separator = "| ", transform = ExtraBagPriceText).toString()
}
