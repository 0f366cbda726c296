/*
 * Loads one page of promo credit wallets, starting at the view model's promo history offset.
 */
package com.ixvadex.credit.myCredit

import com.ixvadex.data.model.wallet.Wallet
import com.ixvadex.data.source.Result

suspend fun MyCreditViewModel.fetchCreditPromoHistories(): Result<List<Wallet>> {
    return userRepository.getCreditPromoHistories(offsetCreditPromoHistory)
}
