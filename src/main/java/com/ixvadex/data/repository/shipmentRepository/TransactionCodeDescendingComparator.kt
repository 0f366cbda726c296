package com.ixvadex.data.repository.shipmentRepository

import com.ixvadex.data.model.shipment.Shipment

// Orders shipments by transaction code, highest first.
class TransactionCodeDescendingComparator : Comparator<Shipment> {
    /**
     * Swapping the arguments reverses the natural order, so the largest code comes first.
     */
    override fun compare(first: Shipment, second: Shipment): Int =
            compareValues(second.transactionCode, first.transactionCode)
}
