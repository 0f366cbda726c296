package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.deliveryMinTime

/**
 * Orders time details ascending by deliveryMinTime. compareValues places any null first and treats
 * two nulls as equal.
 */
class PrepareTimeDeliveryComparator : Comparator<TimeDetail> {

    override fun compare(o1: TimeDetail, o2: TimeDetail): Int {
        return compareValues(o1.deliveryMinTime(), o2.deliveryMinTime())
    }
}
