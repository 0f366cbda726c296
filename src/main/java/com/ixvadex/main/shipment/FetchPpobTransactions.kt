/*
 * Builds a PPOB transaction query and returns the PPOB repository's Result for it unchanged.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.ppob.TransactionPayload
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.source.Result

internal suspend fun ShipmentsViewModel.fetchPpobTransactions()
        : Result<List<TransactionPpob>> {
    // Only language changes between calls, read from the user repository; brand, order and limit
    // are constant strings.
    val payload = TransactionPayload(
        brand = "telkomsel",
        language = this.userRepository.getLanguage(),
        order = "-created_at",
        limit = "10"
    )

    return this.ppobRepository.getTransactionPpob(payload)
}
