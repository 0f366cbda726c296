/*
 * Callback a payment-method bottom sheet uses to report the tapped wallet or bank item.
 */
package com.ixvadex.credit.myCredit.paymentMethod

import com.google.gson.JsonObject

interface BottomSheetPaymentMethodListener {

    fun onWalletPaymentItemClicked(item: JsonObject)

    fun onBankPaymentItemClicked(item: JsonObject)
}
