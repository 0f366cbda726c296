/*
 * Fetches the user's data from the user repository, wrapped in a Resource.
 */
package com.ixvadex.main

import com.ixvadex.data.Resource
import com.ixvadex.data.model.User

suspend fun MainViewModel.fetchUserDataCloud(): Resource<User> {
    return userRepository.getUserData()
}
