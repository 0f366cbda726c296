package com.ixvadex.main

import com.ixvadex.data.model.shipment.Location

/**
 * No-op location callback used when the activity resumes.
 */
internal object ResumeLocationListener : Function1<Location,Unit> {
    /**
     * Ignores the location and only fills the callback slot.
     */
    override fun invoke(p1: Location) = Unit
}
