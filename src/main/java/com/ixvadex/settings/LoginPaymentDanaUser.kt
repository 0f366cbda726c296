package com.ixvadex.settings

/**
 * Same getUser call as the other user lookups; nothing is cached here.
 */
suspend fun SettingsViewModel.loginPaymentDanaUser() = userRepository.getUser()
