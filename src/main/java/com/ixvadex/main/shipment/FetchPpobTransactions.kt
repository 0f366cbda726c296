package com.ixvadex.main.shipment

import com.ixvadex.data.model.ppob.TransactionPayload
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.source.Result

internal suspend fun ShipmentsViewModel.fetchPpobTransactions()
        : Result<List<TransactionPpob>> {
    // Only telkomsel transactions, ten per page, in the user's current language.
    val payload = TransactionPayload(
        type = "telkomsel",
        lang = this.userRepository.getLanguage(),
        orderBy = "-created_at",
        perPage = "10"
    )

    return this.ppobRepository.getTransactionPpob(payload)
}
