package com.ixvadex.settings

/**
 * Reads the user through getUser_2 and stores nothing on the view model.
 */
suspend fun SettingsViewModel.logoutUsername() = userRepository.getUser_2()
