/*
 * Requests PPOB transactions from ppobRepository using a payload of mostly fixed values.
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.ppob.TransactionPayload

/**
 * Only language varies, read from userRepository on each call.
 */
suspend fun HistoryShipmentViewModel.loadTransactionPpob() =
    ppobRepository.getTransactionPpob(
        TransactionPayload(
            brand = "telkomsel",
            language = userRepository.getLanguage(),
            order = "-created_at",
            limit = "10"
        )
    )
