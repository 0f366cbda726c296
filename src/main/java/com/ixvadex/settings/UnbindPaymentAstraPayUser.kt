package com.ixvadex.settings

/**
 * Must run inside a coroutine; returns the getUser result unchanged.
 */
suspend fun SettingsViewModel.unbindPaymentAstraPayUser() = userRepository.getUser()
