/*
 * Lets MainViewModel store the home-type flag through the settings repository, suspending.
 */
package com.ixvadex.main

suspend fun MainViewModel.updateHomeType(type: Boolean) {
    settingRepository.setHomeType(type)
}
