/*
 * Returns the user repository's branch data as an org.json JSONObject, which may be null.
 */
package com.ixvadex.settings

import org.json.JSONObject

suspend fun SettingsViewModel.getBranchData(): JSONObject? = this.userRepository.getBranchData()
