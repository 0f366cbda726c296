/*
 * Loads a page of credit history on the IO dispatcher and merges it into the wallet list, or
 * reports a failure through onError. offsetCreditHistory acts as a cursor: at zero a success
 * replaces the list, otherwise pages append and the offset grows by the page size.
 */
package com.ixvadex.credit.myCredit

import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.settings.ContentText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyCreditViewModel.creditHistoriesAction(resetOffset: Boolean) {
    if (resetOffset) {
        offsetCreditHistory = 0
    }

    val result = withContext(Dispatchers.IO) {
        fetchCreditHistories()
    }
    if (result.status == ResourceState.SUCCESS) {
        // Example: after a reset, 20 rows are returned, so the list is cleared, 20 are added and
        // the offset becomes 20. The next call without a reset then appends from 20.
        if (offsetCreditHistory == 0) {
            walletList.clear()
        }

        walletList.addAll(result.data?.first ?: listOf())
        observableWallet.value = walletList
        offsetCreditHistory += (result.data?.first?.size ?: 0)
    } else if (result.error?.code != null) {
        if (result.error?.code == 404) {
            // A missing history is not reported as an error
        } else {
            // With no user or no language set, the message falls back to the non-English
            // description.
            val language = userRepository.getUser()?.language ?: "id"
            var errorMessage = fetchContentText().firstOrNull {
                it.value == "generic_error"
            }

            if (errorMessage == null) {
                errorMessage = ContentText(
                    value = "",
                    description = result.error?.codeMessage ?: "",
                    descriptionBahasa = result.error?.codeMessage ?: ""
                )
            }

            onError.value =
                AppError(
                    type = ErrorType.OTHER,
                    message = if ("en" == language) errorMessage.description else errorMessage.descriptionBahasa
                )
        }
    } else {
        onError.value = AppError(type = ErrorType.INTERNET_ERROR, message = "")
    }
}
