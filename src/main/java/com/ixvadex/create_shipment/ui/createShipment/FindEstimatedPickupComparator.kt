package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.pickupMinTime

/**
 * Orders time details ascending by pickupMinTime. Because compareValues is used, any null sorts
 * before non-null values.
 */
class FindEstimatedPickupComparator : Comparator<TimeDetail> {
    override fun compare(o1: TimeDetail, o2: TimeDetail): Int {
        return compareValues(o1.pickupMinTime(), o2.pickupMinTime())
    }

}
