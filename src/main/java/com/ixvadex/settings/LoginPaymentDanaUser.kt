package com.ixvadex.settings

/**
 * Same getUser_2 call as the other user lookups; nothing is cached here.
 */
suspend fun SettingsViewModel.loginPaymentDanaUser() = userRepository.getUser_2()
