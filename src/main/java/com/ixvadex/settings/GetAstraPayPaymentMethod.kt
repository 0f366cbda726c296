/*
 * Asks the setting repository for the payment method stored under the key "astrapay"; the result
 * may be null.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject

suspend fun SettingsViewModel.getAstraPayPaymentMethod(): JsonObject? {
    return this.settingRepository.getPaymentMethod("astrapay")
}
