/*
 * Forwards the given string map untouched to the auth repository's logout call.
 */
package com.ixvadex.settings

suspend fun SettingsViewModel.logoutRes(payload: Map<String, String>) = authRepository.logout(payload)
