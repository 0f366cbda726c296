/*
 * Forwards the language string to the user repository's updateLanguage and returns the
 * Resource<User> it yields.
 */
package com.ixvadex.settings

import com.ixvadex.data.Resource
import com.ixvadex.data.model.User

suspend fun SettingsViewModel.changeLanguage(language: String): Resource<User> = this.userRepository.updateLanguage(language)
