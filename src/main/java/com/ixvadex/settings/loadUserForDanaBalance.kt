/*
 * Makes the same userRepository.getUser() call as loadUser, so callers must handle null.
 */
package com.ixvadex.settings

import com.ixvadex.data.model.User

suspend fun loadUserForDanaBalance(viewModel:SettingsViewModel): User? {
    return viewModel.userRepository.getUser()
}
