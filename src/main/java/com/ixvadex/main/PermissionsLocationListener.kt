package com.ixvadex.main

import com.ixvadex.data.model.shipment.Location

/**
 * No-op location callback used after the permission request result.
 */
internal object PermissionsLocationListener : Function1<Location,Unit> {
    /**
     * Ignores the location and only fills the callback slot.
     */
    override fun invoke(p1: Location) = Unit
}
