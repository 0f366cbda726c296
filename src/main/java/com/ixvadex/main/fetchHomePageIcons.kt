/*
 * Loads home page icons from the settings repository, turning a null result into an empty list.
 */
package com.ixvadex.main

import com.ixvadex.data.model.settings.HomePageIcon

suspend fun MainViewModel.fetchHomePageIcons(): List<HomePageIcon> {
    return settingRepository.getHomePageIcons().orEmpty()
}
