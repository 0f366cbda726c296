/*
 * Gives a criteria entry's nameEn, or an empty string when nameEn is null.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.DetailHvsCriteria

internal object HvsCriteriaNameText : (DetailHvsCriteria) -> CharSequence {
    override fun invoke(it: DetailHvsCriteria): CharSequence = it.nameEn ?: ""
}
