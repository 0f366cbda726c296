/*
 * Joins each extra bag's total with "| ", so totals 5 and 8 give "5| 8"; a null list gives the
 * text "null".
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.shipment.DetailPackage

object PackageExtraBagTotalSummary : (DetailPackage) -> CharSequence {
    override fun invoke(it: DetailPackage): CharSequence = it.extraBag?.joinToString(separator = "| ", transform = ExtraBagTotalText).toString()
}
