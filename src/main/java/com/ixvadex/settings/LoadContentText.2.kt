package com.ixvadex.settings

/**
 * Every call goes to settingRepository, and this function keeps no copy of the text.
 */
suspend fun SettingsViewModel.loadContentText() = settingRepository.getContentText()
