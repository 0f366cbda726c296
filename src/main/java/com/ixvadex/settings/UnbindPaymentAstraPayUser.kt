package com.ixvadex.settings

/**
 * Must run inside a coroutine; returns the getUser_2 result unchanged.
 */
suspend fun SettingsViewModel.unbindPaymentAstraPayUser() = userRepository.getUser_2()
