/*
 * Loads one page of wallet credit history, starting at the view model's current history offset.
 */
package com.ixvadex.credit.myCredit

import com.ixvadex.data.Resource
import com.ixvadex.data.model.common.Links
import com.ixvadex.data.model.wallet.Wallet

suspend fun MyCreditViewModel.fetchCreditHistories(): Resource<Pair<List<Wallet>, Links?>> {
    return userRepository.getCreditHistories(offsetCreditHistory)
}
