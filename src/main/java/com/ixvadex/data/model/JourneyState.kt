/*
 * Plain holder of six boolean flags, one per named screen, all starting true.
 */
package com.ixvadex.data.model

data class JourneyState(
    var homepage: Boolean = true,
    var createShipment: Boolean = true,
    var credit: Boolean = true,
    var shipment: Boolean = true,
    var inbox: Boolean = true,
    var account: Boolean = true
)
