package com.ixvadex.settings

/**
 * Suspends, so call it from a coroutine; it returns whatever getUser returns.
 */
suspend fun SettingsViewModel.loginPaymentAstraPayUser() = userRepository.getUser()
