/*
 * Loads a page of promo wallets on the IO dispatcher, keeps those with a positive price, tags them
 * as promo and publishes the list. A failure becomes an AppError on onError instead.
 * offsetCreditPromoHistory acts as a cursor: at zero the list is replaced, otherwise pages append.
 */
package com.ixvadex.credit.myCredit

import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyCreditViewModel.getCreditPromoHistoriesAction(resetOffset: Boolean) {
    if (resetOffset) {
        offsetCreditPromoHistory = 0
    }

    when (val response = withContext(Dispatchers.IO) {
        fetchCreditPromoHistories()
    }) {
        is Result.Error -> {
            // With no error code it is treated as a connection failure. 404 is ignored, and codes
            // of 500 and above show the server's message. Any other code uses the localised
            // generic_error text.
            if (response.exception.code == null) {
                onError.value = AppError(type = ErrorType.INTERNET_ERROR, message = "")
            } else if (404 == response.exception.code) {
                // A missing history is not reported as an error
            } else if (500 <= response.exception.code!!) {
                onError.value =
                    AppError(
                        type = ErrorType.SERVER_ERROR,
                        message = response.exception.codeMessage
                    )
            } else {
                val language = userRepository.getUser()?.language ?: "id"
                var errorMessage =
                    fetchContentText().firstOrNull { contentText -> contentText.value == "generic_error" }
                // Without a generic_error entry, the server's code message, or an empty string,
                // serves for both languages.
                if (errorMessage == null) {
                    errorMessage = ContentText(
                        value = "",
                        description = response.exception.codeMessage ?: "",
                        descriptionBahasa = response.exception.codeMessage ?: ""
                    )
                }
                onError.value =
                    AppError(
                        type = ErrorType.OTHER,
                        message = if ("en" == language) errorMessage.description else errorMessage.descriptionBahasa
                    )
            }
        }
        is Result.Success -> {
            if (offsetCreditPromoHistory == 0) {
                creditPromoList.clear()
            }

            // The offset grows by the unfiltered page size. For example, 10 rows with 3 priced at
            // zero add 7 items but move the offset by 10.
            creditPromoList.addAll(response.data.filter { wallet -> wallet.price > 0 })

            // Tags every item in the list, including those from earlier pages.
            for (item in creditPromoList) {
                item.viewType = "promo"
            }

            observableCreditPromos.value = creditPromoList
            offsetCreditPromoHistory += response.data.size
        }
        else -> {}
    }
}
