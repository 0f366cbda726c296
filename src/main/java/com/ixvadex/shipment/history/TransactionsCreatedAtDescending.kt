package com.ixvadex.shipment.history

import com.ixvadex.data.model.transaction.Transactions

/**
 * compareValues ranks null lowest, so with reversed arguments null createdAt sorts last.
 */
class TransactionsCreatedAtDescending : Comparator<Transactions> {
    // Newest first: compares b against a
    override fun compare(a: Transactions, b: Transactions): Int =
        compareValues(b.createdAt, a.createdAt)
}
