/*
 * Suspends until enabledFeatureHandler reports whether the "gopay_balance_tokenization" key is
 * enabled.
 */
package com.ixvadex.settings

suspend fun isGopayBalanceTokenizationEnabled(viewModel: SettingsViewModel): Boolean {
    return viewModel.enabledFeatureHandler.isEnabled("gopay_balance_tokenization")
}
