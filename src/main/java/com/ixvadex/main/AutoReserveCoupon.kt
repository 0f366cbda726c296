package com.ixvadex.main

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

/**
 * The promo balance reconcile always finishes before the voucher is reserved, because the two
 * calls suspend in sequence.
 */
suspend fun MainViewModel.autoReserveCoupon(): Result<JsonObject> {
    // Reconcile the promo balance first; its result is not used.
    userRepository.requestPromoBalanceReconcile()
    return userRepository.reserveVoucher()
}
