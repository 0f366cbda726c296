/*
 * Returns the floating-button settings list straight from the setting repository.
 */
package com.ixvadex.main

import com.ixvadex.data.model.settings.FloatingButton

suspend fun MainViewModel.getFloatingButtonSettings(): List<FloatingButton> {
    return settingRepository.getFloatingButton()
}
