/*
 * Returns userRepository's top-up history Resource unchanged, for MyCreditViewModel.
 */
package com.ixvadex.credit.myCredit

import com.ixvadex.data.Resource
import com.ixvadex.data.model.wallet.TopUp

suspend fun MyCreditViewModel.getTopupHistoriesRes(): Resource<List<TopUp>> = userRepository.getTopupHistories()
