/*
 * Fetches the current User from the view model's userRepository, so callers must handle null.
 */
package com.ixvadex.settings

import com.ixvadex.data.model.User

suspend fun loadUser(viewModel:SettingsViewModel): User? {
    return viewModel.userRepository.getUser()
}
