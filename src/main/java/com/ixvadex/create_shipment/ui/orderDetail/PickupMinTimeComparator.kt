/*
 * Orders TimeDetail entries by ascending pickupMinTime, comparing the value the extension computes
 * for each.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.pickupMinTime

private class PickupMinTimeComparator : Comparator<TimeDetail> {
    override fun compare(a: TimeDetail, b: TimeDetail): Int {
        return compareValues(a.pickupMinTime(), b.pickupMinTime())
    }
}
