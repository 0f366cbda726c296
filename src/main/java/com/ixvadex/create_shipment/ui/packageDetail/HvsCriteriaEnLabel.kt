package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.settings.HvsCriteria

/** Returns the "en" attribute from a criteria. */
internal class HvsCriteriaEnLabel : Function1<HvsCriteria, CharSequence> {
    /**
     * Always shows the English text, whatever the app language.
     */
    override fun invoke(hvsCriteria: HvsCriteria): CharSequence {

        return hvsCriteria.en
    }
}
