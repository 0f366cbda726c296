/*
 * Cancels an order through the market repository, and on success removes the waiting payment and
 * posts the status string to cancelPaymentEvent. The status string steers the rest of the flow:
 * "silent" skips both the loading flag and error reporting, while "force" handles any error as if
 * the cancel had succeeded.
 */
package com.ixvadex.market.checkout

import com.ixvadex.data.source.Result

internal suspend inline fun cancelOrder(
    model: MarketCheckoutViewModel,
    transactionCode: String,
    cost_type: String,
    status : String
): Any {
    if (status != "silent")
        model.isLoading.value = true
    val params = mapOf("transaction_code" to transactionCode,
        "reason" to "-")
    val result = model.marketRepository.cancelOrder(
        params
    )
    if (status != "silent")
        model.isLoading.value = false

    when(result) {
        is Result.Success -> {
            model.deletePaymentWaiting(transactionCode)
            model.cancelPaymentEvent.value = status
        }
        is Result.Error -> {
            if (status == "force") {
                model.deletePaymentWaiting(transactionCode)
                model.cancelPaymentEvent.value = status
            } else {
                // An error for the OVO cost type is also handled as a success.
                if (listOf("OVO").contains(cost_type)) {
                    model.deletePaymentWaiting(transactionCode)
                    model.cancelPaymentEvent.value = status
                } else {
                    if (status != "silent") {
                        model.handleGenericError(
                            result.exception,
                            model.userRepository,
                            model.settingRepository
                        )
                    }
                }
            }
        }
        else -> {}
    }
    // Callers learn the outcome only through cancelPaymentEvent or the generic error handler.
    return Unit
}
