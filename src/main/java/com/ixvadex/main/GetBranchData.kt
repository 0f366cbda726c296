/*
 * Returns the user repository's branch data, which may be null.
 */
package com.ixvadex.main

import org.json.JSONObject

suspend fun MainViewModel.getBranchData(): JSONObject? {
    return userRepository.getBranchData()
}
