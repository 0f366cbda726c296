/*
 * Asks the locker repository for temporary payment data and hands back its Result without change.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.source.Result

internal suspend fun ShipmentsViewModel.fetchDataPaymentTemporary()
        : Result<List<DataPaymentTemporary>> {
    return this.lockerRepository.getDataPaymentTemporary()
}
