/*
 * Makes the same userRepository.getUser() call as loadUser, so callers must handle null.
 */
package com.ixvadex.settings

import com.ixvadex.data.model.User

suspend fun loadUserForGopayBalance(viewModel:SettingsViewModel): User? {
    return viewModel.userRepository.getUser()
}
