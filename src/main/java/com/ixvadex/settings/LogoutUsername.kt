package com.ixvadex.settings

/**
 * Reads the user through getUser and stores nothing on the view model.
 */
suspend fun SettingsViewModel.logoutUsername() = userRepository.getUser()
