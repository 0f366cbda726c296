package com.ixvadex.credit.myCredit

import com.ixvadex.data.Resource
import com.ixvadex.data.model.wallet.TopUp

/**
 * Passes bankId, amount and adminFee to userRepository.topUpBank and returns its Resource.
 */
suspend fun MyCreditViewModel.topUpBankRes(bankId: String): Resource<TopUp> =
        userRepository.topUpBank(amount, bankId, adminFee)
