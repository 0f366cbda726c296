/*
 * Joins a package's extra-bag sizes with "| ", rendering each one through ExtraBagSizeText.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.DetailPackage

internal object DetailPackageExtraBagText : (DetailPackage) -> CharSequence {
    /**
     * A null extraBag list comes out as the literal text "null" through toString.
     */
    override fun invoke(detailPackage: DetailPackage): CharSequence =
        detailPackage.extraBag?.joinToString(
            separator = "| ",
            transform = ExtraBagSizeText
        ).toString()
}
