/*
 * Fetches the current user from the user repository and passes a null result through unchanged.
 */
package com.ixvadex.settings

import com.ixvadex.data.model.User

suspend fun SettingsViewModel.getCurrentUser(): User? = this.userRepository.getUser()
