/*
 * Sorts Transactions so the latest createdAt comes first.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.transaction.Transactions

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class TransactionsByCreatedAtDescending : Comparator<Transactions> {
    /**
     * Swapping the arguments reverses natural order, so newer dates come first; a null createdAt,
     * if allowed, sorts last.
     */
    override fun compare(left: Transactions, right: Transactions): Int =
        compareValues(right.createdAt, left.createdAt)
}
