/*
 * Orders quick shipment responses by ascending viewOrdering value; compareValues also accepts
 * nullable values and puts a null before any non-null value.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse

import kotlin.comparisons.compareValues

class QuickShipmentViewOrderComparator<T> : Comparator<QuickShipmentResponse> {
    override fun compare(o1: QuickShipmentResponse, o2: QuickShipmentResponse): Int {
        return compareValues(o1.viewOrdering, o2.viewOrdering)
    }

}
