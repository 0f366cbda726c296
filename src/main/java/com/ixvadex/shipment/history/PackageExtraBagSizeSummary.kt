/*
 * Joins each extra bag's size with "| ", so sizes 1 and 2 give "1| 2"; a null list gives the text
 * "null".
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.shipment.DetailPackage

object PackageExtraBagSizeSummary : (DetailPackage) -> CharSequence {
    override fun invoke(it: DetailPackage): CharSequence = it.extraBag?.joinToString(separator = "| ", transform = ExtraBagSizeText).toString()
}
