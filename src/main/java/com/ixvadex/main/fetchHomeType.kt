/*
 * Returns the home-type flag read from the setting repository.
 */
package com.ixvadex.main

suspend fun fetchHomeType(model: MainViewModel): Boolean {

    return model.settingRepository.homeType()
}
