/*
 * Suspending view model shortcut that returns the settings repository's logo images unchanged.
 */
package com.ixvadex.settings

suspend fun SettingsViewModel.loadLogoImages() = settingRepository.getLogoImages()
