package com.ixvadex.create_shipment.ui.locationDetail

/**
 * What the destination details screen must change when it is shown again; CLEAR_RECEIVER empties
 * the receiver after the destination location was replaced.
 */
enum class DestinationDetailsShipment {
    CLEAR_RECEIVER
}
