/*
 * Returns the current user from the user repository, or null.
 */
package com.ixvadex.settings

import com.ixvadex.data.model.User

suspend fun SettingsViewModel.unbindPaymentDanaUser(): User? {
    return userRepository.getUser()
}
