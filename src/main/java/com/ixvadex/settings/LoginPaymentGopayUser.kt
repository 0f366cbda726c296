package com.ixvadex.settings

/**
 * No error handling here, so a failure in getUser reaches the caller.
 */
suspend fun SettingsViewModel.loginPaymentGopayUser() = userRepository.getUser()
