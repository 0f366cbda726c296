/*
 * Sorts DetailLogs by createdAt in descending order by swapping the arguments to compareValues,
 * which also places null createdAt values last.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.DetailLogs

class DetailLogsCreatedAtComparator: Comparator<DetailLogs> {

    // Newest logs first
    override fun compare(first: DetailLogs, second: DetailLogs): Int {
        return compareValues(second.createdAt, first.createdAt)
    }

}
