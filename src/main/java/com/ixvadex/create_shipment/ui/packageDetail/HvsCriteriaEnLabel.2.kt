package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.settings.HvsCriteria

/** Returns the "en" attribute from a criteria. */
private object HvsCriteriaEnLabel : (HvsCriteria) -> CharSequence {
    /**
     * Always returns the en field; no other language field is read.
     */
    override fun invoke(hvsCriteria: HvsCriteria) = hvsCriteria.en
}
